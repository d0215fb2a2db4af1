/*
 * Turns the loaded drink records into an average number of cups per day and writes it into the
 * HistoryFragment's streak text, rounded up and worded through a plural resource. The day count it
 * divides by comes from the fragment's history list and install calendar, so both must already be
 * set when the records arrive.
 */
package app.home.listeners;

import android.content.res.Resources;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.HistoryFragment;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord;

import java.util.Calendar;
import java.util.List;

import app.data.TimeUtils;
import app.database2.DrinkDataManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public final class HistoryCountCallback implements DrinkDataManager.RecordsListener {
    public final HistoryFragment fragment;

    public HistoryCountCallback(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public void onRecordsLoaded(@NotNull List<DrinkRecord> drinkRecords) {
        long jCoerceAtLeast;
        Intrinsics.checkNotNullParameter(
                drinkRecords,
                "drinkRecords"
        );
        // The count starts at the earlier of the first history date and the install date, as in
        // HistoryFragment, or the install date when there is no history.
        if (!(this.fragment.drinkHistories.size() > 0)) {
            Calendar calendar = this.fragment.firstInstallCalendar;
            // firstInstallCalendar must be set, or checkNotNull throws.
            Intrinsics.checkNotNull(calendar);
            jCoerceAtLeast = calendar.getTimeInMillis();
        } else {
            long j = this.fragment.drinkHistories.get(0).date;
            Calendar calendar2 = this.fragment.firstInstallCalendar;
            Intrinsics.checkNotNull(calendar2);
            jCoerceAtLeast = RangesKt.coerceAtMost(
                    j,
                    calendar2.getTimeInMillis()
            );
        }
        // Average over at most the last seven days
        int iDaysBetween = TimeUtils.daysBetween(
                jCoerceAtLeast,
                TimeUtils.startOfToday()
        );
        // A start that falls on today counts as one day, so when daysBetween gives 0 for today the
        // divisor still becomes 1.
        if (TimeUtils.isToday(jCoerceAtLeast)) {
            iDaysBetween++;
        }
        if (iDaysBetween > 7) {
            iDaysBetween = 7;
        }
        float size = drinkRecords.size();
        // streakText and the fragment's activity must be set; a missing activity throws
        // UninitializedPropertyAccessException.
        TextView textView = this.fragment.streakText;
        Intrinsics.checkNotNull(textView);
        AppCompatActivity appCompatActivity = this.fragment.activity;
        if (appCompatActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        Resources resources = appCompatActivity.getResources();
        // Example: 10 records over 3 days give 3.33, which Math.ceil turns into 4 for both the
        // plural choice and the number shown.
        double average = (double) size / iDaysBetween;
        textView.setText(resources.getQuantityString(R.plurals.cups_per_day, (int) Math.ceil(average), Integer.valueOf((int) Math.ceil(average))));
    }
}
