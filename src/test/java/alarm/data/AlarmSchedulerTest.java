package alarm.data;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;

import com.tencent.mmkv.MMKV;
import com.torbedor.waterhelper.modules.water.remind.data.AlarmDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.alarm.animation.WaterPrefs;
import app.calendar.CalendarHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The reminder table that AlarmRefreshTask builds from the wake-up, sleep, nap and weekend settings. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    /**
     * Times are milliseconds from midnight. For example, 9 * H + 30 * M is 9:30.
     */
    public static final long H = 3600000L;
    public static final long M = 60000L;

    /**
     * The app started (WaterHelperApplication, main process: scheduler, first build, calendar copy); from here on
     * the process answers as ":work", where the AlarmDataProvider lives and the settings observers rebuild.
     */
    public static void actAsWorkProcess() {
        Context app = RuntimeEnvironment.getApplication();
        // The process list holds only this pid, named "<package>:work", so a lookup of the current
        // process name by pid sees ":work".
        ActivityManager.RunningAppProcessInfo work = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":work", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(work));
    }

    /** Runs the alarm worker, the calendar handler and the main looper until all are idle. */
    public static void settle() {
        // This runs several rounds because work on one looper can post to another, and one pass
        // could leave that follow-up unrun.
        for (int i = 0; i < 4; i++) {
            shadowOf(AlarmScheduler.workerHandler.getLooper()).idle();
            if (CalendarHelper.handler != null) {
                shadowOf(CalendarHelper.handler.getLooper()).idle();
            }
            // Moving the clock 500 ms lets delayed posts run as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** The Alarms table as "H:MM days", "off" appended for a disabled one. */
    public static List<String> storedAlarms() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(AlarmDataProvider.alarmUri, null, null, null, "Hour asc,Minute asc")) {
            while (c.moveToNext()) {
                rows.add(String.format("%d:%02d %d%s", c.getInt(c.getColumnIndex("Hour")),
                        c.getInt(c.getColumnIndex("Minute")), c.getInt(c.getColumnIndex("SelectedDaysOfWeek")),
                        c.getInt(c.getColumnIndex("Enable")) == 1 ? "" : " off"));
            }
        }
        return rows;
    }

    private static void storeGuideTimes(long wake, long sleep, long napStart, long napEnd, long weekendWake) {
        // The raw nap and weekend keys are written first and the WaterPrefs setters last. Any
        // rebuild the setters start then reads nap and weekend values already stored.
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        mmkv.putLong("MMKV_NAP_START_TIME", napStart);
        mmkv.putLong("MMKV_NAP_END_TIME", napEnd);
        mmkv.putLong("MMKV_WEEKEND_WAKE_UP_TIME", weekendWake);
        WaterPrefs.setWakeUpTime(wake);
        WaterPrefs.setSleepTime(sleep);
        settle();
    }

    @Test
    public void hourlyRemindersSkipTheNapAndSpareWeekendMornings() {
        // This comes before storing, because settings changes are rebuilt in the ":work" process.
        actAsWorkProcess();
        storeGuideTimes(7 * H, 23 * H, 13 * H, 14 * H, 9 * H + 30 * M);
        // 13:00 is the nap start: moved 10 min earlier; 14:00 falls in the nap; 14:10 follows it.
        // Before the weekend wake-up (9:30) Saturday (32) and Sunday (64) are off: 127 - 96 = 31.
        assertEquals(Arrays.asList("7:00 31", "8:00 31", "9:00 31", "10:00 127", "11:00 127", "12:00 127",
                "12:50 127", "14:10 127", "15:00 127", "16:00 127", "17:00 127", "18:00 127", "19:00 127",
                "20:00 127", "21:00 127", "22:00 127"), storedAlarms());
    }

    @Test
    public void acrossMidnightTheWeekendWakeUpAndTheNapEndAfterMidnightApply() {
        actAsWorkProcess();
        // The settings are wake-up 10:00, sleep 2:00, nap 23:30 to 0:20 and weekend wake-up 1:00.
        // Only 0:00 lies before the weekend wake-up, so only it has 31.
        storeGuideTimes(10 * H, 2 * H, 23 * H + 30 * M, 20 * M, H);
        List<String> expected = new ArrayList<>(Arrays.asList("0:00 31", "0:30 127", "1:00 127"));
        for (int hour = 10; hour <= 23; hour++) {
            expected.add(hour + ":00 127");
        }
        assertEquals(expected, storedAlarms());
    }
}
