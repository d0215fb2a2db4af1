/*
 * Makes the third of four radio buttons the only checked one when clicked. All four states are set
 * by hand, so exclusivity does not depend on a RadioGroup.
 */
package app.home.listeners;

import android.view.View;
import android.widget.RadioButton;

public final class SelectThirdRadioListener implements View.OnClickListener {
    public final RadioButton firstButton;
    public final RadioButton secondButton;
    public final RadioButton thirdButton;
    public final RadioButton fourthButton;

    public SelectThirdRadioListener(RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4) {
        this.firstButton = radioButton;
        this.secondButton = radioButton2;
        this.thirdButton = radioButton3;
        this.fourthButton = radioButton4;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.firstButton.setChecked(false);
        this.secondButton.setChecked(false);
        // The three other buttons are cleared in the same call, whatever their earlier state.
        this.thirdButton.setChecked(true);
        this.fourthButton.setChecked(false);
    }
}
