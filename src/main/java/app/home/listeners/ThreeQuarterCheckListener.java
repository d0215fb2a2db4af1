package app.home.listeners;

import android.widget.CompoundButton;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Selecting this option sets the edited record to three quarters of the cup.
 */
public final class ThreeQuarterCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final HomeFragment.RecordEditAlert owner;

    public ThreeQuarterCheckListener(HomeFragment.RecordEditAlert recordEditAlert) {
        this.owner = recordEditAlert;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        HomeFragment.RecordEditAlert recordEditAlert = this.owner;
        Intrinsics.checkNotNullParameter(recordEditAlert, "this$0");
        // Unchecking does nothing; the newly checked radio's own listener sets the state.
        if (z) {
            recordEditAlert.maxVolume = 0.75f;
            // The checked option's pair comes first, followed by the other three pairs in order.
            recordEditAlert.bindOptionRadios(R.id.option_radio3, R.id.text_radio3, R.id.option_radio1, R.id.text_radio1, R.id.option_radio2, R.id.text_radio2, R.id.option_radio4, R.id.text_radio4);
            recordEditAlert.selectedOption = 3;
        }
    }
}
