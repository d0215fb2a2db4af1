/*
 * Reacts to the half option of the record edit alert being checked. It sets the alert's maxVolume
 * to 0.5, rebinds the option radios and labels in a new order, and selects option 2. Unchecking
 * does nothing.
 */
package app.home.listeners;

import android.widget.CompoundButton;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.HomeFragment;

public final class HalfCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final HomeFragment.RecordEditAlert recordEditAlert;

    public HalfCheckListener(HomeFragment.RecordEditAlert recordEditAlert) {
        this.recordEditAlert = recordEditAlert;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            this.recordEditAlert.maxVolume = 0.5f;
            // view ids of the option radios and their detail labels
            this.recordEditAlert.bindOptionRadios(R.id.fractionButton2, R.id.text_level2, R.id.fractionButton1, R.id.text_level1, R.id.fractionButton3, R.id.text_level3, R.id.fractionButton4, R.id.text_level4);
            // Option 2 makes DrinkRecordEditListener store fullVolume / 2.
            this.recordEditAlert.selectedOption = 2;
        }
    }
}
