/*
 * Has the same end-of-animation behaviour as the other fade-end listener: when the attached
 * animator ends, scheduleStart is called on the instruction guide, and nothing else is done.
 */
package app.guide.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;

import kotlin.jvm.internal.Intrinsics;

public final class InstructionFadeEndListenerAlt extends AnimatorListenerAdapter {
    public final InstructionGuideActivity activity;
    public InstructionFadeEndListenerAlt(InstructionGuideActivity instructionGuideActivity) {
        this.activity = instructionGuideActivity;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        this.activity.scheduleStart();
    }
}
