/*
 * Click listener bound at construction to one SettingFragment.ReminderModeDialog; each click
 * null-checks the stored dialog and then dismisses it, without reading or changing the dialog's
 * mode field itself.
 */
package app.home.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.torbedor.waterhelper.main.SettingFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DismissSettingDialogListener implements View.OnClickListener {
    public final SettingFragment.ReminderModeDialog dialog;

    public DismissSettingDialogListener(SettingFragment.ReminderModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AppCompatDialog appCompatDialog = this.dialog;
        Intrinsics.checkNotNullParameter(appCompatDialog, "this$0");
        appCompatDialog.dismiss();
    }
}
