/*
 * When its animation starts, posts a LottieStartRunnable holding the activity and the progress
 * view on the activity's handler, to run 480 ms later.
 */
package app.guide.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;

public final class LottieStartListener extends AnimatorListenerAdapter {
    public final LottieAnimationView $progressView;
    public final InstructionGuideActivity this$0;

    public LottieStartListener(InstructionGuideActivity instructionGuideActivity, LottieAnimationView lottieAnimationView) {
        this.this$0 = instructionGuideActivity;
        this.$progressView = lottieAnimationView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Each start posts a new runnable, so repeated starts queue one runnable each.
        this.this$0.handler.postDelayed(new LottieStartRunnable(this.this$0, this.$progressView), 480);
    }
}
