/*
 * Handles the start button on the setting guide's welcome step. The first tap advances the step
 * counter and replaces the welcome page with the wake-up page. It shows the skip and next
 * controls, hides the start button, reveals the page container and posts GuidePageRunnable to it.
 * It then sets the gender title, restores the gender choice stored in MMKV, attaches the female
 * and male option listeners and logs an event.
 */
package app.guide.animation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;

public final class GuideStartClickListener implements View.OnClickListener {
    public final SettingGuideActivity activity;
    public GuideStartClickListener(SettingGuideActivity settingGuideActivity) {
        this.activity = settingGuideActivity;
    }
    @Override
    public final void onClick(View view) {
        int pageIndex = activity.getCurrentStep();
        // The listener acts only while the step is zero or below, so taps after the first advance
        // do nothing and the gender listeners are attached only once.
        if (pageIndex <= 0) {
            activity.setCurrentStep(pageIndex + 1);
            if (activity.getSkipView() != null) activity.getSkipView().setVisibility(View.VISIBLE);
            Button nextButton = activity.getNextButton();
            if (nextButton != null) {
                nextButton.setVisibility(View.VISIBLE);
            }
            Button startButton = activity.getStartButton();
            if (startButton != null) {
                startButton.setVisibility(View.GONE);
            }
            View pageContainer = activity.findViewById(R.id.guide_page_container);
            if (pageContainer != null) {
                pageContainer.setVisibility(View.VISIBLE);
            }
            if (pageContainer != null) {
                // The post queues GuidePageRunnable on the UI thread, so it runs after this click
                // handler returns.
                pageContainer.post(new GuidePageRunnable(activity));
            }
            TextView titleText = activity.getTitleText();
            if (titleText != null) {
                titleText.setText(activity.getString(R.string.guide_gender_title));
            }
            TextView title = activity.getTitleText();
            if (title != null) {
                title.setAlpha(1.0F);
            }
            activity.hideStepViews();
            activity.findViewById(R.id.setting_guide_page1).setVisibility(View.GONE);
            activity.findViewById(R.id.setting_wake_up_page).setVisibility(View.VISIBLE);
            // Stored gender falls back to 200 when unset
            activity.setGenderSelected(AnalyticsHelper.getMmkvInt("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200) != 200);
            activity.findViewById(R.id.layout_gender_female).setOnClickListener(new GuideFemaleClickListener(activity));
            activity.findViewById(R.id.layout_gender_male).setOnClickListener(new GuideMaleClickListener(activity));
            // Records the welcome step's next tap with the analytics service.
            MobclickAgent.onEvent(activity, "guide_welcome_next_clicked");
        }
    }
}
