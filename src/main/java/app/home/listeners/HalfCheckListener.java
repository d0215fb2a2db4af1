package app.home.listeners;

import android.widget.CompoundButton;

import com.torbedor.waterhelper.main.HomeFragment;

/**
 * Switching this mode on sets a 0.5 maximum, rebinds the option radios and preselects option 2.
 */
public final class HalfCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final HomeFragment.RecordEditAlert recordEditAlert;

    public HalfCheckListener(HomeFragment.RecordEditAlert recordEditAlert) {
        this.recordEditAlert = recordEditAlert;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Unchecking does nothing here. The control that becomes checked in its place is expected
        // to set its own values.
        if (z) {
            this.recordEditAlert.maxVolume = 0.5f;
            // view ids of the option radios and their detail labels
            this.recordEditAlert.bindOptionRadios(2131297277, 2131297281, 2131297276, 2131297280, 2131297278, 2131297282, 2131297279, 2131297283);
            // Option 2 is set after the rebind, so the new bindings start on that option.
            this.recordEditAlert.selectedOption = 2;
        }
    }
}
