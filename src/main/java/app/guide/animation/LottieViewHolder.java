/*
 * Holds a single Lottie view so that a lambda can reach it through one final reference.
 */
package app.guide.animation;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieViewHolder {
    public final LottieAnimationView lottieView;
    public LottieViewHolder(LottieAnimationView lottieAnimationView) {
        this.lottieView = lottieAnimationView;
    }
}
