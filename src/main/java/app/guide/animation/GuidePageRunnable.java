package app.guide.animation;

import android.animation.ValueAnimator;
import android.view.View;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;

/**
 * Entrance of the gender page once the welcome page is left: the two options slide in from the
 * right and fade in over 480 ms. The animation is counted, so back is ignored until it ends.
 */
public final class GuidePageRunnable implements Runnable {
    public final SettingGuideActivity activity;

    public GuidePageRunnable(SettingGuideActivity settingGuideActivity) {
        this.activity = settingGuideActivity;
    }

    @Override
    public final void run() {
        View femaleOption = activity.findViewById(R.id.layout_gender_female);
        View maleOption = activity.findViewById(R.id.layout_gender_male);
        // If either option is missing, nothing animates and the views stay as they are.
        if (femaleOption == null || maleOption == null) {
            return;
        }
        // Both options start half a screen to the right of their final place.
        float offset = activity.getScreenWidth() / 2f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 480f);
        animator.addUpdateListener(animation -> {
            // The male option starts 40 units later, so the two arrive one after the other.
            float female = Math.min((float) animation.getAnimatedValue() / 440f, 1f);
            float male = Math.max(((float) animation.getAnimatedValue() - 40f) / 440f, 0f);
            // Example: at value 240 the female option is at 240/440 = 0.55 and the male at 200/440
            // = 0.45; they reach 1 at 440 and 480.
            femaleOption.setTranslationX((1f - female) * offset);
            femaleOption.setAlpha(female);
            maleOption.setTranslationX((1f - male) * offset);
            maleOption.setAlpha(male);
        });
        animator.addListener(activity.new AnimationCounterListener());
        AnalyticsHelper.applyInterpolator(0.4f, 0f, 0.2f, 1f, animator);
        animator.setDuration(480L);
        animator.start();
    }
}
