package app.guide.animation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;
import com.umeng.analytics.MobclickAgent;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;

/**
 * Leaves the welcome page for the first settings page; once past it, later taps do nothing.
 */
public final class GuideNextClickListener2 implements View.OnClickListener {
    public final SettingGuideActivity activity;
    public GuideNextClickListener2(SettingGuideActivity settingGuideActivity) {
        this.activity = settingGuideActivity;
    }
    @Override
    public final void onClick(View view) {
        int pageIndex = activity.getCurrentStep();
        // Acts only while on the welcome page (index 0 or below), so a double tap cannot advance
        // twice.
        if (pageIndex <= 0) {
            activity.setCurrentStep(pageIndex + 1);
            if (activity.getSkipView() != null) activity.getSkipView().setVisibility(0);
            Button nextButton = activity.getBackButton();
            if (nextButton != null) {
                nextButton.setVisibility(0);
            }
            Button welcomeButton = activity.getNextButton();
            if (welcomeButton != null) {
                welcomeButton.setVisibility(8);
            }
            View pageContainer = activity.findViewById(com.torbedor.waterhelper.R.id.guide_page_container);
            if (pageContainer != null) {
                pageContainer.setVisibility(0);
            }
            View container = pageContainer;
            if (container != null) {
                // Posting waits until the container has been laid out, so the page runnable sees
                // real view sizes.
                container.post(new GuidePageRunnable(activity));
            }
            TextView titleText = activity.getTitleText();
            if (titleText != null) {
                titleText.setText(activity.getString(2131755556));
            }
            TextView title = activity.getTitleText();
            if (title != null) {
                title.setAlpha(1.0F);
            }
            // Refreshes the page first; the views shown and hidden next belong to the new page.
            activity.hideStepViews();
            activity.findViewById(2131296669).setVisibility(8);
            activity.findViewById(2131296627).setVisibility(0);
            // Stored gender falls back to 200 when unset
            activity.setGenderSelected(AnalyticsHelper.getMmkvInt("MMKV_USER_GENDER", "key", "hbmmkv_file_default", 2,
                    "mmkvWithID(HBMMKV_FILE_D\u2026 MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200) != 200);
            // The option listeners are attached here, so the options do nothing before the welcome
            // page is left.
            activity.findViewById(2131296653).setOnClickListener(new GuideOptionAClickListener(activity));
            activity.findViewById(2131296656).setOnClickListener(new GuideOptionBClickListener(activity));
            MobclickAgent.onEvent(activity, "guide_welcome_next_clicked");
        }
    }
}
