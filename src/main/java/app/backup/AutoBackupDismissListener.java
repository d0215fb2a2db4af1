/*
 * Closes the auto-backup description alert when clicked, without writing any setting. The alert is
 * fixed when the listener is built.
 */
package app.backup;

import android.view.View;

import com.torbedor.waterhelper.modules.backupandrestore.AutoBackupDescAlert;

public final class AutoBackupDismissListener implements View.OnClickListener {
    public final AutoBackupDescAlert alert;

    public AutoBackupDismissListener(AutoBackupDescAlert autoBackupDescAlert) {
        this.alert = autoBackupDescAlert;
    }

    @Override
    public final void onClick(View v) {
        alert.dismiss();
    }
}
