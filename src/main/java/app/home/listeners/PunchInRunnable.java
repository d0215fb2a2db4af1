/*
 * Calls the fragment's punchIn each time the runnable is run.
 */
package app.home.listeners;

import com.torbedor.waterhelper.main.HomeFragment;

public final class PunchInRunnable implements Runnable {
    public final HomeFragment fragment;

    public PunchInRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.punchIn();
    }
}
