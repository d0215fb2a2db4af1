/*
 * Mirrors the enabled water alarms into the system calendar as repeating events that carry an
 * alert. A refresh, from refreshAlarms or CalendarObserver, posts CalendarCleanupTask to the
 * shared handler and an AlarmLoadTask to AlarmScheduler.workerHandler. When the alarms arrive,
 * CalendarAlarmListener clears the old events and calls addReminder for each enabled alarm.
 * addReminder picks or creates a calendar, caches its id in MMKV under the key CalendarCleanupTask
 * reads, then inserts one event and one reminder row. Nothing is read or written unless both
 * entries in permissions are granted.
 */
package app.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.torbedor.waterhelper.modules.water.remind.data.bean.Alarm;
import com.torbedor.waterhelper.modules.water.remind.data.bean.WeekInfo;
import com.torbedor.waterhelper.R;
import com.tencent.mmkv.MMKV;

import core.framework.app.AppHolder;
import app.remind.RemindManager;
import app.common.CommonUtils;
import alarm.data.AlarmListener;
import alarm.data.AlarmLoadTask;
import alarm.data.AlarmScheduler;
import app.alarm.animation.WaterPrefs;
import kotlin.collections.CollectionsKt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class CalendarHelper {
    public static final CalendarHelper INSTANCE = new CalendarHelper();
    /**
     * Assigned from outside this class. While it is null, refreshAlarms posts no cleanup and
     * AlarmLoadTask receives null.
     */
    public static Handler handler;
    /**
     * Both must be granted before any calendar access; CalendarCleanupTask and CalendarObserver
     * loop over this same array.
     */
    public static final String[] permissions = {"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"};

    public static final class CalendarAlarmListener implements AlarmListener {
        @Override
        public void onAlarmsLoaded(List<Alarm> alarmList) {
            try {
                // Our old events go first, in the same handler task as the inserts, so two quick
                // reloads can't both insert after both cleanups.
                CalendarCleanupTask.INSTANCE.run();
                // Sorts in place by Alarm's natural order, so the events are inserted in that
                // order.
                CollectionsKt.sort(alarmList);
                for (Alarm alarm : alarmList) {
                    // Disabled alarms get no event, and the cleanup above has already removed
                    // their old ones, so disabling an alarm drops its event on the next reload.
                    if (alarm.enabled) {
                        CalendarHelper calendarHelper = CalendarHelper.INSTANCE;
                        AppHolder.Companion appContext = AppHolder.INSTANCE;
                        Context context = appContext.getContext();
                        // This title must stay identical to the text CalendarCleanupTask searches
                        // for, or the events written here will never be found and deleted.
                        String title = appContext.getContext().getString(R.string.ac_calendar_reminder_name, appContext.getContext().getString(R.string.app_name));
                        String description = appContext.getContext().getString(R.string.ac_calendar_reminder_description, appContext.getContext().getString(R.string.app_name));
                        String location = appContext.getContext().getString(R.string.ac_calendar_reminder_eventLocation, appContext.getContext().getString(R.string.app_name));
                        // An exception thrown for one alarm skips all later alarms, and the events
                        // already inserted stay.
                        CalendarHelper.addReminder(calendarHelper, context, title, description, location, alarm);
                    }
                }
            } catch (Exception e) {
                CommonUtils.ErrorUtilsHelper.handleException(e);
            }
        }
    }

    /**
     * Returns -1 when nothing has been stored; addReminder also writes -1 when the calendar query
     * finds no usable row.
     */
    public final long getCalendarId() {
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        return mmkv.getLong("MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID", -1);
    }

    public final boolean hasCalendarPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AppHolder.INSTANCE.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final void setCalendarId(long calendarId) {
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        mmkv.putLong("MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID", calendarId);
    }

    /**
     * Does nothing without both permissions. Under reminder mode 300 the cleanup is still posted
     * but no reload follows, so the old events are removed and none are re-added.
     */
    public final void refreshAlarms() {
        if (hasCalendarPermissions()) {
            if (handler != null) {
                handler.post(CalendarCleanupTask.INSTANCE);
            }
            if (WaterPrefs.getReminderMode() != 300) {
                CalendarAlarmListener alarmListener = new CalendarAlarmListener();
                // The load runs on the worker handler; the calendar handler and the listener are
                // both passed to the task.
                AlarmScheduler.workerHandler.post(new AlarmLoadTask(handler, alarmListener));
            }
        }
    }

    /**
     * Static, with the helper passed in. It first finds or creates a calendar, then builds and
     * inserts one event for alarm, then adds that event's reminder row. No event is written
     * without permissions, or when no calendar id of 0 or more results.
     */
    public static final void addReminder(CalendarHelper calendarHelper, Context context, String title, String description, String location, Alarm alarm) {
        long createdCalendarId;
        long calendarId;
        String rule;
        if (calendarHelper.hasCalendarPermissions()) {
            long foundCalendarId = -1;
            // Lists every calendar the provider returns, from any account, and the loop below
            // takes the first row with a positive _id.
            Cursor query = context.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"), null, null, null, null);
            try {
                if (query != null) {
                    // Rows with id <= 0 are skipped, so foundCalendarId stays -1 if no positive id is
                    // found.
                    if (query.getCount() > 0) {
                        query.moveToFirst();
                        while (true) {
                            if (query.isAfterLast()) {
                                break;
                            }
                            long rowId = query.getLong(query.getColumnIndex("_id"));
                            if (rowId > 0) {
                                foundCalendarId = rowId;
                                break;
                            }
                            query.moveToNext();
                        }
                    }
                    // Clearing the cached id lets the branch below create the app's own calendar;
                    // a null cursor leaves the cache untouched.
                    if (foundCalendarId < 0) {
                        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        mmkv.putLong("MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID", -1);
                    }
                }
            } catch (Throwable th) {
                // On failure, closeFinally gets the throwable before it is rethrown; the normal
                // path below passes null.
                CommonUtils.ErrorUtilsHelper.closeFinally(query, th);
                throw th;
            }
            CommonUtils.ErrorUtilsHelper.closeFinally(query, null);
            // Example: the first positive row has _id 3, so 3 is cached and used. With no positive
            // row and the cache at -1, a calendar is created. With a null cursor and the cache at
            // 5, 5 is used as it is.
            if (foundCalendarId >= 0) {
                calendarHelper.setCalendarId(foundCalendarId);
                calendarId = foundCalendarId;
            } else if (calendarHelper.getCalendarId() < 0) {
                // No usable calendar yet: create a local one for the reminders
                if (calendarHelper.hasCalendarPermissions()) {
                    TimeZone timeZone = TimeZone.getDefault();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", "waterhelper");
                    contentValues.put("account_name", "reminder@calendar.example");
                    contentValues.put("account_type", "com.android.waterhelper");
                    contentValues.put("calendar_displayName", AppHolder.INSTANCE.getContext().getResources().getString(R.string.app_name));
                    contentValues.put("visible", 1);
                    contentValues.put("calendar_color", -16776961);
                    contentValues.put("calendar_access_level", 700);
                    contentValues.put("sync_events", 1);
                    contentValues.put("calendar_timezone", timeZone.getID());
                    contentValues.put("ownerAccount", "reminder@calendar.example");
                    contentValues.put("canOrganizerRespond", 0);
                    // The provider lets only a sync adapter insert calendars, so the URI carries
                    // caller_is_syncadapter along with the same account name and type as the
                    // values.
                    Uri calendarsUri = Uri.parse("content://com.android.calendar/calendars").buildUpon().appendQueryParameter("caller_is_syncadapter", "true").appendQueryParameter("account_name", "reminder@calendar.example").appendQueryParameter("account_type", "com.android.waterhelper").build();
                    Uri insert = context.getContentResolver().insert(calendarsUri, contentValues);
                    if (insert != null) {
                        createdCalendarId = ContentUris.parseId(insert);
                    } else {
                        createdCalendarId = -1;
                    }
                } else {
                    createdCalendarId = -1;
                }
                // Caches -1 when the insert failed or permission was lost, so the next call tries
                // the lookup and creation again.
                calendarHelper.setCalendarId(createdCalendarId);
                // An id of 0 is treated as unusable here as well.
                if (calendarHelper.getCalendarId() <= 0) {
                    calendarId = -1;
                } else {
                    calendarId = calendarHelper.getCalendarId();
                }
            } else {
                calendarId = calendarHelper.getCalendarId();
            }
            if (calendarId >= 0) {
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("title", title);
                contentValues2.put("description", description);
                contentValues2.put("calendar_id", Long.valueOf(calendarId));
                contentValues2.put("eventLocation", location);
                // instance is reused: it first holds today's midnight to compute UNTIL, then
                // midnight plus the alarm's offset for dtstart.
                Calendar instance = Calendar.getInstance();
                // Start of today
                Calendar todayStart = Calendar.getInstance();
                todayStart.set(11, 0);
                todayStart.set(12, 0);
                todayStart.set(13, 0);
                todayStart.set(14, 0);
                instance.setTimeInMillis(todayStart.getTimeInMillis());
                contentValues2.put("duration", "P5M");
                contentValues2.put("eventTimezone", instance.getTimeZone().getID());
                // Field 1 is Calendar.YEAR, so the series ends one year after today's midnight,
                // local time, before it is formatted in UTC below.
                instance.add(1, 1);
                long untilMillis = instance.getTimeInMillis();
                todayStart = Calendar.getInstance();
                todayStart.set(11, 0);
                todayStart.set(12, 0);
                todayStart.set(13, 0);
                todayStart.set(14, 0);
                // getTimeMillis is added to midnight, so it is read as an offset into the day; for
                // example, 30,600,000 ms gives 08:30 today.
                instance.setTimeInMillis(todayStart.getTimeInMillis() + alarm.getTimeMillis());
                // UNTIL is written in UTC, as its trailing Z says.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                WeekInfo weekInfo = alarm.weekInfo;
                // A null weekInfo takes the weekly path, finds no selected day and writes no
                // event.
                boolean everyDay = weekInfo != null && weekInfo.daysOfWeek == 127;
                if (everyDay) {
                    // Field 5 is DAY_OF_MONTH. If today's time is still ahead and earlier than
                    // RemindManager.getNextRemindTime(), the series starts tomorrow: with now at
                    // 07:00, the alarm at 08:30 and the next remind at 09:00, it starts tomorrow
                    // at 08:30. A time already past keeps today's date.
                    if (System.currentTimeMillis() < instance.getTimeInMillis() && instance.getTimeInMillis() < RemindManager.getNextRemindTime()) {
                        instance.add(5, 1);
                    }
                    contentValues2.put("dtstart", Long.valueOf(instance.getTime().getTime()));
                    rule = "FREQ=DAILY;UNTIL=" + simpleDateFormat.format(Long.valueOf(untilMillis));
                } else {
                    // Index i pairs DAY_BITS[i] with dayCodes[i], starting from Sunday.
                    String[] dayCodes = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
                    StringBuilder byDays = new StringBuilder();
                    int length = WeekInfo.DAY_BITS.length;
                    boolean started = false;
                    // Collect the selected weekdays and start on the first one from today on
                    for (int i = 0; i < length; i++) {
                        WeekInfo selected = alarm.weekInfo;
                        if (selected != null && selected.getSelectedDays().contains(WeekInfo.DAY_BITS[i])) {
                            byDays.append(dayCodes[i]);
                            // Each selected day is appended before the start check, so a day
                            // skipped as the start still stays in BYDAY.
                            byDays.append(",");
                            // Calendar.DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives an
                            // index matching dayCodes. Only days from today onward qualify in this
                            // pass.
                            if (!started && instance.get(Calendar.DAY_OF_WEEK) - 1 <= i) {
                                // Today is passed over as the start under the same condition as in
                                // the daily case, which leaves a later day this week, or the next
                                // loop, to start the series.
                                if (instance.get(7) - 1 == i && System.currentTimeMillis() < instance.getTimeInMillis() && instance.getTimeInMillis() < RemindManager.getNextRemindTime()) {
                                    continue;
                                }
                                // Moves forward by i minus today's index. For example, on a
                                // Wednesday (DAY_OF_WEEK 4) with Friday selected (i = 5), it moves
                                // 5 - 4 + 1 = 2 days.
                                instance.add(5, i - instance.get(7) + 1);
                                contentValues2.put("dtstart", Long.valueOf(instance.getTime().getTime()));
                                started = true;
                            }
                        }
                    }
                    // Otherwise start on the first selected weekday of next week
                    int length2 = WeekInfo.DAY_BITS.length;
                    for (int i = 0; !started && i < length2; i++) {
                        WeekInfo selected = alarm.weekInfo;
                        if (selected != null && selected.getSelectedDays().contains(WeekInfo.DAY_BITS[i])) {
                            // Reached only when nothing has started, because every selected day is
                            // before today or today alone was skipped. On a Wednesday with only
                            // Monday selected it moves 1 - 4 + 1 + 7 = 5 days; with only Wednesday
                            // selected and skipped it moves 7 days.
                            instance.add(Calendar.DAY_OF_MONTH, i - instance.get(Calendar.DAY_OF_WEEK) + 1 + 7);
                            contentValues2.put("dtstart", Long.valueOf(instance.getTime().getTime()));
                            started = true;
                        }
                    }
                    // With no day selected there is no start: the provider refuses such an event,
                    // so this alarm gets none and the others still get theirs.
                    if (!started) {
                        return;
                    }
                    // Example result for Monday and Friday: FREQ=WEEKLY;UNTIL=<UTC
                    // time>;WKST=SU;BYDAY=MO,FR,
                    StringBuilder rrule = new StringBuilder("FREQ=WEEKLY;");
                    rrule.append("UNTIL=");
                    rrule.append(simpleDateFormat.format(Long.valueOf(untilMillis)));
                    rrule.append(";WKST=SU;");
                    rrule.append("BYDAY=");
                    // The BYDAY list keeps a trailing comma.
                    rrule.append(byDays);
                    rule = rrule.toString();
                }
                contentValues2.put("rrule", rule);
                contentValues2.put("hasAlarm", 1);
                Uri insert = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), contentValues2);
                // The reminder row is added only when the event insert returns a URI, and its
                // event_id is parsed from that URI.
                if (insert != null) {
                    ContentValues contentValues3 = new ContentValues();
                    contentValues3.put("event_id", Long.valueOf(ContentUris.parseId(insert)));
                    // With 0 minutes, the reminder falls at the event's start time.
                    contentValues3.put("minutes", 0);
                    contentValues3.put("method", 1);
                    context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), contentValues3);
                }
            }
        }
    }
}
