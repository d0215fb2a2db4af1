/*
 * Steps the history chart back by one period when the previous button is clicked, unless the
 * current period already matches the start period. The x-axis label count selects the mode: 5
 * labels means month view, and any other count means year view. After the fragment's calendar
 * moves, the date label is refreshed and then the bar chart.
 */
package app.home.listeners;

import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.torbedor.waterhelper.main.HistoryFragment;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class HistoryPreviousClickListener
implements View.OnClickListener {
    public final HistoryFragment fragment;

    public HistoryPreviousClickListener(HistoryFragment object) {
        this.fragment = object;
    }

    @Override
    public final void onClick(View view) {
        HistoryFragment historyFragment = this.fragment;
        Intrinsics.checkNotNullParameter(historyFragment, (String)"this$0");
        AxisBase xAxis = historyFragment.xAxis;
        Intrinsics.checkNotNull(xAxis);
        // A count of 5 marks month mode. HistoryYearClickListener sets 12 for year mode.
        if (xAxis.getLabelCount() == 5) {
            Calendar startCalendar = historyFragment.startCalendar;
            Intrinsics.checkNotNull(startCalendar);
            long l = startCalendar.getTimeInMillis();
            long l2 = historyFragment.calendar.getTimeInMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            // isSameLabel receives the current time, the formatter and the formatted start label.
            // A true result returns early and leaves the calendar and chart unchanged.
            if (AnalyticsHelper.isSameLabel(l2, format, format.format(l))) {
                return;
            }
            // step back one month (Calendar.MONTH)
            Calendar calendar = historyFragment.calendar;
            // Calendar.add rolls the year over, so January steps back to December of the previous
            // year.
            calendar.add(Calendar.MONTH, -1);
        } else {
            Calendar startCalendar = historyFragment.startCalendar;
            Intrinsics.checkNotNull(startCalendar);
            long l = startCalendar.getTimeInMillis();
            long l3 = historyFragment.calendar.getTimeInMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.getDefault());
            if (AnalyticsHelper.isSameLabel(l3, format, format.format(l))) {
                return;
            }
            // step back one year (Calendar.YEAR)
            Calendar calendar = historyFragment.calendar;
            calendar.add(Calendar.YEAR, -1);
        }
        // Both refreshes run only after the calendar has actually moved; each early return above
        // skips them.
        historyFragment.updateDateLabel();
        historyFragment.updateBarChart();
    }
}
