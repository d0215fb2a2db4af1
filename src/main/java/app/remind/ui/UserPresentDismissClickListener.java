/*
 * Closes the unlock reminder dialog on its exit button and logs one analytics event; the activity
 * serves only as the analytics context.
 */
package app.remind.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.torbedor.waterhelper.modules.water.remind.ui.ExternalUserPresentRemindActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class UserPresentDismissClickListener implements View.OnClickListener {
    public final ExternalUserPresentRemindActivity activity;
    public final ExternalUserPresentRemindActivity.PresentAlertDialog holder;

    /**
     * The dialog comes first and the activity second in the constructor, the reverse order of
     * UserPresentDrinkClickListener.
     */
    public UserPresentDismissClickListener(ExternalUserPresentRemindActivity.PresentAlertDialog presentAlertDialog, ExternalUserPresentRemindActivity externalUserPresentRemindActivity) {
        this.holder = presentAlertDialog;
        this.activity = externalUserPresentRemindActivity;
    }

    @Override
    public final void onClick(View view) {
        AppCompatDialog appCompatDialog = this.holder;
        ExternalUserPresentRemindActivity externalUserPresentRemindActivity = this.activity;
        Intrinsics.checkNotNullParameter(appCompatDialog, "this$0");
        Intrinsics.checkNotNullParameter(externalUserPresentRemindActivity, "this$1");
        // Dismissal happens before logging, the opposite order to GotItClickListener; the event is
        // still sent after the dialog closes.
        appCompatDialog.dismiss();
        Intrinsics.checkNotNullParameter(externalUserPresentRemindActivity, "context");
        Intrinsics.checkNotNullParameter("unlockreminder_alert_exit", "eventId");
        MobclickAgent.onEvent(externalUserPresentRemindActivity, "unlockreminder_alert_exit");
    }
}
