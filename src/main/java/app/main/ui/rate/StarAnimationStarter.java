/*
 * First step of the per-star animation chain: a Runnable that animates the star from 0 to minus
 * RateDialog.shakeAmplitude over 75 ms, then continues with StarAnimationEndListener.
 */
package app.main.ui.rate;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.torbedor.waterhelper.main.rate.StarView;

import kotlin.jvm.internal.Intrinsics;

public final class StarAnimationStarter implements Runnable {
    public final RateDialog dialog;
    public final StarView star;

    public StarAnimationStarter(RateDialog rateDialog, StarView starView) {
        this.dialog = rateDialog;
        this.star = starView;
    }

    @Override
    public final void run() {
        RateDialog rateDialog = this.dialog;
        StarView starView = this.star;
        Intrinsics.checkNotNullParameter(rateDialog, "this$0");
        // The target is negative; StarBounceAnimatorListener later starts its offset animation at
        // this same value.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, -RateDialog.shakeAmplitude);
        animator.setDuration(75L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new StarShakeUpdater(starView));
        animator.addListener(new StarAnimationEndListener(rateDialog, starView));
        animator.start();
    }
}
