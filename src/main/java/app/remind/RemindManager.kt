/*
 * Keeps the current RemindStrategy and schedules one exact wake-up alarm that broadcasts to
 * RemindReceiver at the strategy's next remind time. That expected time is recorded in a
 * multi-process MMKV store. Setting a strategy first compares the stored expectation with the
 * clock to flag a missed reminder, then reschedules. Other queries and updates go to
 * RemindProvider through ProviderCaller. The alarm's PendingIntent uses the strategy's remind mode
 * as its request code, so a strategy must be set before alarmIntent is read.
 */
package app.remind

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import core.framework.app.AppHolder
import app.data.ProviderCaller
import app.reminder.DrinkRemindScheduler
import com.calvidex.remind.RemindProvider
import com.calvidex.remind.RemindReceiver
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

object RemindManager {
    internal interface RemindCallback {
        fun onRemind()
    }

        @JvmField
        val uriRemind: Uri = Uri.parse(
            RemindProvider.contentUri.toString() + "/remind_succeed"
        )

        /**
         * Observers of this URI are notified each time scheduleRemindAlarm runs while reminders
         * are enabled.
         */
        @JvmField
        val uriAlarmSucceed: Uri = Uri.parse(
            RemindProvider.contentUri.toString() + "/set_alarm_succeed"
        )

        // 当前提醒策略
        @JvmField
        var remindStrategy: RemindStrategy? = null
        @JvmStatic
        val nextRemindTime: Long
            get() {
                // The time is asked of RemindProvider, and a null bundle or a missing key both
                // give Long.MAX_VALUE.
                val bundle = ProviderCaller.INSTANCE.call(
                    RemindProvider.contentUri,
                    "METHOD_NEXT_REMIND_TIME", null, null
                )
                return bundle?.getLong("EXTRA_NEXT_REMIND_TIME", Long.MAX_VALUE)
                    ?: Long.MAX_VALUE
            }

        // 是否已经错过提醒
        @JvmStatic
        fun hasMissedRemind(): Boolean {
                // Reads the same multi-process store that setHasMissedRemind writes, so every
                // process sees the flag, which defaults to false.
                val mmkv = MMKV.mmkvWithID(
                    "hbmmkv_file_default",
                    MMKV.MULTI_PROCESS_MODE
                )
                return mmkv.getBoolean("MMKV_HAS_MISSED_REMIND", false)
            }


        @JvmStatic
        fun setRemindStrategy(remindStrategy: RemindStrategy) {
            this.remindStrategy = remindStrategy
            // The strategy must be a DrinkRemindScheduler here, otherwise the cast throws
            // ClassCastException.
            if ((remindStrategy as DrinkRemindScheduler).isRemindEnabled()) {
                val mmkv = MMKV.mmkvWithID(
                    "hbmmkv_file_default",
                    MMKV.MULTI_PROCESS_MODE
                )
                // For example, if the last alarm stored 9:00 and a strategy is set at 9:05, the
                // clock is past the expectation, so the flag is set and an analytics event is
                // sent. With nothing stored, the Long.MAX_VALUE default never triggers this.
                val expectedRemindTime = mmkv.getLong(
                    "MMKV_EXPECTED_NEXT_REMIND_TIME",
                    Long.MAX_VALUE
                )
                // 根据预期提醒时间和当前时间判断是否错过提醒
                if (System.currentTimeMillis() > expectedRemindTime) {
                    setHasMissedRemind(true)
                    MobclickAgent.onEvent(
                        AppHolder.context,
                        "has_missed_remind"
                    )
                }
            }
            // Rescheduling runs whether or not reminders are enabled, so a disabled strategy just
            // cancels any existing alarm.
            scheduleRemindAlarm()
        }

        @JvmStatic
        fun setHasMissedRemind(missed: Boolean) {
            val mmkv = MMKV.mmkvWithID(
                "hbmmkv_file_default",
                MMKV.MULTI_PROCESS_MODE
            )
            mmkv.putBoolean("MMKV_HAS_MISSED_REMIND", missed)
        }

        @JvmStatic
        fun updateRemindAlarm() {
            // Rescheduling is delegated to the provider side, and no local state is touched here.
            ProviderCaller.INSTANCE.call(
                RemindProvider.contentUri,
                "METHOD_UPDATE_REMIND_ALARM", null, null
            )
        }

        /** Reschedules after a change of the drinks (the same as updateRemindAlarm). */
        @JvmStatic
        fun refreshReminders() {
            updateRemindAlarm()
        }

        @JvmStatic
        fun scheduleRemindAlarm() {
            // With no strategy there is nothing to cancel or schedule, and alarmIntent would fail
            // on its non-null assertion.
            if (remindStrategy == null) {
                return
            }
            // An existing alarm is cancelled both in AlarmManager and as a PendingIntent, so the
            // FLAG_NO_CREATE lookup below finds none.
            val oldPendingIntent = alarmIntent
            if (oldPendingIntent != null) {
                val am = AppHolder.context
                    .getSystemService(Context.ALARM_SERVICE) as AlarmManager
                am.cancel(oldPendingIntent)
                oldPendingIntent.cancel()
            }
            if (remindStrategy!!.isRemindEnabled()) {
                // After the cancel above, this check passes and a fresh alarm is set for the
                // strategy's next time.
                if (alarmIntent == null) {
                    val intent = Intent(AppHolder.context, RemindReceiver::class.java)
                    val pending = PendingIntent.getBroadcast(
                        AppHolder.context,
                        remindStrategy!!.getRemindMode(),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    val am = AppHolder.context
                        .getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val triggerTime = strategyRemindTime
                    // From API 23, setExactAndAllowWhileIdle lets the alarm fire during Doze, and
                    // older versions fall back to setExact.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pending)
                    } else {
                        am.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pending)
                    }
                    val nextRemindTime = strategyRemindTime
                    val mmkv = MMKV.mmkvWithID(
                        "hbmmkv_file_default",
                        MMKV.MULTI_PROCESS_MODE
                    )
                    // The stored expectation is what setRemindStrategy later compares with the
                    // clock to detect a missed reminder.
                    mmkv.putLong("MMKV_EXPECTED_NEXT_REMIND_TIME", nextRemindTime)
                }
                AppHolder.context.getContentResolver()
                    .notifyChange(uriAlarmSucceed, null)
            }
        }

        /**
         * Only looks up an existing broadcast PendingIntent for this request code, returning null
         * when none exists, and throws if no strategy is set.
         */
        val alarmIntent: PendingIntent?
            get() {
                val intent = Intent(AppHolder.context, RemindReceiver::class.java)
                return PendingIntent.getBroadcast(
                    AppHolder.context,
                    remindStrategy!!.getRemindMode(),
                    intent, PendingIntent.FLAG_NO_CREATE
                )
            }

        /**
         * Long.MAX_VALUE stands for no reminder time when no strategy is set.
         */
        @JvmStatic
        val strategyRemindTime: Long
            get() = if (remindStrategy == null) Long.MAX_VALUE else remindStrategy!!.getNextRemindTime()
}
