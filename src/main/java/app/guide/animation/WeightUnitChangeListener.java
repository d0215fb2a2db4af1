/*
 * Keeps the weight picker in step with the unit picker. When the unit changes, it swaps the weight
 * picker's labels and range between the lbs and kg arrays and smoothly scrolls to the converted
 * weight.
 */
package app.guide.animation;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public final class WeightUnitChangeListener implements NumberPickerView.OnValueChangeListener {
    public final NumberPickerView $weightPicker;
    public final String[] $weightLbsArr;
    public final String[] $weightKgArr;
    public WeightUnitChangeListener(NumberPickerView numberPickerView, String[] strArr, String[] strArr2) {
        $weightPicker = numberPickerView;
        $weightLbsArr = strArr;
        $weightKgArr = strArr2;
    }
    @Override
    public final void onValueChange(NumberPickerView numberPickerView, int oldValue, int newValue) {
        // Converts the selected weight between kg and lbs; picker index is the weight minus one
        int round;
        // An old value of 0 means a switch from kg to lbs; any other old value converts from lbs
        // back to kg.
        if (oldValue == 0) {
            int value = $weightPicker.getValue();
            $weightPicker.setDisplayedValues($weightLbsArr);
            $weightPicker.setMinValue(0);
            $weightPicker.setMaxValue($weightLbsArr.length - 1);
            // Example: index 69 is 70 kg; 70 × 2.2046225 = 154.32, which rounds to 154, and the
            // decrement below selects index 153.
            round = Math.round((value + 1) * 2.2046225F);
        } else {
            int value = $weightPicker.getValue();
            $weightPicker.setMinValue(0);
            $weightPicker.setMaxValue($weightKgArr.length - 1);
            $weightPicker.setDisplayedValues($weightKgArr);
            // Example: index 153 is 154 lbs; 154 / 2.2046225 ≈ 69.85, which rounds to 70, giving
            // index 69 after the decrement.
            round = kotlin.math.MathKt.roundToInt((value + 1) / 2.2046225F);
        }
        // Turns the rounded weight back into a picker index, because each index is one less than
        // its weight.
        round--;
        $weightPicker.smoothScrollToValue(round);
    }
}
