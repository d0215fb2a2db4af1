/*
 * Second step of a per-star animation chain: after the move started by StarAnimationStarter ends,
 * it rotates the star from 0 to 36 over 75 ms, then hands off to StarBounceAnimatorListener for
 * the final step.
 */
package app.main.ui.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.torbedor.waterhelper.main.rate.StarView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class StarAnimationEndListener extends AnimatorListenerAdapter {
    public final RateDialog dialog;
    public final StarView star;

    public StarAnimationEndListener(RateDialog rateDialog, StarView starView) {
        this.dialog = rateDialog;
        this.star = starView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        RateDialog rateDialog = this.dialog;
        StarView starView = this.star;
        Objects.requireNonNull(rateDialog);
        // 36 is where StarBounceAnimatorListener's rotation begins (6 × 6), so the two rotations
        // join without a jump.
        ValueAnimator rotationAnimator = ValueAnimator.ofFloat(0.0f, 36.0f);
        rotationAnimator.setDuration(75L);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addUpdateListener(new StarRadiusRotationUpdater(starView));
        // Chaining through the end listener keeps the steps in sequence rather than overlapping.
        rotationAnimator.addListener(new StarBounceAnimatorListener(rateDialog, starView));
        rotationAnimator.start();
    }
}
