package app.guide.animation;

import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;

import app.alarm.animation.WaterPrefs;

/**
 * Handles a tap on option B: the second gender choice, which resets the weight to a 70 kg default.
 */
public final class GuideOptionBClickListener implements View.OnClickListener {
    public final SettingGuideActivity activity;
    public GuideOptionBClickListener(SettingGuideActivity settingGuideActivity) {
        this.activity = settingGuideActivity;
    }
    @Override
    public final void onClick(View view) {
        if (((TextView) activity.findViewById(2131296658)).getCurrentTextColor() == activity.getResources().getColor(2131099796)) {
            WaterPrefs.setUserWeight(70.0F);
            NumberPickerView weightPicker = (NumberPickerView) activity.findViewById(2131296974);
            NumberPickerView unitPicker = (NumberPickerView) activity.findViewById(2131296975);
            if (weightPicker != null && unitPicker != null) {
                // Picker index is the weight minus one, in kg or lbs depending on the unit picker
                weightPicker.setValue((int) (unitPicker.getValue() == 0 ? WaterPrefs.getUserWeight() : WaterPrefs.getUserWeight() * 2.2046225F) - 1);
            }
        }
        // Marks the selection as the second option even when the weight is not changed.
        activity.setGenderSelected(true);
    }
}
