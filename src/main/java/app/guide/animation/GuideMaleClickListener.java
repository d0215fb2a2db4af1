package app.guide.animation;

import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;

import app.alarm.animation.WaterPrefs;

/**
 * Handles a tap on the male option, which resets the weight to a 70 kg default.
 */
public final class GuideMaleClickListener implements View.OnClickListener {
    public final SettingGuideActivity activity;
    public GuideMaleClickListener(SettingGuideActivity settingGuideActivity) {
        this.activity = settingGuideActivity;
    }
    @Override
    public final void onClick(View view) {
        // Same rule as the female option: grey label text means the option is not yet selected.
        if (((TextView) activity.findViewById(R.id.tv_gender_male_label)).getCurrentTextColor() == activity.getResources().getColor(R.color.main_grey)) {
            // Written first, so the picker below reads 70.
            WaterPrefs.setUserWeight(70.0F);
            NumberPickerView weightPicker = activity.findViewById(R.id.time_picker_modify4);
            NumberPickerView unitPicker = activity.findViewById(R.id.time_picker_modify5);
            if (weightPicker != null && unitPicker != null) {
                // Picker index is the weight minus one, in kg or lbs depending on the unit picker
                weightPicker.setValue((int) (unitPicker.getValue() == 0 ? WaterPrefs.getUserWeight() : WaterPrefs.getUserWeight() * 2.2046225F) - 1);
            }
        }
        // Marks the selection as male even when the weight is not changed.
        activity.setGenderSelected(true);
    }
}
