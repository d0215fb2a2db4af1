/*
 * Shows the unlock alert as a dialog built inside this activity. onCreate creates the inner
 * PresentAlertDialog, attaches PresentRemindDismissListener with both the dialog and the activity,
 * and shows it. The dialog's own onCreate inflates its layout and gives the close, drink and
 * settings buttons their listeners, each holding the activity and the dialog. formatTimeSlot is a
 * static helper that labels the current hour.
 */
package com.torbedor.waterhelper.modules.water.remind.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.torbedor.waterhelper.BaseActivity;
import com.torbedor.waterhelper.R;

import app.remind.ui.AlertSecondaryListener;
import app.remind.ui.PresentRemindDismissListener;
import app.remind.ui.UserPresentDismissClickListener;
import app.remind.ui.UserPresentDrinkClickListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * The unlock alert: a dialog to drink now, close, or go to the reminder settings. The activity
 * ends with the dialog.
 */
public final class ExternalUserPresentRemindActivity extends BaseActivity {
    public PresentAlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new PresentAlertDialog(this);
        dialog.setOnDismissListener(new PresentRemindDismissListener(dialog, this));
        dialog.show();
    }

    /**
     * The hour the alert is answered in, e.g. "09:00-10:00", for the drink event.
     */
    public static String formatTimeSlot(Activity activity) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The end hour wraps at midnight: at hour 23 it computes (23 + 1) % 24 = 0, giving
        // "23:00-00:00". Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%02d:00-%02d:00", hour, (hour + 1) % 24);
    }

    public final class PresentAlertDialog extends AppCompatDialog {
        public PresentAlertDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_user_present_remind);
            // The dialog is an inner class, so it reaches its enclosing activity directly.
            ExternalUserPresentRemindActivity activity = ExternalUserPresentRemindActivity.this;
            findViewById(R.id.user_present_close).setOnClickListener(new UserPresentDismissClickListener(this, activity));
            findViewById(R.id.user_present_drink).setOnClickListener(new UserPresentDrinkClickListener(activity, this));
            findViewById(R.id.user_present_settings).setOnClickListener(new AlertSecondaryListener(activity, this));
        }
    }
}
