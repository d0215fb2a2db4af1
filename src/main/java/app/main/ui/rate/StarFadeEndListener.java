/*
 * Ends a star's fade: it greys the star, and when the listener's delay is exactly 1050 it also
 * turns star input back on, turns that star yellow, restarts the intro animation and posts
 * RepeatIntroRunnable. A listener with any other delay only greys its star.
 */
package app.main.ui.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torbedor.waterhelper.main.rate.StarView;

import kotlin.jvm.internal.Intrinsics;

public final class StarFadeEndListener extends AnimatorListenerAdapter {
    public final StarView star;
    public final long delay;
    public final RateDialog dialog;

    public StarFadeEndListener(StarView starView, long delay, RateDialog rateDialog) {
        this.star = starView;
        this.delay = delay;
        this.dialog = rateDialog;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        super.onAnimationEnd(animator);
        StarView starView = this.star;
        if (starView != null) {
            starView.tintGray();
        }
        // The fifth star (scheduled last) ends the intro sequence
        if (this.delay == 1050) {
            this.dialog.setStarsEnabled(true);
            StarView currentStar = this.star;
            if (currentStar != null) {
                // Overrides the grey set just above, for this one star only.
                currentStar.tintYellow();
            }
            RateDialog.startIntroAnimation(this.dialog);
            RateDialog rateDialog = this.dialog;
            // The handler posts RepeatIntroRunnable 2000 ms after the intro starts.
            rateDialog.handler.postDelayed(new RepeatIntroRunnable(rateDialog), 2000);
        }
    }
}
