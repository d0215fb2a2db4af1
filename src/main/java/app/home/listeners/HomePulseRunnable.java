/*
 * Plays a short pulse on the home progress: a 100 ms animation of values from 1.0 to 0.9, then a
 * grow back to 1.0 started by PulseAnimatorListener, and punchIn once the grow ends.
 */
package app.home.listeners;

import android.animation.ValueAnimator;

import com.torbedor.waterhelper.main.HomeFragment;

public final class HomePulseRunnable implements Runnable {
    public final HomeFragment fragment;

    public HomePulseRunnable(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void run() {
        HomeFragment fragment = this.fragment;
        // Shrink, then grow back
        ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(1.0F, 0.9F);
        ValueAnimator growAnimator = ValueAnimator.ofFloat(0.9F, 1.0F);
        shrinkAnimator.addUpdateListener(fragment.progressUpdateListener);
        shrinkAnimator.addListener(new PulseAnimatorListener(growAnimator, fragment));
        shrinkAnimator.setDuration(100L);
        shrinkAnimator.start();
        // Adding this listener after the shrink has started still takes effect, because the grow
        // animator starts only when the shrink ends.
        growAnimator.addListener(new HomeAnimationEndListener(fragment));
    }
}
