/*
 * Loads one summary per day from the drink tables and hands the list to a listener. run reads
 * every row of the joined per-day query into DrinkHistory objects and closes the cursor. It then
 * posts a DrinkHistoryDelivery to the caller's handler or, when no handler was given, a
 * DrinkHistoryResultTask to DrinkDataManager.mainHandler.
 */
package app.database2;

import android.database.Cursor;
import android.os.Handler;

import com.torbedor.waterhelper.modules.water.data.bean.DrinkHistory;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DrinkHistoryQueryTask implements Runnable {
    public final Handler handler;
    public final DrinkDataManager.HistoryListener listener;

    @Override
    final public void run() {
        ArrayList arrayList = new ArrayList<DrinkHistory>();
        // Stays null only when no handler was given, and that null selects the main-handler path
        // below.
        Boolean bool = null;
        Cursor cursor = null;

        try {
            // Per-day drink totals joined with that day's target and wake-up time
            String rawSql = "select * from (select sum(DrinkVolume) as DrinkVolumeSum, count(DrinkVolume) as DrinkCount, DateId from DrinkRecords group by DateId) as SumTable inner join DrinkDailySubRecords on SumTable.DateId = DrinkDailySubRecords.DateId order by DrinkDailySubRecords.Date asc";
            // The inner join drops days without a matching DrinkRecords group and drink groups
            // without a daily row, so each listed day has at least one drink. Rows arrive in
            // ascending date order.
            cursor = DrinkDataManager.database.rawQuery(rawSql, null);
            while (true) {
                // Throws if rawQuery returned null, and the finally block then has nothing to
                // close.
                Intrinsics.checkNotNull(cursor);
                if (!cursor.moveToNext()) break;
                float drinkVolumeSum = cursor.getFloat(cursor.getColumnIndex("DrinkVolumeSum"));
                float drinkTarget = cursor.getFloat(cursor.getColumnIndex("DrinkTarget"));
                long date = cursor.getLong(cursor.getColumnIndex("Date"));
                long wakeUpTime = cursor.getLong(cursor.getColumnIndex("WakeUpTime"));
                // DrinkCount is count(DrinkVolume), the number of non-null DrinkVolume values for
                // that DateId.
                int drinkCount = cursor.getInt(cursor.getColumnIndex("DrinkCount"));
                DrinkHistory drinkHistory = new DrinkHistory(drinkVolumeSum, drinkTarget, date, wakeUpTime, drinkCount);
                arrayList.add(drinkHistory);
            }
        } finally {
            // Closing in finally releases the cursor even when a column read throws partway
            // through.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Deliver on the given handler, or on the main thread when there is none
        if (handler != null) {
            DrinkHistoryDelivery drinkHistoryDelivery = new DrinkHistoryDelivery(listener, arrayList);
            // Any non-null result, true or false, skips the main-handler fallback below.
            bool = handler.post(drinkHistoryDelivery);
        }
        if (bool == null) {
            DrinkHistoryResultTask drinkHistoryDelivery = new DrinkHistoryResultTask(listener, arrayList);
            DrinkDataManager.mainHandler.post(drinkHistoryDelivery);
            return;
        }
        bool.booleanValue();
    }

    /**
     * handler may be null, which sends delivery to DrinkDataManager.mainHandler.
     */
    public DrinkHistoryQueryTask(Handler handler, DrinkDataManager.HistoryListener passedListener) {
        this.handler = handler;
        this.listener = passedListener;
    }
}
