/*
 * Each run smooth-scrolls the picker one value up from where it currently is, e.g. 5 to 6.
 */
package app.guide.animation;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public final class PickerIncrementTask implements Runnable {
    public final NumberPickerView picker;

    public PickerIncrementTask(NumberPickerView numberPickerView) {
        this.picker = numberPickerView;
    }

    @Override
    public final void run() {
        picker.smoothScrollToValue(picker.getValue() + 1);
    }
}
