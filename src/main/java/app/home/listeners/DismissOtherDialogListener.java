/*
 * Holds one SettingFragment.OptionsDialog reference, fixed at construction, and on each click runs
 * a null check and then dismiss on it; one instance can serve any number of clicks on the view it
 * is set on.
 */
package app.home.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.torbedor.waterhelper.main.SettingFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Closes the options dialog when the attached view is clicked.
 */
public final class DismissOtherDialogListener implements View.OnClickListener {
    public final SettingFragment.OptionsDialog dialog;

    public DismissOtherDialogListener(SettingFragment.OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AppCompatDialog appCompatDialog = this.dialog;
        // Fails fast if the stored dialog is null, before dismiss is reached.
        Intrinsics.checkNotNullParameter(appCompatDialog, "this$0");
        appCompatDialog.dismiss();
    }
}
