/*
 * Closes the record edit alert when its view is clicked. It writes no record changes, unlike
 * DrinkRecordEditListener.
 */
package app.home.listeners;

import android.view.View;

import com.torbedor.waterhelper.main.HomeFragment;

public final class DismissDialogListener implements View.OnClickListener {
    public final HomeFragment.RecordEditAlert recordEditAlert;

    public DismissDialogListener(HomeFragment.RecordEditAlert recordEditAlert) {
        this.recordEditAlert = recordEditAlert;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.recordEditAlert.dismiss();
    }
}
