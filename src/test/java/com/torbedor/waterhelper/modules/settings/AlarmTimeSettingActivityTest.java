/*
 * Tests the reminder-times screen, whose rows mirror the Alarms table, and the calendar copy that
 * CalendarHelper keeps of the enabled times. The nested provider stands in for the calendar
 * provider, with an in-memory SQLite table for each URI path. Setup pauses the scheduler's and the
 * calendar helper's worker loopers, so their tasks run only inside settle, in a fixed order. The
 * first test adds, edits, merges, switches off, narrows and deletes times, then checks the table,
 * the reopened screen and the calendar events. The second hands CalendarHelper a list directly to
 * check that an alarm with no days is skipped without stopping the ones after it.
 */
package com.torbedor.waterhelper.modules.settings;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.torbedor.waterhelper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import alarm.data.AlarmScheduler;
import alarm.data.AlarmSchedulerTest;
import app.alarm.animation.WaterPrefs;
import app.calendar.CalendarHelper;
import com.torbedor.waterhelper.modules.water.remind.data.bean.Alarm;
import com.torbedor.waterhelper.modules.water.remind.data.bean.WeekInfo;

import static alarm.data.AlarmSchedulerTest.H;
import static alarm.data.AlarmSchedulerTest.settle;
import static alarm.data.AlarmSchedulerTest.storedAlarms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder-times screen over the Alarms table, and the calendar copy of the enabled times. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AlarmTimeSettingActivityTest {

    /** Robolectric has no calendar provider: a small one over SQLite, with the columns CalendarHelper writes. */
    public static class CalendarStore extends ContentProvider {
        /**
         * Created in onCreate and held for the provider's lifetime; create(null) makes it in
         * memory, so nothing outlives the process.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Only the columns these tests need exist, and SQLite accepts them without types.
            db.execSQL("create table calendars (_id integer primary key autoincrement, name, account_name, account_type,"
                    + " calendar_displayName, visible, calendar_color, calendar_access_level, sync_events,"
                    + " calendar_timezone, ownerAccount, canOrganizerRespond)");
            db.execSQL("create table events (_id integer primary key autoincrement, title, description, calendar_id,"
                    + " eventLocation, duration, eventTimezone, dtstart, rrule, hasAlarm, deleted default 0)");
            db.execSQL("create table reminders (_id integer primary key autoincrement, event_id, minutes, method)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The table is the first path segment, so .../events reads the events table;
            // selection, args and sort are passed through unchanged.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String table = uri.getPathSegments().get(0);
            // An event without dtstart is refused, as the real provider does.
            if (table.equals("events") && values.get("dtstart") == null) {
                throw new IllegalArgumentException("DTSTART cannot be empty."); // as the real provider answers
            }
            // Returns the table's URI with the new row id appended, for example .../events/3 for
            // row 3.
            return ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/" + table),
                    db.insert(table, null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes only the row whose id ends the URI; the given selection and args are
            // ignored.
            return db.delete(uri.getPathSegments().get(0), "_id = ?", new String[]{uri.getLastPathSegment()});
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is updated; 0 rows are reported.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private Context app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Calendar permissions are granted before the provider is used, so CalendarHelper is
        // allowed to write events.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(CalendarStore.class, "com.android.calendar");
        // The 24-hour setting makes times show as "08:00" rather than in 12-hour form.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        AlarmSchedulerTest.actAsWorkProcess();
        // both worker threads run only when the test idles them, so the order of their tasks is fixed
        shadowOf(AlarmScheduler.workerHandler.getLooper()).pause();
        shadowOf(CalendarHelper.handler.getLooper()).pause();
        // Wake-up at 08:00 and sleep at 12:00 give the four default times 08:00 to 11:00 checked
        // first.
        WaterPrefs.setWakeUpTime(8 * H);
        WaterPrefs.setSleepTime(12 * H);
        settle();
    }

    @After
    public void release() {
        // Unpausing the shared worker loopers keeps a later test from starting with them paused.
        shadowOf(AlarmScheduler.workerHandler.getLooper()).unPause();
        shadowOf(CalendarHelper.handler.getLooper()).unPause();
    }

    private static RecyclerView.ViewHolder row(AlarmTimeSettingActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position);
    }

    /**
     * Each click is followed by settle, so the table write, calendar copy and list refresh are
     * done before the next step.
     */
    private static void click(AlarmTimeSettingActivity activity, int position, int id) {
        row(activity, position).itemView.findViewById(id).performClick();
        settle();
    }

    /**
     * The latest dialog is the time picker the last click opened; its positive button confirms the
     * time.
     */
    private static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Skips adapter position 0 and reads each later row as its time text, with " off" added when
     * its switch is unchecked, for example "10:00 off".
     */
    private static List<String> shownTimes(AlarmTimeSettingActivity activity) {
        List<String> times = new ArrayList<>();
        for (int position = 1; position < activity.getAdapter().getItemCount(); position++) {
            View item = row(activity, position).itemView;
            times.add(((TextView) item.findViewById(R.id.time_text_view)).getText()
                    + (((SwitchCompat) item.findViewById(R.id.switch_button)).isChecked() ? "" : " off"));
        }
        return times;
    }

    /** The calendar's events as "hour rrule-without-UNTIL", sorted. */
    private List<String> calendarEvents() {
        // Each event reads as the hour of dtstart in the default zone plus its rrule without
        // ";UNTIL=…". The sort is by string, so "10 …" comes before "9 …".
        List<String> events = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                null, null, null, null)) {
            while (c.moveToNext()) {
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(c.getLong(c.getColumnIndex("dtstart")));
                events.add(start.get(Calendar.HOUR_OF_DAY) + " "
                        + c.getString(c.getColumnIndex("rrule")).replaceAll(";UNTIL=[^;]*", ""));
            }
        }
        Collections.sort(events);
        return events;
    }

    @Test
    public void editsAreStoredShownAfterReopeningAndCopiedToTheCalendar() {
        ActivityController<AlarmTimeSettingActivity> controller =
                Robolectric.buildActivity(AlarmTimeSettingActivity.class).setup();
        settle();
        AlarmTimeSettingActivity activity = controller.get();
        assertEquals(Arrays.asList("08:00", "09:00", "10:00", "11:00"), shownTimes(activity));

        activity.findViewById(R.id.addFab).performClick();
        // A new 9:30 row is added first, then the 08:00 row at position 1 is edited.
        pickTime(9, 30);
        click(activity, 1, R.id.time_text_view);
        pickTime(9, 0); // equal to 9:00: 8:00 merges into it, and the merged row is the expanded one
        assertEquals(Arrays.asList("09:00", "09:30", "10:00", "11:00"), shownTimes(activity));
        assertEquals(1, activity.getSelectedPosition());
        assertEquals(View.VISIBLE, row(activity, 1).itemView.findViewById(R.id.detail_setting_layout).getVisibility());
        // the merge changed the table twice in a row: still one event per time
        assertEquals(Arrays.asList("10 FREQ=DAILY", "11 FREQ=DAILY", "9 FREQ=DAILY", "9 FREQ=DAILY"), calendarEvents());

        // Switches 10:00 off, then expands the 11:00 row so its day picker is shown.
        click(activity, 3, R.id.switch_button);
        click(activity, 4, R.id.content_view);
        ViewGroup days = row(activity, 4).itemView.findViewById(R.id.days_of_week_setting_view)
                .findViewById(R.id.recycler_view);
        for (int day : new int[]{0, 2, 3, 4, 5, 6, 1}) { // all but Monday off, then Monday: the last day stays
            days.getChildAt(day).performClick();
            settle();
        }
        // Expands the 9:30 row so its delete control can be used.
        click(activity, 2, R.id.content_view);
        click(activity, 2, R.id.delete_text_view);
        // Stored as time and day bits: 127 for every day, 1 for Monday only.
        assertEquals(Arrays.asList("9:00 127", "10:00 127 off", "11:00 1"), storedAlarms());

        // The screen is destroyed and rebuilt, so the shown list comes from the table, not from
        // the old adapter.
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(AlarmTimeSettingActivity.class).setup().get();
        settle();
        assertEquals(Arrays.asList("09:00", "10:00 off", "11:00"), shownTimes(activity));
        assertEquals("Mon ", ((TextView) row(activity, 3).itemView.findViewById(R.id.days_of_week_text_view))
                .getText().toString());

        // The switched-off 10:00 has no event; 11:00 repeats weekly on Monday only.
        assertEquals(Arrays.asList("11 FREQ=WEEKLY;WKST=SU;BYDAY=MO,", "9 FREQ=DAILY"), calendarEvents());

        // edited by hand: a new wake-up time no longer rebuilds the list
        assertTrue(MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                .getBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", false));
        // A new wake-up time, settled, leaves the stored list as it was.
        WaterPrefs.setWakeUpTime(6 * H);
        settle();
        assertEquals(Arrays.asList("9:00 127", "10:00 127 off", "11:00 1"), storedAlarms());
    }

    @Test
    public void anAlarmWithNoDaysGetsNoEventAndTheLaterOnesStillDo() {
        // WeekInfo(0) selects no days, so this 07:00 alarm must get no event while 08:00 still
        // gets its daily one.
        Alarm noDays = new Alarm(7, 0);
        noDays.weekInfo = new WeekInfo(0);
        new CalendarHelper.CalendarAlarmListener().onAlarmsLoaded(
                new ArrayList<>(Arrays.asList(noDays, new Alarm(8, 0))));
        assertEquals(Collections.singletonList("8 FREQ=DAILY"), calendarEvents());
    }
}
