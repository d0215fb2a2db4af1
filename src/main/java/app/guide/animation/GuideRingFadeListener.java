package app.guide.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.widget.ImageView;

import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;
import com.torbedor.waterhelper.modules.guide.view.ProgressRing;

public final class GuideRingFadeListener extends AnimatorListenerAdapter {
    public final ImageView $iconToChange;
    public final ProgressRing $ring;
    public final InstructionGuideActivity this$0;

    public GuideRingFadeListener(ProgressRing progressRing, ImageView imageView, InstructionGuideActivity instructionGuideActivity) {
        this.$ring = progressRing;
        this.$iconToChange = imageView;
        this.this$0 = instructionGuideActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.$ring.setAlpha(0.0f);
        this.$iconToChange.setAlpha(0.0f);
        AnimatorSet animatorSet = this.this$0.animatorSet;
        animatorSet.cancel();
        this.this$0.scheduleStart();
    }
}
