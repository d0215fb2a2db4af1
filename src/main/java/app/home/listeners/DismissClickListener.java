package app.home.listeners;

import android.view.View;

import com.torbedor.waterhelper.main.SettingFragment;

import e.o.b.d_2;

/**
 * Closes the unit dialog without saving anything.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final SettingFragment.UnitDialog dialog;

    public DismissClickListener(SettingFragment.UnitDialog unitDialog) {
        this.dialog = unitDialog;
    }

    @Override
    public final void onClick(View view) {
        SettingFragment.UnitDialog unitDialog = this.dialog;
        d_2.e(unitDialog, "this$0");
        unitDialog.dismiss();
    }
}
