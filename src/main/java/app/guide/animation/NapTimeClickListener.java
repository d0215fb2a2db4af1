/*
 * Handles a tap on the setting guide's nap-time option. It opens the activity's EditNapTimeAlert
 * dialog and records a nap-time click event with the analytics service.
 */
package app.guide.animation;

import android.view.View;

import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;
import com.umeng.analytics.MobclickAgent;

public final class NapTimeClickListener implements View.OnClickListener {
    public final SettingGuideActivity activity;
    public NapTimeClickListener(SettingGuideActivity settingGuideActivity) {
        this.activity = settingGuideActivity;
    }
    @Override
    public final void onClick(View view) {
        activity.new EditNapTimeAlert(activity).show();
        MobclickAgent.onEvent(activity, "guide_sleep_naptime_clicked");
    }
}
