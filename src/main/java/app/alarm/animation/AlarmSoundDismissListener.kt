/*
 * On dismissal of the alarm sound dialog, this asks the activity to prompt again when storage
 * permission is missing on API 23+, then drops the dialog's hold on this listener.
 */
package app.alarm.animation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Message
import com.torbedor.waterhelper.modules.settings.AlarmSoundSettingActivity
import app.common.CommonUtils

class AlarmSoundDismissListener(val activity: AlarmSoundSettingActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!activity.hasStoragePermission()) {
                activity.showPermissionPrompt()
            }
        }
        // The cast throws for a null or non-Dialog argument, so the steps below need a real
        // Dialog.
        val dialogView = dialog as Dialog
        try {
            // The private mDismissMessage carries this listener as its obj. Any reflection failure
            // is reported and skipped, and setOnDismissListener(null) still runs afterwards.
            val dismissMessageField = Dialog::class.java.getDeclaredField("mDismissMessage")
            dismissMessageField.isAccessible = true
            (dismissMessageField.get(dialogView) as Message).obj = null
        } catch (e: Exception) {
            CommonUtils.reportError(e)
        }
        dialogView.setOnDismissListener(null)
    }
}
