/*
 * Click handler that closes the unit dialog it was given. The clicked view is ignored, and a null
 * dialog fails the Kotlin null check before dismiss is reached.
 */
package app.home.listeners;

import android.view.View;

import com.torbedor.waterhelper.main.SettingFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements View.OnClickListener {
    public final SettingFragment.UnitDialog dialog;

    public DismissClickListener(SettingFragment.UnitDialog unitDialog) {
        this.dialog = unitDialog;
    }

    @Override
    public final void onClick(View view) {
        SettingFragment.UnitDialog unitDialog = this.dialog;
        Intrinsics.checkNotNullParameter(unitDialog, "this$0");
        unitDialog.dismiss();
    }
}
