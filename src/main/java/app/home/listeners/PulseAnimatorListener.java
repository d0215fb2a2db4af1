/*
 * Chains two animators: when the one it listens to ends, it starts the stored animator with the
 * fragment's progress update listener and a 100 ms duration. HomePulseRunnable uses it to run the
 * grow step after the shrink step.
 */
package app.home.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.torbedor.waterhelper.main.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PulseAnimatorListener extends AnimatorListenerAdapter {
    public final ValueAnimator animator;
    public final HomeFragment fragment;

    @Override
    public void onAnimationEnd(@NotNull Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        this.animator.addUpdateListener(this.fragment.progressUpdateListener);
        this.animator.setDuration(100L);
        this.animator.start();
    }

    public PulseAnimatorListener(ValueAnimator valueAnimator, HomeFragment homeFragment) {
        super();
        this.animator = valueAnimator;
        this.fragment = homeFragment;
    }
}
