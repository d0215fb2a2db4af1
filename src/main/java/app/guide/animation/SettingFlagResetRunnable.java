package app.guide.animation;

import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;

/**
 * When run, this clears the setting guide's exit-hint flag, so the next exit attempt is handled as
 * if no hint had been shown.
 */
public final class SettingFlagResetRunnable implements Runnable {
    public final SettingGuideActivity activity;
    public SettingFlagResetRunnable(SettingGuideActivity settingGuideActivity) {
        this.activity = settingGuideActivity;
    }
    @Override
    public final void run() {
        this.activity.setExitHintShown(false);
    }
}
