/*
 * Converts a time picked for the record edit alert into a timestamp on today's date and stores it
 * in recordTime. It shows the formatted time and colors the button by whether that time lies in
 * the future. DrinkRecordEditListener later refuses a recordTime later than now, so the color
 * warns about a value that will not be saved.
 */
package app.home.listeners;

import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import app.data.TimeUtils;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final HomeFragment.RecordEditAlert recordEditAlert;
    public final TextView timeText;
    public final HomeFragment fragment;
    public final Button button;

    public TimeSetListener(HomeFragment.RecordEditAlert recordEditAlert, TextView textView, Button button, HomeFragment homeFragment) {
        this.recordEditAlert = recordEditAlert;
        this.timeText = textView;
        this.button = button;
        this.fragment = homeFragment;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker timePicker, int h, int m) {
        long startOfToday = TimeUtils.startOfToday();
        // Always today's date: TimeUtils.hoursMinutesToMillis(h, m) is added to
        // TimeUtils.startOfToday(), so another day cannot be picked here.
        this.recordEditAlert.recordTime = TimeUtils.hoursMinutesToMillis(h, m) + startOfToday;
        this.timeText.setText(TimeUtils.formatTime(this.recordEditAlert.recordTime));
        Button button = this.button;
        // The button must be non-null; otherwise this throws before any color is set.
        Intrinsics.checkNotNull(button);
        // Strictly later than now; a time equal to now takes the normal color, matching the edit
        // listener's <= check.
        if (this.recordEditAlert.recordTime > System.currentTimeMillis()) {
            MainActivity activity = this.fragment.activity;
            if (activity != null) {
                // color resource for a time that lies in the future
                button.setTextColor(ContextCompat.getColor(activity, R.color.record_time_future));
                // Returns so the normal color below does not overwrite the future color.
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
        }
        MainActivity activity2 = this.fragment.activity;
        if (activity2 != null) {
            // color resource for a time that is already reached
            button.setTextColor(ContextCompat.getColor(activity2, R.color.record_time_normal));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }
}
