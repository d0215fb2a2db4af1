/*
 * When the dialog is dismissed, drops the object held by its private dismiss message, removes this
 * listener and finishes the activity.
 */
package app.permission.dismiss

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import com.torbedor.waterhelper.modules.permission.unmonitored.RequireUnmonitoredPermissionActivity
import app.common.CommonUtils

/**
 * 对话框消失时清除其 mDismissMessage 的引用并结束 Activity
 */
internal class DialogDismissListener(private val activity: RequireUnmonitoredPermissionActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        val dialog = dialogInterface as Dialog
        try {
            // Reflection on a private platform field can fail; any exception, including a null
            // message, is passed to handleException and the later steps still run.
            val mDismissMessage = Dialog::class.java.getDeclaredField("mDismissMessage")
            mDismissMessage.isAccessible = true
            (mDismissMessage.get(dialog) as Message).obj = null
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
        // The dialog no longer holds this listener, which references the activity.
        dialog.setOnDismissListener(null)
        activity.finish()
    }
}
