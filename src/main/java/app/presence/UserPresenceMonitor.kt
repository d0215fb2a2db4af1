/*
 * Tracks whether the user is present by listening for screen-on, screen-off and unlock broadcasts.
 * The first access starts a worker thread and registers ScreenStateReceiver on its handler, so
 * broadcasts arrive off the main thread. notifyUserPresent informs listeners only on a transition
 * into state 1, while the query methods read keyguard and display state straight from system
 * services.
 */
package app.presence

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Display
import core.framework.app.AppHolder

/**
 * 用户状态监听类
 * 在工作线程上监听亮屏、灭屏及解锁广播
 **/
object UserPresenceMonitor {
    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    val workHandler: Handler

    @JvmField
    val listeners = ArrayList<PresenceListener>()

    @JvmField
    var state = -1

    init {
        val workThread = HandlerThread("UserPresentMonitorWorkThread")
        workThread.start()
        workHandler = Handler(workThread.looper)

        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)

        AppHolder.app.context.registerReceiver(ScreenStateReceiver(), filter, null, workHandler)
    }

    @JvmStatic
    fun notifyUserPresent(monitor: UserPresenceMonitor) {
        UserPresenceMonitor.run {
            if (state != 1) {
                for (listener in listeners) {
                    listener.onUserPresent()
                }
                // Set after the loop, so listeners calling isUserPresent during onUserPresent
                // still get false.
                state = 1
            }
        }
    }

    /**
     * 是否处于锁屏状态
     */
    fun isKeyguardLocked(): Boolean {
        try {
            val km = AppHolder.app.context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            return km.inKeyguardRestrictedInputMode()

        } catch (e: Exception) {
            e.printStackTrace()
            // A failed lookup reports the screen as unlocked.
            return false
        }
    }

    fun isScreenLocked(): Boolean = isKeyguardLocked()

    /** The user counts as present from the unlock (or an unlocked screen-on) to the screen-off. */
    fun isUserPresent(): Boolean = state == 1

    /**
     * 屏幕是否亮着
     */
    fun isScreenOn(): Boolean {
        val dm = AppHolder.app.context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val l = dm.displays
        for (d in l) {
            if (d.state == Display.STATE_ON)
                return true
        }

        // Reached when no display is on, including an empty display list.
        return false
    }

    interface PresenceListener {
        fun onUserPresent()
        fun onScreenOn()

        /**
         * The empty default lets implementers skip screen-off handling.
         */
        fun onScreenOff() {
        }
    }
}
