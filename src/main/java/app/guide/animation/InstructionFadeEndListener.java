/*
 * Once the animator it is attached to ends, this listener asks the instruction guide to schedule
 * its start step. The adapter leaves the start, repeat and cancel callbacks as no-ops.
 */
package app.guide.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;

import kotlin.jvm.internal.Intrinsics;

public final class InstructionFadeEndListener extends AnimatorListenerAdapter {
    public final InstructionGuideActivity activity;
    public InstructionFadeEndListener(InstructionGuideActivity instructionGuideActivity) {
        this.activity = instructionGuideActivity;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        this.activity.scheduleStart();
    }
}
