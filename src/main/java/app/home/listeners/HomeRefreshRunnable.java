package app.home.listeners;

import com.torbedor.waterhelper.main.HomeFragment;

/**
 * Runs the pulse that MainActivity.setHomeMessage held back because the records had not loaded
 * yet.
 */
public final class HomeRefreshRunnable implements Runnable {
    public final HomeFragment fragment;

    public HomeRefreshRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void run() {
        // Runs the pulse directly on this thread rather than posting it again.
        new HomePulseRunnable(this.fragment).run();
    }
}
