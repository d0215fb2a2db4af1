/*
 * Handles a tap on the weekend wake-up option. It opens the activity's EditWeekendWakeupTimeAlert
 * dialog with the current values of the given hour and minute pickers, and logs a weekend wake-up
 * click event.
 */
package app.guide.animation;

import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;
import com.umeng.analytics.MobclickAgent;

public final class WeekendWakeupClickListener implements View.OnClickListener {
    public final SettingGuideActivity activity;
    public final NumberPickerView $hourPicker;
    public final NumberPickerView $minutePicker;
    public WeekendWakeupClickListener(SettingGuideActivity settingGuideActivity, NumberPickerView numberPickerView, NumberPickerView numberPickerView2) {
        this.activity = settingGuideActivity;
        $hourPicker = numberPickerView;
        $minutePicker = numberPickerView2;
    }
    @Override
    public final void onClick(View view) {
        // The pickers are read at tap time, so the dialog starts from the values the user last
        // scrolled to.
        activity.new EditWeekendWakeupTimeAlert(activity, $hourPicker.getValue(), $minutePicker.getValue()).show();
        MobclickAgent.onEvent(activity, "guide_wakeup_weekend_clicked");
    }
}
