package app.permission.dismiss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torbedor.waterhelper.R;

/**
 * Asks the user to put the app on the system's unmonitored-apps list (app optimization), so that
 * reminders are not delayed. "Go to settings" opens that system screen; both buttons close the
 * dialog. afterMissedRemind tells the user that a reminder came late.
 */
public final class UnmonitoredPermissionDialog extends AlertDialog implements View.OnClickListener {
    public final Activity activity;
    public final boolean afterMissedRemind;

    public UnmonitoredPermissionDialog(Activity activity, boolean afterMissedRemind) {
        // The activity is kept to reach its PackageManager and to start the settings screen.
        super(activity);
        this.activity = activity;
        this.afterMissedRemind = afterMissedRemind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unmonitored_permission);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Without the flag, the message written in the layout stays as it is.
        if (afterMissedRemind) {
            ((TextView) findViewById(R.id.unmonitored_message)).setText(R.string.unmonitored_missed_message);
        }
        // Both buttons share onClick, which tells them apart by view id.
        findViewById(R.id.unmonitored_go).setOnClickListener(this);
        findViewById(R.id.unmonitored_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.unmonitored_go) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_APP_OPTIMIZATION_VIEW");
            // Only phones whose system has that screen can open it.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
        // Reached after either button, and also when the settings screen could not be opened, so
        // the dialog never stays open after a click.
        dismiss();
    }
}
