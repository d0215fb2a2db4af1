/*
 * Calls the HomeFragment's punchIn when run, so the call can be posted or scheduled as a Runnable.
 */
package app.home.listeners;

import com.torbedor.waterhelper.main.HomeFragment;

public final class HomeUpdateRunnable implements Runnable {
    public final HomeFragment fragment;

    public HomeUpdateRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void run() {
        this.fragment.punchIn();
    }
}
