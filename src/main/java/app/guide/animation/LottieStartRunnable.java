/*
 * Starts the instruction guide's Lottie animation when run. It asynchronously loads the
 * instruction composition from the app assets and sets it on the view once it is parsed. It then
 * adds ShowStartButtonListener for the view's animator events, makes the view visible and plays
 * the animation once from the start. If the loading or playback steps throw, the exception is
 * printed instead of being passed to the caller.
 */
package app.guide.animation;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;

public final class LottieStartRunnable implements Runnable {
    public final InstructionGuideActivity activity;
    public final LottieAnimationView $lottieView;
    public LottieStartRunnable(InstructionGuideActivity instructionGuideActivity, LottieAnimationView lottieAnimationView) {
        this.activity = instructionGuideActivity;
        $lottieView = lottieAnimationView;
    }
    @Override
    public final void run() {
        try {
            // The holder gives the lambda one final reference to the view.
            LottieViewHolder holder = new LottieViewHolder($lottieView);
            com.airbnb.lottie.LottieListener<com.airbnb.lottie.LottieComposition> listener = composition -> holder.lottieView.setComposition(composition);
            com.airbnb.lottie.LottieCompositionFactory.fromAsset(activity, "lottie/guide_instruction.json").addListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShowStartButtonListener lottieListener = new ShowStartButtonListener(activity);
        // Adds the listener straight to the view's animator listener set
        $lottieView.addAnimatorListener(lottieListener);
        try {
            $lottieView.setVisibility(View.VISIBLE);
            // A repeat count of zero plays the animation a single time, so its end callback fires
            // instead of looping.
            $lottieView.setRepeatCount(0);
            $lottieView.setProgress(0.0F);
            $lottieView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
