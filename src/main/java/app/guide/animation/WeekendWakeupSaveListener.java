/*
 * Saves the weekend wake-up time chosen in the dialog. The hour and minute come from the two
 * pickers, and the time of day is stored as milliseconds in the multi-process MMKV file.
 * AnalyticsHelper then notifies observers of that key through the content resolver. Finally, the
 * two prompt texts are updated with a confirmation and the formatted time, the dialog is dismissed
 * and an event is logged.
 */
package app.guide.animation;

import android.content.ContentResolver;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import core.framework.app.AppHolder;

public final class WeekendWakeupSaveListener implements View.OnClickListener {
    public final NumberPickerView $hourPicker;
    public final NumberPickerView $minutePicker;
    public final SettingGuideActivity $activity;
    public final SettingGuideActivity.EditWeekendWakeupTimeAlert $alert;
    public WeekendWakeupSaveListener(NumberPickerView numberPickerView, NumberPickerView numberPickerView2, SettingGuideActivity settingGuideActivity, SettingGuideActivity.EditWeekendWakeupTimeAlert editWeekendWakeupTimeAlert) {
        $hourPicker = numberPickerView;
        $minutePicker = numberPickerView2;
        $activity = settingGuideActivity;
        $alert = editWeekendWakeupTimeAlert;
    }
    @Override
    public final void onClick(View view) {
        int minute = 0;
        int hour;
        // A missing picker counts as zero, so with no hour picker the stored time is only the
        // minutes past midnight.
        if ($hourPicker == null) {
            hour = 0;
        } else {
            hour = $hourPicker.getValue();
        }
        if ($minutePicker != null) {
            minute = $minutePicker.getValue();
        }
        // Time of day in milliseconds
        long wakeupTimeMillis = minute * 60 * 1000L + hour * 60 * 60 * 1000;
        // Multi-process mode opens the store so that other processes read the same value.
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // Example: 7:30 stores 30 × 60,000 + 7 × 3,600,000 = 27,000,000 ms.
        mmkv.putLong("MMKV_WEEKEND_WAKE_UP_TIME", wakeupTimeMillis);
        Context context = AnalyticsHelper.requireContext(AppHolder.appContext, "context", "MMKV_WEEKEND_WAKE_UP_TIME", "key");
        ContentResolver contentResolver = context.getContentResolver();
        // The notification uses the same file name and key as the write above, so observers of
        // that entry can react to the change.
        AnalyticsHelper.notifyChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_WEEKEND_WAKE_UP_TIME", contentResolver, null);
        TextView labelText = $activity.getFirstPromptText();
        if (labelText != null) {
            labelText.setText($activity.getString(R.string.guide_weekend_wake_up_set));
        }
        TextView timeText = $activity.getSecondPromptText();
        if (timeText != null) {
            StringBuilder builder = new StringBuilder();
            // Pads the hour and minute to two digits: hour 7 and minute 5 give 07:05, and hour 14
            // and minute 30 give 14:30.
            if (hour <= 9) {
                builder.append('0');
            }
            timeText.setText(builder.append(hour).append(':').toString()
                    + (minute > 9 ? String.valueOf(minute) : "0" + minute));
        }
        $alert.dismiss();
        MobclickAgent.onEvent($activity, "guide_wakeup_weekend_set");
    }
}
