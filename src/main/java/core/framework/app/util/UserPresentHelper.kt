package core.framework.app.util

import android.app.KeyguardManager
import android.content.Context
import app.alarm.animation.WaterPrefs

/**
 * Whether reminder content is kept until the user unlocks the device instead of being shown at
 * once.
 */
object UserPresentHelper {
    /** The unlock-time reminder switch of the settings (MMKV_UNLOCK_ALERT_REMINDER_ENABLE, on by default). */
    fun isEnabled(): Boolean = WaterPrefs.isUnlockAlertReminderEnabled()

    /**
     * True while the keyguard is up: content shown now would sit over the lock screen, so it waits
     * for the user to be present.
     */
    fun canShowOverKeyguard(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // The state is read at each call and changes when the user unlocks, so ask again each time
        // rather than keep the result.
        return keyguardManager.isKeyguardLocked
    }
}
