/*
 * Deletes alarm rows through the alarm content provider, matching on hour and minute rather than
 * on the row id.
 */
package alarm.data;

import core.framework.app.AppHolder;
import com.torbedor.waterhelper.modules.water.remind.data.AlarmDataProvider;

public final class AlarmDeleteTask implements Runnable {
    public final int hour;
    public final int minute;

    @Override
    public final void run() {
        int hour = this.hour;
        int minute = this.minute;
        // Every row with that time is removed; for 7:30 the selection args are "7" and "30", and
        // no match deletes nothing.
        AppHolder.INSTANCE.getContext().getContentResolver().delete(AlarmDataProvider.alarmUri, "Hour = ? AND Minute = ?", new String[]{String.valueOf(hour), String.valueOf(minute)});
    }

    public AlarmDeleteTask(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }
}
