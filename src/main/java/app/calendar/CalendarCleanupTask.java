/*
 * Deletes every non-deleted calendar event whose title contains the app's localized reminder
 * title, but only once both calendar permissions are granted and a calendar id has been stored.
 * CalendarHelper.refreshAlarms and CalendarObserver post it to CalendarHelper.handler, and
 * CalendarAlarmListener also runs it directly before inserting, so one refresh can run it twice.
 */
package app.calendar;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.torbedor.waterhelper.R;
import com.tencent.mmkv.MMKV;

import core.framework.app.AppHolder;
import app.common.CommonUtils;

/**
 * Deletes the reminder events this app has written to the system calendar.
 */
public final class CalendarCleanupTask implements Runnable {
    public static final CalendarCleanupTask INSTANCE = new CalendarCleanupTask();

    @Override
    public final void run() {
        boolean hasCalendarPermissions;
        String[] calendarPermissions = CalendarHelper.permissions;
        int i = 0;
        while (true) {
            if (i >= calendarPermissions.length) {
                hasCalendarPermissions = true;
                break;
            }
            // Same test as CalendarHelper.hasCalendarPermissions: 0 is
            // PackageManager.PERMISSION_GRANTED, and the first permission not granted ends the
            // loop with false.
            if (!(ContextCompat.checkSelfPermission(AppHolder.INSTANCE.getContext(), calendarPermissions[i]) == 0)) {
                hasCalendarPermissions = false;
                break;
            }
            i++;
        }
        if (hasCalendarPermissions) {
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
            // The stored id only gates the cleanup, and -1 means none has been stored yet; the
            // query below is not limited to that calendar, so matching events in any calendar are
            // removed.
            if (mmkv.getLong("MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID", -1) >= 0) {
                Cursor cursor = null;
                try {
                    AppHolder.Companion appContext = AppHolder.INSTANCE;
                    // The pattern wraps the same formatted title that CalendarAlarmListener
                    // writes, so a change to either string resource or its argument stops old
                    // events from matching; rows with deleted = 1 are excluded.
                    cursor = appContext.getContext().getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null, "(title like ?) and (deleted != 1)", new String[]{"%" + appContext.getContext().getString(R.string.ac_calendar_reminder_name, appContext.getContext().getString(R.string.app_name)) + "%"}, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            long j = cursor.getLong(cursor.getColumnIndex("_id"));
                            Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, j);
                            AppHolder.INSTANCE.getContext().getContentResolver().delete(eventUri, null, null);
                        }
                    }
                } catch (Exception e) {
                    // A failing query or delete ends the loop, so events not yet reached stay
                    // until the next run; the cursor is still closed below.
                    CommonUtils.ErrorUtilsHelper.handleException(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }
}
