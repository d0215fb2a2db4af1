/*
 * Delayed step that shows the instruction page only if the activity is still resumed, clearing
 * navigationScheduled first so the skip listener no longer acts on it.
 */
package app.guide.animation;

import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;

public final class DelayedResetRunnable implements Runnable {
    public final InstructionGuideActivity activity;
    public DelayedResetRunnable(InstructionGuideActivity instructionGuideActivity) {
        this.activity = instructionGuideActivity;
    }
    @Override
    public final void run() {
        if (activity.resumed) {
            activity.navigationScheduled = false;
            activity.showPage();
        }
    }
}
