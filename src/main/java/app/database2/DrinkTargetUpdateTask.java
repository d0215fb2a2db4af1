package app.database2;

import android.content.ContentValues;
import android.database.Cursor;

import app.alarm.animation.WaterPrefs;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

/**
 * Copies the current drink target preference into today's daily row, if one exists, leaving past
 * days unchanged.
 */
public final class DrinkTargetUpdateTask implements Runnable {
    public final static DrinkTargetUpdateTask instance;

    @Override
    public final void run() {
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
        Cursor allItem = null;

        long containDate;

        try {
            allItem = DrinkDataManager.database.rawQuery(Intrinsics.stringPlus("select DateId from DrinkDailySubRecords where Date = ", timeInMillis), null);
            Intrinsics.checkNotNull(allItem);
            containDate = allItem.moveToNext()? allItem.getLong(allItem.getColumnIndex("DateId")): -1;
        } finally {
            if (allItem != null) {
                allItem.close();
            }
        }

        // Without a row for today nothing is written; the first drink of the day creates it with
        // the current target.
        if (containDate != -1) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("DrinkTarget", Float.valueOf(WaterPrefs.getDrinkTarget()));
            DrinkDataManager.database.update("DrinkDailySubRecords", contentValues, "Date = ?", new String[]{String.valueOf(timeInMillis)});
        }
    }

    static {
        DrinkTargetUpdateTask drinkTargetUpdateTask = new DrinkTargetUpdateTask();
        instance = drinkTargetUpdateTask;
    }
}
