package app.database2;

import android.content.ContentValues;
import android.database.Cursor;

import app.alarm.animation.WaterPrefs;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

/**
 * Copies the current wake-up preference into today's daily row, if one exists.
 */
public final class WakeUpTimeUpdateTask implements Runnable {
    public final static WakeUpTimeUpdateTask instance;

    @Override
    final public void run() {
        DrinkDataManager drinkDataManager = DrinkDataManager.INSTANCE;
        long timeInMillis;
        long currentTimeMillis = System.currentTimeMillis();
        // Start of today
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(currentTimeMillis);
        // Truncates now to local midnight, matching the Date key written by DrinkInsertTask.
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        timeInMillis = instance.getTimeInMillis();
        Cursor query = null;

        long containDate;

        try {
            query = DrinkDataManager.database.rawQuery(Intrinsics.stringPlus("select DateId from DrinkDailySubRecords where Date = ", timeInMillis), null);
            Intrinsics.checkNotNull(query);
            containDate = query.moveToNext()? query.getLong(query.getColumnIndex("DateId")): -1;
        } finally {
            if (query != null) {
                query.close();
            }
        }

        // No row is created here; a day without drinks gets its wake-up time when the first drink
        // is inserted.
        if (containDate != -1) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("WakeUpTime", Long.valueOf(WaterPrefs.getWakeUpTime()));
            DrinkDataManager.database.update("DrinkDailySubRecords", contentValues, "Date = ?", new String[]{String.valueOf(timeInMillis)});
        }
    }

    static {
        WakeUpTimeUpdateTask wakeUpTimeUpdateTask = new WakeUpTimeUpdateTask();
        instance = wakeUpTimeUpdateTask;
    }
}
