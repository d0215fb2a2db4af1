package app.home.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.torbedor.waterhelper.main.SettingFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Closes the gender dialog when the attached view is clicked.
 */
public final class DismissOtherDialogListener implements View.OnClickListener {
    public final SettingFragment.GenderDialog dialog;

    public DismissOtherDialogListener(SettingFragment.GenderDialog genderDialog) {
        this.dialog = genderDialog;
    }

    @Override
    public final void onClick(View view) {
        AppCompatDialog appCompatDialog = this.dialog;
        Intrinsics.checkNotNullParameter(appCompatDialog, "this$0");
        appCompatDialog.dismiss();
    }
}
