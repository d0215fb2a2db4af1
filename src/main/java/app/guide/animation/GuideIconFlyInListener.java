/*
 * When the fly-in animation starts, shifts the icon and its disc background by the same
 * translation. This puts the icon horizontally centred on the screen and vertically centred on the
 * anchor view.
 */
package app.guide.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;

public final class GuideIconFlyInListener extends AnimatorListenerAdapter {
    public final ImageView $anchorView;
    public final ImageView $discBackground;
    public final ImageView $flyingView;
    public final InstructionGuideActivity this$0;

    public GuideIconFlyInListener(ImageView imageView, InstructionGuideActivity instructionGuideActivity, ImageView imageView2, ImageView imageView3) {
        this.$flyingView = imageView;
        this.this$0 = instructionGuideActivity;
        this.$anchorView = imageView2;
        this.$discBackground = imageView3;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The target x and y use integer halves. E.g. screen 1080, icon 200 wide at x 100: the
        // target is 440, so dx is -340 and translationX becomes 340.
        float dx = this.$flyingView.getX() - (this.this$0.getResources().getDisplayMetrics().widthPixels / 2 - this.$flyingView.getWidth() / 2);
        float dy = this.$flyingView.getY() - (this.$anchorView.getY() + (this.$anchorView.getHeight() / 2) - (this.$flyingView.getHeight() / 2));
        this.$flyingView.setTranslationX(-dx);
        this.$flyingView.setTranslationY(-dy);
        this.$discBackground.setTranslationX(-dx);
        this.$discBackground.setTranslationY(-dy);
    }
}
