/*
 * When its animation ends, asks the instruction guide activity to run scheduleStart. On Android
 * that includes an end that follows a cancel. The other callbacks do nothing.
 */
package app.guide.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;

public final class GuideAnimEndListener extends AnimatorListenerAdapter {
    public final InstructionGuideActivity activity;

    public GuideAnimEndListener(InstructionGuideActivity instructionGuideActivity) {
        this.activity = instructionGuideActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.scheduleStart();
    }
}
