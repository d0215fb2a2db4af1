/*
 * Inserts one drink record after making sure its day has a DrinkDailySubRecords row. run finds the
 * local midnight of DrinkTime and looks up that date's DateId. When no row exists, it creates one
 * from the current WaterPrefs target and wake-up time, then stores the drink under that DateId.
 * After the insert it signals a change on DrinkDataProvider.CONTENT_URI and posts a
 * DrinkInsertCallbackTask with the new row id to the main handler.
 */
package app.database2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.alarm.animation.WaterPrefs;

import com.torbedor.waterhelper.modules.water.data.DrinkDataProvider;

import core.framework.app.AppHolder;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class DrinkInsertTask implements Runnable {
    public final DrinkDataManager.LongListener callback;
    public final boolean notifyListeners;
    public final ContentValues values;

    @Override
    final public void run() {
        // values must hold DrinkTime. ContentValues.getAsLong returns null when the key is
        // missing, and unboxing that null throws.
        long drinkTime = values.getAsLong("DrinkTime");
        // Start of the day the drink belongs to
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(drinkTime);
        // E.g. 14:35 becomes 00:00 of the same local day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();
        Cursor query = null;
        // -1 means no daily row was found for this day.
        long containDate = -1;
        try {
            // timeInMillis is a long, so the concatenated SQL carries only its digits.
            query = DrinkDataManager.database.rawQuery("select DateId from DrinkDailySubRecords where Date = " + timeInMillis, null);
            Intrinsics.checkNotNull(query);
            // Only the first matching daily row is used.
            if (query.moveToNext()) {
                containDate = query.getLong(query.getColumnIndex("DateId"));
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }

        // Create the daily record on the first drink of the day
        if (containDate == -1) {
            // The new day row takes the WaterPrefs values as they are now, even when drinkTime
            // falls on an earlier day.
            float drinkTarget = WaterPrefs.getDrinkTarget();
            long wakeUpTime = WaterPrefs.getWakeUpTime();
            ContentValues dailyContentValues = new ContentValues();
            dailyContentValues.put("Date", Long.valueOf(timeInMillis));
            dailyContentValues.put("DrinkTarget", Float.valueOf(drinkTarget));
            dailyContentValues.put("WakeUpTime", Long.valueOf(wakeUpTime));
            // insert returns the new row id, or -1 on failure, in which case the drink is stored
            // with DateId -1.
            containDate = DrinkDataManager.database.insert("DrinkDailySubRecords", null, dailyContentValues);
        }
        // This writes into the same ContentValues object the caller passed to the constructor.
        values.put("DateId", containDate);
        long recordId = DrinkDataManager.database.insert("DrinkRecords", null, values);
        Context context = AppHolder.INSTANCE.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.notifyChange(DrinkDataProvider.CONTENT_URI, null);
        // Listener callbacks run on the main handler, after the content-change signal has gone
        // out.
        DrinkDataManager.mainHandler.post(new DrinkInsertCallbackTask(callback, recordId, notifyListeners));
    }

    public DrinkInsertTask(ContentValues values, DrinkDataManager.LongListener callback, boolean notifyListeners) {
        this.values = values;
        this.callback = callback;
        this.notifyListeners = notifyListeners;
    }
}
