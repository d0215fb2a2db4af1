/*
 * Each run reads the held picker's current value and smoothly scrolls to the value one above it,
 * for example from 10 to 11.
 */
package app.guide.animation;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public final class PickerStepRunnable implements Runnable {
    public final NumberPickerView $picker;
    public PickerStepRunnable(NumberPickerView numberPickerView) {
        $picker = numberPickerView;
    }
    @Override
    public final void run() {
        // Moves the picker one value forward
        this.$picker.smoothScrollToValue(this.$picker.getValue() + 1);
    }
}
