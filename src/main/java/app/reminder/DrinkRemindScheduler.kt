package app.reminder

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.alarm.animation.WaterPrefs
import app.data.TimeUtils
import app.database2.DrinkDataManager
import app.presence.UserPresenceMonitor
import app.remind.RemindCallback
import app.remind.RemindManager
import app.remind.RemindStrategy
import com.tencent.mmkv.MMKV
import com.torbedor.waterhelper.R
import com.torbedor.waterhelper.modules.water.remind.NotificationCancelReceiver
import com.torbedor.waterhelper.modules.water.remind.data.AlarmDataProvider
import com.torbedor.waterhelper.modules.water.remind.data.bean.WeekInfo
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalHalfScreenRemindActivity
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalUserPresentRemindActivity
import core.framework.app.AppHolder
import core.framework.app.util.UserPresentHelper
import java.util.Calendar

/**
 * The drink reminder: the next enabled time of the Alarms table, in the reminder mode of the
 * settings (300 off, 301 mute, 302 sound and vibration). Once today's target is met and further
 * reminders are switched off, the rest of the day is skipped.
 */
class DrinkRemindScheduler : RemindStrategy {

    /**
     * Each instance registers its own observer on the main looper, and none is unregistered here,
     * so only one scheduler should exist. The true flag also reports changes to single rows under
     * alarmUri.
     */
    init {
        // A change of the stored times moves the alarm to the new next time.
        AppHolder.context.contentResolver.registerContentObserver(
            AlarmDataProvider.alarmUri, true,
            object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean) {
                    RemindManager.scheduleRemindAlarm()
                }
            })
    }

    /**
     * Only mode 300 turns reminders off; every other value counts as on.
     */
    override fun isRemindEnabled(): Boolean = WaterPrefs.getReminderMode() != 300

    override fun getRemindMode(): Int = REMIND_MODE_DRINK

    override fun getNextRemindTime(): Long {
        // Long.MAX_VALUE is the RemindStrategy value for "no reminder".
        if (!isRemindEnabled()) {
            return Long.MAX_VALUE
        }
        val now = System.currentTimeMillis()
        // Nothing more today once the target is met, unless further reminders are on.
        val earliest = if (isTargetMetToday() && !WaterPrefs.isFurtherReminderEnabled()) {
            // The first moment of tomorrow, matching the exclusive end bound used in
            // isTargetMetToday.
            TimeUtils.endOfToday() + 1
        } else {
            now
        }
        var next = Long.MAX_VALUE
        // Only enabled rows are read. A null cursor gives "no reminder" rather than an error.
        val cursor = AppHolder.context.contentResolver.query(
            AlarmDataProvider.alarmUri, arrayOf("Hour", "Minute", "SelectedDaysOfWeek"),
            "Enable = ?", arrayOf("1"), null
        ) ?: return Long.MAX_VALUE
        // use closes the cursor even if reading throws.
        cursor.use {
            while (it.moveToNext()) {
                val hour = it.getInt(0)
                val minute = it.getInt(1)
                // days is a weekday bitmask. DAY_BITS is indexed by Calendar.DAY_OF_WEEK minus
                // one, so index 0 is Sunday.
                val days = it.getInt(2)
                // Today and the seven days after it hold every weekday once past today's time.
                for (offset in 0..7) {
                    // A fresh Calendar per offset starts from now; add moves the date and set
                    // fixes the wall-clock time. For example, 9:30 at offset 1 gives tomorrow at
                    // 09:30:00.000.
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_MONTH, offset)
                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                    calendar.set(Calendar.MINUTE, minute)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    val time = calendar.timeInMillis
                    val dayBit = WeekInfo.DAY_BITS[calendar.get(Calendar.DAY_OF_WEEK) - 1]
                    // time > now drops a time that has already passed today. earliest drops all of
                    // today when the target is met and further reminders are off.
                    if (days and dayBit != 0 && time > now && time >= earliest) {
                        if (time < next) {
                            next = time
                        }
                        // Offsets rise, so the first matching day is this row's earliest and the
                        // later days need not be checked.
                        break
                    }
                }
            }
        }
        // Stays Long.MAX_VALUE when there are no enabled rows or no row has any day bit set.
        return next
    }

    /**
     * Only the mode is checked here; the target check is made again in addCallback.
     */
    override fun shouldRemind(): Boolean = isRemindEnabled()

    override fun addCallback(triggerType: String, callback: RemindCallback) {
        val mode = WaterPrefs.getReminderMode()
        // Checked again when the alarm fires, since the mode or today's total may have changed
        // since it was set. The early return also skips callback.onRemind.
        if (mode == 300 || (isTargetMetToday() && !WaterPrefs.isFurtherReminderEnabled())) {
            return
        }
        val context = AppHolder.context
        // Present means the screen is on and unlocked; a lit lock screen counts as away.
        val userPresent = UserPresenceMonitor.isScreenOn() && !UserPresenceMonitor.isKeyguardLocked()
        if (userPresent) {
            // In use: the half-screen popup, with its own drink action on the notification.
            val popup = Intent(context, ExternalHalfScreenRemindActivity::class.java)
            popup.addFlags(ExternalHalfScreenRemindActivity.DEFAULT_FLAG)
            context.startActivity(popup)
            postNotification(context, mode, ACTION_SENT_BY_HALF_SCREEN_DRINK_CLICKED)
        } else {
            postNotification(context, mode, ACTION_NORMAL_DRINK_CLICKED)
            // Away: the plain notification, plus the unlock listener that can bring the reminder
            // back later.
            waitForUnlock()
        }
        // Sound and vibration come only in mode 302; mode 301 stays silent here and in the
        // notification.
        if (mode == 302) {
            // MULTI_PROCESS_MODE lets every process of the app share this file.
            val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            // The default is the bundled reminder_sound1 as an android.resource URI: the scheme,
            // the package name, then the raw resource id.
            val defaultSound = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + R.raw.reminder_sound1
            ReminderAlert.play(context, Uri.parse(mmkv.getString("MMKV_REMINDER_SOUND_URI", defaultSound)))
            // Vibration stays on unless the key has been stored as false.
            if (mmkv.getBoolean("MMKV_REMINDER_VIBRATION_ENABLE", true)) {
                ReminderAlert.vibrate(context)
            }
        }
        // Reached only when a reminder went out.
        callback.onRemind()
    }

    /**
     * Notification 10000. Its content and drink actions go to TransferReceiver (which takes
     * them in the manifest), its removal to NotificationCancelReceiver.
     */
    private fun postNotification(context: Context, mode: Int, drinkAction: String) {
        // The mode picks the channel, since the app cannot change a channel's importance or sound
        // once the channel is created.
        val channel = if (mode == 302) "WATER_PAL_NOTIFICATION_CHANNEL_ID_1000" else "WATER_PAL_NOTIFICATION_CHANNEL_ID_1001"
        // Request codes 0, 1 and 2 keep the three broadcasts apart. setPackage limits delivery to
        // this app. FLAG_UPDATE_CURRENT refreshes an existing PendingIntent.
        val content = PendingIntent.getBroadcast(
            context, 0,
            Intent(ACTION_BACKGROUND_CLICKED).setPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val drink = PendingIntent.getBroadcast(
            context, 1,
            Intent(drinkAction).setPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val delete = PendingIntent.getBroadcast(
            context, 2,
            Intent(context, NotificationCancelReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.drawable.layout_ic_drink)
            .setContentTitle(context.getString(R.string.layout_remind_title))
            .setContentText(context.getString(R.string.layout_remind_message))
            .setContentIntent(content)
            .setDeleteIntent(delete)
            .addAction(0, context.getString(R.string.layout_drink_now), drink)
            .setAutoCancel(true)
            .setSilent(mode != 302)
            .setPriority(if (mode == 302) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .build()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id replaces an earlier reminder instead of stacking, and unlockListener looks
        // the notification up by this id.
        manager.notify(NOTIFICATION_ID, notification)
    }

    /**
     * A reminder missed on the lock screen comes back as the unlock alert once the user is
     * present, if the switch is on, no drink since moved the allowed time on, and the
     * notification is still there.
     */
    private fun waitForUnlock() {
        // This is the same lock unlockListener takes to remove itself, so adding and removing do
        // not interleave.
        synchronized(UserPresenceMonitor) {
            // The contains check keeps several missed reminders from adding the listener twice.
            if (!UserPresenceMonitor.listeners.contains(unlockListener)) {
                UserPresenceMonitor.listeners.add(unlockListener)
            }
        }
    }

    /** Today's drinks in ml against the target, which is also in ml. */
    private fun isTargetMetToday(): Boolean {
        // Today is the range from start up to end, with end exclusive.
        val start = TimeUtils.startOfToday()
        val end = TimeUtils.endOfToday() + 1
        var total = 0f
        DrinkDataManager.database.rawQuery(
            "select sum(DrinkVolume) from DrinkRecords where DrinkTime >= ? and DrinkTime < ?",
            arrayOf(start.toString(), end.toString())
        ).use {
            if (it.moveToFirst()) {
                total = it.getFloat(0)
            }
        }
        // Meeting the target exactly counts: 1500 ml drunk against a 1500 ml target is met.
        return total >= WaterPrefs.getDrinkTarget()
    }

    companion object {
        /** Listens once: it takes itself off the list after the listeners have been told. */
        private val unlockListener: UserPresenceMonitor.PresenceListener = object : UserPresenceMonitor.PresenceListener {
            override fun onUserPresent() {
                // Deferred to the main handler, so the list is not changed inside this call.
                UserPresenceMonitor.mainHandler.post {
                    synchronized(UserPresenceMonitor) {
                        // this is the listener object, since a lambda has no this of its own.
                        UserPresenceMonitor.listeners.remove(this)
                    }
                }
                val context = AppHolder.context
                // The value is 0 when the key was never stored, so a missing key never holds the
                // alert back.
                val allowedTime = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .getLong("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", 0L)
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The alert comes only while the reminder notification is still showing; once it
                // is tapped or cleared, no alert follows.
                val pending = manager.activeNotifications.any { it.id == NOTIFICATION_ID }
                if (UserPresentHelper.isEnabled() && System.currentTimeMillis() >= allowedTime && pending) {
                    val alert = Intent(context, ExternalUserPresentRemindActivity::class.java)
                    // NEW_TASK is needed when the context starting the activity is not an
                    // activity.
                    alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(alert)
                }
            }

            // A screen turning on alone is not presence; only onUserPresent can bring the alert.
            override fun onScreenOn() {
            }
        }

        /** One request code for the alarm whatever the reminder mode (see RemindStrategy). */
        const val REMIND_MODE_DRINK = 1000

        /**
         * Both postNotification and the unlock check use this id.
         */
        const val NOTIFICATION_ID = 10000

        /**
         * These strings must match the manifest filters; renaming one without the manifest stops
         * delivery.
         */
        const val ACTION_BACKGROUND_CLICKED =
            "com.torbedor.waterhelper.remind.DRINK_REMIND_NOTIFICATION_BACKGROUND_CLICKED"
        const val ACTION_NORMAL_DRINK_CLICKED =
            "com.torbedor.waterhelper.remind.DRINK_REMIND_NORMAL_NOTIFICATION_DRINK_CLICKED"
        const val ACTION_SENT_BY_HALF_SCREEN_DRINK_CLICKED =
            "com.torbedor.waterhelper.remind.DRINK_REMIND_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED"
    }
}
