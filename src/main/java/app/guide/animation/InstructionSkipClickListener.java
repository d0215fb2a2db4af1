/*
 * Handles a skip tap on the instruction guide. If navigation is still scheduled, it clears the
 * flag, removes every pending callback and message from the activity's handler, and shows the page
 * at once.
 */
package app.guide.animation;

import android.view.View;

import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;

public final class InstructionSkipClickListener implements View.OnClickListener {
    public final InstructionGuideActivity activity;
    public InstructionSkipClickListener(InstructionGuideActivity instructionGuideActivity) {
        this.activity = instructionGuideActivity;
    }
    @Override
    public final void onClick(View view) {
        if (activity.navigationScheduled) {
            activity.navigationScheduled = false;
            activity.handler.removeCallbacksAndMessages(null);
            activity.showPage();
        }
    }
}
