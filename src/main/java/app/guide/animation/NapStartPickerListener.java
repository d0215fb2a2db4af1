/*
 * Keeps the nap start hour from going past the end hour whenever the start picker changes, reading
 * both pickers from the dialog.
 */
package app.guide.animation;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;

public final class NapStartPickerListener implements NumberPickerView.OnValueChangeListener {
    public final SettingGuideActivity.EditNapTimeAlert alert;

    public NapStartPickerListener(SettingGuideActivity.EditNapTimeAlert editNapTimeAlert) {
        this.alert = editNapTimeAlert;
    }

    @Override
    public final void onValueChange(NumberPickerView numberPickerView, int oldVal, int newVal) {
        NumberPickerView startHourPicker = alert.getStartHourPicker();
        int endHour = 0;
        int startHour = startHourPicker == null ? 0 : startHourPicker.getValue();
        NumberPickerView endHourPicker = alert.getEndHourPicker();
        if (endHourPicker != null) {
            endHour = endHourPicker.getValue();
        }
        // the start hour may not lie after the end hour
        if (startHour > endHour) {
            NumberPickerView picker = alert.getStartHourPicker();
            if (picker != null) {
                picker.smoothScrollToValue(endHour);
            }
        }
    }
}
