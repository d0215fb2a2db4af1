/*
 * Hosts the app's three pages (home at index 0, history at 1, settings at 2) in a ViewPager, and
 * runs the startup splash or ads, the first-run guide mask and the back-key exit flow. onCreate
 * fills the fragments SparseArray, reusing any fragments the FragmentManager already holds under
 * the pager's tags, so every later cast of fragments[i] depends on that fixed index-to-class
 * order. The launch source in EXTRA_KEY_START_FROM goes through handleStartFrom, which removes the
 * extra so each source is handled once. handleStartFrom runs through the splash helpers' onHide
 * callback, directly when ads are disabled, or from onNewIntent. Flags in the shared multi-process
 * MMKV file gate the one-time guide mask and the one-time unmonitored-apps alert, which both the
 * home-key receiver and onBackPressed can trigger.
 */
package com.torbedor.waterhelper.main

import android.accounts.Account
import android.animation.ValueAnimator
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.splash.SplashView
import com.huawei.openalliance.ad.inter.HiAd
import com.torbedor.waterhelper.BaseActivity
import com.torbedor.waterhelper.R
import com.torbedor.waterhelper.common.TypefaceTextView
import com.torbedor.waterhelper.modules.backupandrestore.AutoBackupDescAlert
import com.torbedor.waterhelper.modules.permission.unmonitored.RequireUnmonitoredPermissionActivity
import com.torbedor.waterhelper.modules.water.remind.data.AlarmDataProvider
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import app.common.CommonUtils.ErrorUtilsHelper
import app.reminder.DrinkRemindScheduler
import app.system.bars.StatusBarHeight
import app.home.listeners.ScrollToReminderRunnable
import app.home.listeners.HomePulseRunnable
import app.home.listeners.FinishActivityRunnable
import app.home.listeners.CupViewLayoutRunnable
import app.home.listeners.MaskTextLayoutRunnable
import app.home.listeners.PunchInClickListener
import app.home.listeners.MainActionClickListener
import app.home.listeners.RecordsLoadCallback
import app.home.listeners.HomePresentRemindRunnable
import app.main.ui.rate.RateDialog
import app.alarm.animation.WaterPrefs
import app.database2.DrinkDataManager
import app.database2.WaterDatabaseHelper
import app.calendar.CalendarHelper
import core.framework.app.AppHolder
import app.ads.AdConfig
import app.ads.FeedAdLoader
import app.ads.InterstitialAdManager
import app.ads.ProgressAnimator
import app.ads.SplashAdManager
import app.ads.SplashDisplayListener
import app.ads.SplashLoadCallback
import app.ads.SplashLoadListener
import app.data.ProviderCaller
import app.data.TimeUtils
import app.remind.RemindManager
import java.util.Random

class MainActivity : BaseActivity() {

    /**
     * Set to true the first time the exit-wait popup is shown, and nothing in this class sets it
     * back. After that, a back press does not replay the popup, and onStart stops logging the
     * normal home view.
     */
    var exitWaitShown = false

