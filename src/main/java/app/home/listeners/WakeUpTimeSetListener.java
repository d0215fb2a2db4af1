/*
 * Saves the wake-up time picked in a TimePickerDialog and shows it in the settings row at
 * itemIndex. The hour and minute are converted with hoursMinutesToMillis and stored through
 * WaterPrefs. That value is then added to the start of today and formatted as a time, before the
 * adapter redraws that single row.
 */
package app.home.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.waterhelper.main.SettingFragment;

import app.alarm.animation.WaterPrefs;
import app.data.TimeUtils;
import kotlin.jvm.internal.Intrinsics;

public final class WakeUpTimeSetListener
implements TimePickerDialog.OnTimeSetListener {
    public final int itemIndex;
    public final SettingFragment fragment;

    public WakeUpTimeSetListener(SettingFragment object, int n) {
        this.fragment = object;
        this.itemIndex = n;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int n, int n2) {
        SettingFragment settingFragment = this.fragment;
        int n3 = this.itemIndex;
        Intrinsics.checkNotNullParameter(settingFragment, (String)"this$0");
        WaterPrefs.setWakeUpTime(TimeUtils.hoursMinutesToMillis(n, n2));
        // itemIndex is fixed at construction and picks both the row whose text changes and the
        // position passed to notifyItemChanged.
        SettingItem settingItem = settingFragment.items.get(n3);
        long startOfToday = TimeUtils.startOfToday();
        settingItem.content = TimeUtils.formatTime(TimeUtils.hoursMinutesToMillis(n, n2) + startOfToday);
        RecyclerView.Adapter adapter = settingFragment.adapter;
        Intrinsics.checkNotNull(adapter);
        adapter.notifyItemChanged(n3);
    }
}
