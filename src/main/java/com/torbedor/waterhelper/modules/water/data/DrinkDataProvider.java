/*
 * Declares a ContentProvider with a fixed content URI in which every operation is empty: query,
 * getType and insert return null, and delete and update report 0 rows, so no drink data passes
 * through it.
 */
package com.torbedor.waterhelper.modules.water.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p>饮用数据
 */
public final class DrinkDataProvider extends ContentProvider {
    /**
     * The authority is a literal rather than built from the package name, so it must be kept in
     * step with the provider's declared authority by hand.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.torbedor.waterhelper.drink_data");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
