/*
 * When the animation ends, shows the start button. It sets the button 100 dp below its place,
 * makes it visible and routes its clicks to onStartClicked. It then runs a 500 ms animator from 0
 * to 1 whose updates go to InstructionGuideButtonAnimator. The start callback only defers to the
 * superclass.
 */
package app.guide.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.Button;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;

public final class ShowStartButtonListener extends AnimatorListenerAdapter {
    public final InstructionGuideActivity this$0;

    public ShowStartButtonListener(InstructionGuideActivity instructionGuideActivity) {
        this.this$0 = instructionGuideActivity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        Button startButton = (Button) this.this$0.findViewById(R.id.start_button);
        // The offset is in pixels, 100 times the screen density, e.g. 300 px at density 3.
        startButton.setTranslationY((float) 100 * this.this$0.getResources().getDisplayMetrics().density);
        startButton.setVisibility(View.VISIBLE);
        // The click listener is set again each time the animation ends, replacing the previous
        // one.
        startButton.setOnClickListener(view -> InstructionGuideActivity.onStartClicked(this.this$0, view));
        ValueAnimator showStartButtonAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        showStartButtonAnimator.addUpdateListener(new InstructionGuideButtonAnimator(this.this$0, startButton));
        showStartButtonAnimator.setDuration(500);
        // The interpolator is given the control points 0.4, 0, 0.2, 1.
        AnalyticsHelper.setPathInterpolator(0.4f, 0.0f, 0.2f, 1.0f, showStartButtonAnimator);
        showStartButtonAnimator.start();
    }
}
