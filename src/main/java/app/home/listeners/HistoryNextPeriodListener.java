/*
 * Moves the HistoryFragment's shown period forward by one month or one year and then redraws the
 * label and the chart. The x-axis label count decides which of the two steps is taken. Stepping
 * stops at the month or year that holds the end bound.
 */
package app.home.listeners;

import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import com.torbedor.waterhelper.main.HistoryFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryNextPeriodListener implements View.OnClickListener {
    public final HistoryFragment fragment;

    public HistoryNextPeriodListener(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public final void onClick(View view) {
        HistoryFragment fragment = this.fragment;
        AxisBase xAxis = fragment.xAxis;
        Intrinsics.checkNotNull(xAxis);
        // Five labels means the month view is shown
        if (xAxis.getLabelCount() == 5) {
            Calendar endCalendar = fragment.endCalendar;
            Intrinsics.checkNotNull(endCalendar);
            long endMillis = endCalendar.getTimeInMillis();
            long selectedMillis = fragment.calendar.getTimeInMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            // Both times are compared as yyyy-MM text, so any time within the end bound's month
            // counts as the limit and the click does nothing.
            if (AnalyticsHelper.formatsEqual(selectedMillis, format, format.format(Long.valueOf(endMillis)))) {
                return;
            }
            // add rolls into the next year after December.
            fragment.calendar.add(Calendar.MONTH, 1);
        } else {
            Calendar endCalendar = fragment.endCalendar;
            Intrinsics.checkNotNull(endCalendar);
            long endMillis = endCalendar.getTimeInMillis();
            long selectedMillis = fragment.calendar.getTimeInMillis();
            // Year mode uses the same check on yyyy text, so it stops in the end bound's year.
            SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.getDefault());
            if (AnalyticsHelper.formatsEqual(selectedMillis, format, format.format(Long.valueOf(endMillis)))) {
                return;
            }
            fragment.calendar.add(Calendar.YEAR, 1);
        }
        fragment.updateDateLabel();
        fragment.updateBarChart();
    }
}
