/*
 * Loads the drink records through DrinkDataManager and shows them as a bar chart, a date label
 * with arrows, a row of weekday dots, several statistics texts and a mascot tip. reloadDrinkData
 * is the hub. Its callback replaces and sorts drinkHistories and sets startCalendar and
 * endCalendar to the span of the data. It then calls updateDrinkStatus, updateDateLabel,
 * updateBarChart and updateStatistics in that order, so the later steps rely on the list and
 * bounds being set first. The x axis label count acts as the view mode: 5 draws one bar per day of
 * calendar's month, and any other count draws one bar per month of calendar's year. onCreateView
 * registers a data listener, three content observers and a time-tick receiver that refresh this
 * state, and onDestroyView removes each of them.
 */
package com.torbedor.waterhelper.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.view.HistoryBarChart;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkHistory;
import com.calvidex.cnframework.mmkv.HBMMKVProvider;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import core.framework.app.AppHolder;
import app.data.CompletionColors;
import app.data.FontCache;
import app.data.TimeUtils;
import app.common.CommonUtils;
import app.home.listeners.HistoryCountCallback;
import app.home.listeners.HistoryDataCallback;
import app.home.listeners.HistoryMonthClickListener;
import app.home.listeners.HistoryYearClickListener;
import app.home.listeners.HistoryNextPeriodListener;
import app.home.listeners.HistoryPreviousClickListener;
import app.home.listeners.HistoryScrollTouchListener;
import app.chart.CalendarXAxisRenderer;
import app.database2.DrinkDataManager;

import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Fragment whose host must be a MainActivity: onAttach casts the context, so attaching it to any
 * other host fails with a ClassCastException.
 */
public final class HistoryFragment extends Fragment {
    /**
     * View map that is emptied in onDestroyView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast result is kept for the fragment's lifetime and used for resources, strings, the
        // content resolver and receiver registration.
        this.activity = (MainActivity) context;
    }

    public MainActivity activity;
    /**
     * Shows the period text built by updateDateLabel from calendar and the current view mode.
     */
    public TextView dateLabel;
    /**
     * Holds the random tip chosen by updateDrinkStatus from yesterday's completion rate.
     */
    public TextView tipText;
    /**
     * Mascot picture chosen by updateDrinkStatus from the same rate band as tipText.
     */
    public ImageView mascotImage;

    /**
     * Month and year buttons get click listeners in onCreateView that receive this fragment.
     */
    public Button monthButton;
    public Button yearButton;

    /**
     * One status dot per weekday; each history load first resets all seven to the round drawable
     * and then marks the days of the current week that have records.
     */
    public ImageView mondayImage;
    public ImageView tuesdayImage;
    public ImageView wednesdayImage;
    public ImageView thursdayImage;
    public ImageView fridayImage;
    public ImageView saturdayImage;
    public ImageView sundayImage;

    /**
     * Text views filled by updateStatistics; streakText is set to a plural message in the load
     * callback when the day count is zero.
     */
    public TextView totalVolumeText;
    public TextView averageVolumeText;
    public TextView completionPercentText;
    public TextView streakText;
    public TextView completionTipText;
    /**
     * motivationImage receives one of three mascot drawables at random on each statistics update.
     */
    public ImageView motivationImage;
    /**
     * Navigation arrows; updateDateLabel swaps each between a clickable and an unclickable
     * drawable depending on whether calendar has reached startCalendar or endCalendar.
     */
    public ImageView leftArrowImage;
    public ImageView rightArrowImage;

    /**
     * Chart whose custom x-axis renderer is given the year and month of calendar on every redraw.
     */
    public HistoryBarChart chart;
    /**
     * Its label count is set to 5 in onCreateView; updateBarChart and updateDateLabel test for 5
     * to choose month view over year view.
     */
    public XAxis xAxis;

    /**
     * Null until the first history load completes; afterwards it holds the date of the earliest
     * record, or today's midnight when there are no records.
     */
    public Calendar startCalendar;
    /**
     * Null until the first load; afterwards it holds the later of today's midnight and the latest
     * record's date.
     */
    public Calendar endCalendar;
    /**
     * Holds the package's first install time, or time 0 if the package lookup fails; it is the
     * lower bound for the day counts in updateStatistics and the streak query.
     */
    public Calendar firstInstallCalendar;

    /**
     * The period being shown. onCreateView sets it to today's midnight, and only its year and
     * month are read by the chart and label code.
     */
    public Calendar calendar;
    /**
     * Scroll container; its touch listener receives this fragment.
     */
    public ScrollView scrollView;

    /**
     * Replaced wholesale on each load and then passed to sortList; the statistics code reads
     * get(0) as the first record in that order.
     */
    public final ArrayList<DrinkHistory> drinkHistories;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Each registration handle below is non-null exactly while it is registered; onCreateView only
     * registers a handle that is null, and onDestroyView unregisters each one and sets it back to
     * null.
     */
    public DrinkDataManager.IntListener drinkDataListener;
    public final Handler handler;
    public ContentObserver volumeObserver;
    public ContentObserver genderObserver;
    public ContentObserver weightObserver;
    /**
     * Set to true once the page-view event has been logged.
     */
    public boolean pageViewed;
    /**
     * Time of view creation or of the last tick-driven reload; the receiver compares it with the
     * current time by calendar day.
     */
    public long lastTickTime;

