package app.guide.animation;

import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;

import app.alarm.animation.WaterPrefs;

/**
 * Handles a tap on the female option, which resets the weight to a 60 kg default.
 */
public final class GuideFemaleClickListener implements View.OnClickListener {
    public final SettingGuideActivity activity;
    public GuideFemaleClickListener(SettingGuideActivity settingGuideActivity) {
        this.activity = settingGuideActivity;
    }
    @Override
    public final void onClick(View view) {
        // The weight resets only when the option's text has the given colour, which is assumed to
        // mean it is not already selected.
        if (((TextView) activity.findViewById(R.id.tv_gender_female_label)).getCurrentTextColor() == activity.getResources().getColor(R.color.main_grey)) {
            // Stored first, so the picker below reads the new weight.
            WaterPrefs.setUserWeight(60.0F);
            NumberPickerView weightPicker = activity.findViewById(R.id.time_picker_modify4);
            NumberPickerView unitPicker = activity.findViewById(R.id.time_picker_modify5);
            // If either picker is missing, the stored weight still changes but the picker does not
            // move.
            if (weightPicker != null && unitPicker != null) {
                // Picker index is the weight minus one, in kg or lbs depending on the unit picker
                weightPicker.setValue((int) (unitPicker.getValue() == 0 ? WaterPrefs.getUserWeight() : WaterPrefs.getUserWeight() * 2.2046225F) - 1);
            }
        }
        // Marks the selection even when the weight is left unchanged.
        activity.setGenderSelected(false);
    }
}
