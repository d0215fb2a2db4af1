/*
 * Copies the current drink target from WaterPrefs into today's DrinkDailySubRecords row, if that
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

public final class DrinkTargetUpdateTask implements Runnable {
    public final static DrinkTargetUpdateTask instance;

    @Override
    public final void run() {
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
        Cursor allItem = null;

        long containDate;

        try {
            allItem = DrinkDataManager.database.rawQuery("select DateId from DrinkDailySubRecords where Date = " + timeInMillis, null);
            // Throws if rawQuery returned null.
            Intrinsics.checkNotNull(allItem);
            containDate = allItem.moveToNext()? allItem.getLong(allItem.getColumnIndex("DateId")): -1;
        } finally {
            if (allItem != null) {
                allItem.close();
            }
        }

        // A day with no drink yet has no row, so nothing changes. DrinkInsertTask later creates
        // that row with the target current at that time.
        if (containDate != -1) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("DrinkTarget", Float.valueOf(WaterPrefs.getDrinkTarget()));
            // The update matches on Date rather than on the DateId read above, so it changes every
            // row dated today.
            DrinkDataManager.database.update("DrinkDailySubRecords", contentValues, "Date = ?", new String[]{String.valueOf(timeInMillis)});
        }
    }

    static {
        DrinkTargetUpdateTask drinkTargetUpdateTask = new DrinkTargetUpdateTask();
        instance = drinkTargetUpdateTask;
    }
}
