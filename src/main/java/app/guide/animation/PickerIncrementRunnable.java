/*
 * When run, this reads the picker's current value and smoothly scrolls to the next one, for
 * example from 5 to 6.
 */
package app.guide.animation;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public final class PickerIncrementRunnable implements Runnable {
    public final NumberPickerView $picker;
    public PickerIncrementRunnable(NumberPickerView numberPickerView) {
        $picker = numberPickerView;
    }
    @Override
    public final void run() {
        // Moves the picker one value forward
        this.$picker.smoothScrollToValue(this.$picker.getValue() + 1);
    }
}
