/*
 * When the report dialog is dismissed, finishes the activity with a fade transition first. It then
 * clears the object held by the dialog's internal dismiss message by reflection and unregisters
 * the listener. Reflection errors are only reported.
 */
package app.remind.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.common.CommonUtils
import com.torbedor.waterhelper.R.anim
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalDrinkReportActivity

internal class ReportDismissListener internal constructor(private val activity: ExternalDrinkReportActivity) :
    DialogInterface.OnDismissListener {
    @SuppressLint("DiscouragedPrivateApi")
    override fun onDismiss(dialog: DialogInterface) {
        activity.finish()
        // The transition is set right after finish() so that it replaces the default exit
        // animation.
        activity.overridePendingTransition(anim.hb_fade_in, anim.hb_fade_out)
        val dialog1 = dialog as Dialog
        try {
            // The private framework field's message keeps the listener in its obj, and clearing it
            // drops the reference to this listener and its activity.
            val field = Dialog::class.java.getDeclaredField("mDismissMessage")
            field.isAccessible = true
            val mDismissMessage = field[dialog1] as Message
            mDismissMessage.obj = null
        } catch (e: Exception) {
            CommonUtils.ErrorUtilsHelper.reportError(e)
        }

        // Passing null also discards the dismiss message itself.
        dialog1.setOnDismissListener(null)
    }

}
