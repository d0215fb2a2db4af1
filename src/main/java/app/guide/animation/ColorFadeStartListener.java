/*
 * When the animation it is attached to starts, this listener starts a second, 200 ms color
 * animation that blends from the design blue to the light gray, easing with a fast-out-slow-in
 * curve. Each interpolated color is passed to an InstructionGuideBackgroundAnimator built around
 * the same instruction screen.
 */
package app.guide.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ColorFadeStartListener extends AnimatorListenerAdapter {
    public final InstructionGuideActivity activity;
    public ColorFadeStartListener(InstructionGuideActivity instructionGuideActivity) {
        this.activity = instructionGuideActivity;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // ArgbEvaluator blends alpha, red, green and blue separately, so each frame lies between
        // the two colors channel by channel.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[]{this.activity.getResources().getColor(R.color.design_blue), this.activity.getResources().getColor(R.color.gray_ebebeb)});
        colorAnimator.setDuration(200L);
        colorAnimator.setInterpolator(new FastOutSlowInInterpolator());
        colorAnimator.addUpdateListener(new InstructionGuideBackgroundAnimator(this.activity));
        colorAnimator.start();
    }
}
