/*
 * Sets up the SQLite store for alarms: one Alarms table at schema version 1, with write-ahead
 * logging turned off whenever the database is created, upgraded or opened.
 */
package alarm.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.AbstractDatabaseHelper;
import kotlin.jvm.internal.Intrinsics;

public final class AlarmDatabaseHelper extends AbstractDatabaseHelper {
    public AlarmDatabaseHelper(Context context) {
        super(context, "Alarm.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.disableWriteAheadLogging();
        // "if not exists" keeps the create harmless when the table is already there; Enable is
        // stored as an integer flag, which the loader reads as on only for 1.
        db.execSQL("create table if not exists Alarms (Id integer primary key autoincrement, Enable integer, Hour integer, Minute integer, SelectedDaysOfWeek integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.disableWriteAheadLogging();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        super.onOpen(db);
        db.disableWriteAheadLogging();
    }
}
