package com.torbedor.waterhelper.modules.backupandrestore;

import android.content.Intent;
import android.graphics.Region;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.torbedor.waterhelper.BaseActivity;
import com.torbedor.waterhelper.R;

import app.backup.BackupActivityFinishListener;
import app.backup.BackupClickListener;
import app.backup.BackupOutsideTouchListener;
import app.backup.CircleRegionLayoutListener;
import app.backup.RestoreClickListener;
import app.backup.RestoreOutsideTouchListener;

/**
 * Backup and restore screen, opened from the Settings tab with request 100. Backup copies the
 * drink and alarm databases into the app's backup copy; restore puts the copy back and answers
 * RESULT_OK, so MainActivity reloads its pages.
 */
public final class BackupAndRestoreActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_and_restore);
        findViewById(R.id.backup_back).setOnClickListener(new BackupActivityFinishListener(this));

        // Each round button takes only the presses that land on its circle.
        View backupButton = findViewById(R.id.backup_button);
        // One Region per button: the layout listener writes it and the touch listener reads it, so
        // both must get the same instance.
        Region backupRegion = new Region();
        backupButton.addOnLayoutChangeListener(new CircleRegionLayoutListener(backupRegion));
        backupButton.setOnTouchListener(new BackupOutsideTouchListener(backupRegion));
        backupButton.setOnClickListener(new BackupClickListener(this));

        View restoreButton = findViewById(R.id.restore_button);
        Region restoreRegion = new Region();
        restoreButton.addOnLayoutChangeListener(new CircleRegionLayoutListener(restoreRegion));
        restoreButton.setOnTouchListener(new RestoreOutsideTouchListener(restoreRegion));
        restoreButton.setOnClickListener(new RestoreClickListener(this));
    }

    /** Called on the main thread when BackupClickListener's copy has finished. */
    public void onBackupFinished(boolean succeeded) {
        // Backup leaves the screen open either way; only a successful restore closes it.
        Toast.makeText(this, succeeded ? R.string.backup_succeeded : R.string.backup_failed, Toast.LENGTH_SHORT).show();
    }

    /** Called on the main thread when RestoreClickListener's restore has finished. */
    public void onRestoreFinished(boolean succeeded) {
        // A failed restore sets no result, so the caller does not reload.
        if (!succeeded) {
            Toast.makeText(this, R.string.restore_backup_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, R.string.restore_succeeded, Toast.LENGTH_SHORT).show();
        // The caller reloads its data on RESULT_OK (MainActivity, request 100).
        setResult(RESULT_OK, new Intent());
        // setResult comes first so the result reaches the caller when the screen closes.
        finish();
    }
}
