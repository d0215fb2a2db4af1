/*
 * Applies new column values to stored alarms, picking the rows by the old alarm's hour and minute,
 * so the values may carry a changed time.
 */
package alarm.data;

import android.content.ContentValues;

import core.framework.app.AppHolder;
import com.torbedor.waterhelper.modules.water.remind.data.AlarmDataProvider;
import com.torbedor.waterhelper.modules.water.remind.data.bean.Alarm;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmUpdateTask implements Runnable {
    public final Alarm oldAlarm;
    public final ContentValues values;

    @Override
    public final void run() {
        ContentValues contentValues = this.values;
        Alarm alarm = this.oldAlarm;
        Intrinsics.checkNotNullParameter(contentValues, "$values");
        Intrinsics.checkNotNullParameter(alarm, "$oldAlarm");
        // All rows at the old time get the values; with none at that time the update changes
        // nothing, and failures here are not caught.
        AppHolder.INSTANCE.getContext().getContentResolver().update(AlarmDataProvider.alarmUri, contentValues, "Hour = ? AND Minute = ?", new String[]{String.valueOf(alarm.hour), String.valueOf(alarm.minute)});
    }

    public AlarmUpdateTask(ContentValues contentValues, Alarm alarm) {
        this.values = contentValues;
        this.oldAlarm = alarm;
    }
}
