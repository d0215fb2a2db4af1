/*
 * Finishes the given activity when run, but skips the call if the activity is already finishing.
 */
package app.home.listeners;

import android.app.Activity;

import com.torbedor.waterhelper.main.MainActivity;

public final class FinishActivityRunnable implements Runnable {
    public final MainActivity mainActivity;

    public FinishActivityRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Activity activity = this.mainActivity;
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
