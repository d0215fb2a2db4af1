package com.torbedor.waterhelper.modules.permission.unmonitored;

import android.app.AlertDialog;
import android.os.Bundle;

import com.torbedor.waterhelper.BaseActivity;

import app.permission.dismiss.DialogDismissListener;
import app.permission.dismiss.UnmonitoredPermissionDialog;

/**
 * 权限指引 Activity
 */
public final class RequireUnmonitoredPermissionActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the dialog as the only content; the listener reacts when it is dismissed.
        dialog = new UnmonitoredPermissionDialog(this, false);
        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.show();
    }

    /**
     * Finishing on stop keeps this activity from lingering in the back stack once the user leaves
     * it.
     */
    @Override
    public void onStop() {
        super.onStop();
        finish();
    }

    /**
     * A dialog still showing when the screen goes is dismissed with it, so its window is not
     * leaked.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog.dismiss();
    }

}
