/*
 * Content observer that repeats CalendarHelper.refreshAlarms on each change notification. With
 * both calendar permissions granted, it posts CalendarCleanupTask to CalendarHelper.handler and,
 * unless the reminder mode is 300, an AlarmLoadTask with a new CalendarAlarmListener to the worker
 * handler.
 */
package app.calendar;

import android.database.ContentObserver;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import core.framework.app.AppHolder;
import alarm.data.AlarmLoadTask;
import alarm.data.AlarmScheduler;
import app.alarm.animation.WaterPrefs;

/**
 * Rebuilds the calendar reminder events when the observed content changes.
 */
public final class CalendarObserver extends ContentObserver {
    @Override
    public void onChange(boolean z) {
        boolean hasCalendarPermissions;
        String[] calendarPermissions = CalendarHelper.permissions;
        int i = 0;
        while (true) {
            if (i >= calendarPermissions.length) {
                hasCalendarPermissions = true;
                break;
            }
            if (!(ContextCompat.checkSelfPermission(AppHolder.INSTANCE.getContext(), calendarPermissions[i]) == 0)) {
                hasCalendarPermissions = false;
                break;
            }
            i++;
        }
        if (hasCalendarPermissions) {
            Handler handler = CalendarHelper.handler;
            if (handler != null) {
                handler.post(CalendarCleanupTask.INSTANCE);
            }
            if (WaterPrefs.getReminderMode() != 300) {
                CalendarHelper.CalendarAlarmListener alarmListener = new CalendarHelper.CalendarAlarmListener();
                Handler handler2 = CalendarHelper.handler;
                Handler handler3 = AlarmScheduler.workerHandler;
                handler3.post(new AlarmLoadTask(handler2, alarmListener));
            }
        }
    }

    /**
     * ContentObserver delivers onChange on this handler.
     */
    public CalendarObserver(Handler handler) {
        super(handler);
    }
}
