/*
 * Lets other processes drive reminder scheduling through ContentProvider.call. The query, insert,
 * update, delete and getType methods only check that uri is non-null, then return null or 0. call
 * matches the method name exactly and delegates to RemindManager. "METHOD_UPDATE_REMIND_ALARM"
 * reschedules the alarm, and "METHOD_NEXT_REMIND_TIME" returns the strategy's next time under
 * "EXTRA_NEXT_REMIND_TIME".
 */
package com.calvidex.remind;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import core.framework.app.AppHolder;
import app.remind.RemindManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * 该类只做进程间通信操作的接口封装，不做其它的操作
 */
public final class RemindProvider extends ContentProvider {

    public static final RemindProvider instance = null;

    public static final Uri contentUri = Uri.parse("content://" + AppHolder.instance.getContext().getPackageName() + ".remind");

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded; no setup happens here.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Intrinsics.checkNotNullParameter(method, "method");
        // A Bundle is always returned; an unknown method name gets an empty one rather than null.
        Bundle result = new Bundle();
        if (Intrinsics.areEqual(method, "METHOD_UPDATE_REMIND_ALARM")) {
            RemindManager manager = RemindManager.INSTANCE;
            RemindManager.scheduleRemindAlarm();
        } else if (Intrinsics.areEqual(method, "METHOD_NEXT_REMIND_TIME")) {
            RemindManager manager = RemindManager.INSTANCE;
            result.putLong("EXTRA_NEXT_REMIND_TIME", RemindManager.getStrategyRemindTime());
        }

        return result;
    }
}
