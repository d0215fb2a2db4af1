/*
 * Base class for SQLite helpers. Each of the two database getters calls the SQLiteOpenHelper
 * version and checks the result for null before returning it.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractDatabaseHelper
extends SQLiteOpenHelper {
    public AbstractDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase sQLiteDatabase = super.getReadableDatabase();
        // Intrinsics.checkNotNullExpressionValue throws if the superclass returns null, so callers
        // always receive a non-null database from either getter.
        Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "super.getReadableDatabase()");
        return sQLiteDatabase;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase sQLiteDatabase = super.getWritableDatabase();
        Intrinsics.checkNotNullExpressionValue(sQLiteDatabase, "super.getWritableDatabase()");
        return sQLiteDatabase;
    }
}
