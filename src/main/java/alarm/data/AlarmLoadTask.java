/*
 * Loads every stored alarm, sorted by hour then minute, into Alarm objects and delivers the list
 * to a listener through a posted runnable, so the listener runs on the handler's thread rather
 * than on the thread doing the query.
 */
package alarm.data;

import android.database.Cursor;
import android.os.Handler;

import com.torbedor.waterhelper.modules.water.remind.data.AlarmDataProvider;
import com.torbedor.waterhelper.modules.water.remind.data.bean.Alarm;
import com.torbedor.waterhelper.modules.water.remind.data.bean.WeekInfo;
import core.framework.app.AppHolder;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmLoadTask implements Runnable {
    public final Handler handler;
    public final AlarmListener listener;

    // Reads all alarms and hands them to the listener, on the given handler or else on the UI handler.
    @Override
    public final void run() {
        Handler handler = this.handler;
        AlarmListener listener = this.listener;
        Intrinsics.checkNotNullParameter(listener, "$listener");
        // The list is filled inside the try, so a query that fails part way still yields a partial
        // or empty list, and that list is delivered.
        ArrayList list = new ArrayList<>();
        Boolean posted = null;
        Cursor cursor = null;
        try {
            cursor = AppHolder.INSTANCE.getContext().getContentResolver()
                    .query(AlarmDataProvider.alarmUri, null, null, null, "Hour asc,Minute asc");
            while (true) {
                // A null cursor throws here; the catch below logs it and an empty list is still
                // delivered.
                Intrinsics.checkNotNull(cursor);
                if (!cursor.moveToNext()) {
                    break;
                }
                int hour = cursor.getInt(cursor.getColumnIndex("Hour"));
                int minute = cursor.getInt(cursor.getColumnIndex("Minute"));
                int selectedDaysOfWeek = cursor.getInt(cursor.getColumnIndex("SelectedDaysOfWeek"));
                int enable = cursor.getInt(cursor.getColumnIndex("Enable"));
                // Only a stored 1 counts as enabled; 0, 2 or any other value gives a disabled
                // alarm.
                boolean enabled = true;
                if (enable != 1) {
                    enabled = false;
                }
                Alarm alarm = new Alarm(hour, minute);
                alarm.enabled = enabled;
                alarm.weekInfo = new WeekInfo(selectedDaysOfWeek);
                list.add(alarm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (handler != null) {
            posted = handler.post(new AlarmListDelivery(listener, list));
        }
        // posted stays null only when no handler was passed, so the UI handler is used just in
        // that case; a handler post that returns false leaves posted false and this branch is
        // skipped.
        if (posted == null) {
            Handler uiHandler = AlarmScheduler.uiHandler;
            // AlarmScheduler.uiHandler has to be set before a task without a handler runs, or this
            // check throws.
            Intrinsics.checkNotNull(uiHandler);
            uiHandler.post(new AlarmListCallbackTask(listener, list));
        }
    }

    public AlarmLoadTask(Handler handler, AlarmListener alarmListener) {
        this.handler = handler;
        this.listener = alarmListener;
    }
}
