/*
 * Runnable that finishes the given keyguard-dismissing activity when it runs, so the close can be
 * posted as a task.
 */
package app.data;

import com.calvidex.cnframework.utils.HBDismissKeyguardActivity;

public final class DismissKeyguardFinisher implements Runnable {

    public final HBDismissKeyguardActivity activity;

    public DismissKeyguardFinisher(HBDismissKeyguardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
