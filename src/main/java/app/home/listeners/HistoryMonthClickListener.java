/*
 * Switches the history view to month mode. It styles the month toggle as selected and the year
 * toggle as unselected. When the shown year is the first or last year with data, it moves the
 * fragment's calendar month into the data range. It marks month mode by giving the x axis five
 * forced labels, and HistoryNextPeriodListener reads that label count to decide whether to step by
 * month or by year.
 */
package app.home.listeners;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.components.AxisBase;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.HistoryFragment;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryMonthClickListener implements View.OnClickListener {
    public final HistoryFragment fragment;

    public HistoryMonthClickListener(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public final void onClick(View view) {
        HistoryFragment fragment = this.fragment;
        Button monthButton = fragment.monthButton;
        // The buttons and the activity are required; if any of them was never set, the Kotlin
        // helper throws UninitializedPropertyAccessException and the styling stops there.
        if (monthButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("monthButton");
            throw null;
        }
        AppCompatActivity activity = fragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        monthButton.setTextColor(activity.getResources().getColor(R.color.toggle_text_selected));
        Button monthButton1 = fragment.monthButton;
        if (monthButton1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("monthButton");
            throw null;
        }
        monthButton1.setBackgroundResource(R.drawable.toggle_bg_selected);
        Button yearButton = fragment.yearButton;
        if (yearButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearButton");
            throw null;
        }
        AppCompatActivity activity1 = fragment.activity;
        if (activity1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        yearButton.setTextColor(activity1.getResources().getColor(R.color.toggle_text_unselected));
        Button yearButton1 = fragment.yearButton;
        if (yearButton1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearButton");
            throw null;
        }
        yearButton1.setBackgroundResource(R.drawable.toggle_bg_unselected);
        // Keep the shown month inside the range of recorded data
        int selectedYear = fragment.calendar.get(Calendar.YEAR);
        Calendar endCalendar = fragment.endCalendar;
        Intrinsics.checkNotNull(endCalendar);
        // Only the month is replaced: in the end bound's year it becomes the end month, and in the
        // start bound's year the start month. In any other year it stays as it was, and when both
        // bounds share a year the end month wins because it is checked first.
        if (selectedYear == endCalendar.get(Calendar.YEAR)) {
            Calendar limitCalendar = fragment.endCalendar;
            Intrinsics.checkNotNull(limitCalendar);
            fragment.calendar.set(Calendar.MONTH, limitCalendar.get(Calendar.MONTH));
        } else {
            int selectedYear1 = fragment.calendar.get(Calendar.YEAR);
            Calendar startCalendar = fragment.startCalendar;
            Intrinsics.checkNotNull(startCalendar);
            if (selectedYear1 == startCalendar.get(Calendar.YEAR)) {
                Calendar limitCalendar = fragment.startCalendar;
                Intrinsics.checkNotNull(limitCalendar);
                fragment.calendar.set(Calendar.MONTH, limitCalendar.get(Calendar.MONTH));
            }
        }
        AxisBase xAxis = fragment.xAxis;
        Intrinsics.checkNotNull(xAxis);
        // Passing true forces exactly five labels, and the count 5 is what marks month mode.
        xAxis.setLabelCount(5, true);
        fragment.updateDateLabel();
        fragment.updateBarChart();
    }
}
