/*
 * Runnable that fades a star by animating an int from 255 to 0 over 150 ms and passing each value
 * to StarYellowAlphaUpdater; when the animation ends, StarFadeEndListener receives the same star,
 * delay and dialog.
 */
package app.main.ui.rate;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.torbedor.waterhelper.main.rate.StarView;

import kotlin.jvm.internal.Intrinsics;

public final class StarFadeRunnable implements Runnable {
    public final StarView star;
    public final long delay;
    public final RateDialog dialog;

    public StarFadeRunnable(StarView starView, long delay, RateDialog rateDialog) {
        this.star = starView;
        this.delay = delay;
        this.dialog = rateDialog;
    }

    @Override
    public final void run() {
        StarView starView = this.star;
        // The delay does not time anything here; it is only passed on so that StarFadeEndListener
        // can pick out the 1050 case.
        long delay = this.delay;
        RateDialog rateDialog = this.dialog;
        Intrinsics.checkNotNullParameter(rateDialog, "this$0");
        // The animation is linear, so halfway, at 75 ms, the value is about 127.
        ValueAnimator animator = ValueAnimator.ofInt(255, 0);
        animator.setDuration(150L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new StarYellowAlphaUpdater(starView));
        animator.addListener(new StarFadeEndListener(starView, delay, rateDialog));
        animator.start();
    }
}
