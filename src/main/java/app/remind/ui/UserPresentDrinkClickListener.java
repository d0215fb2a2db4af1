/*
 * Handles the drink button of the unlock reminder dialog: it logs an analytics event tagged with a
 * time slot taken from the activity, opens the add-drink animation screen, then dismisses the
 * dialog.
 */
package app.remind.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.torbedor.waterhelper.modules.water.remind.ui.ExternalAddDrinkAnimActivity;
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalUserPresentRemindActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class UserPresentDrinkClickListener implements View.OnClickListener {
    public final ExternalUserPresentRemindActivity activity;
    public final ExternalUserPresentRemindActivity.PresentAlertDialog dialog;

    public UserPresentDrinkClickListener(ExternalUserPresentRemindActivity externalUserPresentRemindActivity, ExternalUserPresentRemindActivity.PresentAlertDialog presentAlertDialog) {
        this.activity = externalUserPresentRemindActivity;
        this.dialog = presentAlertDialog;
    }

    @Override
    public final void onClick(View view) {
        ExternalUserPresentRemindActivity externalUserPresentRemindActivity = this.activity;
        AppCompatDialog appCompatDialog = this.dialog;
        Intrinsics.checkNotNullParameter(externalUserPresentRemindActivity, "this$0");
        Intrinsics.checkNotNullParameter(appCompatDialog, "this$1");
        String timeSlot = ExternalUserPresentRemindActivity.formatTimeSlot(externalUserPresentRemindActivity);
        Intrinsics.checkNotNullParameter(externalUserPresentRemindActivity, "context");
        Intrinsics.checkNotNullParameter("unlockreminder_alert_btn_clicked", "eventId");
        Intrinsics.checkNotNullParameter("time", "eventKey");
        // The result of formatTimeSlot is checked here; a null slot throws and the click stops
        // before anything is logged or started.
        Intrinsics.checkNotNullParameter(timeSlot, "eventValue");
        HashMap<String, String> hashMap = new HashMap<>();
        // The map carries one attribute, time, holding the slot string.
        hashMap.put("time", timeSlot);
        Intrinsics.checkNotNullParameter(externalUserPresentRemindActivity, "context");
        Intrinsics.checkNotNullParameter("unlockreminder_alert_btn_clicked", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(externalUserPresentRemindActivity, "unlockreminder_alert_btn_clicked", hashMap);
        // Built from the activity with the same reuse flags as the other drink buttons; no fade
        // transition is set here.
        Intent intent = new Intent(externalUserPresentRemindActivity, ExternalAddDrinkAnimActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This start-from value marks the unlock reminder as the source.
        intent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_USER_PRESENT_ALERT_CLICKED_DRINK");
        externalUserPresentRemindActivity.startActivity(intent);
        // Only the dialog is dismissed; the activity is not finished here, unlike with the
        // half-screen drink button.
        appCompatDialog.dismiss();
    }
}
