/*
 * Loads the drink records whose DrinkTime lies in the half-open range from startTime to endTime
 * and hands them to a listener. run maps each row to a DrinkRecord, highest Id first, and closes
 * the cursor. It then posts a DrinkRecordListDelivery to the caller's handler or, with no handler,
 * a DrinkRecordListResultTask to DrinkDataManager.mainHandler. A null cursor is reported as a
 * MobclickAgent event and yields an empty list.
 */
package app.database2;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord;
import com.umeng.analytics.MobclickAgent;

import core.framework.app.AppHolder;

import java.util.ArrayList;

public final class DrinkRecordsQueryTask implements Runnable {
    public final long startTime;
    public final long endTime;
    public final Handler handler;
    public final DrinkDataManager.RecordsListener listener;

    @Override
    public final void run() {
        ArrayList arrayList = new ArrayList<DrinkRecord>();
        Boolean valueOf = null;
        Cursor cursor = null;

        try {
            // With endTime = startTime + 86400000 this covers one 24-hour span, and a drink
            // exactly at endTime falls into the next span.
            cursor = DrinkDataManager.database.rawQuery("select * from DrinkRecords where DrinkTime >= " + startTime + " and DrinkTime < " + endTime + " order by Id desc", null);
            // The listener is still called below, with an empty list.
            if (cursor == null) {
                Context context = AppHolder.INSTANCE.getContext();
                MobclickAgent.onEvent(context, "QueryDrinkRecordsCursorNull");
            } else {
                while (cursor.moveToNext()) {
                    long drinkTime = cursor.getLong(cursor.getColumnIndex("DrinkTime"));
                    long id = cursor.getLong(cursor.getColumnIndex("Id"));
                    float drinkVolume = cursor.getFloat(cursor.getColumnIndex("DrinkVolume"));
                    float cupVolume = cursor.getFloat(cursor.getColumnIndex("CupVolume"));
                    // Any stored value other than 1 reads as false.
                    boolean isCustomVolume = cursor.getInt(cursor.getColumnIndex("IsCustomizeVolume")) == 1;
                    DrinkRecord drinkRecord = new DrinkRecord(id, drinkTime, drinkVolume, cupVolume, isCustomVolume);
                    arrayList.add(drinkRecord);
                }
            }
        } finally {
            // Closing in finally releases the cursor even when a column read throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Deliver on the given handler, or on the main thread when there is none
        if (handler != null) {
            DrinkRecordListDelivery drinkRecordListDelivery = new DrinkRecordListDelivery(listener, arrayList);
            // Any non-null post result, true or false, skips the main-handler fallback.
            valueOf = handler.post(drinkRecordListDelivery);
        }
        if (valueOf == null) {
            DrinkRecordListResultTask drinkRecordListResultTask = new DrinkRecordListResultTask(listener, arrayList);
            DrinkDataManager.mainHandler.post(drinkRecordListResultTask);
        } else {
            valueOf.booleanValue();
        }
    }

    /**
     * handler may be null. If endTime is not greater than startTime, no row matches and the list
     * is empty.
     */
    public DrinkRecordsQueryTask(long startTime, long endTime, Handler handler, DrinkDataManager.RecordsListener listener) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.handler = handler;
        this.listener = listener;
    }
}
