/*
 * Sets the HomeFragment's punchedInToday flag back to false when run.
 */
package app.home.listeners;

import com.torbedor.waterhelper.main.HomeFragment;

public final class HomeResetFlagRunnable implements Runnable {
    public final HomeFragment fragment;

    public HomeResetFlagRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void run() {
        this.fragment.punchedInToday = false;
    }
}
