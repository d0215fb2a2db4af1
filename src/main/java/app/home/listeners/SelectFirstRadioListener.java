/*
 * Makes four radio buttons act as one exclusive group: a click checks the first button and
 * unchecks the other three, whatever their earlier state.
 */
package app.home.listeners;

import android.view.View;
import android.widget.RadioButton;

public final class SelectFirstRadioListener implements View.OnClickListener {
    public final RadioButton first;
    public final RadioButton second;
    public final RadioButton third;
    public final RadioButton fourth;

    /**
     * All four buttons must be non-null, because onClick calls setChecked on each one without a
     * check.
     */
    public SelectFirstRadioListener(RadioButton first, RadioButton second, RadioButton third, RadioButton fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(View view) {
        RadioButton first = this.first;
        RadioButton second = this.second;
        RadioButton third = this.third;
        RadioButton fourth = this.fourth;
        // If the fourth was checked before the click, it is cleared, and the first becomes the
        // only checked button.
        first.setChecked(true);
        second.setChecked(false);
        third.setChecked(false);
        fourth.setChecked(false);
    }
}
