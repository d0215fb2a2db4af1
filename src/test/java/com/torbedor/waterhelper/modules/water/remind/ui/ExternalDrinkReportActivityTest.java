/*
 * Checks the weekly drink report: drinks are written for the past seven days in a zone with a
 * daylight-saving change inside that week, then the report activity's dialog is opened. The
 * dialog's percentages, its above-average status and the closing of the activity on cancel are
 * asserted. Day starts come from a Calendar, so the 23-hour day still lands each drink on the
 * right date.
 */
package com.torbedor.waterhelper.modules.water.remind.ui;

import android.os.Looper;
import android.widget.TextView;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.alarm.animation.WaterPrefs;
import app.data.TimeUtils;
import app.database2.DrinkDataManager;
import app.database2.WaterDatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExternalDrinkReportActivityTest {

    /**
     * Steps back whole calendar days from the start of today, so a 23-hour day still yields
     * midnight rather than a time an hour off.
     */
    private static long daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(TimeUtils.startOfToday());
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day.getTimeInMillis();
    }

    private static void drink(int daysAgo, float volume) {
        // Each drink is placed 1 h after that day's midnight.
        DrinkDataManager.INSTANCE.insertRecord(new DrinkRecord(daysAgo(daysAgo) + 3600_000L, volume, volume, true), null, false);
    }

    /**
     * Runs the database looper and the main looper twice, so work posted back by the first pass
     * runs in the second.
     */
    private static void settle() {
        for (int i = 0; i < 2; i++) {
            shadowOf(DrinkDataManager.handler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The zone in force before the test; it is put back afterwards, since the test replaces the
     * process-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void reportShowsTheLastSevenDaysAndComparesYesterdayWithTheDaysBefore() {
        // Clocks went forward an hour three days ago, so the week has a 23-hour day.
        Calendar change = Calendar.getInstance();
        change.add(Calendar.DAY_OF_MONTH, -3);
        // Raw offset 0; daylight time starts on the day three days back at 01:00 and ends on day 1
        // six months later, both at 01:00.
        TimeZone.setDefault(new SimpleTimeZone(0, "DST", change.get(Calendar.MONTH), change.get(Calendar.DAY_OF_MONTH), 0,
                3600_000, (change.get(Calendar.MONTH) + 6) % 12, 1, 0, 3600_000));
        // A fresh database is opened after the zone change.
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        WaterPrefs.setDrinkTarget(2000f);
        // The install time is set ten days back, earlier than every drink written below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .firstInstallTime = daysAgo(10);
        // Against the 2000 ml target: 1000 ml is 50 %, 500 ml 25 %, 2000 ml 100 % and 800 ml 40 %.
        // Days four and seven back have no drinks, so they count as 0 %.
        drink(6, 1000f);
        drink(5, 500f);
        drink(3, 1000f);
        drink(2, 2000f);
        drink(1, 800f);
        drink(0, 500f);
        settle();

        ExternalDrinkReportActivity activity = Robolectric.buildActivity(ExternalDrinkReportActivity.class).setup().get();
        settle();
        ExternalDrinkReportActivity.ExternalDrinkReportDialog dialog = activity.dialog;
        assertTrue(dialog.isShowing());
        // Oldest first, today left out; 40 % yesterday against (0+50+25+0+50+100) / 6 = 37.5 before.
        assertEquals(Arrays.asList(0f, 50f, 25f, 0f, 50f, 100f, 40f), dialog.percentages);
        assertEquals(activity.getString(R.string.report_status_above_average),
                ((TextView) dialog.findViewById(R.id.mTvStatusText)).getText().toString());

        // Cancel on the dialog finishes the activity once the main looper has run.
        dialog.findViewById(R.id.mBtnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
