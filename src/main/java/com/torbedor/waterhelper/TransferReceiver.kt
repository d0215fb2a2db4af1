/*
 * Handles clicks on drink-reminder notifications. If the screen is locked, it first starts an
 * activity that dismisses the keyguard, then closes system dialogs. For each of the four known
 * actions it either registers a user-present dynamic content carrying a start-from tag, or opens
 * the add-drink animation activity directly. A non-empty action that matches none of the four
 * still gets the unlock and close-dialog steps before returning. The background-click action
 * stores its click time and returns; the other three store RemindManager.nextRemindTime in the
 * shared multi-process MMKV store.
 */
package com.torbedor.waterhelper

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.torbedor.waterhelper.modules.userpresent.UserPresentPlacementProvider
import com.torbedor.waterhelper.modules.water.remind.WaterHelperUserPresentDynamicContent
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalAddDrinkAnimActivity
import com.calvidex.cnframework.utils.HBDismissKeyguardActivity
import com.tencent.mmkv.MMKV
import app.common.CommonUtils
import core.framework.app.AppHolder
import core.framework.app.util.UserPresentHelper
import app.remind.RemindManager

class TransferReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast whose action is null or empty is dropped before any unlock or UI work.
        if (TextUtils.isEmpty(intent.action)) {
            return
        }
        var isLockScreen = false
        try {
            val km = AppHolder.context
                .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // This is true while the lock screen is showing; if the lookup throws, isLockScreen
            // stays false and no dismiss activity is started.
            isLockScreen = km.inKeyguardRestrictedInputMode()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
        if (isLockScreen) {
            try {
                val unlockIntent = Intent(context, HBDismissKeyguardActivity::class.java)
                // NEW_TASK is needed because the receiver's context is not an Activity.
                unlockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(unlockIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Collapses the notification shade and other system dialogs so the overlay or activity
        // started next is not hidden behind them.
        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        when (intent.action) {
            "com.torbedor.waterhelper.remind.DRINK_REMIND_NOTIFICATION_BACKGROUND_CLICKED" -> {
                val startFrom =
                    "EXTRA_VALUE_START_FROM_NOTIFICATION_REMIND_CLICKED_BACKGROUND"
                // The overlay path needs both checks to pass; otherwise the activity is started,
                // so each click reaches exactly one of the two with the same startFrom tag.
                if (UserPresentHelper.isEnabled() && UserPresentHelper.canShowOverKeyguard(
                        context
                    )
                ) {
                    UserPresentPlacementProvider.registerDynamicContent(
                        WaterHelperUserPresentDynamicContent(startFrom)
                    )
                } else {
                    launchDrinkAnimation(context, startFrom)
                }
                // Only this branch records a click time, and its return skips the
                // allowed-reminder-time write at the end of onReceive.
                val timeClicked = System.currentTimeMillis()
                // Same store ID and multi-process mode as the write below, so other processes can
                // read the value.
                val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                mmkv.putLong("MMKV_CLICK_DRINK_NOTIFICATION_BACKGROUND_TIME", timeClicked)
                return
            }
            "com.torbedor.waterhelper.remind.DRINK_REMIND_NORMAL_NOTIFICATION_DRINK_CLICKED" -> {
                val startFrom =
                    "EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_DRINK"
                if (UserPresentHelper.isEnabled() && UserPresentHelper.canShowOverKeyguard(
                        context
                    )
                ) {
                    UserPresentPlacementProvider.registerDynamicContent(
                        WaterHelperUserPresentDynamicContent(startFrom)
                    )
                } else {
                    launchDrinkAnimation(context, startFrom)
                }
            }
            "com.torbedor.waterhelper.remind.DRINK_REMIND_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED" -> {
                val startFrom =
                    "EXTRA_VALUE_START_FROM_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK"
                if (UserPresentHelper.isEnabled() && UserPresentHelper.canShowOverKeyguard(
                        context
                    )
                ) {
                    UserPresentPlacementProvider.registerDynamicContent(
                        WaterHelperUserPresentDynamicContent(startFrom)
                    )
                } else {
                    launchDrinkAnimation(context, startFrom)
                }
            }
            "com.torbedor.waterhelper.remind.DRINK_REMIND_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED" -> {
                val startFrom =
                    "EXTRA_VALUE_START_FROM_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK"
                if (UserPresentHelper.isEnabled() && UserPresentHelper.canShowOverKeyguard(
                        context
                    )
                ) {
                    UserPresentPlacementProvider.registerDynamicContent(
                        WaterHelperUserPresentDynamicContent(startFrom)
                    )
                } else {
                    launchDrinkAnimation(context, startFrom)
                }
            }
            else -> return
        }

        // 保存允许展示锁屏提醒的时间
        val allowedUserPresentRemindTime = RemindManager.nextRemindTime
        // Reached only by the three drink-click actions; the value is whatever
        // RemindManager.nextRemindTime holds at the moment of the click.
        val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putLong("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", allowedUserPresentRemindTime)
    }

    /**
     * Starts ExternalAddDrinkAnimActivity with the caller's tag under EXTRA_KEY_START_FROM.
     * CLEAR_TOP with SINGLE_TOP delivers the intent to an existing instance instead of stacking a
     * new one. NEW_TASK allows a start from a non-activity context, and NO_ANIMATION suppresses
     * the transition.
     */
    fun launchDrinkAnimation(context: Context, startFrom: String) {
        // 启动
        val itt = Intent(context, ExternalAddDrinkAnimActivity::class.java)
        itt.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    or Intent.FLAG_ACTIVITY_NEW_TASK
        )
        itt.putExtra("EXTRA_KEY_START_FROM", startFrom)
        context.startActivity(itt)
    }

}
