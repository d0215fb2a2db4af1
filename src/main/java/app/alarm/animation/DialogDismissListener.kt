/*
 * On dismiss, clears the payload of Dialog's private mDismissMessage through reflection, then
 * unregisters the dismiss listener.
 */
package app.alarm.animation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.common.CommonUtils.ErrorUtilsHelper

object DialogDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        val d = dialog as Dialog

        try {
            val f = Dialog::class.java.getDeclaredField("mDismissMessage")
            f.isAccessible = true
            val obj = f.get(d)
            val msg = obj as Message
            msg.obj = null
        } catch (e: Exception) {
            ErrorUtilsHelper.handleException(e)
        }

        // Runs even when the reflection fails, since the catch does not return.
        d.setOnDismissListener(null)
    }
}
