/*
 * Makes the second of four radio buttons the only checked one when clicked. The four are unchecked
 * or checked by hand, so it does not depend on a RadioGroup to keep them exclusive.
 */
package app.home.listeners;

import android.view.View;
import android.widget.RadioButton;

public final class SelectSecondRadioListener implements View.OnClickListener {
    public final RadioButton firstButton;
    public final RadioButton secondButton;
    public final RadioButton thirdButton;
    public final RadioButton fourthButton;

    public SelectSecondRadioListener(RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4) {
        this.firstButton = radioButton;
        this.secondButton = radioButton2;
        this.thirdButton = radioButton3;
        this.fourthButton = radioButton4;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.firstButton.setChecked(false);
        // Every button is set on every click, so any earlier check state is overwritten.
        this.secondButton.setChecked(true);
        this.thirdButton.setChecked(false);
        this.fourthButton.setChecked(false);
    }
}
