/*
 * Sets up process-wide state when the application starts. On API 26 and above, every process
 * registers three silent, non-vibrating notification channels. The main process, whose name equals
 * the package name, also registers for EventBus and starts the analytics and ad SDKs once the
 * stored policy-agreement flag is true. It then starts the alarm scheduler and drink reminder
 * strategy, a calendar worker thread with a content observer, and activity lifecycle tracking. The
 * ":work" process only starts the alarm scheduler and reminder strategy. A RestartEvent posted on
 * EventBus makes onEvent finish every activity in the activities list.
 */
package com.torbedor.waterhelper

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.huawei.hms.ads.HwAds
import com.torbedor.waterhelper.main.MainActivity
import com.torbedor.waterhelper.modules.water.remind.data.AlarmDataProvider
import com.torbedor.waterhelper.R
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import core.framework.app.AppHolder
import app.ads.AdConfigLoader
import core.framework.app.ads.AdManager
import app.ads.SdkInitCallback
import core.framework.app.event.RestartEvent
import app.data.ProcessUtils
import app.remind.RemindManager
import app.waterhelper.ActivityLifecycleTracker
import app.reminder.DrinkRemindScheduler
import alarm.data.AlarmScheduler
import app.calendar.CalendarHelper
import app.calendar.CalendarObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WaterHelperApplication : AppHolder() {
    /**
     * Each entry is finished by onEvent when a RestartEvent arrives.
     */
    val activities = mutableListOf<Activity>()
    var activeCount = 0

    override fun onCreate() {
        super.onCreate()
        // Set right after super.onCreate; until then the companion's instance is null.
        instance = this
        // NotificationChannel exists only from API 26, so older devices skip channel setup
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // High importance allows heads-up display, but with sound and vibration cleared
                // the notification still arrives silently.
                val notificationChannelNormal = NotificationChannel(
                    "WATER_PAL_NOTIFICATION_CHANNEL_ID_1000",
                    context.getString(R.string.app_remind_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationChannelNormal.setSound(null, null)
                notificationChannelNormal.enableVibration(false)

                // Shares its display name with the 1000 channel but uses default importance, so it
                // does not pop up as heads-up.
                val notificationChannelRemind = NotificationChannel(
                    "WATER_PAL_NOTIFICATION_CHANNEL_ID_1001",
                    context.getString(R.string.app_remind_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationChannelRemind.setSound(null, null)
                notificationChannelRemind.enableVibration(false)

                val notificationChannelForegroundService = NotificationChannel(
                    "WATER_PAL_NOTIFICATION_CHANNEL_ID_1002",
                    context.getString(R.string.channel_name_foreground_service),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationChannelForegroundService.setSound(null, null)
                notificationChannelForegroundService.setShowBadge(false)
                notificationChannelForegroundService.enableVibration(false)

                // 注册通道
                val notificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Re-registering an existing channel ID only updates its name and description; the
                // importance and settings the user has changed are kept, so running this on every
                // start is fine.
                notificationManager.createNotificationChannels(
                    listOf(
                        notificationChannelNormal,
                        notificationChannelRemind,
                        notificationChannelForegroundService
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The name is compared case-insensitively; a process that is neither the main one nor
        // "<package>:work" gets only the channels.
        if (ProcessUtils.getCurrentProcessName(this).equals(packageName, true)) {
            // 注册 EventBus 事件
            EventBus.getDefault().register(this)
            //初始化穿山甲
            val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            // Until the agreement flag is true, startup skips the analytics and ad SDKs entirely.
            if (mmkv.getBoolean("MMKV_HAS_AGREED_POLICY", false)) {
                initSdks()
            }
            AlarmScheduler.INSTANCE.initialize("main_process_work_thread")
            RemindManager.setRemindStrategy(DrinkRemindScheduler())

            // The calendar handler runs on its own looper thread, and the observer is built with
            // that handler. Change callbacks for alarmUri and its descendants
            // (notifyForDescendants is true) therefore run off the main thread.
            val calendarWorkThread = HandlerThread("main_process_calendar_work_thread")
            calendarWorkThread.start()
            CalendarHelper.handler = Handler(calendarWorkThread.looper)
            context.contentResolver.registerContentObserver(
                AlarmDataProvider.alarmUri,
                true,
                CalendarObserver(CalendarHelper.handler)
            )

            registerActivityLifecycleCallbacks(ActivityLifecycleTracker(this))
        } else if (ProcessUtils.getCurrentProcessName(this).equals("$packageName:work", true)) {
            AlarmScheduler.INSTANCE.initialize("work_process_work_thread")
            RemindManager.setRemindStrategy(DrinkRemindScheduler())
        }
    }

    /**
     * Initializes analytics on every call, with logging only in debug config. The ad SDKs are
     * guarded by AdManager.initialized and shouldInit, so a later call skips them once they are
     * set up.
     */
    fun initSdks() {
        if (config().debug) {
            UMConfigure.setLogEnabled(true)
        }
        UMConfigure.init(context, config().umengAppKey(), channel(), 1, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        // 广告 SDK 只初始化一次
        if (!AdManager.initialized && AdManager.shouldInit()) {
            // The ad config loader runs on a new thread, concurrently with the SDK init calls
            // below.
            Thread(AdConfigLoader.instance).start()
            val ttAdConfig = TTAdConfig.Builder().appId(config().adId)
                .appName(context.getString(R.string.app_name)).allowShowNotify(false).useMediation(true)
                .debug(config().debug).build()
            TTAdSdk.init(context, ttAdConfig)
            TTAdSdk.start(SdkInitCallback())
            HwAds.init(context)
            // Set only after all ad init calls return; if one throws, the flag stays false and the
            // exception leaves initSdks.
            AdManager.initialized = true
        }
    }

    companion object {
        /**
         * A static field holding a Context triggers the lint warning; the object held here is the
         * Application, which lives as long as the process.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: WaterHelperApplication? = null
    }


    /**
     * Runs on the main thread. Each MainActivity in the list first starts a fresh MainActivity
     * with no transition animation, then every listed activity is finished, so with one
     * MainActivity and two other screens, one new MainActivity opens and all three are closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RestartEvent) {
        activities.forEach {
            if (it is MainActivity) {
                it.startActivity(Intent(it, MainActivity::class.java))
                it.overridePendingTransition(0, 0)
            }
            it.finish()
        }
    }
}
