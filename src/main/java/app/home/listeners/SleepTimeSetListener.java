/*
 * Converts the picked hour and minute into a time offset twice: once for storage, and again, added
 * to the start of today, for the row's display text.
 */
package app.home.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import app.alarm.animation.WaterPrefs;
import app.data.TimeUtils;
import com.torbedor.waterhelper.main.SettingFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Saves the sleep time picked in the dialog and updates the settings row at index.
 */
public final class SleepTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final SettingFragment fragment;
    public final int index;

    public SleepTimeSetListener(SettingFragment settingFragment, int i) {
        this.fragment = settingFragment;
        this.index = i;
    }

    @Override
    public final void onTimeSet(
            TimePicker timePicker,
            int n,
            int n2
    ) {
        SettingFragment fragment = this.fragment;
        int index = this.index;
        // Only the hour-and-minute offset is stored, without today's date.
        WaterPrefs.setSleepTime(TimeUtils.hoursMinutesToMillis(n, n2));
        // index must be a valid position in the fragment's items, or get throws.
        SettingItem item = fragment.items.get(index);
        long todayStart = TimeUtils.startOfToday();
        item.content = TimeUtils.formatTime(TimeUtils.hoursMinutesToMillis(n, n2) + todayStart);
        RecyclerView.Adapter adapter = fragment.adapter;
        Intrinsics.checkNotNull(adapter);
        // Only the changed row is rebound, and the adapter must already be set.
        adapter.notifyItemChanged(index);
    }
}
