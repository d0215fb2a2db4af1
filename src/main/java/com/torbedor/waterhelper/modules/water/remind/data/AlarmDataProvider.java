/*
 * Exposes one SQLite table, Alarms, through a content provider matched on a single URI; any other
 * URI is ignored, giving null or 0. Each write made through insert, delete, update or the refresh
 * call posts a change notification on that URI so observers can reload. call offers two
 * operations: replacing the whole table with a parceled alarm list, and closing and recreating the
 * database helper.
 */
package com.torbedor.waterhelper.modules.water.remind.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import core.framework.app.AppHolder;
import alarm.data.AlarmDatabaseHelper;

import com.torbedor.waterhelper.modules.water.remind.data.bean.Alarm;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

/**
 * 提醒闹钟表的 ContentProvider
 */
public final class AlarmDataProvider extends ContentProvider {
    /**
     * Every operation compares the whole URI for equality, so a URI with a path or id appended
     * does not match.
     */
    public static final Uri alarmUri = Uri.parse("content://com.torbedor.waterhelper" + ".alarm");

    /**
     * Replaced when call receives METHOD_UPDATE_ALARMS_DB_HELPER, so each request reads this field
     * again instead of holding on to a database.
     */
    public AlarmDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new AlarmDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        if (uri.equals(alarmUri)) {
            cursor = dbHelper.getReadableDatabase().query("Alarms",
                    projection, selection, selectionArgs, null,
                            null, sortOrder);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri.equals(alarmUri)) {
            dbHelper.getWritableDatabase().insert("Alarms", null, values);
            AppHolder.Companion.getContext().getContentResolver().notifyChange(alarmUri, null);
        }
        // Returns null even after an insert, so callers get no row URI back.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uri.equals(alarmUri)) {
            dbHelper.getWritableDatabase().delete("Alarms", selection, selectionArgs);
            AppHolder.Companion.getContext().getContentResolver().notifyChange(alarmUri, null);
        }
        // The deleted row count is discarded and callers always get 0; update behaves the same
        // way.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (uri.equals(alarmUri)) {
            dbHelper.getWritableDatabase().update("Alarms", values, selection, selectionArgs);
            AppHolder.Companion.getContext().getContentResolver().notifyChange(alarmUri, null);
        }
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle resultBundle = new Bundle();
        if (Intrinsics.areEqual(method, "METHOD_REFRESH_ALARMS_TABLE")) {
            if (extras == null) {
                return resultBundle;
            }
            extras.setClassLoader(AlarmDataProvider.class.getClassLoader());
            List<Alarm> dataList = extras.getParcelableArrayList("EXTRA_ALARM_LIST");
            // An empty list returns before the delete, so the existing rows are kept rather than
            // cleared.
            if (dataList.isEmpty()) {
                return resultBundle;
            }

            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();

            // Clears all rows so the table ends up holding exactly the given list.
            writableDatabase.execSQL("delete from Alarms");

            // Builds one multi-row VALUES list. For example, an enabled 8:30 alarm and a disabled
            // 12:00 alarm, both on all days, give (1, 8, 30, 127), (0, 12, 0, 127), and no
            // separator follows the last row.
            StringBuilder value = new StringBuilder();
            for (int i = 0; i < dataList.size(); i++) {
                value.append("(");
                value.append(dataList.get(i).enabled ? 1 : 0);
                value.append(", ");
                value.append(dataList.get(i).hour);
                value.append(", ");
                value.append(dataList.get(i).minute);
                value.append(", ");
                value.append(Objects.requireNonNull(dataList.get(i).weekInfo).daysOfWeek);
                value.append(")");
                if (i < dataList.size() - 1) {
                    value.append(", ");
                }
            }
            writableDatabase.execSQL("INSERT INTO Alarms (Enable, Hour, Minute, SelectedDaysOfWeek )values " + value);
            AppHolder.Companion.getContext().getContentResolver().notifyChange(alarmUri, null);
        } else if (Intrinsics.areEqual(method, "METHOD_UPDATE_ALARMS_DB_HELPER")) {
            // The old helper is closed first, then a fresh one opens the database again on its
            // next use.
            dbHelper.close();
            dbHelper = new AlarmDatabaseHelper(getContext());
        }
        return resultBundle;
    }
}
