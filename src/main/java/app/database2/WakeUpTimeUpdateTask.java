/*
 * Copies the current wake-up time from WaterPrefs into today's DrinkDailySubRecords row, if that
 * row exists. run finds local midnight of the current time and looks up that date's DateId. It
 * updates only when a row was found, creating none and posting no notification. The task keeps no
 * state, so one shared instance serves every caller.
 */
package app.database2;

import android.content.ContentValues;
import android.database.Cursor;

import app.alarm.animation.WaterPrefs;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class WakeUpTimeUpdateTask implements Runnable {
    public final static WakeUpTimeUpdateTask instance;

    @Override
    final public void run() {
        long timeInMillis;
        long currentTimeMillis = System.currentTimeMillis();
        // Start of today
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        timeInMillis = calendar.getTimeInMillis();
        Cursor query = null;

        long containDate;

        try {
            query = DrinkDataManager.database.rawQuery("select DateId from DrinkDailySubRecords where Date = " + timeInMillis, null);
            // Throws if rawQuery returned null.
            Intrinsics.checkNotNull(query);
            containDate = query.moveToNext()? query.getLong(query.getColumnIndex("DateId")): -1;
        } finally {
            if (query != null) {
                query.close();
            }
        }

        // A day with no drink yet has no row, so nothing changes. DrinkInsertTask later creates
        // that row with the wake-up time current at that time.
        if (containDate != -1) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("WakeUpTime", Long.valueOf(WaterPrefs.getWakeUpTime()));
            // The update matches on Date rather than on the DateId read above, so it changes every
            // row dated today.
            DrinkDataManager.database.update("DrinkDailySubRecords", contentValues, "Date = ?", new String[]{String.valueOf(timeInMillis)});
        }
    }

    static {
        WakeUpTimeUpdateTask wakeUpTimeUpdateTask = new WakeUpTimeUpdateTask();
        instance = wakeUpTimeUpdateTask;
    }
}
