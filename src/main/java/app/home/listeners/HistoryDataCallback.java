/*
 * Receives the drink history list, copies it into the HistoryFragment and sets the fragment's
 * start and end calendars, which bound the chart. It then redraws the date label and the bar
 * chart. With no history, both bounds are today's midnight. Otherwise the start is the earliest
 * entry, and the end is whichever is later of the latest entry and today's midnight. The month and
 * next-period listeners read these bounds to limit navigation.
 */
package app.home.listeners;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import app.common.CommonUtils;
import com.torbedor.waterhelper.main.HistoryFragment;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkHistory;

import java.util.Calendar;
import java.util.List;

import app.database2.DrinkDataManager;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class HistoryDataCallback implements DrinkDataManager.HistoryListener {
    public final HistoryFragment fragment;

    public HistoryDataCallback(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public void onHistoryLoaded(@NotNull List<DrinkHistory> drinkHistories) {
        Intrinsics.checkNotNullParameter(
                drinkHistories,
                "drinkHistories"
        );
        // Clearing before addAll replaces the previous load instead of appending to it.
        this.fragment.drinkHistories.clear();
        this.fragment.drinkHistories.addAll(drinkHistories);
        CommonUtils.ErrorUtilsHelper.sortList(drinkHistories);
        // New Calendar objects are assigned on each call, so bounds from an earlier load are not
        // reused.
        this.fragment.startCalendar = Calendar.getInstance();
        this.fragment.endCalendar = Calendar.getInstance();
        if (this.fragment.drinkHistories.size() == 0) {
            Calendar startCalendar = this.fragment.startCalendar;
            Intrinsics.checkNotNull(startCalendar);
            Calendar startDay = Calendar.getInstance();
            // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE; with the SECOND and
            // MILLISECOND pair (13 and 14) also set to 0, this gives the start of today.
            startDay.set(11, 0);
            startDay.set(12, 0);
            startCalendar.setTimeInMillis(AnalyticsHelper.setSecondAndMillis(
                    startDay,
                    13,
                    0,
                    14,
                    0
            ));
            Calendar endCalendar = this.fragment.endCalendar;
            Intrinsics.checkNotNull(endCalendar);
            Calendar endDay = Calendar.getInstance();
            endDay.set(11, 0);
            endDay.set(12, 0);
            endCalendar.setTimeInMillis(AnalyticsHelper.setSecondAndMillis(
                    endDay,
                    13,
                    0,
                    14,
                    0
            ));
        } else {
            DrinkHistory drinkHistory = (DrinkHistory) this.fragment.drinkHistories.get(0);
            Intrinsics.checkNotNullExpressionValue(
                    drinkHistory,
                    "drinkHistoryDataList[0]"
            );
            DrinkHistory drinkHistory2 = drinkHistory;
            DrinkHistory drinkHistory3 = (DrinkHistory) this.fragment.drinkHistories.get(0);
            Intrinsics.checkNotNullExpressionValue(
                    drinkHistory3,
                    "drinkHistoryDataList[0]"
            );
            DrinkHistory drinkHistory4 = drinkHistory3;
            int size = this.fragment.drinkHistories.size();
            // Find the earliest and the latest entry
            for (int i = 1; i < size; i++) {
                DrinkHistory drinkHistory5 = (DrinkHistory) this.fragment.drinkHistories.get(i);
                Intrinsics.checkNotNullExpressionValue(
                        drinkHistory5,
                        "drinkHistoryDataList[index]"
                );
                DrinkHistory drinkHistory6 = drinkHistory5;
                if (drinkHistory2.date >= drinkHistory6.date) {
                    drinkHistory2 = drinkHistory6;
                }
                if (drinkHistory4.date <= drinkHistory6.date) {
                    drinkHistory4 = drinkHistory6;
                }
            }
            Calendar startCalendar2 = this.fragment.startCalendar;
            Intrinsics.checkNotNull(startCalendar2);
            // The start bound keeps the entry's exact time rather than the start of its day.
            startCalendar2.setTimeInMillis(drinkHistory2.date);
            Calendar endCalendar2 = this.fragment.endCalendar;
            Intrinsics.checkNotNull(endCalendar2);
            Calendar today = Calendar.getInstance();
            today.set(11, 0);
            today.set(12, 0);
            long timeInMillis = AnalyticsHelper.setSecondAndMillis(today, 13, 0, 14, 0);
            long latestDate = drinkHistory4.date;
            // Example: if the latest entry is from yesterday, today's midnight is greater and
            // becomes the end, so the range reaches today; an entry dated after today's midnight
            // becomes the end itself.
            endCalendar2.setTimeInMillis(timeInMillis > latestDate
                    ? AnalyticsHelper.setSecondAndMillis(AnalyticsHelper.createCalendarAt(
                            11,
                            0,
                            12,
                            0
                    ), 13, 0, 14, 0)
                    : latestDate);
        }
        // Runs last so that the redraw sees the new list and both new bounds.
        this.fragment.updateDateLabel();
        this.fragment.updateBarChart();
    }
}
