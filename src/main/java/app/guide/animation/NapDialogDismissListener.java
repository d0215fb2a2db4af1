/*
 * Closes the nap-time editing dialog when clicked, and saves nothing.
 */
package app.guide.animation;

import android.view.View;

import com.torbedor.waterhelper.modules.guide.SettingGuideActivity;

public final class NapDialogDismissListener implements View.OnClickListener {
    public final SettingGuideActivity.EditNapTimeAlert alert;

    public NapDialogDismissListener(SettingGuideActivity.EditNapTimeAlert editNapTimeAlert) {
        this.alert = editNapTimeAlert;
    }

    @Override
    public final void onClick(View v) {
        alert.dismiss();
    }
}
