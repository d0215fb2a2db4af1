/*
 * Finishes the backup-and-restore activity on click, which closes that screen. The clicked view
 * passed to onClick is ignored.
 */
package app.backup;

import android.view.View;

import com.torbedor.waterhelper.modules.backupandrestore.BackupAndRestoreActivity;

public final class BackupActivityFinishListener implements View.OnClickListener {
    public final BackupAndRestoreActivity activity;

    public BackupActivityFinishListener(BackupAndRestoreActivity backupAndRestoreActivity) {
        this.activity = backupAndRestoreActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