    /**
     * ACTION_TIME_TICK is delivered once a minute. The data is reloaded only when isSameDate
     * reports that now and lastTickTime are on different yyyy-MM-dd days, so the screen refreshes
     * once on the first tick after midnight.
     */
    public final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            if (Intrinsics.areEqual(Intent.ACTION_TIME_TICK, intent.getAction())) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                if (!AnalyticsHelper.isSameDate(System.currentTimeMillis(), simpleDateFormat, simpleDateFormat.format(HistoryFragment.this.lastTickTime))) {
                    // Updating the stamp before reloading means later ticks on the same new day
                    // compare as equal and do not reload again.
                    HistoryFragment.this.lastTickTime = System.currentTimeMillis();
                    HistoryFragment.this.reloadDrinkData();
                }
            }
        }
    };

    /**
     * A Handler built with no arguments uses the looper of the thread that constructs the
     * fragment; observers and history loads deliver their callbacks through it.
     */
    public HistoryFragment() {
        this.calendar = Calendar.getInstance();
        this.drinkHistories = new ArrayList();
        this.handler = new Handler();
    }

    /**
     * Logs the view only when the fragment is also marked visible to the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            logPageViewed();
        }
    }

    /**
     * Covers the case where the fragment becomes visible after it is already resumed. onResume
     * covers the opposite order.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isVisible()) {
            logPageViewed();
        }
    }

    /**
     * Marks pageViewed and sends the history_page_viewed event through AnalyticsHelper.logEvent
     * with the activity as context.
     */
    public final void logPageViewed() {
        pageViewed = true;
        MainActivity mainActivity = this.activity;
        AnalyticsHelper.logEvent(mainActivity, "context", "history_page_viewed", "eventId", mainActivity, "history_page_viewed");
    }

    /**
     * Rebuilds the chart data from drinkHistories for the period in calendar. Month view has 32
     * slots indexed by day of month, and year view has 13 slots indexed by month number. In both
     * views slot 0 stays empty, bar height is the completion rate times 100, and a rate of at
     * least 0.8 adds an icon drawable to the bar. The new data is then set on the chart, the
     * renderer is told the year and month, and the chart animates and redraws.
     */
    public final void updateBarChart() {
        AxisBase xAxis = this.xAxis;
        Intrinsics.checkNotNull(xAxis);
        if (xAxis.getLabelCount() == 5) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), 1, 0, 0, 0);
            // Field 14 is Calendar.MILLISECOND; clearing it makes the start exactly midnight on
            // day 1, so records at that instant pass the >= test below.
            startCalendar.set(14, 0);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), 1, 0, 0, 0);
            endCalendar.set(14, 0);
            // endCalendar is now midnight on the first day of the following month, before the
            // padding below is applied.
            endCalendar.add(Calendar.MONTH, 1);
            // Extend the range so that the chart always covers 31 day slots
            endCalendar.add(Calendar.DAY_OF_MONTH, 31 - startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            ArrayList<BarEntry> entryList = new ArrayList<>();
            // The size 32 lets day numbers 1 to 31 index the array directly; index 0 is a bar that
            // no record fills.
            float[] completionRates = new float[32];
            for (int i = 0; i < 32; i++) {
                entryList.add(new BarEntry(i, 0.0f));
                completionRates[i] = 0.0f;
            }
            Calendar historyCalendar = Calendar.getInstance();
            for (int i = 0, j = this.drinkHistories.size(); i < j; i++) {
                // The stored time is read one second later, so a record stamped one second before
                // midnight falls on the next day for both the range test and dayOfMonth.
                historyCalendar.setTimeInMillis(this.drinkHistories.get(i).date + 1000);
                int dayOfMonth = historyCalendar.get(Calendar.DAY_OF_MONTH);

                // The range runs from day 1 of the shown month to the padded end. For February
                // 2023 (28 days) the end is 1 March plus 3 days, so records up to 3 March are
                // kept.
                if (historyCalendar.getTimeInMillis() >= startCalendar.getTimeInMillis() && historyCalendar.getTimeInMillis() < endCalendar.getTimeInMillis()) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                    // Records in the shown month use their day number as the slot. Records in the
                    // padding days go after the month's last day, so a record on 2 March 2023
                    // lands in slot 28 + 2 = 30.
                    if (AnalyticsHelper.isSameDate(startCalendar.getTimeInMillis(), simpleDateFormat, simpleDateFormat.format(historyCalendar.getTimeInMillis()))) {
                        // The daily rate is clamped to 1, so days above target still draw a full
                        // bar of 100.
                        float completionPercent = this.drinkHistories.get(i).totalVolume / this.drinkHistories.get(i).targetVolume;
                        completionRates[dayOfMonth] = completionPercent < 1.0f ? completionPercent : 1.0f;
                    } else {
                        float completionPercent = this.drinkHistories.get(i).totalVolume / this.drinkHistories.get(i).targetVolume;
                        completionRates[startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) + dayOfMonth] = completionPercent < 1.0f ? completionPercent : 1.0f;
                    }
                }
            }

            // Starts at 1 so slot 0 keeps its zero entry with no icon.
            for (int i = 1; i < 32; i++) {
                if (completionRates[i] >= 0.8f) {
                    // Each qualifying bar gets its own drawable instance created from
                    // R.drawable.histor_today.
                    entryList.set(i, new BarEntry(i, completionRates[i] * 100, VectorDrawableCompat.create(activity.getResources(), R.drawable.histor_today, null)));
                } else {
                    entryList.set(i, new BarEntry(i, completionRates[i] * 100));
                }
            }
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            // The data set label is the full month name in the default locale, taken from
            // DateFormatSymbols by calendar's 0-based month.
            BarDataSet dataSet = new BarDataSet(entryList, new DateFormatSymbols().getMonths()[calendar.get(Calendar.MONTH)]);
            // Every bar gets the same history_normal color; setColors receives a copy of the
            // array.
            int[] colors = new int[entryList.size()];
            for (int i = 0, j = entryList.size(); i < j; i++) {
                colors[i] = activity.getResources().getColor(R.color.history_normal);
            }
            dataSet.setColors(Arrays.copyOf(colors, colors.length));
            dataSets.add(dataSet);
            BarData barData = new BarData(dataSets);
            // A bar width of 0.7 x-units leaves a 0.3 gap between neighbouring day slots.
            barData.setBarWidth(0.7f);

            Chart chart = this.chart;
            Intrinsics.checkNotNull(chart);
            chart.setData(barData);
            // The custom renderer is given calendar's year and month before the redraw below.
            CalendarXAxisRenderer xAxisRenderer = this.chart.getHistoryBarChartRendererXAxis();
            xAxisRenderer.year = calendar.get(Calendar.YEAR);
            xAxisRenderer.month = calendar.get(Calendar.MONTH);
            Chart chart2 = this.chart;
            Intrinsics.checkNotNull(chart2);
            // Animates bars rising over 500 ms; invalidate then requests the redraw with the new
            // data.
            chart2.animateY(500);
            Chart chart3 = this.chart;
            Intrinsics.checkNotNull(chart3);
            chart3.invalidate();
        } else {

            // Only the year of this calendar matters, because the filter below compares dates by
            // yyyy.
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);

            ArrayList<BarEntry> entryList = new ArrayList<>();
            // The size 13 lets month numbers 1 to 12 index the array directly; slot 0 stays empty.
            float[] completionRates = new float[13];

            for (int i = 0; i < completionRates.length; ++i) {
                entryList.add(new BarEntry(i, 0f));
                completionRates[i] = 0f;

            }

            Calendar historyCalendar = Calendar.getInstance();

            for (int i = 0, j = drinkHistories.size(); i < j; i++) {

                historyCalendar.setTimeInMillis(drinkHistories.get(i).date);
                // Calendar.MONTH is 0-based, so January becomes slot 1.
                int month = historyCalendar.get(Calendar.MONTH) + 1;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                // Keeps records whose yyyy matches calendar's year and adds each clamped daily
                // rate to its month slot, so a slot can reach the number of recorded days in that
                // month.
                if (AnalyticsHelper.isSameDate(calendarStart.getTimeInMillis(), simpleDateFormat, simpleDateFormat.format(historyCalendar.getTimeInMillis()))) {
                    float completionPercent = drinkHistories.get(i).totalVolume / drinkHistories.get(i).targetVolume;
                    completionPercent = completionPercent < 1.0f ? completionPercent : 1.0f;
                    completionRates[month] += completionPercent;
                }
            }

            // Turns each month's sum into a rate by dividing by that month's day count, and clamps
            // the result to 1.0. For example, 15 full days divided by 30 days gives 0.5, shown as 50.
            for (int month = 1; month < 13; month++) {
                float completionPercent = completionRates[month];

                int year = calendar.get(Calendar.YEAR);
                int curMonth = month - 1;
                Calendar dayCalendar = Calendar.getInstance();
                dayCalendar.clear();
                dayCalendar.set(Calendar.YEAR, year);
                dayCalendar.set(Calendar.MONTH, curMonth);
                // dayCalendar is cleared before year and month are set, so getActualMaximum
                // returns that month's length, for example 29 for February 2024. A sum of 14.5
                // then gives 14.5 / 29 = 0.5, drawn as 50.
                if (completionPercent / dayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) < 1) {
                    completionPercent = completionRates[month];

                    // Rebuilt with the same year and month, so the divisor equals the one tested
                    // above.
                    dayCalendar = Calendar.getInstance();
                    dayCalendar.clear();
                    dayCalendar.set(Calendar.YEAR, year);
                    dayCalendar.set(Calendar.MONTH, curMonth);

                    completionPercent = completionPercent / dayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                } else {
                    // A mean of 1 or more is stored as exactly 1, so a month's bar never exceeds
                    // 100.
                    completionPercent = 1.0f;
                }
                completionRates[month] = completionPercent;

                // Uses the same 0.8 icon threshold as month view, applied to the monthly mean.
                if (completionRates[month] >= 0.8f) {
                    entryList.set(month, new BarEntry(month, completionRates[month] * 100, VectorDrawableCompat.create(activity.getResources(), R.drawable.histor_today, null)));
                } else {
                    entryList.set(month, new BarEntry(month, completionRates[month] * 100));
                }

            }
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            // Year view uses an empty label for the data set.
            BarDataSet dataSet = new BarDataSet(entryList, "");
            int[] colors = new int[entryList.size()];
            for (int i = 0, j = entryList.size(); i < j; i++) {
                colors[i] = activity.getResources().getColor(R.color.history_normal);
            }
            dataSet.setColors(Arrays.copyOf(colors, colors.length));
            dataSets.add(dataSet);
            BarData barData = new BarData(dataSets);
            barData.setBarWidth(0.7f);

            Chart chart = this.chart;
            Intrinsics.checkNotNull(chart);
            chart.setData(barData);
            // The renderer is also given the year and month in year view.
            CalendarXAxisRenderer xAxisRenderer = this.chart.getHistoryBarChartRendererXAxis();
            xAxisRenderer.year = calendar.get(Calendar.YEAR);
            xAxisRenderer.month = calendar.get(Calendar.MONTH);
            Chart chart2 = this.chart;
            Intrinsics.checkNotNull(chart2);
            chart2.animateY(500);
            Chart chart3 = this.chart;
            Intrinsics.checkNotNull(chart3);
            chart3.invalidate();
        }
    }

    /**
     * Sets the period text and the two arrow images. Because it reads startCalendar and
     * endCalendar, it can only run after a history load has set them, which is why the load
     * callback calls it after computing the bounds.
     */
    public final void updateDateLabel() {
        int month = this.calendar.get(Calendar.MONTH);
        int year = this.calendar.get(Calendar.YEAR);

        String dateText;
        String expression;
        XAxis xAxis = this.xAxis;
        Intrinsics.checkNotNull(xAxis);
        AxisBase axis = xAxis;
        // A label count of 5 means month view: the text carries the month name and year, otherwise
        // only the year.
        if (axis.getLabelCount() == 5) {
            DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
            dateText = activity.getString(R.string.history_month_text, dateFormatSymbols.getMonths()[month], year);
            // These strings are used only as the message text for the null check below.
            expression = "{\n                val da\u2026      year)\n            }";
        } else {
            dateText = activity.getString(R.string.history_date_text, year);
            expression = "{\n                activi\u2026date, year)\n            }";
        }
        Intrinsics.checkNotNullExpressionValue(dateText, expression);

        TextView textView = this.dateLabel;
        Intrinsics.checkNotNull(textView);
        textView.setText(dateText);

        // Repeats the mode test; the arrow comparisons use yyyy-MM in month view and yyyy in year
        // view.
        int labelCount = this.xAxis.getLabelCount();
        if (labelCount == 5) {
            ImageView imageView = this.leftArrowImage;
            if (imageView == null) {
                // throwUninitializedPropertyAccessException always throws, so the throw null after
                // it is never executed and only ends the branch.
                Intrinsics.throwUninitializedPropertyAccessException("leftArrowImage");
                throw null;
            }

            SimpleDateFormat leftFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            // The left arrow turns unclickable when calendar is in the same month as
            // startCalendar. For example, with both in March 2023 it shows
            // history_arrow_left_unclickable.
            imageView.setImageResource(AnalyticsHelper.isSameDate(calendar.getTimeInMillis(), leftFormat, leftFormat.format(startCalendar.getTimeInMillis())) ? R.drawable.history_arrow_left_unclickable : R.drawable.history_arrow_left_clickable);
            ImageView imageView2 = this.rightArrowImage;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rightArrowImage");
                throw null;
            }
            SimpleDateFormat rightFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            // The right arrow turns unclickable when calendar reaches the month of endCalendar.
            imageView2.setImageResource(AnalyticsHelper.isSameDate(calendar.getTimeInMillis(), rightFormat, rightFormat.format(endCalendar.getTimeInMillis())) ? R.drawable.history_arrow_right_unclickable : R.drawable.history_arrow_right_clickable);
        } else {
            ImageView imageView3 = this.leftArrowImage;
            if (imageView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("leftArrowImage");
                throw null;
            }
            SimpleDateFormat leftFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
            // In year view the same test is made by year, so both arrows turn unclickable when all
            // data lies in the shown year.
            imageView3.setImageResource(AnalyticsHelper.isSameDate(calendar.getTimeInMillis(), leftFormat, leftFormat.format(startCalendar.getTimeInMillis())) ? R.drawable.history_arrow_left_unclickable : R.drawable.history_arrow_left_clickable);
            ImageView imageView4 = this.rightArrowImage;
            if (imageView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rightArrowImage");
                throw null;
            }

            SimpleDateFormat rightFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
            imageView4.setImageResource(AnalyticsHelper.isSameDate(calendar.getTimeInMillis(), rightFormat, rightFormat.format(endCalendar.getTimeInMillis())) ? R.drawable.history_arrow_right_unclickable : R.drawable.history_arrow_right_clickable);
        }
    }

    /**
     * Computes the recent-intake texts. It sums volumes from the last 7 and 30 days, stores up to
     * seven clamped daily rates, divides by day counts measured from the first day (the earlier of
     * the first record and the install time), and writes the total, average, completion percent
     * and tip. It finishes by choosing a random mascot image. Volumes are scaled by 0.0341647
     * whenever the stored unit is not 104, and 104 is also the value that selects the ml label.
     */
    public final void updateStatistics() {
        // Holds one clamped rate per record in the 7-day window, in list order; their sum drives
        // the completion percent.
        float[] completionRates = new float[7];
        for (int i = 0; i < completionRates.length; ++i) {
            completionRates[i] = 0.0f;
        }

        Calendar beforeSevenDayCalendar = Calendar.getInstance();
        // Start of today from the fields passed to calendarWith and millisWith, moved back 7 days;
        // the 30-day bound below is built the same way.
        beforeSevenDayCalendar.setTimeInMillis(AnalyticsHelper.millisWith(AnalyticsHelper.calendarWith(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0));
        beforeSevenDayCalendar.add(Calendar.DAY_OF_MONTH, -7);

        Calendar beforeThirtyDayCalendar = Calendar.getInstance();
        beforeThirtyDayCalendar.setTimeInMillis(AnalyticsHelper.millisWith(AnalyticsHelper.calendarWith(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0));
        beforeThirtyDayCalendar.add(Calendar.DAY_OF_MONTH, -30);

        Calendar historyCalendar = Calendar.getInstance();

        float recentTotalVolume = 0.0f;
        float recentThirtyTotalVolume = 0.0f;
        // The earliest day counted: the earlier of the list's first record and the install time,
        // or the install time alone when the list is empty.
        long firstDay = this.drinkHistories.size() > 0
                ? Math.min(this.drinkHistories.get(0).date, this.firstInstallCalendar.getTimeInMillis())
                : this.firstInstallCalendar.getTimeInMillis();

        int zeroIndex = 0;
        for (int i = 0, j = this.drinkHistories.size(); i < j; i++) {

            historyCalendar.setTimeInMillis(this.drinkHistories.get(i).date);
            // The window's upper bound. When firstDay is today, it runs to 23:59:59.999 so today's
            // record counts; otherwise it stops at today's midnight and leaves today's partial
            // data out. The value does not change between iterations.
            long today = 0L;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            if (AnalyticsHelper.isSameDate(System.currentTimeMillis(), format, format.format(firstDay))) {
                today = AnalyticsHelper.millisWith(AnalyticsHelper.calendarWith(Calendar.HOUR_OF_DAY, 23, Calendar.MINUTE, 59), Calendar.SECOND, 59, Calendar.MILLISECOND, 999);
            } else {
                today = AnalyticsHelper.millisWith(AnalyticsHelper.calendarWith(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
            }
            if (historyCalendar.getTimeInMillis() >= beforeSevenDayCalendar.getTimeInMillis() && historyCalendar.getTimeInMillis() < today) {
                float totalVolume = drinkHistories.get(i).totalVolume;
                float target = drinkHistories.get(i).targetVolume;

                // Reads MMKV_VOLUME_UNIT with 104 as the default. With 104 the raw volume is
                // added; any other value adds the volume times 0.0341647.
                recentTotalVolume += AnalyticsHelper.getMmkvInt("MMKV_VOLUME_UNIT", "key", "hbmmkv_file_default", 2, "mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)", "MMKV_VOLUME_UNIT", 104) == 104 ? totalVolume : totalVolume * 0.0341647f;
                // The slot index is capped at 6, so an eighth or later record in the window
                // overwrites slot 6 instead of overflowing the array.
                int index = zeroIndex;
                if (index > 6) {
                    index = 6;
                }

                float completionPercent = totalVolume / target;
                completionRates[index] = (completionPercent < 1.0f ? completionPercent : 1.0f);
                zeroIndex = index + 1;
            }
            // The 30-day sum uses the same upper bound and unit scaling but stores no per-day
            // rates.
            if (historyCalendar.getTimeInMillis() >= beforeThirtyDayCalendar.getTimeInMillis() && historyCalendar.getTimeInMillis() < today) {
                float totalVolume = drinkHistories.get(i).totalVolume;
                recentThirtyTotalVolume += (AnalyticsHelper.getMmkvInt("MMKV_VOLUME_UNIT", "key", "hbmmkv_file_default", 2, "mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)", "MMKV_VOLUME_UNIT", 104) == 104 ? totalVolume : totalVolume * 0.0341647f);
            }
        }

        // Both counts start from the days between firstDay and the start of today. When firstDay
        // is today, one is added so the first day counts, and the caps 7 and 30 match the two
        // windows. For example, a first day 3 days ago divides both sums by 3.
        int goodDays = TimeUtils.daysBetween(firstDay, TimeUtils.startOfToday());
        int totalDays = TimeUtils.daysBetween(firstDay, TimeUtils.startOfToday());
        if (TimeUtils.isToday(firstDay)) {
            ++goodDays;
            ++totalDays;
        }
        goodDays = goodDays > 7 ? 7 : goodDays;
        totalDays = totalDays > 30 ? 30 : totalDays;

        // The unit label follows the same stored setting: 104 selects R.string.ml and any other
        // value selects R.string.fl_oz.
        String unit = AppHolder.INSTANCE.getContext().getString(AnalyticsHelper.getMmkvInt("MMKV_VOLUME_UNIT", "key", "hbmmkv_file_default", 2, "mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)", "MMKV_VOLUME_UNIT", 104) == 104 ? R.string.ml : R.string.fl_oz);
        Intrinsics.checkNotNullExpressionValue(unit, "HBApplication.context.ge\u2026g.ml else R.string.fl_oz)");

        // A zero day count would make the divisions below undefined, so zero texts and the default
        // tip are shown instead.
        if (goodDays == 0) {
            TextView textView = this.totalVolumeText;
            Intrinsics.checkNotNull(textView);
            textView.setText(this.activity.getString(R.string.history_statistics_total, "0 " + unit));
            TextView textView2 = this.averageVolumeText;
            Intrinsics.checkNotNull(textView2);
            textView2.setText(this.activity.getString(R.string.history_statistics_average, "0 " + unit));
            TextView textView3 = this.completionPercentText;
            Intrinsics.checkNotNull(textView3);
            textView3.setText("0 %");
            TextView textView4 = this.completionTipText;
            Intrinsics.checkNotNull(textView4);
            textView4.setText(this.activity.getString(R.string.history_tip_message_default));
        } else {
            String str;
            int metricUnit = AnalyticsHelper.getMmkvInt("MMKV_VOLUME_UNIT", "key", "hbmmkv_file_default", 2, "mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)", "MMKV_VOLUME_UNIT", 104);
            if (metricUnit == 104) {
                TextView textView5 = this.totalVolumeText;
                Intrinsics.checkNotNull(textView5);
                // With the 104 unit both averages are rounded to whole numbers before the unit is
                // appended.
                str = this.activity.getString(R.string.history_statistics_total, CommonUtils.ErrorUtilsHelper.roundToInt(recentTotalVolume / goodDays) + " " + unit);
                textView5.setText(str);
                TextView textView6 = this.averageVolumeText;
                Intrinsics.checkNotNull(textView6);
                str = this.activity.getString(R.string.history_statistics_average, CommonUtils.ErrorUtilsHelper.roundToInt((recentThirtyTotalVolume / totalDays)) + " " + unit);
                textView6.setText(str);
            } else {
                // For the other unit, a NaN average throws in debug builds and becomes 0
                // otherwise.
                double d = (recentTotalVolume / goodDays);
                float metricValue = (float) d;
                if (Double.isNaN(d)) {
                    if (AppHolder.INSTANCE.getConfig().getDebug()) {
                        throw new NumberFormatException("Infinity or NaN: NaN");
                    }
                    metricValue = 0f;
                } else {
                    // setScale with mode 4 (BigDecimal.ROUND_HALF_UP) keeps one decimal, so 12.25
                    // becomes 12.3.
                    metricValue = (new BigDecimal(metricValue).setScale(1, 4)).floatValue();
                }

                // Whole values drop the decimal, so 12.0 shows as 12 while 12.3 stays 12.3.
                boolean whole = metricValue == Math.round(metricValue);
                String metricText = whole ? String.valueOf(Math.round(metricValue)) : String.valueOf(metricValue);
                TextView textView7 = this.totalVolumeText;
                Intrinsics.checkNotNull(textView7);
                str = this.activity.getString(R.string.history_statistics_total, metricText + ' ' + unit);
                textView7.setText(str);

                // The 30-day average is divided by totalDays, which is capped at 30, and goes
                // through the same NaN and rounding steps.
                d = (recentThirtyTotalVolume / totalDays);
                metricValue = (float) d;

                if (Double.isNaN(d)) {
                    if (AppHolder.INSTANCE.getConfig().getDebug()) {
                        throw new NumberFormatException("Infinity or NaN: NaN");
                    }

                    metricValue = 0f;
                } else {
                    metricValue = (new BigDecimal(metricValue).setScale(1, 4)).floatValue();
                }
                whole = metricValue == Math.round(metricValue);
                metricText = whole ? String.valueOf(Math.round(metricValue)) : String.valueOf(metricValue);
                TextView textView8 = this.averageVolumeText;

                Intrinsics.checkNotNull(textView8);
                str = this.activity.getString(R.string.history_statistics_average, metricText + ' ' + unit);
                textView8.setText(str);
            }
            float completionPercent = 0f;
            for (float current : completionRates) {
                completionPercent += current;
            }

            // The mean of the stored rates as a percent over goodDays; rates 1, 0.5 and 0.75 with
            // goodDays 3 give 2.25 / 3 * 100 = 75.
            completionPercent = 100f * completionPercent / goodDays;
            TextView textView9 = this.completionPercentText;
            Intrinsics.checkNotNull(textView9);
            textView9.setText(activity.getString(R.string.history_volume_completion_percent, CommonUtils.ErrorUtilsHelper.roundToInt(completionPercent)));

            // The truncated percent picks a value from CompletionColors.COLORS. A percent below 0
            // gives 0, and a percent past the table's end gives 100.
            int colorIndex = (int) completionPercent < 0 ? 0 : (int) completionPercent > (CompletionColors.COLORS.length - 1) ? 100 : CompletionColors.COLORS[(int) completionPercent];
            // A looked-up value below 50 shows the default tip; otherwise history_tip_message is
            // formatted with that value.
            String completionTipText = (float) colorIndex < 50 ? activity.getString(R.string.history_tip_message_default) : activity.getString(R.string.history_tip_message, colorIndex);
            Intrinsics.checkNotNullExpressionValue(completionTipText, "if (averageCompletion < \u2026verageCompletion.toInt())");
            TextView textView10 = this.completionTipText;
            Intrinsics.checkNotNull(textView10);
            textView10.setText(completionTipText);
        }

        int motivationImageId;
        // nextInt(3) yields 0, 1 or 2, and the default branch handles 2.
        switch (new Random().nextInt(3)) {
            case 0:
                motivationImageId = R.drawable.history_mascot_d;
                ImageView imageView5 = this.motivationImage;
                Intrinsics.checkNotNull(imageView5);
                imageView5.setImageResource(motivationImageId);
                break;
            case 1:
                motivationImageId = R.drawable.history_mascot_e;
                ImageView imageView6 = this.motivationImage;
                Intrinsics.checkNotNull(imageView6);
                imageView6.setImageResource(motivationImageId);
                break;
            default:
                motivationImageId = R.drawable.history_mascot_f;
                ImageView imageView7 = this.motivationImage;
                Intrinsics.checkNotNull(imageView7);
                imageView7.setImageResource(motivationImageId);
                break;
        }
    }

    /**
     * Inflates the layout, sets calendar to today's midnight, reads the install time and binds
     * views and click listeners. It then registers the data listener, the three observers and the
     * tick receiver. Next it draws 31 empty bars and styles the axes, setting the x label count to
     * 5 so the screen opens in month view. reloadDrinkData comes last because its callback reads
     * chart and xAxis.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflating with a null parent means the layout root's layout_ attributes are not applied.
        View rootView = layoutInflater.inflate(R.layout.fragment_history, null);
        // Starting the stamp at now keeps the first tick of the same day from reloading.
        lastTickTime = System.currentTimeMillis();
        // Today at 00:00:00.000, so the first view shows the current month.
        calendar.setTimeInMillis(AnalyticsHelper.millisWith(AnalyticsHelper.calendarWith(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0));

        firstInstallCalendar = Calendar.getInstance();
        if (firstInstallCalendar != null) {
            long firstInstallTime;
            Context context = activity;
            Intrinsics.checkNotNullParameter(context, "context");
            try {
                // firstInstallTime comes from the package's own PackageInfo; if the lookup throws
                // NameNotFoundException, the error goes to handleException and 0 is used instead.
                firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                CommonUtils.ErrorUtilsHelper.handleException(e);
                firstInstallTime = 0L;
            }

            firstInstallCalendar.setTimeInMillis(firstInstallTime);
        }


        View findViewById = rootView.findViewById(R.id.history_scroll_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "contentView.findViewById(R.id.history_scroll_view)");
        scrollView = (ScrollView) findViewById;
        scrollView.setOnTouchListener(new HistoryScrollTouchListener(this));

        chart = rootView.findViewById(R.id.bar_chart);
        dateLabel = rootView.findViewById(R.id.date_text_view);
        tipText = rootView.findViewById(R.id.tip_text_view);
        mascotImage = rootView.findViewById(R.id.mascot_image_view);

        TextView mondayLabel = rootView.findViewById(R.id.monday_label);
        TextView tuesdayLabel = rootView.findViewById(R.id.tuesday_label);
        TextView wednesdayLabel = rootView.findViewById(R.id.wednesday_label);
        TextView thursdayLabel = rootView.findViewById(R.id.thursday_label);
        TextView fridayLabel = rootView.findViewById(R.id.friday_label);
        TextView saturdayLabel = rootView.findViewById(R.id.saturday_label);
        TextView sundayLabel = rootView.findViewById(R.id.sunday_label);

        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
        // getShortWeekdays is indexed by the Calendar constants (SUNDAY is 1, SATURDAY is 7), so
        // each label receives its locale's short name.
        mondayLabel.setText(dateFormatSymbols.getShortWeekdays()[Calendar.MONDAY]);
        tuesdayLabel.setText(dateFormatSymbols.getShortWeekdays()[Calendar.TUESDAY]);
        wednesdayLabel.setText(dateFormatSymbols.getShortWeekdays()[Calendar.WEDNESDAY]);
        thursdayLabel.setText(dateFormatSymbols.getShortWeekdays()[Calendar.THURSDAY]);
        fridayLabel.setText(dateFormatSymbols.getShortWeekdays()[Calendar.FRIDAY]);
        saturdayLabel.setText(dateFormatSymbols.getShortWeekdays()[Calendar.SATURDAY]);
        sundayLabel.setText(dateFormatSymbols.getShortWeekdays()[Calendar.SUNDAY]);

        this.mondayImage = rootView.findViewById(R.id.monday_value);
        this.tuesdayImage = rootView.findViewById(R.id.tuesday_value);
        this.wednesdayImage = rootView.findViewById(R.id.wednesday_value);
        this.thursdayImage = rootView.findViewById(R.id.thursday_value);
        this.fridayImage = rootView.findViewById(R.id.friday_value);
        this.saturdayImage = rootView.findViewById(R.id.saturday_value);
        this.sundayImage = rootView.findViewById(R.id.sunday_value);

        this.totalVolumeText = rootView.findViewById(R.id.total_text_view);
        this.averageVolumeText = rootView.findViewById(R.id.average_text_view);
        this.completionPercentText = rootView.findViewById(R.id.completion_percent);
        this.streakText = rootView.findViewById(R.id.streak_text_view);
        this.completionTipText = rootView.findViewById(R.id.completion_tip);
        this.motivationImage = rootView.findViewById(R.id.motivation_view);

        View findViewById2 = rootView.findViewById(R.id.left_arrow_history_date);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "contentView.findViewById\u2026.left_arrow_history_date)");
        this.leftArrowImage = (ImageView) findViewById2;
        View findViewById3 = rootView.findViewById(R.id.right_arrow_history_date);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "contentView.findViewById\u2026right_arrow_history_date)");
        this.rightArrowImage = (ImageView) findViewById3;
        ImageView leftArrowImage = this.leftArrowImage;
        if (leftArrowImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leftArrowImage");
            throw null;
        }

        // The arrow and button listeners each receive this fragment.
        leftArrowImage.setOnClickListener(new HistoryPreviousClickListener(this));

        ImageView rightArrowImage = this.rightArrowImage;
        if (rightArrowImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightArrowImage");
            throw null;
        }
        rightArrowImage.setOnClickListener(new HistoryNextPeriodListener(this));
        View findViewById4 = rootView.findViewById(R.id.month_button);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "contentView.findViewById(R.id.month_button)");
        Button button = (Button) findViewById4;
        this.monthButton = button;
        Intrinsics.checkNotNull(button);
        button.setOnClickListener(new HistoryMonthClickListener(this));
        View findViewById5 = rootView.findViewById(R.id.year_button);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "contentView.findViewById(R.id.year_button)");
        this.yearButton = (Button) findViewById5;
        Button button2 = this.yearButton;
        Intrinsics.checkNotNull(button2);
        button2.setOnClickListener(new HistoryYearClickListener(this));
        // DrinkDataManager.listeners is a static list, so the listener is added only while none is
        // held. Each onIntResult reloads all data and ignores the value passed in.
        if (this.drinkDataListener == null) {
            DrinkDataManager.IntListener intListener = new DrinkDataManager.IntListener() {
                @Override
                public void onIntResult(int value) {
                    HistoryFragment.this.reloadDrinkData();
                }
            };
            this.drinkDataListener = intListener;
            Intrinsics.checkNotNullParameter(intListener, "listener");
            DrinkDataManager.listeners.add(intListener);
        }
        if (this.volumeObserver == null) {
            MainActivity mainActivity = this.activity;
            // onChange runs through handler. A unit change only refreshes the statistics texts,
            // since the chart shows rates that do not depend on the unit.
            volumeObserver = new ContentObserver(this.handler) {
                @Override
                public void onChange(boolean selfChange) {
                    updateStatistics();
                }
            };
            ContentObserver contentObserver = this.volumeObserver;
            Intrinsics.checkNotNullParameter(mainActivity, "context");
            Intrinsics.checkNotNullParameter(contentObserver, "contentObserver");
            Intrinsics.checkNotNullParameter("MMKV_VOLUME_UNIT", "key");
            // The URI names the key under the provider path; notifyForDescendants is false, so
            // only changes to this exact URI reach the observer.
            mainActivity.getContentResolver().registerContentObserver(Uri.parse(HBMMKVProvider.getProviderUri(mainActivity) + "/hbmmkv_file_default/MMKV_VOLUME_UNIT"), false, contentObserver);
        }
        if (this.genderObserver == null) {
            MainActivity mainActivity2 = this.activity;
            // Gender and weight changes reload history through HistoryDataCallback instead of
            // reloadDrinkData.
            this.genderObserver = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    HistoryFragment historyFragment = HistoryFragment.this;
                    Objects.requireNonNull(historyFragment);
                    DrinkDataManager.INSTANCE.loadHistory(new HistoryDataCallback(historyFragment), historyFragment.handler);
                }
            };
            ContentObserver contentObserver2 = this.genderObserver;
            Intrinsics.checkNotNullParameter(mainActivity2, "context");
            Intrinsics.checkNotNullParameter(contentObserver2, "contentObserver");
            Intrinsics.checkNotNullParameter("MMKV_USER_GENDER", "key");
            mainActivity2.getContentResolver().registerContentObserver(Uri.parse(HBMMKVProvider.getProviderUri(mainActivity2) + "/hbmmkv_file_default/MMKV_USER_GENDER"), false, contentObserver2);
        }
        if (this.weightObserver == null) {
            Context context = activity;
            this.weightObserver = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    HistoryFragment historyFragment = HistoryFragment.this;
                    Objects.requireNonNull(historyFragment);
                    DrinkDataManager.INSTANCE.loadHistory(new HistoryDataCallback(historyFragment), historyFragment.handler);
                }
            };
            ContentObserver contentObserver3 = weightObserver;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(contentObserver3, "contentObserver");
            Intrinsics.checkNotNullParameter("MMKV_USER_WEIGHT", "key");

            context.getContentResolver().registerContentObserver(Uri.parse(HBMMKVProvider.getProviderUri(context) + "/hbmmkv_file_default/MMKV_USER_WEIGHT"), false, contentObserver3);
        }
        // Paired with unregisterReceiver in onDestroyView; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so both calls must stay matched.
        activity.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        Chart chart = this.chart;
        Intrinsics.checkNotNull(chart);

        // Placeholder data of 31 zero bars at x = 1 to 31, so the chart has something to draw
        // before the load returns.
        ArrayList<BarEntry> entryList = new ArrayList<>();
        for (int i = 1; i < 32; ++i) {
            entryList.add(new BarEntry(i, 0.0f));
        }

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        DateFormatSymbols dateFormatSymbols2 = new DateFormatSymbols();
        BarDataSet barDataSet = new BarDataSet(entryList, dateFormatSymbols2.getMonths()[calendar.get(Calendar.MONTH)]);
        dataSets.add(barDataSet);
        int[] colors = new int[entryList.size()];
        for (int i = 0, j = entryList.size(); i < j; i++) {
            colors[i] = activity.getResources().getColor(R.color.history_normal);
        }
        barDataSet.setColors(Arrays.copyOf(colors, colors.length));

        BarData barData = new BarData(dataSets);
        barData.setBarWidth(0.7f);

        chart.setData(barData);

        Chart chart2 = this.chart;
        Intrinsics.checkNotNull(chart2);
        chart2.getDescription().setEnabled(false);
        HistoryBarChart historyBarChart = this.chart;
        Intrinsics.checkNotNull(historyBarChart);
        historyBarChart.setDrawGridBackground(false);
        HistoryBarChart historyBarChart2 = this.chart;
        Intrinsics.checkNotNull(historyBarChart2);
        historyBarChart2.setDrawBarShadow(false);
        HistoryBarChart historyBarChart3 = this.chart;
        Intrinsics.checkNotNull(historyBarChart3);
        historyBarChart3.getAxisRight().setEnabled(false);
        HistoryBarChart historyBarChart4 = this.chart;
        Intrinsics.checkNotNull(historyBarChart4);
        historyBarChart4.setTouchEnabled(false);
        HistoryBarChart historyBarChart5 = this.chart;
        Intrinsics.checkNotNull(historyBarChart5);
        historyBarChart5.setFitBars(true);
        HistoryBarChart historyBarChart6 = this.chart;
        Intrinsics.checkNotNull(historyBarChart6);
        CalendarXAxisRenderer xAxisRenderer = historyBarChart6.getHistoryBarChartRendererXAxis();
        xAxisRenderer.year = calendar.get(Calendar.YEAR);
        xAxisRenderer.month = calendar.get(Calendar.MONTH);
        // An x minimum of 1 puts slot 0 out of view: its bar spans -0.35 to 0.35 at width 0.7.
        float valueOf = 1.0f;
        TypedValue typedValue = new TypedValue();
        // f2 and f3 are read from the same normalLineWidth resource; f2 sets the x-axis line and
        // both grids, and f3 sets the left axis line.
        activity.getResources().getValue(R.dimen.normalLineWidth, typedValue, true);
        float f2 = typedValue.getFloat();
        typedValue = new TypedValue();
        activity.getResources().getValue(R.dimen.normalLineWidth, typedValue, true);
        float f3 = typedValue.getFloat();
        Chart chart3 = this.chart;
        Intrinsics.checkNotNull(chart3);
        this.xAxis = chart3.getXAxis();
        XAxis xAxis = this.xAxis;
        if (xAxis != null) {
            xAxis.setDrawAxisLine(true);
        }
        XAxis xAxis2 = this.xAxis;
        if (xAxis2 != null) {
            xAxis2.setAxisMinimum(valueOf);
        }
        XAxis xAxis3 = this.xAxis;
        if (xAxis3 != null) {
            xAxis3.setAxisLineWidth(f2);
        }
        XAxis xAxis4 = this.xAxis;
        if (xAxis4 != null) {
            xAxis4.setAxisLineColor(activity.getResources().getColor(R.color.blackText));
        }
        XAxis xAxis5 = this.xAxis;
        if (xAxis5 != null) {
            xAxis5.setTextColor(activity.getResources().getColor(R.color.blackThirdText));
        }
        XAxis xAxis6 = this.xAxis;
        if (xAxis6 != null) {
            xAxis6.setTypeface(FontCache.loadTypeface(activity, "fonts/Barlow-Medium.ttf"));
        }
        XAxis xAxis7 = this.xAxis;
        if (xAxis7 != null) {
            xAxis7.setDrawGridLines(true);
        }
        XAxis xAxis8 = this.xAxis;
        if (xAxis8 != null) {
            xAxis8.setGridLineWidth(f2);
        }
        XAxis xAxis9 = this.xAxis;
        if (xAxis9 != null) {
            xAxis9.setGridColor(activity.getResources().getColor(R.color.blackPrimaryText));
        }
        XAxis xAxis10 = this.xAxis;
        if (xAxis10 != null) {
            xAxis10.setPosition(XAxis.XAxisPosition.BOTTOM);
        }
        ComponentBase componentBase = this.xAxis;
        if (componentBase != null) {
            componentBase.setEnabled(true);
        }
        XAxis xAxis11 = this.xAxis;
        if (xAxis11 != null) {
            // Forcing exactly 5 labels also sets the value that updateBarChart and updateDateLabel
            // read as month view.
            xAxis11.setLabelCount(5, true);
        }
        HistoryBarChart historyBarChart7 = this.chart;
        Intrinsics.checkNotNull(historyBarChart7);
        YAxis leftYAxis = historyBarChart7.getAxisLeft();
        leftYAxis.setDrawAxisLine(true);
        leftYAxis.setDrawZeroLine(false);
        leftYAxis.setAxisMinimum(0.0f);
        // A range of 0 to 120 with 7 forced labels gives steps of 20 (0, 20, ..., 120), leaving
        // room above a full bar of 100.
        leftYAxis.setAxisMaximum(120.0f);
        leftYAxis.setAxisLineWidth(f3);
        leftYAxis.setAxisLineColor(activity.getResources().getColor(R.color.blackText));
        // Left-axis grid lines are dashed, with 7-unit segments and 7-unit gaps.
        leftYAxis.enableGridDashedLine(7.0f, 7.0f, 0.0f);
        leftYAxis.setTextColor(activity.getResources().getColor(R.color.blackThirdText));
        leftYAxis.setTypeface(FontCache.loadTypeface(activity, "fonts/Barlow-Medium.ttf"));
        leftYAxis.setGridLineWidth(f2);
        leftYAxis.setGridColor(activity.getResources().getColor(R.color.blackPrimaryText));
        leftYAxis.setLabelCount(7, true);

        HistoryBarChart historyBarChart8 = this.chart;
        Intrinsics.checkNotNull(historyBarChart8);
        ComponentBase legend = historyBarChart8.getLegend();
        legend.setTextColor(activity.getResources().getColor(R.color.blackThirdText));
        legend.setTypeface(FontCache.loadTypeface(activity, "fonts/Barlow-Medium.ttf"));
        // Starts the first load once chart, xAxis and all views are bound, because the callback
        // writes to them.
        reloadDrinkData();
        return rootView;
    }

    /**
     * Undoes the registrations from onCreateView: the static data listener, the three observers
     * and the tick receiver. Each handle is set to null so the next onCreateView registers afresh.
     * Intrinsics.checkNotNull throws if an observer handle is null at this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        DrinkDataManager.listeners.remove(this.drinkDataListener);
        this.drinkDataListener = null;

        MainActivity mainActivity = this.activity;
        ContentObserver contentObserver = this.volumeObserver;
        Intrinsics.checkNotNull(contentObserver);
        Intrinsics.checkNotNullParameter(mainActivity, "context");
        Intrinsics.checkNotNullParameter(contentObserver, "contentObserver");
        mainActivity.getContentResolver().unregisterContentObserver(contentObserver);

        MainActivity mainActivity2 = this.activity;
        ContentObserver contentObserver2 = this.genderObserver;
        Intrinsics.checkNotNull(contentObserver2);
        Intrinsics.checkNotNullParameter(mainActivity2, "context");
        Intrinsics.checkNotNullParameter(contentObserver2, "contentObserver");
        mainActivity2.getContentResolver().unregisterContentObserver(contentObserver2);

        MainActivity mainActivity3 = this.activity;
        ContentObserver contentObserver3 = this.weightObserver;
        Intrinsics.checkNotNull(contentObserver3);
        Intrinsics.checkNotNullParameter(mainActivity3, "context");
        Intrinsics.checkNotNullParameter(contentObserver3, "contentObserver");
        mainActivity3.getContentResolver().unregisterContentObserver(contentObserver3);

        this.volumeObserver = null;
        this.genderObserver = null;
        this.weightObserver = null;
        this.activity.unregisterReceiver(timeTickReceiver);
        viewCache.clear();
    }

    /**
     * Picks the mascot and tip from yesterday's completion rate. The rate is the last matching
     * record's total over its target, clamped to 1, or 0 when no record matches. Below 0.6 gives
     * mascot d, 0.6 up to 0.8 gives mascot e, and 0.8 or more gives mascot f. Within each band one
     * of three strings is chosen at random. For example, 1200 of 2000 gives 0.6, so mascot e and a
     * percent of 60.
     */
    private void updateDrinkStatus() {
        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DAY_OF_MONTH, -1);
        float lastDayDrinkPercent = 0.0f;
        for (int i = 0, j = this.drinkHistories.size(); i < j; i++) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Compares each record with yesterday's date as a yyyy-MM-dd string.
            if (AnalyticsHelper.isSameDate(this.drinkHistories.get(i).date, format, format.format(yesterdayCalendar.getTimeInMillis()))) {
                lastDayDrinkPercent = this.drinkHistories.get(i).totalVolume / this.drinkHistories.get(i).targetVolume;
                if (!(lastDayDrinkPercent < 1.0f)) {
                    lastDayDrinkPercent = 1.0f;
                }
            }
        }

        Random random = new Random();
        // Used only as the message text for the null check near the end.
        String expression = "activity.getString(R.str\u2026und(lastDayDrinkPercent))";
        String tip;
        if (lastDayDrinkPercent < 0.6f) {
            ImageView imageView = this.mascotImage;
            Intrinsics.checkNotNull(imageView);
            imageView.setImageResource(R.drawable.history_mascot_d);
            int nextInt = random.nextInt(3);
            if (nextInt == 0) {
                tip = activity.getString(R.string.tip_mascot_a_content1);
                expression = "activity.getString(R.string.tip_mascot_a_content1)";
            } else if (nextInt == 1) {
                tip = activity.getString(R.string.tip_mascot_a_content2);
                expression = "activity.getString(R.string.tip_mascot_a_content2)";
            } else {
                tip = activity.getString(R.string.tip_mascot_a_content3);
                expression = "activity.getString(R.string.tip_mascot_a_content3)";
            }
        } else if (lastDayDrinkPercent >= 0.6f && lastDayDrinkPercent < 0.8f) {
            ImageView imageView = this.mascotImage;
            Intrinsics.checkNotNull(imageView);
            imageView.setImageResource(R.drawable.history_mascot_e);
            // Percent passed as the format argument of the tip strings, rounded to an int.
            float drinkPercent = lastDayDrinkPercent * 100;
            int nextInt = random.nextInt(3);
            if (nextInt == 0) {
                tip = activity.getString(R.string.tip_mascot_b_content1, CommonUtils.ErrorUtilsHelper.roundToInt(drinkPercent));
                expression = "activity.getString(R.str\u2026rinkPercent.roundToInt())";
            } else if (nextInt == 1) {
                tip = activity.getString(R.string.tip_mascot_b_content2, CommonUtils.ErrorUtilsHelper.roundToInt(drinkPercent));
                expression = "activity.getString(R.str\u2026rinkPercent.roundToInt())";
            } else {
                tip = activity.getString(R.string.tip_mascot_b_content3);
                expression = "activity.getString(R.string.tip_mascot_b_content3)";
            }
        } else {
            ImageView imageView = this.mascotImage;
            Intrinsics.checkNotNull(imageView);
            imageView.setImageResource(R.drawable.history_mascot_f);
            float drinkPercent = lastDayDrinkPercent * 100;
            int nextInt = random.nextInt(3);
            if (nextInt == 0) {
                // Math.round of a float returns an int, which fills the tip's format argument.
                tip = activity.getString(R.string.tip_mascot_c_content1, Math.round(drinkPercent));
            } else if (nextInt == 1) {
                tip = activity.getString(R.string.tip_mascot_c_content2, Math.round(drinkPercent));
            } else {
                tip = activity.getString(R.string.tip_mascot_c_content3, Math.round(drinkPercent));
            }
        }
        Intrinsics.checkNotNullExpressionValue(tip, expression);
        TextView textView = this.tipText;
        Intrinsics.checkNotNull(textView);
        textView.setText(tip);
    }

    /**
     * Loads all history through DrinkDataManager. The callback runs through handler and rebuilds
     * every part of the screen from the new list. It ends by either showing a zero streak message
     * or starting a records query for the recent days.
     */
    public final void reloadDrinkData() {
        DrinkDataManager.INSTANCE.loadHistory(new DrinkDataManager.HistoryListener() {
            @Override
            public void onHistoryLoaded(List<DrinkHistory> list) {
                Intrinsics.checkNotNullParameter(list, "drinkHistories");
                // The list is cleared before addAll, so records from earlier loads never linger.
                HistoryFragment.this.drinkHistories.clear();
                HistoryFragment.this.drinkHistories.addAll(list);

                CommonUtils.ErrorUtilsHelper.sortList(HistoryFragment.this.drinkHistories);
                HistoryFragment.this.startCalendar = Calendar.getInstance();
                HistoryFragment.this.endCalendar = Calendar.getInstance();

                // With no records, both bounds are today's midnight, so calendar matches both and
                // both arrows show as unclickable.
                if (HistoryFragment.this.drinkHistories.size() == 0) {
                    Calendar calendar = HistoryFragment.this.startCalendar;
                    Intrinsics.checkNotNull(calendar);
                    Calendar todayCalendar = Calendar.getInstance();
                    todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    todayCalendar.set(Calendar.MINUTE, 0);
                    calendar.setTimeInMillis(AnalyticsHelper.millisWith(todayCalendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0));

                    Calendar endCalendar = HistoryFragment.this.endCalendar;
                    Intrinsics.checkNotNull(endCalendar);
                    endCalendar.setTimeInMillis(AnalyticsHelper.millisWith(AnalyticsHelper.calendarWith(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0));
                } else {
                    // Finds the earliest and latest records by scanning all dates, without relying
                    // on the sort order.
                    DrinkHistory minDrinkHistory = HistoryFragment.this.drinkHistories.get(0);
                    Intrinsics.checkNotNullExpressionValue(minDrinkHistory, "drinkHistoryDataList[0]");
                    DrinkHistory maxDrinkHistory = HistoryFragment.this.drinkHistories.get(0);
                    Intrinsics.checkNotNullExpressionValue(maxDrinkHistory, "drinkHistoryDataList[0]");
                    int i2 = 1;
                    for (int i3 = HistoryFragment.this.drinkHistories.size(); i2 < i3; i3 = i3) {
                        DrinkHistory drinkHistory = HistoryFragment.this.drinkHistories.get(i2);
                        Intrinsics.checkNotNullExpressionValue(drinkHistory, "drinkHistoryDataList[index]");
                        minDrinkHistory = minDrinkHistory.date < drinkHistory.date ? minDrinkHistory : drinkHistory;
                        maxDrinkHistory = maxDrinkHistory.date > drinkHistory.date ? maxDrinkHistory : drinkHistory;
                        i2++;
                    }

                    Calendar calendar2 = HistoryFragment.this.startCalendar;
                    Intrinsics.checkNotNull(calendar2);
                    calendar2.setTimeInMillis(minDrinkHistory.date);

                    Calendar calendar3 = HistoryFragment.this.endCalendar;
                    Intrinsics.checkNotNull(calendar3);
                    Calendar todayCalendar = Calendar.getInstance();
                    todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    todayCalendar.set(Calendar.MINUTE, 0);
                    long today = AnalyticsHelper.millisWith(todayCalendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                    // endCalendar is today's midnight unless the latest record is at or after it.
                    // For example, a latest record at 10:00 today keeps that record's time.
                    calendar3.setTimeInMillis(today > maxDrinkHistory.date ? AnalyticsHelper.millisWith(AnalyticsHelper.calendarWith(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0) : maxDrinkHistory.date);
                }

                // updateDateLabel must follow the bound assignments above, since it reads
                // startCalendar and endCalendar.
                HistoryFragment.this.updateDrinkStatus();
                HistoryFragment.this.updateDateLabel();
                HistoryFragment.this.updateBarChart();

                // Every dot is reset first, so days without a record this week show the round
                // drawable.
                ImageView imageView = HistoryFragment.this.mondayImage;
                Intrinsics.checkNotNull(imageView);
                imageView.setImageResource(R.drawable.history_weekday_round);

                imageView = HistoryFragment.this.tuesdayImage;
                Intrinsics.checkNotNull(imageView);
                imageView.setImageResource(R.drawable.history_weekday_round);
                imageView = HistoryFragment.this.wednesdayImage;
                Intrinsics.checkNotNull(imageView);
                imageView.setImageResource(R.drawable.history_weekday_round);
                imageView = HistoryFragment.this.thursdayImage;
                Intrinsics.checkNotNull(imageView);
                imageView.setImageResource(R.drawable.history_weekday_round);
                imageView = HistoryFragment.this.fridayImage;
                Intrinsics.checkNotNull(imageView);
                imageView.setImageResource(R.drawable.history_weekday_round);
                imageView = HistoryFragment.this.saturdayImage;
                Intrinsics.checkNotNull(imageView);
                imageView.setImageResource(R.drawable.history_weekday_round);
                imageView = HistoryFragment.this.sundayImage;
                Intrinsics.checkNotNull(imageView);
                imageView.setImageResource(R.drawable.history_weekday_round);

                Calendar thisWeekCalendar = Calendar.getInstance();
                // Weeks start on Monday for both calendars, so Sunday belongs to the week that
                // ends on it. A record matches when it has this week's number and lies less than
                // seven days away, which keeps out the same week of other years.
                thisWeekCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                thisWeekCalendar.setTimeInMillis(AnalyticsHelper.millisWith(AnalyticsHelper.calendarWith(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0));

                int i4 = 0;

                for (int j = HistoryFragment.this.drinkHistories.size(); i4 < j; ++i4) {
                    Calendar historyCalendar = Calendar.getInstance();
                    historyCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                    historyCalendar.setTimeInMillis(HistoryFragment.this.drinkHistories.get(i4).date);

                    if (thisWeekCalendar.get(Calendar.WEEK_OF_YEAR) == historyCalendar.get(Calendar.WEEK_OF_YEAR)
                            && Math.abs(thisWeekCalendar.getTimeInMillis() - historyCalendar.getTimeInMillis()) < 7 * 86400000L) {
                        int statusImageId;

                        // A rate strictly above 0.6 is green; exactly 0.6 of target, such as 1200
                        // of 2000, stays gray.
                        float volumePercent = HistoryFragment.this.drinkHistories.get(i4).totalVolume / HistoryFragment.this.drinkHistories.get(i4).targetVolume;
                        if (volumePercent > 0.6f) {
                            statusImageId = R.drawable.history_green;
                        } else {
                            statusImageId = R.drawable.history_gray;
                        }

                        ImageView imageView2;
                        // Each record sets the dot for its own day of week; if two records share a
                        // day, the later one in list order decides the image.
                        switch (historyCalendar.get(Calendar.DAY_OF_WEEK)) {
                            case Calendar.MONDAY:
                                imageView2 = HistoryFragment.this.mondayImage;
                                Intrinsics.checkNotNull(imageView2);
                                imageView2.setImageResource(statusImageId);
                                break;
                            case Calendar.TUESDAY:
                                imageView2 = HistoryFragment.this.tuesdayImage;
                                Intrinsics.checkNotNull(imageView2);
                                imageView2.setImageResource(statusImageId);
                                break;
                            case Calendar.WEDNESDAY:
                                imageView2 = HistoryFragment.this.wednesdayImage;
                                Intrinsics.checkNotNull(imageView2);
                                imageView2.setImageResource(statusImageId);
                                break;
                            case Calendar.THURSDAY:
                                imageView2 = HistoryFragment.this.thursdayImage;
                                Intrinsics.checkNotNull(imageView2);
                                imageView2.setImageResource(statusImageId);
                                break;
                            case Calendar.FRIDAY:
                                imageView2 = HistoryFragment.this.fridayImage;
                                Intrinsics.checkNotNull(imageView2);
                                imageView2.setImageResource(statusImageId);
                                break;
                            case Calendar.SATURDAY:
                                imageView2 = HistoryFragment.this.saturdayImage;
                                Intrinsics.checkNotNull(imageView2);
                                imageView2.setImageResource(statusImageId);
                                break;
                            case Calendar.SUNDAY:
                                imageView2 = HistoryFragment.this.sundayImage;
                                Intrinsics.checkNotNull(imageView2);
                                imageView2.setImageResource(statusImageId);
                                break;
                            default:
                                break;
                        }
                    }
                }

                // Refreshes the statistics texts after the chart and weekday dots.
                updateStatistics();
                Intrinsics.checkNotNull(HistoryFragment.this.firstInstallCalendar);
                // Same day count as updateStatistics: days from the earlier of the first record
                // and the install time to today, plus one if that day is today, capped at 7.
                long min = HistoryFragment.this.drinkHistories.size() > 0
                        ? Math.min(HistoryFragment.this.drinkHistories.get(0).date, HistoryFragment.this.firstInstallCalendar.getTimeInMillis())
                        : HistoryFragment.this.firstInstallCalendar.getTimeInMillis();
                int daysDiff = TimeUtils.daysBetween(min, TimeUtils.startOfToday());
                if (TimeUtils.isToday(min)) {
                    daysDiff = 1 + daysDiff;
                }

                if (daysDiff > 7) {
                    daysDiff = 7;
                }

                // A zero count shows the plural message for quantity 0 and returns without
                // querying records.
                if (daysDiff == 0) {
                    TextView textView = HistoryFragment.this.streakText;
                    Intrinsics.checkNotNull(textView);
                    textView.setText(HistoryFragment.this.activity.getResources().getQuantityString(R.plurals.drink_frequency_message, 0, 0));
                    return;
                }

                // The query window starts daysDiff days before today's midnight. It ends at the
                // end of today when the first day is today, otherwise at today's midnight; for
                // daysDiff 7 that is the seven full days before today. Results go to
                // HistoryCountCallback through handler.
                Calendar lastWeekCalendar = Calendar.getInstance();
                lastWeekCalendar.setTimeInMillis(TimeUtils.startOfToday());
                lastWeekCalendar.add(Calendar.DAY_OF_MONTH, -daysDiff);

                long lastWeekEndTimeMillis = TimeUtils.isToday(min) ? TimeUtils.endOfToday() : TimeUtils.startOfToday();
                DrinkDataManager.INSTANCE.loadRecords(lastWeekCalendar.getTimeInMillis(),
                        lastWeekEndTimeMillis, new HistoryCountCallback(HistoryFragment.this), HistoryFragment.this.handler);
            }

        }, handler);
    }
}
