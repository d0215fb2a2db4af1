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

/**
 * Inserts one drink record on a worker thread, linking it to that day's DrinkDailySubRecords row.
 */
public final class DrinkInsertTask implements Runnable {
    public final DrinkDataManager.LongListener callback;
    public final boolean notifyListeners;
    public final ContentValues values;

    @Override
    final public void run() {
        ContentValues contentValues = this.values;
        DrinkDataManager.LongListener longListener = this.callback;
        boolean z = this.notifyListeners;
        Intrinsics.checkNotNullParameter(contentValues, "$values");

        // DrinkTime is required; a missing value throws here before anything is written.
        Number asLong = contentValues.getAsLong("DrinkTime");
        Intrinsics.checkNotNullExpressionValue(asLong, "values.getAsLong(DrinkDa…Helper.COLUMN_DRINK_TIME)");
        long longValue = asLong.longValue();
        // Start of the day the drink belongs to
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(longValue);
        // Fields 11-14 are hour of day, minute, second and millisecond, so e.g. 14:35 becomes
        // 00:00 of the same local day.
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        long timeInMillis = instance.getTimeInMillis();
        Cursor query = null;
        // -1 marks that no daily row exists yet.
        long containDate = -1;
        try {
            query = DrinkDataManager.database.rawQuery(Intrinsics.stringPlus("select DateId from DrinkDailySubRecords where Date = ", Long.valueOf(timeInMillis)), null);
            Intrinsics.checkNotNull(query);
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
            // The new day's row snapshots the current target and wake-up time, so later preference
            // changes leave past days unchanged.
            float drinkTarget = WaterPrefs.getDrinkTarget();
            long wakeUpTime = WaterPrefs.getWakeUpTime();
            ContentValues dailyContentValues = new ContentValues();
            dailyContentValues.put("Date", Long.valueOf(timeInMillis));
            dailyContentValues.put("DrinkTarget", Float.valueOf(drinkTarget));
            dailyContentValues.put("WakeUpTime", Long.valueOf(wakeUpTime));
            containDate = DrinkDataManager.database.insert("DrinkDailySubRecords", null, dailyContentValues);
        }
        contentValues.put("DateId", Long.valueOf(containDate));
        // The result id is -1 if the insert fails, and is still reported to the callback.
        long insert = DrinkDataManager.database.insert("DrinkRecords", null, contentValues);
        Context context = AppHolder.INSTANCE.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        // Content observers are told before in-process listeners, which are notified on the main
        // thread.
        contentResolver.notifyChange(DrinkDataProvider.CONTENT_URI, null);
        DrinkDataManager.mainHandler.post(new DrinkInsertCallbackTask(longListener, insert, z));
    }

    public DrinkInsertTask(ContentValues values, DrinkDataManager.LongListener longListener, boolean z) {
        this.values = values;
        this.callback = longListener;
        this.notifyListeners = z;
    }
}
