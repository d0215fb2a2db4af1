/*
 * When its animation ends, hides the ring and the icon by setting their alpha to 0. It then
 * cancels the activity's shared animatorSet before asking the activity to schedule its start step
 * again.
 */
package app.guide.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;
import com.torbedor.waterhelper.modules.guide.view.ProgressRing;

public final class GuideRingFadeListener extends AnimatorListenerAdapter {
    public final ImageView $iconToChange;
    public final ProgressRing $ring;
    public final InstructionGuideActivity activity;

    public GuideRingFadeListener(ProgressRing progressRing, ImageView imageView, InstructionGuideActivity instructionGuideActivity) {
        this.$ring = progressRing;
        this.$iconToChange = imageView;
        this.activity = instructionGuideActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.$ring.setAlpha(0.0f);
        this.$iconToChange.setAlpha(0.0f);
        // Cancelling first stops any animations of the set still running before scheduleStart
        // runs.
        this.activity.animatorSet.cancel();
        this.activity.scheduleStart();
    }
}
