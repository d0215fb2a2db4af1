package com.calvidex.cnframework;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the framework's and the app's screens.
 */
public class HBActivity extends AppCompatActivity {

    /**
     * Shows the dialog while this activity is still running; a finishing activity has no window
     * left to show it on.
     */
    public void showDialog(Dialog dialog) {
        // A dialog for a finishing activity is skipped, not kept to show later.
        if (!isFinishing()) {
            dialog.show();
        }
    }
}
