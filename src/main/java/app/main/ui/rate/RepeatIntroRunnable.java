/*
 * Runnable that restarts RateDialog's intro animation. StarFadeEndListener posts it on the
 * dialog's handler with a 2000 ms delay, and each post gives one restart.
 */
package app.main.ui.rate;

import kotlin.jvm.internal.Intrinsics;

public final class RepeatIntroRunnable implements Runnable {
    public final RateDialog dialog;

    public RepeatIntroRunnable(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }

    @Override
    public final void run() {
        RateDialog rateDialog = this.dialog;
        Intrinsics.checkNotNullParameter(rateDialog, "this$0");
        RateDialog.startIntroAnimation(rateDialog);
    }
}
