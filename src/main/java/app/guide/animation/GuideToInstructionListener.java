/*
 * At the end of the setting guide's animation, this listener opens the instruction guide and
 * finishes the setting guide. Its superclass's onAnimationEnd runs before the navigation.
 */
package app.guide.animation;

import android.animation.Animator;
import android.content.Intent;

import com.torbedor.waterhelper.modules.guide.InstructionGuideActivity;
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GuideToInstructionListener extends SettingGuideActivity.AnimationCounterListener {
    public final SettingGuideActivity activity;
    public GuideToInstructionListener(SettingGuideActivity settingGuideActivity) {
        // The superclass is an inner class of the activity, so this qualified super call provides
        // its enclosing instance.
        settingGuideActivity.super();
        this.activity = settingGuideActivity;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        super.onAnimationEnd(animation);
        Intent intent = new Intent(this.activity, InstructionGuideActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP combined with FLAG_ACTIVITY_SINGLE_TOP reuses an existing
        // instruction screen instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.startActivity(intent);
        // Zero for both resources turns off the window transition, so the screens switch with no
        // animation.
        this.activity.overridePendingTransition(0, 0);
        this.activity.finish();
    }
}
