/*
 * On dismissal, clears the object carried by the dialog's internal dismiss message by reflection,
 * removes the dismiss listener and finishes the activity. Reflection failures are reported and
 * then skipped, so the activity still finishes.
 */
package app.remind.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.common.CommonUtils
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalUserPresentRemindActivity

internal class PresentRemindDismissListener internal constructor(
    private val owner: ExternalUserPresentRemindActivity.PresentAlertDialog,
    private val activity: ExternalUserPresentRemindActivity
) : DialogInterface.OnDismissListener {
    @SuppressLint("DiscouragedPrivateApi")
    override fun onDismiss(dialog: DialogInterface) {
        val dialog1 = dialog as Dialog
        try {
            // mDismissMessage is a private field of the framework Dialog, whose obj holds the
            // dismiss listener, so nulling it drops that reference.
            val field = Dialog::class.java.getDeclaredField("mDismissMessage")
            field.isAccessible = true
            val mDismissMessage = field[dialog1] as Message
            mDismissMessage.obj = null
        } catch (e: Exception) {
            CommonUtils.ErrorUtilsHelper.reportError(e)
        }

        // Passing null also clears the dialog's dismiss message, so no listener remains attached.
        dialog1.setOnDismissListener(null)
        activity.finish()
    }
}
