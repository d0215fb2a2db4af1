/*
 * Switches the history screen to year view when the year toggle is clicked. The month button is
 * restyled as unselected, the year button as selected, the x axis gets 12 forced labels, and the
 * date label and bar chart are redrawn. The label count is the mode flag that
 * HistoryPreviousClickListener reads: 5 means month, and anything else means year. This value must
 * therefore stay in step with that check.
 */
package app.home.listeners;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.components.AxisBase;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.HistoryFragment;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryYearClickListener
implements View.OnClickListener {
    public final HistoryFragment fragment;

    public HistoryYearClickListener(HistoryFragment object) {
        this.fragment = object;
    }

    @Override
    public final void onClick(View view) {
        HistoryFragment historyFragment = this.fragment;
        Intrinsics.checkNotNullParameter(historyFragment, (String)"this$0");
        Button monthButton = historyFragment.monthButton;
        if (monthButton == null) {
            // Each null check throws if a lateinit view or the activity field was never set, so
            // this click must only arrive after the fragment has bound them.
            Intrinsics.throwUninitializedPropertyAccessException((String)"monthButton");
            throw null;
        }
        AppCompatActivity activity = historyFragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException((String)"activity");
            throw null;
        }
        // Text colour and background are changed separately on each button; both must change to
        // keep the toggle pair consistent.
        monthButton.setTextColor(activity.getResources().getColor(R.color.toggle_text_unselected));
        Button monthButton2 = historyFragment.monthButton;
        if (monthButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException((String)"monthButton");
            throw null;
        }
        monthButton2.setBackgroundResource(R.drawable.toggle_bg_unselected);
        Button yearButton = historyFragment.yearButton;
        if (yearButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException((String)"yearButton");
            throw null;
        }
        AppCompatActivity activity2 = historyFragment.activity;
        if (activity2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException((String)"activity");
            throw null;
        }
        yearButton.setTextColor(activity2.getResources().getColor(R.color.toggle_text_selected));
        Button yearButton2 = historyFragment.yearButton;
        if (yearButton2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException((String)"yearButton");
            throw null;
        }
        yearButton2.setBackgroundResource(R.drawable.toggle_bg_selected);
        AxisBase xAxis = historyFragment.xAxis;
        Intrinsics.checkNotNull(xAxis);
        // setLabelCount(12, true) forces exactly 12 labels. Because 12 is not 5, the previous
        // button then steps back by whole years.
        xAxis.setLabelCount(12, true);
        // The refresh comes last, after both buttons and the axis have been switched.
        historyFragment.updateDateLabel();
        historyFragment.updateBarChart();
    }
}
