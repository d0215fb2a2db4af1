package app.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.AbstractDatabaseHelper;

/**
 * The drink database: one row per drink in DrinkRecords, one row per day with drinks in
 * DrinkDailySubRecords (that day's target and wake-up time, made with the day's first drink).
 * The tasks of this package run their SQL on it through the delegates below.
 */
public final class WaterDatabaseHelper extends AbstractDatabaseHelper {
    public WaterDatabaseHelper(Context context) {
        // Version 1; a higher number runs onUpgrade, which leaves the tables as they are.
        super(context, "DrinkData.db", null, 1);
        // One database file with no -wal beside it, as for the alarm database.
        setWriteAheadLoggingEnabled(false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DrinkTime is epoch ms; Date is the local midnight of the day in epoch ms; WakeUpTime is
        // ms from midnight.
        db.execSQL("create table if not exists DrinkRecords (Id integer primary key autoincrement, DrinkTime integer, DrinkVolume real, CupVolume real, IsCustomizeVolume integer, DateId integer)");
        db.execSQL("create table if not exists DrinkDailySubRecords (DateId integer primary key autoincrement, Date integer, DrinkTarget real, WakeUpTime integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // getWritableDatabase opens the file on first use, which can be slow, so these calls
        // belong on the worker thread.
        return getWritableDatabase().rawQuery(sql, selectionArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row Id, or -1 if the insert failed.
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed.
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        // Returns the number of rows deleted.
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
