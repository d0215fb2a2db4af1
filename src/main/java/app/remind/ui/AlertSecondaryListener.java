/*
 * Click listener that opens MainActivity tagged as started from the user-present alert's setting
 * action, closes the alert dialog, then records the unlockreminder_alert_exit event through
 * MobclickAgent.
 */
package app.remind.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.torbedor.waterhelper.main.MainActivity;
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalUserPresentRemindActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class AlertSecondaryListener implements View.OnClickListener {
    public final ExternalUserPresentRemindActivity activity;
    public final ExternalUserPresentRemindActivity.PresentAlertDialog dialog;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        AppCompatDialog dialog = this.dialog;
        // Both values come from final fields that only the constructor sets, so these checks fail
        // only if it was given null.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "this$1");
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_USER_PRESENT_ALERT_CLICKED_SETTING");
        // NEW_TASK lets the launch start a task if needed. CLEAR_TOP with SINGLE_TOP reuses a
        // MainActivity already at the top, passing it this intent through onNewIntent instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);

        dialog.dismiss();
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("unlockreminder_alert_exit", "eventId");

        MobclickAgent.onEvent(activity, "unlockreminder_alert_exit");
    }

    public AlertSecondaryListener(ExternalUserPresentRemindActivity activity, ExternalUserPresentRemindActivity.PresentAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
};
