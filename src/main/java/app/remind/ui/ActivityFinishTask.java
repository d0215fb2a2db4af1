/*
 * Finishes the half-screen reminder activity when run; HalfScreenLaterClickListener posts it with
 * a 300 ms delay.
 */
package app.remind.ui;

import com.torbedor.waterhelper.modules.water.remind.ui.ExternalHalfScreenRemindActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityFinishTask implements Runnable {
    public final ExternalHalfScreenRemindActivity activity;

    public ActivityFinishTask(ExternalHalfScreenRemindActivity externalHalfScreenRemindActivity) {
        this.activity = externalHalfScreenRemindActivity;
    }

    @Override
    public final void run() {
        ExternalHalfScreenRemindActivity externalHalfScreenRemindActivity = this.activity;
        Intrinsics.checkNotNullParameter(externalHalfScreenRemindActivity, "this$0");
        // The check skips the finish call when the activity is already closing, for instance if
        // something else finished it during the delay.
        if (!externalHalfScreenRemindActivity.isFinishing()) {
            externalHalfScreenRemindActivity.finish();
        }
    }
}
