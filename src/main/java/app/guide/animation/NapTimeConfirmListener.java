/*
 * Saves the nap time chosen in the dialog. It reads the four hour and minute pickers and rejects a
 * start that is not before the end with a toast. Otherwise it stores both times as milliseconds
 * into the day under two keys in the multi-process MMKV store and notifies observers of each key.
 * It then updates the activity's two labels, dismisses the dialog and logs an analytics event.
 */
package app.guide.animation;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;
import com.calvidex.cnframework.mmkv.HBMMKVProvider;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import core.framework.app.AppHolder;
import app.data.TimeUtils;

public final class NapTimeConfirmListener implements View.OnClickListener {
    public final SettingGuideActivity activity;
    public final SettingGuideActivity.EditNapTimeAlert editAlert;

    public NapTimeConfirmListener(SettingGuideActivity.EditNapTimeAlert editNapTimeAlert, SettingGuideActivity settingGuideActivity) {
        this.editAlert = editNapTimeAlert;
        this.activity = settingGuideActivity;
    }

    @Override
    public final void onClick(View v) {
        NumberPickerView startHourPicker = editAlert.getStartHourPicker();
        // E.g. minHour 8 and picker value 4 give start hour 12.
        Integer startHourValue = startHourPicker == null ? null : startHourPicker.getValue();
        // Hour pickers hold the position from minHour; a missing one counts as minHour, a missing minute
        // picker as 0.
        int startHour = startHourValue == null ? editAlert.getMinHour() : startHourValue + editAlert.getMinHour();
        NumberPickerView startMinutePicker = editAlert.getStartMinutePicker();
        int startMinute = startMinutePicker == null ? 0 : startMinutePicker.getValue();
        NumberPickerView endHourPicker = editAlert.getEndHourPicker();
        Integer endHourValue = endHourPicker == null ? null : endHourPicker.getValue();
        int endHour = endHourValue == null ? editAlert.getMinHour() : endHourValue + editAlert.getMinHour();
        NumberPickerView endMinutePicker = editAlert.getEndMinutePicker();
        int endMinute = endMinutePicker == null ? 0 : endMinutePicker.getValue();

        // Equal times are rejected too, e.g. 13:00 to 13:00. The early return keeps the dialog
        // open and stores nothing.
        if (TimeUtils.hoursMinutesToMillis(startHour, startMinute) >= TimeUtils.hoursMinutesToMillis(endHour, endMinute)) {
            Toast.makeText(activity, activity.getString(R.string.guide_nap_time_invalid), Toast.LENGTH_SHORT).show();
            return;
        }

        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // The minutes term is a long; the hours term is int math, at most 23 × 3,600,000 =
        // 82,800,000. E.g. 13:30 gives 1,800,000 + 46,800,000 = 48,600,000.
        mmkv.putLong("MMKV_NAP_START_TIME", startMinute * 60 * 1000L + startHour * 60 * 60 * 1000);
        AppHolder.Companion appHolder = AppHolder.appContext;
        Context context = AnalyticsHelper.requireContext(appHolder, "context", "MMKV_NAP_START_TIME", "key");
        // The change URI is the provider URI followed by the store name and the key.
        context.getContentResolver()
                .notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(context) + "/hbmmkv_file_default/MMKV_NAP_START_TIME"),
                        null);
        MMKV endMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // The end time uses the same formula as the start time, so both are comparable offsets
        // into the day.
        endMmkv.putLong("MMKV_NAP_END_TIME", endMinute * 60 * 1000L + endHour * 60 * 60 * 1000);
        Context endContext = appHolder.getContext();
        ContentResolver contentResolver = endContext.getContentResolver();
        AnalyticsHelper.notifyChange(endContext, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_NAP_END_TIME",
                contentResolver, null);
        // Either label may be absent; a null label is skipped, not an error.
        TextView napStatusView = activity.getFirstTimeLabel();
        if (napStatusView != null) {
            napStatusView.setText(activity.getString(R.string.guide_nap_set));
        }
        TextView napTimeView = activity.getSecondTimeLabel();
        if (napTimeView != null) {
            napTimeView.setText(activity.getString(R.string.guide_nap_time_range, TimeUtils.formatHourMinute(startHour, startMinute),
                    TimeUtils.formatHourMinute(endHour, endMinute)));
        }
        // The dialog closes only after both times have been stored.
        editAlert.dismiss();
        MobclickAgent.onEvent(activity, "guide_sleep_naptime_set");
    }
}
