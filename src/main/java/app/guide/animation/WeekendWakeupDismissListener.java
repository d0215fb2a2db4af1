/*
 * Cancel handler for the weekend wake-up dialog. It only dismisses the alert, so the stored
 * weekend wake-up time and the prompt texts stay unchanged.
 */
package app.guide.animation;

import android.view.View;

import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;

public final class WeekendWakeupDismissListener implements View.OnClickListener {
    public final SettingGuideActivity.EditWeekendWakeupTimeAlert $alert;
    public WeekendWakeupDismissListener(SettingGuideActivity.EditWeekendWakeupTimeAlert editWeekendWakeupTimeAlert) {
        $alert = editWeekendWakeupTimeAlert;
    }
    @Override
    public final void onClick(View view) {
        this.$alert.dismiss();
    }
}
