/*
 * Clears the instruction guide's backPressedOnce flag when run, so the next back press again
 * counts as a first press.
 */
package app.guide.animation;

import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;

public final class InstructionFlagResetRunnable implements Runnable {
    public final InstructionGuideActivity activity;
    public InstructionFlagResetRunnable(InstructionGuideActivity instructionGuideActivity) {
        this.activity = instructionGuideActivity;
    }
    @Override
    public final void run() {
        this.activity.backPressedOnce = false;
    }
}
