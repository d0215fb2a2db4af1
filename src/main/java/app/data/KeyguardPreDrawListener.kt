/*
 * Waits for the activity's next draw pass, then posts the activity's dismiss runnable on its
 * handler. The runnable is delayed one second when the keyguard reports as secure and runs at once
 * otherwise.
 */
package app.data

import android.app.KeyguardManager
import android.content.Context
import android.view.ViewTreeObserver
import app.common.CommonUtils
import com.calvidex.cnframework.utils.HBDismissKeyguardActivity

internal class KeyguardPreDrawListener internal constructor(private val activity: HBDismissKeyguardActivity) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Unregisters the activity's stored pre-draw listener before anything else, so that later
        // draw passes do not post the runnable again.
        activity.window.decorView.viewTreeObserver.removeOnPreDrawListener(activity.preDrawListener)
        val handler = activity.handler
        val runnable = activity.dismissRunnable

        var hasKeyguard = false
        try {
            val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val getMethod = KeyguardManager::class.java.getDeclaredMethod("isKeyguardSecure")
            getMethod.isAccessible = true
            // If the reflective lookup or call throws, the error is reported and hasKeyguard stays
            // false, so the runnable is posted with no delay.
            hasKeyguard = getMethod.invoke(keyguardManager) as Boolean
        } catch (e: Exception) {
            CommonUtils.ErrorUtilsHelper.reportError(e)
        }

        handler.postDelayed(runnable, if (hasKeyguard) 1000L else 0L)
        // Returning true lets the current draw go ahead.
        return true
    }
}
