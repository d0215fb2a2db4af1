/*
 * Keeps the nap end hour from falling below the start hour whenever the end picker changes. It
 * reads both pickers from the dialog and ignores the values passed in.
 */
package app.guide.animation;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;

public final class NapEndPickerListener implements NumberPickerView.OnValueChangeListener {
    public final SettingGuideActivity.EditNapTimeAlert alert;

    public NapEndPickerListener(SettingGuideActivity.EditNapTimeAlert editNapTimeAlert) {
        this.alert = editNapTimeAlert;
    }

    @Override
    public final void onValueChange(NumberPickerView numberPickerView, int oldVal, int newVal) {
        NumberPickerView startHourPicker = alert.getStartHourPicker();
        int startHour = startHourPicker == null ? 0 : startHourPicker.getValue();
        NumberPickerView endHourPicker = alert.getEndHourPicker();
        // the end hour may not lie before the start hour
        if (startHour > (endHourPicker != null ? endHourPicker.getValue() : 0)) {
            NumberPickerView picker = alert.getEndHourPicker();
            if (picker != null) {
                picker.smoothScrollToValue(startHour);
            }
        }
    }
}