    /**
     * Registered in onCreate and unregistered in onDestroy. It listens for close-system-dialogs
     * broadcasts and acts only when their reason extra equals "homekey".
     */
    val homeKeyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }
            val action = intent.action
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
                val reason = intent.getStringExtra("reason")
                if ("homekey" == reason) {
                    // On the home key, Home's reset dialog is dismissed and the reference is
                    // cleared, so later checks on resetDialog see no dialog.
                    val homeFragment = fragments[HOME_PAGE_INDEX] as HomeFragment
                    if (homeFragment.resetDialog != null && homeFragment.resetDialog!!.isShowing) {
                        homeFragment.resetDialog!!.dismiss()
                        homeFragment.resetDialog = null
                    }
                    // Returns early while the guide mask is visible, when no activity resolves the
                    // app-optimization action, or once the alert has already been shown.
                    if (!shouldShowUnmonitoredAlert()) {
                        return
                    }
                    val targetIntent = Intent(context, RequireUnmonitoredPermissionActivity::class.java)
                    targetIntent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    // The alert is launched through a one-shot PendingIntent built from the
                    // receiver's context. The shown flag and the analytics event are written only
                    // after send returns. If send throws, the catch skips both, so the alert can
                    // be tried again on a later home press.
                    val pendingIntent = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_ONE_SHOT)
                    try {
                        pendingIntent.send()
                        val kv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        kv.putBoolean("MMKV_HAS_SHOWN_UNMONITORED_SINCE_INSTALLED", true)
                        val exMap = HashMap<String, String?>()
                        exMap["from"] = "first_exit"
                        MobclickAgent.onEvent(this@MainActivity, "unmonitoredapps_alert_viewed", exMap)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * Page fragments keyed 0, 1 and 2, filled once in onCreate. The pager adapter reads them, and
     * so does every cast to HomeFragment, HistoryFragment or SettingFragment in this class.
     */
    val fragments = SparseArray<Fragment>()
    /**
     * Custom tab views keyed 0..2. onPageSelected reads all three keys, so they must exist before
     * any page is selected.
     */
    val tabViews = SparseArray<View>()
    /**
     * Created on the thread that builds the activity. It carries only the delayed finish after the
     * exit-wait popup, so that post runs on this thread.
     */
    val handler = Handler()

    companion object {
        const val HOME_PAGE_INDEX = 0
    }

    /**
     * Hides the guide mask and tags Home with the event source. If Home has never refreshed
     * (lastRefreshTime is 0), it only sets pendingRefresh. Otherwise it posts HomePulseRunnable on
     * Home's own handler, 300 ms later when withDelay is true and with 0 ms delay when it is
     * false.
     */
    fun setHomeMessage(withDelay: Boolean, eventSource: String) {
        hideMaskViews()
        val homeFragment = fragments.get(HOME_PAGE_INDEX) as HomeFragment
        homeFragment.eventSource = eventSource
        if (homeFragment.lastRefreshTime == 0L) {
            homeFragment.pendingRefresh = true
        } else {
            homeFragment.mainHandler.postDelayed(HomePulseRunnable(homeFragment), (if (withDelay) 300 else 0).toLong())
        }
    }

    /**
     * Backed by the shared multi-process MMKV file. Each get reads the store fresh and returns 0
     * when the key is absent, and each set writes straight through with no cached copy.
     */
    var punchInCountSinceUpgrade: Int
        get() {
            return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .getInt("MMKV_PUNCH_IN_COUNT_SINCE_UPGRADE", 0)
        }
        set(value) {
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .putInt("MMKV_PUNCH_IN_COUNT_SINCE_UPGRADE", value)
        }

    /**
     * Does nothing for a null intent. Each consumed extra is removed before it is acted on, so a
     * second call with the same intent (from onNewIntent, or after onCreate drops extras on
     * recreation) does not repeat the analytics event or the UI jump.
     */
    fun handleStartFrom(intent: Intent?) {
        if (intent == null) {
            return
        }
        // A drink added outside (the add-drink screen) gets the same follow-up as a punch-in on
        // Home: rate prompt or ad, then the target-reached or congrats dialog.
        if (intent.getBooleanExtra("EXTRA_SHOW_PUNCH_IN_AD_AND_CONTENT", false)) {
            // Removed before posting, so a repeated call posts the follow-up only once.
            intent.removeExtra("EXTRA_SHOW_PUNCH_IN_AD_AND_CONTENT")
            val homeFragment = fragments[HOME_PAGE_INDEX] as HomeFragment
            // Posted on Home's handler with a fixed 680 ms delay rather than run inline.
            homeFragment.mainHandler.postDelayed(HomePresentRemindRunnable(homeFragment), 680L)
        }
        val startFrom = intent.getStringExtra("EXTRA_KEY_START_FROM")
        // A missing or empty source ends processing here.
        if (TextUtils.isEmpty(startFrom)) {
            return
        }
        intent.removeExtra("EXTRA_KEY_START_FROM")
        // The when yields the source label for home_page_viewed. For example,
        // "EXTRA_VALUE_START_FROM_SPLASH" yields "splash", while the drink-report branch and
        // unknown values yield "", which skips that event below.
        val from = when (startFrom) {
            "EXTRA_VALUE_START_FROM_NOTIFICATION_REMIND_CLICKED_BACKGROUND" -> {
                // A reminder clicked while the app was in the background also cancels the reminder
                // notification, then logs the click with where=backgroundclicked.
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(DrinkRemindScheduler.NOTIFICATION_ID)
                val exMap = HashMap<String, String?>()
                exMap["where"] = "backgroundclicked"
                MobclickAgent.onEvent(this, "drinkreminder_push_clicked", exMap)
                "reminder_push"
            }
            "EXTRA_VALUE_START_FROM_USER_PRESENT_ALERT_CLICKED_SETTING" -> {
                // Jumps to the settings page (index 2) without animation and sets fromUnlockAlert
                // on SettingFragment before posting the scroll.
                findViewById<ViewPager>(R.id.view_pager).setCurrentItem(2, false)
                val settingFragment = fragments[2] as SettingFragment
                settingFragment.fromUnlockAlert = true
                // The pager runs it after its first layout, once the Settings tab's list exists.
                findViewById<ViewPager>(R.id.view_pager).post(ScrollToReminderRunnable(settingFragment))
                "unlock_reminder"
            }
            "EXTRA_VALUE_START_FROM_DRINK_REPORT_CLICKED_SETTING" -> {
                // Same navigation as the unlock-alert branch, including fromUnlockAlert=true, but
                // its empty label means no home_page_viewed event is logged.
                findViewById<ViewPager>(R.id.view_pager).setCurrentItem(2, false)
                val settingFragment = fragments[2] as SettingFragment
                settingFragment.fromUnlockAlert = true
                findViewById<ViewPager>(R.id.view_pager).post(ScrollToReminderRunnable(settingFragment))
                ""
            }
            "EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_DRINK",
            "EXTRA_VALUE_START_FROM_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK",
            "EXTRA_VALUE_START_FROM_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK" -> {
                // All three drink-click sources cancel the reminder notification and log
                // drinkreminder_push_clicked. Only the from value differs, and the
                // normal-notification source falls through to "lockscreen".
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(DrinkRemindScheduler.NOTIFICATION_ID)
                val where = when {
                    TextUtils.equals(startFrom, "EXTRA_VALUE_START_FROM_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK") -> "unlockscreen_hfsent"
                    TextUtils.equals(startFrom, "EXTRA_VALUE_START_FROM_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK") -> "unlockscreen_hfsupplement"
                    else -> "lockscreen"
                }
                val exMap = HashMap<String, String?>()
                exMap["from"] = where
                MobclickAgent.onEvent(this, "drinkreminder_push_clicked", exMap)
                "reminder_push"
            }
            "EXTRA_VALUE_START_FROM_USER_PRESENT_ALERT_CLICKED_DRINK" -> "unlock_reminder"
            "EXTRA_VALUE_START_FROM_HALF_SCREEN_REMIND_CLICKED_DRINK" -> "reminder_halfscreenalert"
            "EXTRA_VALUE_START_FROM_SPLASH" -> "splash"
            else -> ""
        }
        // Only a non-empty label is logged, so sources with no label leave no home_page_viewed
        // event from this path.
        if (!TextUtils.isEmpty(from)) {
            val exMap = HashMap<String, String?>()
            exMap["from"] = from
            MobclickAgent.onEvent(this, "home_page_viewed", exMap)
        }
    }

    /**
     * Must run after setContentView, because it reads the mask view. It returns true only when the
     * mask is not visible, at least one activity resolves the app-optimization action, and the
     * shown flag in MMKV is still false (its default when absent). An empty query result gives
     * false.
     */
    fun shouldShowUnmonitoredAlert(): Boolean {
        val maskVisible = findViewById<RelativeLayout>(R.id.rl_cup_mask).visibility == View.VISIBLE
        if (maskVisible) {
            return false
        }
        val queryIntentActivities = AppHolder.context.packageManager.queryIntentActivities(
                Intent("com.samsung.android.sm.ACTION_APP_OPTIMIZATION_VIEW"), PackageManager.MATCH_DEFAULT_ONLY
        )
        if (queryIntentActivities.size > 0) {
            val kv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            val hasShown = kv.getBoolean("MMKV_HAS_SHOWN_UNMONITORED_SINCE_INSTALLED", false)
            if (!hasShown) {
                return true
            }
        }
        return false
    }

    /**
     * The rate dialog is shown for every value of from. The event is logged only for 0
     * ("AfterPunchIn") and 1 ("Settings_RateUs"); any other value returns right after showing the
     * dialog.
     */
    fun showRateAlert(from: Int) {
        RateDialog(this).show()
        val eventKey = when (from) {
            0 -> {
                "AfterPunchIn"
            }
            1 -> {
                "Settings_RateUs"
            }
            else -> {
                null
            }
        } ?: return
        val exMap = HashMap<String, String?>()
        exMap["from"] = eventKey
        MobclickAgent.onEvent(this, "RateAlert_Viewed", exMap)
    }

    /**
     * Only request code 100 with RESULT_OK proceeds. The database helper is replaced, the alarm
     * provider is told to update its helper, and alarms are rescheduled. All of this happens
     * before the records are reloaded, so the loads below go through the new
     * DrinkDataManager.database.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode != 100) {
            return
        }
        if (resultCode != RESULT_OK) {
            return
        }
        DrinkDataManager.database = WaterDatabaseHelper(AppHolder.context)
        ProviderCaller.INSTANCE.call(AlarmDataProvider.alarmUri, "METHOD_UPDATE_ALARMS_DB_HELPER", null, null)
        RemindManager.updateRemindAlarm()

        val homeFragment = fragments[HOME_PAGE_INDEX] as HomeFragment
        // Today's records are loaded asynchronously into Home through RecordsLoadCallback; history
        // reloads its own data.
        DrinkDataManager.loadTodayRecords(
                RecordsLoadCallback(homeFragment),
                null
        )
        val historyFragment = fragments[1] as HistoryFragment
        historyFragment.reloadDrinkData()

        val settingFragment = fragments.get(2) as SettingFragment
        // Rewrites the content of five settings rows in place. Each itemPositions lookup uses !!,
        // so all five keys must be present or this method throws.
        val items = settingFragment.items
        val baseContext = settingFragment.activity
        //更新相关设置项的展示
        val genderItem = items[settingFragment.itemPositions["ITEM_TYPE_GENDER"]!!]
        genderItem.content = when (WaterPrefs.getUserGender()) {
            // Gender code 200 is female (as everywhere else), and every other value is male.
            200 -> baseContext.getString(R.string.gender_female)
            else -> baseContext.getString(R.string.gender_male)
        }

        val weightItem = items[settingFragment.itemPositions["ITEM_TYPE_WEIGHT"]!!]
        weightItem.content = WaterPrefs.formatWeightWithUnit(baseContext, WaterPrefs.getUserWeight())

        val drinkTargetItem = items[settingFragment.itemPositions["ITEM_TYPE_DRINK_TARGET"]!!]
        drinkTargetItem.content = WaterPrefs.formatVolumeWithUnit(baseContext, WaterPrefs.getDrinkTarget())

        val wakeUpItem = items[settingFragment.itemPositions["ITEM_TYPE_WAKE_UP_TIME"]!!]
        // The stored wake-up and sleep values are added to TimeUtils.startOfToday() and then
        // formatted as a clock time.
        wakeUpItem.content = TimeUtils.formatTime(TimeUtils.startOfToday() + WaterPrefs.getWakeUpTime())

        val sleepItem = items[settingFragment.itemPositions["ITEM_TYPE_SLEEP_TIME"]!!]
        sleepItem.content = TimeUtils.formatTime(TimeUtils.startOfToday() + WaterPrefs.getSleepTime())

        // Only the five rewritten positions are notified, so the rest of the settings list is not
        // rebound.
        settingFragment.adapter!!.notifyItemChanged(settingFragment.itemPositions["ITEM_TYPE_GENDER"]!!)
        settingFragment.adapter!!.notifyItemChanged(settingFragment.itemPositions["ITEM_TYPE_WEIGHT"]!!)
        settingFragment.adapter!!.notifyItemChanged(settingFragment.itemPositions["ITEM_TYPE_DRINK_TARGET"]!!)
        settingFragment.adapter!!.notifyItemChanged(settingFragment.itemPositions["ITEM_TYPE_WAKE_UP_TIME"]!!)
        settingFragment.adapter!!.notifyItemChanged(settingFragment.itemPositions["ITEM_TYPE_SLEEP_TIME"]!!)

    }

    /**
     * Back presses are handled in a fixed order. An exit popup already showing finishes the
     * activity; a page other than Home switches to Home; a scrolled Home goes back to the top; a
     * pending unmonitored alert is shown and the activity finishes; otherwise the exit-wait popup
     * is shown once.
     */
    override fun onBackPressed() {
        MobclickAgent.onEvent(this, "home_back_btn_clicked")
        val evaluatePopVisibility = findViewById<ConstraintLayout>(R.id.cl_evaluate_popup).visibility
        // A back press while the exit popup is visible finishes right away, without waiting for
        // the delayed finish.
        if (evaluatePopVisibility == View.VISIBLE) {
            finish()
            return
        }
        val currentItem = findViewById<ViewPager>(R.id.view_pager).currentItem
        if (currentItem != HOME_PAGE_INDEX) {
            findViewById<ViewPager>(R.id.view_pager).setCurrentItem(HOME_PAGE_INDEX, true)
            return
        }
        // scrollView can be null before Home has built its view; then this step is skipped and
        // handling falls through.
        val scrollView = (fragments[HOME_PAGE_INDEX] as HomeFragment).scrollView
        if (scrollView != null && scrollView.scrollY != 0) {
            val homeFragment = fragments[HOME_PAGE_INDEX] as HomeFragment
            // stop any ongoing fling before scrolling back to the top
            homeFragment.scrollView?.fling(0)
            homeFragment.scrollView?.smoothScrollTo(0, 0)
            return
        }
        // Unlike the receiver path, the shown flag is written before the activity starts, so it is
        // set even though nothing checks that the launch succeeded.
        if (shouldShowUnmonitoredAlert()) {
            val kv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            kv.putBoolean("MMKV_HAS_SHOWN_UNMONITORED_SINCE_INSTALLED", true)
            val intent = Intent(this, RequireUnmonitoredPermissionActivity::class.java)
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            startActivity(intent)
            val exMap = HashMap<String, String?>()
            exMap["from"] = "first_exit"
            MobclickAgent.onEvent(this@MainActivity, "unmonitoredapps_alert_viewed", exMap)
            finish()
            return
        }
        // Runs at most once per activity instance. Later presses that reach here do nothing,
        // unless the popup-visible check above has already finished the activity.
        if (!exitWaitShown) {
            exitWaitShown = true
            if (!isFinishing) {
                findViewById<ConstraintLayout>(R.id.cl_evaluate_popup).visibility = View.VISIBLE
                val assetsFile = ArrayList<String>()
                assetsFile.add("lottie/exitwait/exit_wait_walking.json")
                assetsFile.add("lottie/exitwait/exit_wait_holding_balloon.json")
                assetsFile.add("lottie/exitwait/exit_wait_listening_music.json")
                assetsFile.add("lottie/exitwait/exit_wait_running.json")
                assetsFile.add("lottie/exitwait/exit_wait_watering.json")
                assetsFile.add("lottie/exitwait/exit_wait_waving_hand.json")
                // Picks one of the six animation files uniformly at random. The when below chooses
                // whether the file loops and, for some files, changes the caption or the animation
                // view's size.
                val nextInt = Random().nextInt(assetsFile.size)
                val selectedFile = assetsFile[nextInt]
                // repeat is 0 (play once) for waving hand and watering, and 1 (loop forever) for
                // the rest. Only watering and running replace the caption text.
                val repeat = when (selectedFile) {
                    "lottie/exitwait/exit_wait_waving_hand.json" -> {
                        0
                    }
                    "lottie/exitwait/exit_wait_watering.json" -> {
                        val activity = this
                        findViewById<TypefaceTextView>(R.id.tv_evaluate).text = activity.getString(R.string.exit_wait_watering_welcome)
                        0
                    }
                    "lottie/exitwait/exit_wait_running.json" -> {
                        findViewById<TypefaceTextView>(R.id.tv_evaluate).text = getString(R.string.exit_wait_running_welcome)
                        1
                    }
                    "lottie/exitwait/exit_wait_walking.json" -> {
                        // Walking resizes the view to 110 dp square with a 12 dp bottom margin; at
                        // density 3.0 that is 330 px and 36 px.
                        val media = resources.displayMetrics.density * 110
                        val layoutParams = findViewById<LottieAnimationView>(R.id.lv_evaluate).layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.height = media.toInt()
                        layoutParams.width = media.toInt()
                        layoutParams.bottomMargin = (resources.displayMetrics.density * 12).toInt()
                        findViewById<LottieAnimationView>(R.id.lv_evaluate).layoutParams = layoutParams
                        1
                    }
                    "lottie/exitwait/exit_wait_holding_balloon.json" -> {
                        val layoutParams = findViewById<LottieAnimationView>(R.id.lv_evaluate).layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.bottomMargin = (resources.displayMetrics.density * 12).toInt()
                        findViewById<LottieAnimationView>(R.id.lv_evaluate).layoutParams = layoutParams
                        1
                    }
                    else -> {
                        1
                    }
                }
                findViewById<LottieAnimationView>(R.id.lv_evaluate).setAnimation(assetsFile[nextInt])
                findViewById<LottieAnimationView>(R.id.lv_evaluate).setImageAssetsFolder("lottie/exitwait/images")
                // A non-zero repeat maps to ValueAnimator.INFINITE, and 0 plays the animation a
                // single time.
                findViewById<LottieAnimationView>(R.id.lv_evaluate).repeatCount = if (repeat != 0) ValueAnimator.INFINITE else 0
                findViewById<LottieAnimationView>(R.id.lv_evaluate).playAnimation()
                MobclickAgent.onEvent(this, "mainpage_exitingpage_viewed")
                // The 1000 ms auto-finish is posted only while the window has focus. Without
                // focus, the popup stays until another back press finishes the activity.
                if (hasWindowFocus()) {
                    handler.postDelayed(FinishActivityRunnable(this), 1000)
                }
                MobclickAgent.onEvent(this, "mainpage_backclicked_exitapp")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Below API 26, isKeyguardSecure is called through reflection. Any exception is logged and
        // treated as not secure, and in that case FLAG_DISMISS_KEYGUARD is added to the window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val isSecure = try {
                val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                val method = KeyguardManager::class.java.getDeclaredMethod("isKeyguardSecure")
                method.isAccessible = true
                method.invoke(km) as Boolean
            } catch (e: Exception) {
                ErrorUtilsHelper.logError(e)
                false
            }
            if (!isSecure) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            }
        }
        setContentView(R.layout.activity_main)

        // FragmentPagerAdapter tags its fragments "android:switcher:<pagerId>:<position>". Looking
        // those tags up first reuses fragments restored after recreation, so this map and the
        // FragmentManager refer to the same instances.
        val homeFragment =
                supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:${HOME_PAGE_INDEX}") ?: HomeFragment()
        fragments.put(HOME_PAGE_INDEX, homeFragment)
        val historyFragment = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:${1}") ?: HistoryFragment()
        fragments.put(1, historyFragment)
        val settingFragment = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:${2}") ?: SettingFragment()
        fragments.put(2, settingFragment)

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(homeKeyReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Pads the app bar's top by the status bar height, so the toolbar sits below it.
        findViewById<AppBarLayout>(R.id.abl).setPadding(0, StatusBarHeight(this).height, 0, 0)
        // Set to the page count (3), so no page is ever torn down. Code elsewhere in this class
        // reaches into each fragment's fields and views at any time.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragments.size()
        // The adapter serves the fixed fragments map; getItem runs only for positions the
        // FragmentManager does not already hold.
        findViewById<ViewPager>(R.id.view_pager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments.size()
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        }

        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Sets the selected tab's icon and label to full alpha and dims the other two to 0.5,
            // then logs the tab event. A position outside 0..2 returns without changing alpha or
            // logging.
            override fun onPageSelected(position: Int) {
                val icon0 = tabViews[0].findViewById<ImageView>(R.id.icon)
                val text0 = tabViews[0].findViewById<TextView>(R.id.tv_name)
                val icon1 = tabViews[1].findViewById<ImageView>(R.id.icon)
                val text1 = tabViews[1].findViewById<TextView>(R.id.tv_name)
                val icon2 = tabViews[2].findViewById<ImageView>(R.id.icon)
                val text2 = tabViews[2].findViewById<TextView>(R.id.tv_name)
                val eventName = when (position) {
                    0 -> {
                        icon0.alpha = 1f
                        text0.alpha = 1f
                        icon1.alpha = 0.5f
                        text1.alpha = 0.5f
                        icon2.alpha = 0.5f
                        text2.alpha = 0.5f
                        "home_tab_clicked"
                    }
                    1 -> {
                        icon0.alpha = 0.5f
                        text0.alpha = 0.5f
                        icon1.alpha = 1f
                        text1.alpha = 1f
                        icon2.alpha = 0.5f
                        text2.alpha = 0.5f
                        "history_tab_clicked"
                    }
                    2 -> {
                        icon0.alpha = 0.5f
                        text0.alpha = 0.5f
                        icon1.alpha = 0.5f
                        text1.alpha = 0.5f
                        icon2.alpha = 1f
                        text2.alpha = 1f
                        "settings_tab_clicked"
                    }
                    else -> {
                        null
                    }
                } ?: return
                MobclickAgent.onEvent(this@MainActivity, eventName)
            }
        })
        // setupWithViewPager creates one tab per adapter page. The loop then attaches a custom
        // view only to tabs that have a matching key in tabViews.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
        findViewById<TabLayout>(R.id.tab_layout).tabMode = TabLayout.MODE_FIXED
        val tabView0 = LayoutInflater.from(this).inflate(R.layout.tab_item_0, null)
        val tabView1 = LayoutInflater.from(this).inflate(R.layout.tab_item_1, null)
        val tabView2 = LayoutInflater.from(this).inflate(R.layout.tab_item_2, null)
        tabViews.put(0, tabView0)
        tabViews.put(1, tabView1)
        tabViews.put(2, tabView2)
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab == null || tabViews.indexOfKey(i) < 0) {
                continue
            }
            tab.customView = tabViews.get(i)
        }

        // After data is restored from a backup during the guide, the first-run flag is cleared so
        // the guide mask is skipped. The auto-backup alert is shown only if an account extra is
        // present and the alert was not already shown.
        if (TextUtils.equals(
                        intent.getStringExtra("EXTRA_KEY_START_FROM"),
                        "EXTRA_VALUE_START_FROM_GUIDE_RESTORED_BACKUP_DATA"
                )
        ) {
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .putBoolean("MMKV_IS_MAIN_FIRST_SHOWN", false)
            val account = intent.getParcelableExtra<Account>("EXTRA_USER_BACKUP_DATA_ACCOUNT")
            if (account != null) {
                if (!AutoBackupDescAlert.isAutoBackupAlertShown()) {
                    AutoBackupDescAlert(this, account).show()
                }
            }
        }
        // Defaults to true, so the mask shows on the first launch. The flag is written false at
        // once, so it shows only on that launch.
        val isMainFirstShown = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                .getBoolean("MMKV_IS_MAIN_FIRST_SHOWN", true)
        if (isMainFirstShown) {
            findViewById<LinearLayout>(R.id.ll_guide).visibility = View.VISIBLE
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .putBoolean("MMKV_IS_MAIN_FIRST_SHOWN", false)
            val cupLayoutParams = findViewById<ConstraintLayout>(R.id.cl_cup)
                    .layoutParams as RelativeLayout.LayoutParams
            // The cup and mask layout adjustments are posted so they run after the first layout
            // pass, once sizes are known.
            findViewById<ConstraintLayout>(R.id.cl_cup).post(CupViewLayoutRunnable(this, cupLayoutParams))
            val bg = VectorDrawableCompat.create(
                resources, R.drawable.bg_cup_mask, null
            )
            findViewById<RelativeLayout>(R.id.rl_cup_mask).setBackgroundDrawable(bg)
            val paramsMaskTextContainer = findViewById<RelativeLayout>(R.id.rl_cup_mask)
                    .layoutParams as RelativeLayout.LayoutParams
            findViewById<RelativeLayout>(R.id.rl_cup_mask).post(MaskTextLayoutRunnable(this, paramsMaskTextContainer))
            findViewById<ConstraintLayout>(R.id.cl_cup).setOnClickListener(PunchInClickListener(this))
            findViewById<LinearLayout>(R.id.ll_guide).setOnClickListener(MainActionClickListener(this))
            // The default cup volume is 200f when the stored unit is 104 or absent, and 205f for
            // any other unit. A saved MMKV_USER_CUP_VOLUME overrides that default.
            val defVolume = when (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_VOLUME_UNIT", 104)) {
                104 -> 200f
                else -> 205f
            }
            val cupVolume = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat(
                    "MMKV_USER_CUP_VOLUME",
                    defVolume
            )
            val cupCustomized = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean(
                    "MMKV_USER_CUP_IS_CUSTOMIZE",
                    false
            )

            // A customized cup always uses vector_cup_7. Otherwise the size code picks the image;
            // for example, 293 or 300 gives vector_cup_10, and any unlisted code falls back to
            // vector_cup_8.
            findViewById<AppCompatImageView>(R.id.iv_cup).setImageResource(
                    when {
                        cupCustomized -> R.drawable.vector_cup_7
                        else -> when (ErrorUtilsHelper.getCupSizeCode(cupVolume)) {
                            88, 100 -> R.drawable.vector_cup_8
                            200, 205 -> R.drawable.vector_cup_9
                            293, 300 -> R.drawable.vector_cup_10
                            400, 410 -> R.drawable.vector_cup_11
                            498, 500 -> R.drawable.vector_cup_12
                            else -> R.drawable.vector_cup_8
                        }
                    }
            )
            findViewById<TypefaceTextView>(R.id.tv_mask_volume).text = WaterPrefs.formatVolumeWithUnit(AppHolder.context, cupVolume)
            MobclickAgent.onEvent(this, "guide_homemask_viewed")
        }
        // On recreation, the launch extras are removed so the drink data, start source and
        // punch-in follow-up are not handled a second time.
        if (savedInstanceState != null) {
            intent.removeExtra("EXTRA_KEY_DRINK_RECORD_DATA")
            intent.removeExtra("EXTRA_KEY_START_FROM")
            intent.removeExtra("EXTRA_SHOW_PUNCH_IN_AD_AND_CONTENT")
        }

        // Placement ids depend on whether the channel equals "huawei". onHide reads the activity's
        // intent when it runs, not when the lambda is created, so it sees any intent set later by
        // onNewIntent.
        if (AdConfig.isAdEnabled()) {
            val assistant = AppHolder
            val splashAdId = if (assistant.channel == "huawei") {
                "HUAWEI_SPLASH_PLACEMENT_ID"
            } else {
                "PANGLE_SPLASH_PLACEMENT_ID"
            }
            val splashView = findViewById<SplashView>(R.id.huaweiSplashAdView)
            val splashAdContainer = findViewById<FrameLayout>(R.id.splashAdContainer)
            val splashProgress = findViewById<ProgressBar>(R.id.progressBar)
            val onHide = { handleStartFrom(intent) }

            val extras = HashMap<String, String?>()
            extras["splash"] = "start_load"
            MobclickAgent.onEvent(this, "ad", extras)

            // The progress bar is reset to 0 of 100 and animated by ProgressAnimator, which also
            // receives both splash views and onHide.
            splashProgress.progress = 0
            splashProgress.max = 100
            splashProgress.visibility = View.VISIBLE
            splashProgress.post(ProgressAnimator(splashProgress, splashView, splashAdContainer, onHide))

            // Only one splash path loads. When useCsjAds is true, the container path waits for the
            // SDK through whenSdkReady and the SplashView is hidden; otherwise the SplashView
            // loads directly and the container is hidden.
            if (assistant.adSettings.useCsjAds()) {
                splashView.visibility = View.GONE
                AdConfig.whenSdkReady(SplashLoadCallback(
                    this, splashAdId, splashView, splashAdContainer, splashProgress, onHide
                ))
            } else {
                splashAdContainer.visibility = View.GONE
                HiAd.getInstance(this).enableUserInfo(true)
                splashView.setSloganResId(R.color.splash_slogan)
                splashView.setAudioFocusType(1)
                splashView.setAdDisplayListener(SplashDisplayListener(
                    splashProgress, this, splashView
                ))
                splashView.load(splashAdId, 1, AdParam.Builder().build(),
                    SplashLoadListener(this, splashView, splashAdContainer, splashProgress, onHide))
            }

            val interstitialAdId = if (assistant.channel == "huawei") {
                "HUAWEI_INTERSTITIAL_PLACEMENT_ID"
            } else {
                "PANGLE_INTERSTITIAL_PLACEMENT_ID"
            }
            // The interstitial and feed ads are only preloaded here. The feed id is empty on the
            // "huawei" channel, and the feed width is 300 dp converted to px, for example 900 at
            // density 3.0.
            InterstitialAdManager.INSTANCE.loadInterstitial(this, interstitialAdId, null)

            val feedAdId = if (assistant.channel == "huawei") {
                ""
            } else {
                "PANGLE_FEED_PLACEMENT_ID"
            }
            val adWidth = (assistant.context.resources.displayMetrics.density * 300).toInt()
            FeedAdLoader.instance.loadExpressAd(this, feedAdId, adWidth, 0, null)
        } else {
            val splashView = findViewById<SplashView>(R.id.huaweiSplashAdView)
            val splashAdContainer = findViewById<FrameLayout>(R.id.splashAdContainer)
            val splashProgress = findViewById<ProgressBar>(R.id.progressBar)
            // The dismissed flag keeps this teardown to once until onDestroy resets it. Without
            // ads, the start source is handled here right away.
            if (!SplashAdManager.dismissed) {
                SplashAdManager.dismissed = true
                SplashAdManager.animator?.removeAllUpdateListeners()
                SplashAdManager.animator?.removeAllListeners()
                SplashAdManager.animator?.cancel()
                splashView.visibility = View.GONE
                splashAdContainer.visibility = View.GONE
                splashProgress.visibility = View.GONE
                handleStartFrom(intent)
                SplashAdManager.appOpenAd?.mediationManager?.destroy()
                SplashAdManager.appOpenAd = null
            }
        }
        // Clears any pending reminder notification on every creation, whichever startup path ran.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(DrinkRemindScheduler.NOTIFICATION_ID)
    }

    /**
     * Resets dismissed so the next onCreate can run its teardown again. It also releases the
     * app-open ad, unregisters the receiver registered in onCreate and stops the exit animation.
     */
    override fun onDestroy() {
        super.onDestroy()
        SplashAdManager.dismissed = false
        SplashAdManager.appOpenAd?.mediationManager?.destroy()
        SplashAdManager.appOpenAd = null
        unregisterReceiver(homeKeyReceiver)
        findViewById<LottieAnimationView>(R.id.lv_evaluate).cancelAnimation()
    }

    /**
     * Only request 1000 is handled. The result comes from CalendarHelper's own permission check
     * rather than grantResults, and alarms are refreshed only when that check passes.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 1000) {
            return
        }
        val resultKey = if (CalendarHelper.INSTANCE.hasCalendarPermissions()) {
            CalendarHelper.INSTANCE.refreshAlarms()
            Toast.makeText(this, getString(R.string.calendar_open_success), Toast.LENGTH_SHORT).show()
            "opened"
        } else {
            Toast.makeText(this, getString(R.string.calendar_open_failed), Toast.LENGTH_SHORT).show()
            "failed"
        }
        MobclickAgent.onEvent(this, "calendar", resultKey)
    }

    /**
     * Logs a "normal" home view only when no start source is pending and the exit popup has not
     * been shown. Launches with a source are logged by handleStartFrom, which clears the extra
     * afterwards.
     */
    override fun onStart() {
        super.onStart()
        if (TextUtils.isEmpty(intent.getStringExtra("EXTRA_KEY_START_FROM"))) {
            if (!exitWaitShown) {
                val exMap = HashMap<String, String?>()
                exMap["from"] = "normal"
                MobclickAgent.onEvent(this@MainActivity, "home_page_viewed", exMap)
            }
        }
    }

    /**
     * Hides the guide cup, the guide text and the mask together. Once the mask is gone,
     * shouldShowUnmonitoredAlert is no longer blocked by it.
     */
    fun hideMaskViews() {
        findViewById<ConstraintLayout>(R.id.cl_cup).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_guide).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_cup_mask).visibility = View.GONE
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes the new intent the one read later by onStart and by the splash onHide
        // callback. The pager then returns to Home before the source is routed.
        setIntent(intent)
        findViewById<ViewPager>(R.id.view_pager).currentItem = HOME_PAGE_INDEX
        // The new intent's EXTRA_KEY_START_FROM is handled, and handleStartFrom removes it after
        // one use.
        handleStartFrom(getIntent())
    }
}
