/*
 * When the sound dialog closes, this re-prompts for storage permission on API 23 and above if it
 * is still missing, then unhooks the dialog's reference to this listener.
 */
package app.alarm.animation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Message
import com.torbedor.waterhelper.modules.settings.AlarmSoundSettingActivity
import app.common.CommonUtils

class AlarmSoundDismissCallback(val activity: AlarmSoundSettingActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!activity.hasStoragePermission()) {
                activity.showPermissionPrompt()
            }
        }
        // A null or non-Dialog argument makes this cast throw before any cleanup runs.
        val dialogView = dialog as Dialog
        try {
            // Dialog keeps its dismiss listener in the obj of the private mDismissMessage. If the
            // reflection fails, the exception is only reported, so the listener is still cleared
            // below.
            val dismissMessageField = Dialog::class.java.getDeclaredField("mDismissMessage")
            dismissMessageField.isAccessible = true
            (dismissMessageField.get(dialogView) as Message).obj = null
        } catch (e: Exception) {
            CommonUtils.reportError(e)
        }
        dialogView.setOnDismissListener(null)
    }

}
