/*
 * Seeds the drink store with records on chosen days, opens MainActivity on its second page, and
 * checks the History tab's averages, week-row drawables and bar chart against values worked out
 * here. drink() inserts 500 ml records through DrinkDataManager and also adds the same volume to
 * volumes, so every expected figure comes from the data the app reads. settle() has to follow
 * inserts and UI actions, because the manager works on its own looper and posts results back to
 * the main one. The bar helpers rebuild each month or year bar from volumes as a percentage of the
 * 2000 ml target.
 */
package com.torbedor.waterhelper.main;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.tencent.mmkv.MMKV;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.alarm.animation.WaterPrefs;
import app.data.TimeUtils;
import app.database2.DrinkDataManager;
import app.database2.WaterDatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The History tab from the app's main screen, over drinks of several days (target 2000 ml, 500 ml cups). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryFragmentTest {
    /**
     * Expected millilitres per day, keyed by the day-start millis passed to drink(); a day missing
     * here counts as nothing drunk.
     */
    private final Map<Long, Float> volumes = new HashMap<>();

    /**
     * Steps back from today's start with Calendar rather than subtracting fixed millis, so the
     * result lands on a midnight that the month and week loops also reach as a key.
     */
    private static long daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(TimeUtils.startOfToday());
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day.getTimeInMillis();
    }

    /**
     * Records sit one hour apart from 01:00, so up to 23 cups stay inside the day; 3 cups give
     * records at 01:00, 02:00 and 03:00 and add 1500 to that day. merge sums, so drinking again on
     * a day already seeded adds to its total.
     */
    private void drink(long dayStart, int cups) {
        for (int i = 0; i < cups; i++) {
            DrinkDataManager.INSTANCE.insertRecord(new DrinkRecord(dayStart + (i + 1) * 3600_000L, 500f, 500f, false), null, false);
        }
        volumes.merge(dayStart, cups * 500f, Float::sum);
    }

    /**
     * Three alternating passes over the manager's looper and the main looper, because work posted
     * on one can post on to the other; one pass may leave the last hop waiting.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(DrinkDataManager.handler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Capped at 1: 4 cups (2000 ml) give 1, 3 cups give 0.75, and an unseeded day gives 0.
     */
    private float rate(long dayStart) {
        Float volume = volumes.get(dayStart);
        return volume == null ? 0f : Math.min(1f, volume / 2000f);
    }

    /** Slot s of the month view is the (s-1)th day after the 1st of the shown month. */
    private void assertMonthBars(HistoryFragment fragment) {
        IBarDataSet bars = fragment.chart.getData().getDataSetByIndex(0);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(fragment.calendar.getTimeInMillis());
        // Midnight of the 1st of the shown month; set with six fields leaves milliseconds as they
        // were, hence the next line.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        // All 31 slots are checked in every month; in a shorter month the last slots fall on the
        // next month's first days and must match volumes for those days.
        for (int slot = 1; slot <= 31; slot++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            assertEquals("slot " + slot, rate(day.getTimeInMillis()) * 100, bars.getEntryForXValue(slot).getY(), 0.01f);
        }
    }

    /**
     * Each month's bar is the sum of its daily rates divided by its own length, capped at 100 %: a
     * February holding only the 15th's full day (rate 1) gives 100 / 28 ≈ 3.57 in a 28-day year.
     * The set must hold 13 entries, of which x = 1 to 12 are checked.
     */
    private void assertYearBars(HistoryFragment fragment) {
        IBarDataSet bars = fragment.chart.getData().getDataSetByIndex(0);
        assertEquals(13, bars.getEntryCount());
        int year = fragment.calendar.get(Calendar.YEAR);
        for (int month = 0; month < 12; month++) {
            float sum = 0f;
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(year, month, 1);
            // Walks day by day until the month changes.
            for (; day.get(Calendar.MONTH) == month; day.add(Calendar.DAY_OF_MONTH, 1)) {
                sum += rate(day.getTimeInMillis());
            }
            float expected = Math.min(1f, sum / TimeUtils.daysInMonth(year, month)) * 100;
            assertEquals("month " + (month + 1), expected, bars.getEntryForXValue(month + 1).getY(), 0.01f);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void historyShowsChartsStatisticsAndWeekRow() throws Exception {
        // Points the drink manager at a database on this test's application.
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        WaterPrefs.setDrinkTarget(2000f);
        // Installed 5 days ago; the oldest record (a restored one) is older, so counting starts there.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.firstInstallTime = daysAgo(5);
        Calendar old = Calendar.getInstance();
        old.clear();
        // 15 February of last year, the oldest record; the month arrows later stop at this month.
        old.set(Calendar.getInstance().get(Calendar.YEAR) - 1, Calendar.FEBRUARY, 15);
        drink(old.getTimeInMillis(), 4);
        drink(daysAgo(40), 4);
        drink(daysAgo(10), 3);
        drink(daysAgo(6), 2);
        drink(daysAgo(3), 2);
        drink(daysAgo(2), 4);
        drink(daysAgo(1), 3);
        settle();

        // A returning user: no first-run guide over the screen.
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_IS_MAIN_FIRST_SHOWN", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        HistoryFragment fragment = (HistoryFragment) activity.getFragments().get(1);
        settle();
        // Runs main-thread posts delayed by up to one second, which settle's plain idle() leaves
        // queued.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        View root = fragment.getView();

        // Last 7 finished days: 5500 ml and rates 0.75 + 1 + 0.5 + 0.5; last 30: 7000 ml; 11 cups.
        assertEquals("7-day average: 786 ml", text(root, R.id.total_text_view));
        assertEquals("30-day average: 233 ml", text(root, R.id.average_text_view));
        assertEquals("39%", text(root, R.id.completion_percent));
        assertEquals("2 cups per day", text(root, R.id.streak_text_view));

        // This week's finished days, Monday first: green above 60 %, grey otherwise.
        int[] weekdayViews = {R.id.monday_value, R.id.tuesday_value, R.id.wednesday_value, R.id.thursday_value,
                R.id.friday_value, R.id.saturday_value};
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(TimeUtils.startOfToday());
        day.setFirstDayOfWeek(Calendar.MONDAY);
        day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Starts at this week's Monday (on a Sunday, the Monday six days back) and checks at most
        // Monday to Saturday, stopping before today, so only finished days are compared; on a
        // Thursday that is Monday to Wednesday.
        for (int i = 0; i < 6 && day.getTimeInMillis() < TimeUtils.startOfToday(); i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            Float volume = volumes.get(day.getTimeInMillis());
            // Strictly above 0.6 is green: 1500 ml (0.75) is green, 1000 ml (0.5) is grey, and an
            // unseeded day keeps the round default.
            int expected = volume == null ? R.drawable.history_weekday_round
                    : volume / 2000f > 0.6f ? R.drawable.history_green : R.drawable.history_gray;
            assertEquals("weekday " + i, expected,
                    shadowOf(((ImageView) root.findViewById(weekdayViews[i])).getDrawable()).getCreatedFromResId());
        }

        assertMonthBars(fragment);
        // Opening the tab logs history_page_viewed.
        assertTrue(MobclickAgent.recordedEvents.toString().contains("history_page_viewed"));
        // A new drink reaches the open tab through DrinkDataManager's listeners.
        drink(TimeUtils.startOfToday(), 1);
        settle();
        // Today's slot is now expected at 25 (500 of 2000 ml).
        assertMonthBars(fragment);

        // Back to the oldest month, one month per click, then no further.
        String current = text(root, R.id.date_text_view);
        Calendar now = Calendar.getInstance();
        // Clicks needed from this month back to February last year, with MONTH counted from 0: in
        // May (4) that is 12 + 4 − 1 = 15.
        int months = 12 + now.get(Calendar.MONTH) - Calendar.FEBRUARY;
        for (int i = 0; i < months; i++) {
            root.findViewById(R.id.left_arrow_history_date).performClick();
            assertMonthBars(fragment);
        }
        assertEquals("February " + old.get(Calendar.YEAR), text(root, R.id.date_text_view));
        // February of last year holds the oldest record, so one more left click leaves the title
        // unchanged.
        root.findViewById(R.id.left_arrow_history_date).performClick();
        assertEquals("February " + old.get(Calendar.YEAR), text(root, R.id.date_text_view));
        for (int i = 0; i < months; i++) {
            root.findViewById(R.id.right_arrow_history_date).performClick();
        }
        assertEquals(current, text(root, R.id.date_text_view));
        // Likewise nothing lies to the right of the current month.
        root.findViewById(R.id.right_arrow_history_date).performClick();
        assertEquals(current, text(root, R.id.date_text_view));

        // Year view: twelve month bars, each month's rates over that month's own day count.
        root.findViewById(R.id.year_button).performClick();
        assertEquals(12, fragment.xAxis.getLabelCount());
        assertYearBars(fragment);
        root.findViewById(R.id.left_arrow_history_date).performClick();
        assertEquals(String.valueOf(old.get(Calendar.YEAR)), text(root, R.id.date_text_view));
        assertYearBars(fragment);
        // Last year's February holds the 15th's full day, so its bar cannot be zero.
        assertNotEquals(0f, fragment.chart.getData().getDataSetByIndex(0).getEntryForXValue(2).getY());

        // A weekday axis (seven labels) with grid lines, over stacked bars, draws.
        fragment.xAxis.setLabelCount(7, true);
        BarDataSet stacked = new BarDataSet(Arrays.asList(new BarEntry(1, new float[]{40f, 50f}), new BarEntry(2, new float[]{20f, 30f})), "");
        fragment.chart.setData(new BarData(Collections.singletonList(stacked)));
        // Bitmap.createBitmap rejects a zero width, so the chart must already be laid out; the
        // class's NATIVE graphics mode lets the draw actually render.
        assertTrue(fragment.chart.getWidth() > 0);
        fragment.chart.draw(new Canvas(Bitmap.createBitmap(fragment.chart.getWidth(), fragment.chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The week row, Monday first, shows this week's days only: not last week's Sunday, nor this week's number last year. */
    @Test
    public void weekRowShowsThisWeekOnly() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        WaterPrefs.setDrinkTarget(2000f);
        Calendar day = Calendar.getInstance();
        day.setFirstDayOfWeek(Calendar.MONDAY);
        day.setTimeInMillis(TimeUtils.startOfToday());
        // Today's index in a Monday-first row: Calendar counts Sunday as 1 and Monday as 2, so
        // Monday gives (2 + 5) % 7 = 0 and Sunday gives 6.
        int today = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int week = day.get(Calendar.WEEK_OF_YEAR);
        drink(day.getTimeInMillis(), 1);
        // Going back today + 1 days reaches last week's Sunday; its 4 cups would show green if the
        // row reached into last week.
        day.add(Calendar.DAY_OF_MONTH, -today - 1);
        drink(day.getTimeInMillis(), 4);
        // last year, the day after today's weekday in a week of the same number
        day.add(Calendar.YEAR, -1);
        day.set(Calendar.WEEK_OF_YEAR, week);
        // DAY_OF_WEEK (today + 2) % 7 + 1 is the weekday after today: today Monday (0) gives 3,
        // Tuesday, and today Sunday (6) gives 2, Monday.
        day.set(Calendar.DAY_OF_WEEK, (today + 2) % 7 + 1);
        drink(day.getTimeInMillis(), 4);
        settle();

        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_IS_MAIN_FIRST_SHOWN", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        settle();
        View root = activity.getFragments().get(1).getView();
        int[] weekdayViews = {R.id.monday_value, R.id.tuesday_value, R.id.wednesday_value, R.id.thursday_value,
                R.id.friday_value, R.id.saturday_value, R.id.sunday_value};
        for (int i = 0; i < 7; i++) {
            // Only today's view changes: 500 ml is 0.25 of the target, so it is grey, while both
            // 2000 ml days stay on the round default. Unlike the first test, today itself is
            // checked here.
            assertEquals("weekday " + i, i == today ? R.drawable.history_gray : R.drawable.history_weekday_round,
                    shadowOf(((ImageView) root.findViewById(weekdayViews[i])).getDrawable()).getCreatedFromResId());
        }
    }
}
