/*
 * Toggles one weekday in the setting view's WeekInfo when a day cell is clicked. It then redraws
 * that cell and reports the new day mask to the view's change listener.
 */
package app.settings.weekdays;

import android.view.View;

import com.torbedor.waterhelper.modules.settings.view.DaysOfWeekSettingView;
import com.torbedor.waterhelper.modules.water.remind.data.bean.WeekInfo;

import kotlin.jvm.internal.Intrinsics;

public final class WeekDayClickListener implements DaysOfWeekSettingView.OnDayClickListener {
    public final DaysOfWeekSettingView settingView;

    @Override
    public void onDayClick(View daysOfWeekSettingView, int position) {
        // Positions outside 0..6 are ignored; DAY_BITS holds one entry for each of the 7 days.
        if (position < 0 || position > 6) {
            return;
        }
        // weekInfo, adapter and changeListener must all be set before clicks arrive, and each
        // checkNotNull throws otherwise.
        Intrinsics.checkNotNull(settingView.weekInfo);
        // The only selected day cannot be turned off
        if (settingView.weekInfo.daysOfWeek == WeekInfo.DAY_BITS[position])
            return;
        Intrinsics.checkNotNull(settingView.weekInfo);
        // Example: if the mask holds the bits for positions 0 and 1, a click on 0 clears that bit
        // through removeDays, while a click on 3 ORs DAY_BITS[3] in.
        if (settingView.weekInfo.getSelectedDays().contains(WeekInfo.DAY_BITS[position])) {
            Intrinsics.checkNotNull(settingView.weekInfo);
            settingView.weekInfo.removeDays(WeekInfo.DAY_BITS[position]);
        } else {
            Intrinsics.checkNotNull(settingView.weekInfo);
            settingView.weekInfo.daysOfWeek |= WeekInfo.DAY_BITS[position];
        }
        Intrinsics.checkNotNull(settingView.adapter);
        // Only the clicked cell is redrawn, since only its bit changed.
        settingView.adapter.notifyItemChanged(position);
        Intrinsics.checkNotNull(settingView.changeListener);
        Intrinsics.checkNotNull(settingView.weekInfo);
        // The listener receives the whole mask after the change, not just the toggled bit.
        settingView.changeListener.onDaysChanged(settingView.weekInfo.daysOfWeek);
    }

    public WeekDayClickListener(DaysOfWeekSettingView daysOfWeekSettingView) {
        this.settingView = daysOfWeekSettingView;
    }
}
