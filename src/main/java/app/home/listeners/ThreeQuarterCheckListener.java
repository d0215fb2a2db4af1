/*
 * When its radio button becomes checked, this sets the record-edit dialog to the three-quarter
 * fraction (0.75). It passes the third button and label pair first to bindOptionRadios, followed
 * by the other three pairs, and records option 3.
 */
package app.home.listeners;

import android.widget.CompoundButton;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ThreeQuarterCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final HomeFragment.RecordEditAlert owner;

    public ThreeQuarterCheckListener(HomeFragment.RecordEditAlert recordEditAlert) {
        this.owner = recordEditAlert;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        HomeFragment.RecordEditAlert recordEditAlert = this.owner;
        Intrinsics.checkNotNullParameter(recordEditAlert, "this$0");
        // Unchecking does nothing. Only the option that became checked writes maxVolume and
        // selectedOption.
        if (z) {
            recordEditAlert.maxVolume = 0.75f;
            recordEditAlert.bindOptionRadios(R.id.fractionButton3, R.id.text_level3, R.id.fractionButton1, R.id.text_level1, R.id.fractionButton2, R.id.text_level2, R.id.fractionButton4, R.id.text_level4);
            recordEditAlert.selectedOption = 3;
        }
    }
}
