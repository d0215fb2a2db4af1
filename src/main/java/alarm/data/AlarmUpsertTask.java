/*
 * Saves an alarm without knowing whether it exists yet: a query by hour and minute decides between
 * updating the matching rows and inserting a new row built from the given values.
 */
package alarm.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import core.framework.app.AppHolder;
import com.torbedor.waterhelper.modules.water.remind.data.AlarmDataProvider;
import com.torbedor.waterhelper.modules.water.remind.data.bean.Alarm;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmUpsertTask implements Runnable {
    public final Alarm alarm;
    public final ContentValues values;

    // Updates the alarm row with the same hour and minute, or inserts a new one if none exists.
    @Override
    public final void run() {
        Alarm alarm = this.alarm;
        ContentValues values = this.values;
        Intrinsics.checkNotNullParameter(values, "$values");
        Cursor cursor = null;
        try {
            AppHolder.Companion holder = AppHolder.INSTANCE;
            ContentResolver contentResolver = holder.getContext().getContentResolver();
            Uri alarmUri = AlarmDataProvider.alarmUri;
            cursor = contentResolver.query(alarmUri, null, "Hour = ? AND Minute = ?",
                    new String[]{String.valueOf(alarm.hour), String.valueOf(alarm.minute)}, "Hour asc,Minute asc");
            Intrinsics.checkNotNull(cursor);
            // Any count above zero means update; for an alarm at 8:00 that already has a row, the
            // values overwrite it and no second 8:00 row is added.
            if (cursor.getCount() > 0) {
                holder.getContext().getContentResolver()
                        .update(alarmUri, values, "Hour = ? AND Minute = ?",
                        new String[]{String.valueOf(alarm.hour), String.valueOf(alarm.minute)});
            } else {
                // The inserted row holds only what is in values, so Hour and Minute have to be
                // there for a later lookup by time to find it.
                holder.getContext().getContentResolver().insert(alarmUri, values);
            }
        } catch (Exception e) {
            // Query, update and insert failures are all logged and swallowed; the finally block
            // closes the cursor either way.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public AlarmUpsertTask(Alarm alarm, ContentValues values) {
        this.alarm = alarm;
        this.values = values;
    }
}
