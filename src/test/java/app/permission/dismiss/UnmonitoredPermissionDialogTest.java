/*
 * Exercises the unmonitored-apps prompt from both sides. The first test takes the dialog that
 * RequireUnmonitoredPermissionActivity showed during setup, clicks cancel, and expects the dialog
 * dismissed and the activity finishing. The second registers an activity for the settings action
 * on the shadow package manager, shows its own dialog built with true, and checks the message
 * text. It then expects go to start that action and dismiss the dialog.
 */
package app.permission.dismiss;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.permission.unmonitored.RequireUnmonitoredPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The unmonitored-apps prompt: opens on its screen, "go" opens the system page, both buttons close it. */
@RunWith(RobolectricTestRunner.class)
public class UnmonitoredPermissionDialogTest {
    private static final String ACTION = "com.samsung.android.sm.ACTION_APP_OPTIMIZATION_VIEW";

    @Test
    public void laterClosesThePromptAndItsScreen() {
        RequireUnmonitoredPermissionActivity screen =
                Robolectric.buildActivity(RequireUnmonitoredPermissionActivity.class).setup().get();
        // setup() ran onCreate through onResume, so the prompt is the newest dialog Robolectric
        // recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.unmonitored_cancel).performClick();
        // Lets any work the click posted to the main looper run before the dialog and activity
        // state are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void goOpensTheSystemPage() {
        RequireUnmonitoredPermissionActivity screen =
                Robolectric.buildActivity(RequireUnmonitoredPermissionActivity.class).setup().get();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.samsung.android.sm";
        info.activityInfo.name = "AppOptimization";
        // Gives the shadow package manager an activity that resolves the action, so an intent for
        // it finds a match.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(ACTION), info);
        UnmonitoredPermissionDialog dialog = new UnmonitoredPermissionDialog(screen, true);
        dialog.show();
        assertEquals(screen.getString(R.string.unmonitored_missed_message),
                ((TextView) dialog.findViewById(R.id.unmonitored_message)).getText().toString());
        dialog.findViewById(R.id.unmonitored_go).performClick();
        // The shadow activity records every intent passed to startActivity; the next one must
        // carry the settings action.
        assertEquals(ACTION, shadowOf(screen).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }
}
