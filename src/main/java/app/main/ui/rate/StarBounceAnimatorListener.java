/*
 * Final step of the per-star chain: it plays a rotation from 36 to 72 together with an offset
 * sweep that runs from minus the shake amplitude through stepOffset and back to 0, then tints the
 * star yellow. The tint is applied as soon as the set starts, not when it ends.
 */
package app.main.ui.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.torbedor.waterhelper.main.rate.StarView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class StarBounceAnimatorListener extends AnimatorListenerAdapter {
    public final RateDialog dialog;
    public final StarView star;

    public StarBounceAnimatorListener(RateDialog rateDialog, StarView starView) {
        this.dialog = rateDialog;
        this.star = starView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        RateDialog rateDialog = this.dialog;
        StarView starView = this.star;
        Objects.requireNonNull(rateDialog);
        // 6 × 6 is 36, the value at which the rotation in StarAnimationEndListener ends.
        ValueAnimator rotationAnimator = ValueAnimator.ofFloat(6.0f * 6.0f, 72.0f);
        rotationAnimator.setDuration(75L);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addUpdateListener(new StarRotationUpdater(starView));
        float amplitude = RateDialog.shakeAmplitude;
        ValueAnimator offsetAnimator = ValueAnimator.ofFloat(-amplitude, RateDialog.stepOffset, 0.0f);
        // Keeps the sweep at the speed of the first move, one amplitude per 75 ms, over a path of
        // amplitude + 2 × stepOffset. For example, amplitude 10 and stepOffset 5 give (10 + 10) ×
        // 75 / 10 = 150 ms.
        offsetAnimator.setDuration((long) (((((float) 2) * RateDialog.stepOffset) + amplitude) * ((float) 75) / amplitude));
        offsetAnimator.setInterpolator(new LinearInterpolator());
        offsetAnimator.addUpdateListener(new StarWobbleUpdater(starView));
        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether runs both animators at once, so the 75 ms rotation can end before the
        // offset sweep does.
        animatorSet.playTogether(rotationAnimator, offsetAnimator);
        animatorSet.start();
        StarView currentStar = this.star;
        if (currentStar != null) {
            currentStar.tintYellow();
        }
    }
}
