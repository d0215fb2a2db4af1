/*
 * Click listener for one ReminderModeDialog option: it restyles the three options so that the top
 * one shows as selected, then stores 300 in the dialog's mode field.
 */
package app.home.listeners;

import android.view.View;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.SettingFragment;

public final class ReminderModeOffClickListener implements View.OnClickListener {
    public final SettingFragment.ReminderModeDialog dialog;

    public ReminderModeOffClickListener(SettingFragment.ReminderModeDialog reminderModeDialog) {
        this.dialog = reminderModeDialog;
    }

    @Override
    public final void onClick(View view) {
        SettingFragment.ReminderModeDialog reminderModeDialog = this.dialog;
        // Arguments run top, middle, bottom, each as a text color then a background; only the top
        // pair uses the selected resources.
        reminderModeDialog.setOptionStyles(R.color.dialogOptionNotChangedKey, R.drawable.bg_reminder_mode_top_selected, R.color.dialogOptionTextGreyDark, R.drawable.bg_reminder_mode_middle_unselected, R.color.dialogOptionTextGreyDark, R.drawable.bg_reminder_mode_bottom_unselected);
        // The mode field holds the last option clicked, and each sibling listener overwrites it.
        reminderModeDialog.mode = 300;
    }
}
