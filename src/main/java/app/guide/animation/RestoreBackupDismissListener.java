package app.guide.animation;

import android.view.View;

import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;

/**
 * Click handler that only dismisses the setting guide's restore-backup dialog and has no other
 * effect.
 */
public final class RestoreBackupDismissListener implements View.OnClickListener {
    public final SettingGuideActivity.RestoreBackupAlert $alert;
    public RestoreBackupDismissListener(SettingGuideActivity.RestoreBackupAlert restoreBackupAlert) {
        $alert = restoreBackupAlert;
    }
    @Override
    public final void onClick(View view) {
        this.$alert.dismiss();
    }
}
