package app.guide.animation;

import com.airbnb.lottie.LottieAnimationView;
import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;

/**
 * Loads the instruction animation into the view, then plays it from the start exactly once.
 */
public final class LottieStartRunnable implements Runnable {
    public final InstructionGuideActivity activity;
    public final LottieAnimationView $lottieView;
    public LottieStartRunnable(InstructionGuideActivity instructionGuideActivity, LottieAnimationView lottieAnimationView) {
        this.activity = instructionGuideActivity;
        $lottieView = lottieAnimationView;
    }
    @Override
    public final void run() {
        // A load failure is only logged; playback below is still attempted.
        try {
            LottieViewHolder holder = new LottieViewHolder($lottieView);
            d.a.a.d0.b_2.a listener = new d.a.a.d0.b_2.a(holder, null);
            d.a.a.e0.b(activity, "lottie/guide_instruction.json").c(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        InstructionLottieListener lottieListener = new InstructionLottieListener(activity);
        // Adds the listener straight to the view's animator listener set
        $lottieView.f.b.b.add(lottieListener);
        try {
            $lottieView.setVisibility(0);
            // A repeat count of zero plays the animation exactly once, and progress 0 makes it
            // start from the first frame.
            $lottieView.f.b.setRepeatCount(0);
            $lottieView.setProgress(0.0F);
            $lottieView.c();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
