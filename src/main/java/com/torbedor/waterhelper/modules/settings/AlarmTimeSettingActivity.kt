/*
 * Shows the drink reminder alarms in a list under a header row and lets the user expand a row,
 * switch it on or off, delete it, change its time with a time picker or edit its weekdays. The
 * activity owns the sorted alarms list and selectedPosition, and adapter position p always maps to
 * alarms[p - 1] because row 0 is the header. Edits change the in-memory list, persist through
 * AlarmScheduler directly or through a task posted to its worker handler, and log an analytics
 * event. Row changes go to the adapter with Int payloads that onBindViewHolder turns into an
 * expand (100) or collapse (101) animation, or into a plain rebind. On start the activity also
 * checks the calendar permissions, and then either asks for them or may show a dialog about missed
 * reminders.
 */
package com.torbedor.waterhelper.modules.settings

import android.Manifest
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.torbedor.waterhelper.BaseActivity
import com.torbedor.waterhelper.R
import app.permission.dismiss.UnmonitoredPermissionDialog
import com.torbedor.waterhelper.modules.settings.view.DaysOfWeekSettingView
import com.torbedor.waterhelper.modules.settings.view.SmoothScrollGridLayoutManager
import app.calendar.CalendarHelper
import alarm.data.AlarmDeleteTask
import alarm.data.AlarmListener
import alarm.data.AlarmLoadTask
import alarm.data.AlarmRefreshTask
import alarm.data.AlarmScheduler
import alarm.data.AlarmUpdateTask
import com.torbedor.waterhelper.modules.water.remind.data.bean.Alarm
import com.torbedor.waterhelper.modules.water.remind.data.bean.WeekInfo
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import core.framework.app.AppHolder
import com.framework.core.dialog.PermissionRationaleDialog
import dalnodor.permission.PermissionUtils
import app.remind.RemindManager
import app.system.bars.StatusBarHeight
import app.alarm.animation.AlarmColorAnimationListener
import app.alarm.animation.BackgroundColorListener
import app.alarm.animation.FadeContainerListener
import app.alarm.animation.FadeGroupListener
import app.alarm.animation.FadeLabelsAltListener
import app.alarm.animation.FadeLabelsListener
import app.alarm.animation.SlideIconLayoutAltListener
import app.alarm.animation.SlideIconLayoutListener
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min

/**
 * Screen for editing reminder alarms; the adapter and click listener are inner classes so they
 * read and change alarms and selectedPosition directly.
 */
class AlarmTimeSettingActivity : BaseActivity() {
    /**
     * Backing list for rows 1..n, kept in time order by sorting on load and after time edits; row
     * p shows alarms[p - 1].
     */
    val alarms = mutableListOf<Alarm>()
    /**
     * Adapter position of the one expanded row, or -1 when none is expanded; a full bind expands
     * the row whose position equals it and collapses every other.
     */
    var selectedPosition = -1
    var adapter: AlarmAdapter? = null
    var recyclerView: RecyclerView? = null

    // 监听Home键的广播接收者
    val homeKeyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Only CLOSE_SYSTEM_DIALOGS with the reason extra "homekey" triggers reloadAlarms; a
        // missing reason or any other reason is ignored.
        override fun onReceive(context: Context, intent: Intent) {
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS" == intent.action) {
                val reason = intent.getStringExtra("reason")
                if (reason != null && reason == "homekey") {
                    reloadAlarms()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_setting)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(BackClickListener(this))

        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        // Top padding of StatusBarHeight(this).height pushes the app bar content below the status
        // bar area.
        appBarLayout.setPadding(0, StatusBarHeight(this).height, 0, 0)

        // Replaces the whole list with the loaded alarms in their natural order and rebinds every
        // row; the result is dropped once the activity is finishing.
        val listener = object : AlarmListener {
            override fun onAlarmsLoaded(alarms: List<Alarm>) {
                if (this@AlarmTimeSettingActivity.isFinishing) {
                    return
                }
                Collections.sort(alarms)
                this@AlarmTimeSettingActivity.alarms.clear()
                this@AlarmTimeSettingActivity.alarms.addAll(alarms)
                adapter!!.notifyDataSetChanged()
            }
        }

        // The first load runs on the scheduler's worker handler, so rows appear only after
        // onAlarmsLoaded has filled alarms; until then the adapter shows just the header.
        AlarmScheduler.workerHandler!!.post(AlarmLoadTask(null, listener))

        adapter = AlarmAdapter()
        val itemClickListener = object : ItemClickListener {
            // Handles the row actions sent by AlarmViewHolder.onClick: 0 expands or collapses, 1
            // flips the enabled switch, 2 deletes, 3 edits the time. Position is an adapter
            // position, so the alarm is always alarms[position - 1].
            override fun onItemClick(view: View?, action: Int, position: Int) {
                // The header at position 0 and stale positions past the last alarm are ignored.
                if (position < 1 || position > alarms.size) {
                    return
                }

                when (action) {
                    // Tapping another row collapses the previous one with payload 101 and expands
                    // this one with 100; tapping the expanded row again collapses it and clears
                    // the selection to -1.
                    0 -> {
                        if (selectedPosition != position) {
                            adapter!!.notifyItemChanged(selectedPosition, 101)
                            adapter!!.notifyItemChanged(position, 100)
                            selectedPosition = position
                            scrollToPosition(position)
                        } else {
                            adapter!!.notifyItemChanged(position, 101)
                            selectedPosition = -1
                        }
                    }

                    1 -> {
                        // The list entry is flipped before the rebind; payload 102 has no branch
                        // in onBindViewHolder, so the row is simply rebound with the new switch
                        // state and no animation.
                        AlarmScheduler.INSTANCE.markDrinkAlarmAdjusted()
                        alarms[position - 1].enabled = (!alarms[position - 1].enabled)
                        adapter!!.notifyItemChanged(position, 102)

                        // As in the time-change path, where the pre-edit copy goes second, the
                        // second Alarm carries the time the record is stored under; here it is the
                        // same hour and minute because only the enabled flag changed.
                        AlarmScheduler.INSTANCE.updateAlarmRecord(
                            this@AlarmTimeSettingActivity,
                            alarms[position - 1],
                            Alarm(alarms[position - 1].hour, alarms[position - 1].minute)
                        )

                        // The event type follows the new state: "open" after switching on, "close"
                        // after switching off.
                        MobclickAgent.onEvent(
                            this@AlarmTimeSettingActivity, "reminder_schedule_time_modified",
                            HashMap<String?, String?>().apply {
                                if (alarms[position - 1].enabled) {
                                    this["type"] = "open"
                                } else {
                                    this["type"] = "close"
                                }
                            }
                        )
                    }

                    2 -> {
                        // Sets MMKV_HAS_ADJUSTED_DRINK_ALARM in the multi-process MMKV instance
                        // named hbmmkv_file_default, which the delete and time-edit actions both
                        // do.
                        val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        mmkv.putBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", true)
                        // The adapter is told of the removal before the entry leaves the list; the
                        // delete task gets hour and minute as plain Int values, so it does not
                        // read the list later.
                        adapter!!.notifyItemRemoved(position)

                        val alarm = alarms.get(position - 1)
                        alarm?.let {
                            val hour = (alarm as Alarm).hour
                            val minute = (alarm as Alarm).minute
                            // The stored record is deleted on the worker handler, looked up by
                            // hour and minute only.
                            AlarmScheduler.workerHandler!!.post(
                                AlarmDeleteTask(
                                    hour, minute
                                )
                            )
                        }

                        // Removing a row shifts every later position up by one, so the expanded
                        // selection is cleared instead of being kept pointing at the wrong row.
                        alarms.removeAt(position - 1)
                        selectedPosition = -1
                        MobclickAgent.onEvent(
                            this@AlarmTimeSettingActivity, "reminder_schedule_time_modified",
                            HashMap<String?, String?>().apply {
                                this["type"] = "delete"
                            }
                        )
                    }

                    // Unlike action 0 this never collapses: the row is expanded (or stays
                    // expanded) and scrolled into view before the time picker opens.
                    3 -> {
                        if (selectedPosition != position) {
                            adapter!!.notifyItemChanged(selectedPosition, 101)
                            adapter!!.notifyItemChanged(position, 100)
                        }
                        selectedPosition = position
                        scrollToPosition(position)

                        val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        mmkv.putBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", true)

                        // The picker follows the system TIME_12_24 setting; only the exact value
                        // "24" gives 24-hour mode, so an unset value means 12-hour.
                        val is24HourFormat = ("24" == Settings.System.getString(
                            this@AlarmTimeSettingActivity.contentResolver,
                            Settings.System.TIME_12_24
                        ))
                        // index is captured here and used inside onTimeSet, which runs later when
                        // the user confirms the dialog; position - 1 in the callback is the same
                        // value.
                        val index = position - 1
                        val activity = this@AlarmTimeSettingActivity
                        // The dialog opens on the alarm's current hour and minute.
                        val dialog: TimePickerDialog? = TimePickerDialog(
                            this@AlarmTimeSettingActivity,
                            object : TimePickerDialog.OnTimeSetListener {
                                // Applies the picked time in two ways. If another alarm already
                                // has that time, the edited alarm is merged into it and removed.
                                // Otherwise the edited alarm gets the new time, its record is
                                // updated, and its row is moved so the list stays sorted: to the
                                // front, to the end, a swap when there are two alarms, between two
                                // neighbours, or left in place.
                                override fun onTimeSet(view: TimePicker, hour: Int, minute: Int) {
                                    MobclickAgent.onEvent(
                                        activity, "reminder_schedule_time_modified",
                                        HashMap<String?, String?>().apply {
                                            this["type"] = "timechanged"
                                        }
                                    )
                                    // Scans for an alarm other than the edited one at the picked
                                    // time; the first match found wins and the method returns
                                    // right after merging.
                                    for (k in 0..<alarms.size) {
                                        if (k != index && alarms.get(k).hour == hour && alarms.get(k)
                                                .minute == minute
                                        ) {
                                            // The edited alarm's enabled flag and days are read
                                            // now, because the entry is removed from the list a
                                            // few steps later.
                                            val isEnable = alarms.get(index).enabled
                                            val weekInfo = alarms.get(index).weekInfo

                                            // k + 1 converts the list index to an adapter position
                                            // because of the header; once the edited row (index)
                                            // is removed, a row after it moves up by one.
                                            selectedPosition = if (index < k) k else k + 1
                                            val moveToPositionValue = selectedPosition
                                            val alarm = alarms.get(k)
                                            // The values are built and the update is posted while
                                            // holding the scheduler instance's lock; the update
                                            // itself runs later on the worker handler.
                                            synchronized(AlarmScheduler.INSTANCE) {
                                                // The matching alarm's record gets the edited
                                                // alarm's enabled flag and days, plus the picked
                                                // time, which is already its own time.
                                                val values = ContentValues()
                                                values.put("Enable", if (isEnable) 1 else 0)
                                                values.put("Hour", hour)
                                                values.put("Minute", minute)
                                                values.put(
                                                    "SelectedDaysOfWeek",
                                                    weekInfo!!.daysOfWeek
                                                )
                                                AlarmScheduler.workerHandler!!.post(
                                                    AlarmUpdateTask(
                                                        values, alarm
                                                    )
                                                )
                                            }
                                            // Deletes the edited alarm's row, keyed by its old hour
                                            // and minute, before that entry is dropped from the list
                                            // two steps below.
                                            AlarmScheduler.INSTANCE.deleteAlarm(
                                                activity,
                                                alarms.get(index)
                                            )
                                            // The in-memory match takes the same flag and days
                                            // that were just written to its record, so the list
                                            // agrees with storage.
                                            alarms.get(k).enabled = alarms.get(index).enabled
                                            alarms.get(k).weekInfo = alarms.get(index).weekInfo
                                            // The removal is announced first, so selectedPosition is
                                            // read after it. The scroll uses the same value.
                                            alarms.removeAt(index)
                                            adapter!!.notifyItemRemoved(position)
                                            // Example: rows 07:00, 09:00, 12:00 and row 1 set to
                                            // 12:00 gives k = 2 and index 0, so selectedPosition =
                                            // 2. After removing index 0, the 12:00 entry sits at
                                            // list index 1, which is row 2, and that row is
                                            // expanded.
                                            adapter!!.notifyItemChanged(selectedPosition, 100)
                                            // Scrolls to the same merged row through the captured
                                            // moveToPositionValue.
                                            recyclerView!!.post(
                                                ScrollToPositionRunnable(
                                                    activity,
                                                    moveToPositionValue
                                                )
                                            )
                                            return
                                        }
                                    }
                                    // An Alarm at the new time, used only to compare against the
                                    // list and find the new slot.
                                    val movedAlarm = Alarm(hour, minute)

                                    // 复制原闹钟
                                    val oldAlarm = Alarm(alarms.get(position - 1).timeMillis)
                                    // oldAlarm is built from timeMillis before hour and minute are
                                    // overwritten below, and with enabled and weekInfo it is a
                                    // snapshot of the row before the edit, which updateAlarmRecord
                                    // receives as its second argument.
                                    oldAlarm.enabled = alarms.get(position - 1).enabled
                                    oldAlarm.weekInfo = alarms.get(position - 1).weekInfo
                                    // 更新闹钟
                                    alarms.get(position - 1).hour = hour
                                    alarms.get(position - 1).minute = minute

                                    // 更新数据库
                                    AlarmScheduler.INSTANCE.updateAlarmRecord(
                                        activity,
                                        alarms.get(position - 1),
                                        oldAlarm
                                    )

                                    // 到第一个
                                    if (movedAlarm.compareTo(alarms.get(0)) < 0) {
                                        // The list still holds the edited entry at its old index,
                                        // already at the new time, so comparing it with itself is
                                        // equal and never passes. Example: rows 07:00, 09:00,
                                        // 12:00 and row 3 set to 06:00 gives selectedPosition 1,
                                        // move 3 to 1, and a range from min(3, 1) = 1 covering |3
                                        // - 1| + 1 = 3 rows.
                                        alarms.sort()
                                        selectedPosition = 1
                                        adapter!!.notifyItemMoved(position, 1)
                                        adapter!!.notifyItemRangeChanged(
                                            min(
                                                position.toDouble(),
                                                1.0
                                            ).toInt(),
                                            (abs((position - 1).toDouble()) + 1).toInt()
                                        )
                                        scrollToPosition(1)
                                        return
                                    }

                                    // 到最后一个
                                    if (movedAlarm.compareTo(alarms.get(alarms.size - 1)) > 0) {
                                        // Example: rows 07:00, 09:00, 12:00 and row 1 set to 13:00
                                        // leaves the list 13:00, 09:00, 12:00. The first test
                                        // compares 13:00 with itself, but 13:00 follows 12:00, so
                                        // the list is sorted, row 1 moves to 3, and rows 1 to 3
                                        // are rebound.
                                        alarms.sort()
                                        selectedPosition = alarms.size
                                        adapter!!.notifyItemMoved(position, alarms.size)
                                        adapter!!.notifyItemRangeChanged(
                                            min(
                                                position.toDouble(),
                                                alarms.size.toDouble()
                                            ).toInt(), (abs(
                                                (position - alarms.size).toDouble()
                                            ) + 1).toInt()
                                        )
                                        scrollToPosition(alarms.size)
                                        return
                                    }

                                    // 只有两个的情况
                                    if (alarms.size == 2) {
                                        // Reached only when the new time neither comes before the
                                        // first entry nor after the last; the two rows are swapped
                                        // when out of order, otherwise payload 103 just rebinds
                                        // the row in place.
                                        if (alarms.get(0).compareTo(alarms.get(1)) > 0) {
                                            alarms.sort()
                                            selectedPosition = 1
                                            // Item 0 is the header: rows 1 and 2 swap.
                                            adapter!!.notifyItemMoved(2, 1)
                                            adapter!!.notifyItemRangeChanged(1, 2)
                                        } else {
                                            adapter!!.notifyItemChanged(selectedPosition, 103)
                                        }
                                        return
                                    }

                                    // 排到中间
                                    for (j in alarms.indices) {
                                        // Looks for neighbours with alarms[j] < new time <
                                        // alarms[j + 1] in the still unsorted list; both tests are
                                        // strict, so a pair that includes the edited entry never
                                        // matches.
                                        if (j < alarms.size - 1 && movedAlarm.compareTo(
                                                alarms.get(
                                                    j
                                                )
                                            ) > 0
                                            && movedAlarm.compareTo(alarms.get(j + 1)) < 0
                                        ) {
                                            alarms.sort()
                                            // When the gap lies before the edited row's old index,
                                            // the row lands at list index j + 1, which is adapter
                                            // position j + 2. Example: rows 07:00, 09:00, 12:00,
                                            // 15:00 and row 4 set to 10:00 gives j = 1,
                                            // selectedPosition 3, move 4 to 3, and a range from 3
                                            // covering 2 rows.
                                            if (j < position - 1) {
                                                selectedPosition = j + 2
                                                adapter!!.notifyItemMoved(position, j + 2)
                                                adapter!!.notifyItemRangeChanged(
                                                    min(
                                                        position.toDouble(),
                                                        (j + 2).toDouble()
                                                    ).toInt(),
                                                    (abs((position - j - 2).toDouble()) + 1).toInt()
                                                )
                                            } else if (j > position - 1) {
                                                // When the gap lies after the old index, removing
                                                // the edited entry from in front shifts it down by
                                                // one, so it lands at list index j, which is
                                                // position j + 1. Example: the same rows with row 1
                                                // set to 13:00 gives j = 2, selectedPosition 3, move
                                                // 1 to 3, and a range from 1 covering 3 rows.
                                                selectedPosition = j + 1
                                                adapter!!.notifyItemMoved(position, j + 1)
                                                adapter!!.notifyItemRangeChanged(
                                                    min(
                                                        position.toDouble(),
                                                        (j + 1).toDouble()
                                                    ).toInt(),
                                                    (abs((position - j - 1).toDouble()) + 1).toInt()
                                                )
                                            }
                                            scrollToPosition(j + 1)
                                            return
                                        }
                                    }

                                    // 原位置
                                    adapter!!.notifyItemChanged(position, 103)
                                    // Reached when no neighbour pair brackets the new time, so the
                                    // row keeps its position, is rebound with payload 103 (no
                                    // animation), and is scrolled into view.
                                    scrollToPosition(position)
                                }
                            },

                            alarms.get(index).hour,
                            alarms.get(index).minute,
                            is24HourFormat
                        )
                        dialog!!.show()
                    }
                }
            }
        }
        // The listener is set before the adapter is attached, so no row can be clicked without it.
        adapter!!.setItemClickListener(itemClickListener)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView?.setAdapter(adapter)
        // One span, vertical, not reversed: the grid manager lays the rows out as a single column.
        recyclerView?.setLayoutManager(SmoothScrollGridLayoutManager(this, 1, RecyclerView.VERTICAL, false, 0))

        findViewById<FloatingActionButton>(R.id.addFab).setOnClickListener(
            OpenTimePickerListener(this)
        )

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(homeKeyReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))

        // The loop stops at the first calendar permission that is not granted; both must be
        // granted for the granted path.
        val permissions = arrayOf(
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
        )
        var readAllGranted = true
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    AppHolder.context,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                readAllGranted = false
                break
            }
        }

        if (readAllGranted) {
            val pkgManager = AppHolder.context.packageManager
            // 查询是否存在三星应用优化设置页面
            val resolveInfos =
                pkgManager.queryIntentActivities(
                    Intent("com.samsung.android.sm.ACTION_APP_OPTIMIZATION_VIEW"),
                    PackageManager.MATCH_DEFAULT_ONLY
                )
            // The dialog needs an activity that answers the app-optimization settings intent and a
            // pending missed-remind flag. The flag is cleared before the dialog shows, so one
            // missed remind produces one dialog.
            if (resolveInfos.size > 0) {
                if (RemindManager.hasMissedRemind()) {
                    RemindManager.setHasMissedRemind(false)
                    val unmonitoredPermissionDialog =
                        UnmonitoredPermissionDialog(
                            this@AlarmTimeSettingActivity, true
                        )
                    unmonitoredPermissionDialog.show()

                    MobclickAgent.onEvent(this@AlarmTimeSettingActivity,
                        "unmonitoredapps_alert_viewed",
                        HashMap<String, String?>().apply {
                            this["from"] = "shut_off"
                        }
                    )
                }
            }
        } else {
            // Permissions are requested only from the positive button; no handler is set here for
            // the other button, so it only closes the dialog.
            val permissionRationaleDialog =
                PermissionRationaleDialog(
                    this,
                    "我们会通过日历向您发送喝水提醒，避免您忘记喝水，此功能需要您授予日历读写权限",
                    "好的",
                    "稍后"
                )
            permissionRationaleDialog.onPositiveClick = {
                PermissionUtils.requestPermissions(
                    this@AlarmTimeSettingActivity,
                    arrayOf<String>(
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR
                    )
                )
            }
            permissionRationaleDialog.show()
        }
    }

    /**
     * Only request code 1000 is handled. Success is decided by asking CalendarHelper again rather
     * than by reading grantResults; on success the calendar alarms are refreshed before the toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            1000 -> {
                val result = if (CalendarHelper.INSTANCE.hasCalendarPermissions()) {
                    CalendarHelper.INSTANCE.refreshAlarms()
                    Toast.makeText(this, this.getString(R.string.read_calendar_permission_opened), Toast.LENGTH_SHORT).show()
                    "opened"
                } else {
                    Toast.makeText(this, this.getString(R.string.read_calendar_permission_failed), Toast.LENGTH_SHORT).show()
                    "failed"
                }
                MobclickAgent.onEvent(this, "calendar", result)
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Loads the stored alarms only to test whether any are left; the list on screen is not
     * changed. When the load returns none, an AlarmRefreshTask is posted to the same worker
     * handler.
     */
    fun reloadAlarms() {
        AlarmScheduler.workerHandler!!.post(
            AlarmLoadTask(
                null, object : AlarmListener {
                    override fun onAlarmsLoaded(alarms: List<Alarm>) {
                        if (alarms.isEmpty()) {
                            AlarmScheduler.workerHandler!!.post(AlarmRefreshTask())
                        }
                    }
                })
        )
    }

    /**
     * The reload is posted before the activity finishes, so the empty check runs even as the
     * screen closes.
     */
    override fun onBackPressed() {
        reloadAlarms()
        super.onBackPressed()
    }

    /**
     * Pairs with the registerReceiver call in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Unregister the homeKeyReceiver
        unregisterReceiver(homeKeyReceiver)
    }

    /**
     * The scroll is posted to the RecyclerView's message queue, so it runs after the current click
     * or dialog callback has returned and the adapter notifications made in it have been queued.
     */
    fun scrollToPosition(position: Int) {
        recyclerView!!.post(
            ScrollToPositionRunnable(
                this, position
            )
        )
    }

    /**
     * Row 0 is a header with its own view type; rows 1..n show alarms[position - 1], which is why
     * getItemCount adds one.
     */
    inner class AlarmAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var itemClickListener: ItemClickListener? = null

        fun setItemClickListener(itemClickListener: ItemClickListener) {
            this.itemClickListener = itemClickListener
        }

        /**
         * View type 0 for the header at position 0, 1 for every alarm row.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                0
            } else {
                1
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                HeaderViewHolder(
                    LayoutInflater.from(this@AlarmTimeSettingActivity)
                        .inflate(R.layout.activity_alarm_setting_setting_header, parent, false)
                )
            } else {
                AlarmViewHolder(
                    LayoutInflater.from(this@AlarmTimeSettingActivity)
                        .inflate(R.layout.activity_alarm_setting_list_item, parent, false)
                )
            }
        }

        /**
         * RecyclerView calls the payload overload below for every bind, and because that overload
         * is overridden here, this one stays empty.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        }

        /**
         * Every call rebinds the days, switch, time text and days text; the payload then only
         * decides whether the expanded state is set directly or animated.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
            if (holder is HeaderViewHolder) {
                return
            }
            val alarmViewHolder = holder as AlarmViewHolder

            // Shifts past the header row, so position 1 reads alarms[0].
            val adjustedPosition = position - 1

            alarmViewHolder.daysOfWeekView.setWeekInfo(alarms[adjustedPosition].weekInfo)
            alarmViewHolder.switchButton.isChecked = alarms[adjustedPosition].enabled

            // Today's local midnight, used as the base date when formatting the alarm's time of
            // day.
            val calendar = Calendar.getInstance()
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0

            // timeMillis % 86400000 keeps only the offset within one day. Example: an offset of
            // 30,600,000 ms (8.5 hours) added to midnight formats as 08:30, or 8:30 AM in 12-hour
            // mode.
            var time = calendar.timeInMillis + alarms[adjustedPosition].timeMillis % 86400000

            val is24HourFormat = ("24" == Settings.System.getString(
                this@AlarmTimeSettingActivity.contentResolver,
                Settings.System.TIME_12_24
            ))

            // The pattern follows the same TIME_12_24 setting as the picker: "HH:mm" for "24", and
            // "h:mm a" with the AM/PM marker for anything else.
            val currentLocale = Locale.getDefault()
            var timeString = ""
            if ("24" == Settings.System.getString(
                    AppHolder.context.contentResolver,
                    Settings.System.TIME_12_24
                )
            ) {
                timeString = SimpleDateFormat(
                    "HH:mm",
                    currentLocale ?: Locale.getDefault()
                ).format(Date(time))
            } else {
                timeString = SimpleDateFormat(
                    "h:mm a",
                    currentLocale ?: Locale.getDefault()
                ).format(Date(time))
            }

            if (is24HourFormat) {
                alarmViewHolder.timeText.text = timeString
            } else {
                val alarmTimeBuilder = SpannableStringBuilder()
                // In 12-hour mode the text is split at the first space. "8:30 AM" becomes "8:30"
                // plus " AM", and the suffix, space included, is drawn at 13dp in
                // light_level2grey. Text without a space is shown unstyled.
                val pmAmIndex = timeString.indexOf(" ")
                if (pmAmIndex >= 0) {
                    val timePart = timeString.substring(0, pmAmIndex)
                    val pmAmPart = timeString.substring(pmAmIndex)
                    val pmAmSpan = SpannableString(pmAmPart)
                    pmAmSpan.setSpan(
                        AbsoluteSizeSpan(
                            13,
                            true
                        ), 0, pmAmSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    val color = this@AlarmTimeSettingActivity.resources.getColor(
                        R.color.light_level2grey
                    )
                    pmAmSpan.setSpan(
                        ForegroundColorSpan(color), 0, pmAmSpan.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    alarmTimeBuilder.append(timePart).append(pmAmSpan)
                } else {
                    alarmTimeBuilder.append(timeString)
                }
                alarmViewHolder.timeText.text = alarmTimeBuilder
            }

            // A new listener is set on each bind and reads adapterPosition when the days actually
            // change, so a recycled holder always edits the alarm it currently shows.
            alarmViewHolder.daysOfWeekView.setOnDaysOfWeekSettingChangedListener(object :
                DaysOfWeekSettingView.OnDaysOfWeekSettingChangedListener {
                override fun onDaysChanged(daysOfWeek: Int) {
                    // The change is written to the list entry first, and then saved under the
                    // alarm's own hour and minute, since the time itself is unchanged.
                    val alarm = alarms[alarmViewHolder.adapterPosition - 1]
                    alarm.weekInfo!!.daysOfWeek = daysOfWeek

                    AlarmScheduler.INSTANCE.updateAlarmRecord(
                        this@AlarmTimeSettingActivity,
                        alarm,
                        Alarm(alarm.hour, alarm.minute)
                    )

                    AlarmScheduler.INSTANCE.markDrinkAlarmAdjusted()

                    MobclickAgent.onEvent(
                        this@AlarmTimeSettingActivity,
                        "reminder_schedule_time_modified",
                        HashMap<String?, String?>().apply {
                            this["type"] = "daychanged"
                        }
                    )
                }
            })

            var daysText = ""
            val currentAlarm = alarms[adjustedPosition]
            val info = currentAlarm.weekInfo!!
            // 127: 每天, 31: 工作日, 96: 周末
            daysText = if (info.daysOfWeek == 127) {
                getString(R.string.every_day)
            } else if (info.daysOfWeek == 31) {
                getString(R.string.every_workday)
            } else if (info.daysOfWeek == 96) {
                getString(R.string.every_weekend)
            } else {
                val selectedDaysText = StringBuilder()
                val defaultLocale = Locale.getDefault()
                val dateFormatSymbols =
                    DateFormatSymbols(
                        defaultLocale ?: Locale.getDefault()
                    )
                val selectedDays = info.getSelectedDays()
                // The name for DAY_BITS[i] comes from getShortWeekdays()[i + 1], whose index 0 is
                // empty and index 1 is Calendar.SUNDAY. Each name is followed by a space, so the
                // text ends with a trailing space.
                for (i in WeekInfo.DAY_BITS.indices) {
                    if (selectedDays.contains(WeekInfo.DAY_BITS[i])) {
                        selectedDaysText.append(dateFormatSymbols.getShortWeekdays()[i + 1])
                        selectedDaysText.append(" ")
                    }
                }
                selectedDaysText.toString()
            }
            alarmViewHolder.daysText.text = daysText

            // With no payload the expanded or collapsed state is set directly: expanded is 172dp
            // tall on lightgrey with the details shown, collapsed is 100dp on white with the days
            // text shown. The arrow moves down by 72dp, the height difference, and turns 180
            // degrees when expanded.
            if (payloads.isEmpty()) {
                if (position == selectedPosition) {
                    alarmViewHolder.detailLayout.visibility = View.VISIBLE
                    alarmViewHolder.daysText.visibility = View.GONE
                    alarmViewHolder.daysText.visibility = View.GONE
                    alarmViewHolder.detailLayout.alpha = 1f
                    alarmViewHolder.daysText.alpha = 0f
                    alarmViewHolder.bottomLine.alpha = 0f
                    alarmViewHolder.arrowImage.translationY =
                        72 * this@AlarmTimeSettingActivity.resources.displayMetrics.density
                    alarmViewHolder.arrowImage.rotation = 180f
                    alarmViewHolder.contentView.setBackgroundColor(
                        this@AlarmTimeSettingActivity.resources.getColor(
                            R.color.lightgrey
                        )
                    )
                    val layoutParams = alarmViewHolder.contentView.layoutParams
                    layoutParams.height =
                        (172 * this@AlarmTimeSettingActivity.resources.displayMetrics.density).toInt()
                    alarmViewHolder.contentView.requestLayout()
                } else {
                    alarmViewHolder.detailLayout.visibility = View.GONE
                    alarmViewHolder.daysText.visibility = View.VISIBLE
                    alarmViewHolder.daysText.visibility = View.VISIBLE
                    alarmViewHolder.detailLayout.alpha = 0f
                    alarmViewHolder.daysText.alpha = 1f
                    alarmViewHolder.bottomLine.alpha = 1f
                    alarmViewHolder.arrowImage.translationY = 0f
                    alarmViewHolder.arrowImage.rotation = 0f
                    alarmViewHolder.contentView.setBackgroundColor(
                        this@AlarmTimeSettingActivity.resources
                            .getColor(R.color.white)
                    )
                    val layoutParams = alarmViewHolder.contentView.layoutParams
                    layoutParams.height =
                        (100 * this@AlarmTimeSettingActivity.resources.displayMetrics.density).toInt()
                    alarmViewHolder.contentView.requestLayout()
                }
            } else {
                // Only the first payload is read, and it must be an Int; 103 and any unknown value
                // such as 102 leave the state from the full bind above.
                val payloadValue = payloads[0] as Int
                var hideAnimatorAlpha: ValueAnimator?
                var valueAnimator: ValueAnimator?
                val arrowAnimator: ObjectAnimator?
                when (payloadValue) {
                    103 -> {}
                    // Expand: the labels fade from 1 to 0 over 50 ms while the height grows from
                    // 100dp to 172dp, the background goes from white to lightgrey and the details
                    // fade in, each over 200 ms. The arrow turns from 0 to 180 degrees over
                    // ObjectAnimator's default duration.
                    100 -> {
                        alarmViewHolder.detailLayout.visibility = View.VISIBLE
                        alarmViewHolder.daysText.visibility = View.GONE
                        alarmViewHolder.daysText.visibility = View.GONE

                        hideAnimatorAlpha = ValueAnimator.ofFloat(1f, 0f)
                        hideAnimatorAlpha.setInterpolator(LinearInterpolator())
                        hideAnimatorAlpha.setDuration(50.toLong())
                        hideAnimatorAlpha.addUpdateListener(FadeLabelsAltListener(alarmViewHolder))
                        hideAnimatorAlpha.start()

                        val animatedValues = intArrayOf(
                            (100 * this@AlarmTimeSettingActivity.resources.displayMetrics.density).toInt(),
                            (172 * this@AlarmTimeSettingActivity.resources.displayMetrics.density).toInt()
                        )
                        valueAnimator = ValueAnimator.ofInt(*animatedValues)
                        valueAnimator.setInterpolator(
                            FastOutSlowInInterpolator()
                        )
                        valueAnimator.setDuration(200.toLong())
                        valueAnimator.addUpdateListener(
                            SlideIconLayoutListener(
                                alarmViewHolder,
                                this@AlarmTimeSettingActivity
                            )
                        )
                        valueAnimator.start()

                        val backgroundColorAnimator = ValueAnimator.ofObject(
                            ArgbEvaluator(),
                            this@AlarmTimeSettingActivity.resources.getColor(R.color.white),
                            this@AlarmTimeSettingActivity.resources.getColor(R.color.lightgrey)
                        )
                        backgroundColorAnimator.setDuration(200.toLong())
                        backgroundColorAnimator.setInterpolator(LinearInterpolator())
                        backgroundColorAnimator.addUpdateListener(
                            AlarmColorAnimationListener(
                                alarmViewHolder
                            )
                        )
                        backgroundColorAnimator.start()

                        val detailFadeInAnimator = ValueAnimator.ofFloat(0f, 1f)
                        detailFadeInAnimator.setInterpolator(LinearInterpolator())
                        detailFadeInAnimator.setDuration(200.toLong())
                        detailFadeInAnimator.addUpdateListener(FadeGroupListener(alarmViewHolder))
                        detailFadeInAnimator.start()

                        arrowAnimator =
                            ObjectAnimator.ofFloat(alarmViewHolder.arrowImage, "rotation", 0f, 180f)
                        arrowAnimator.start()
                    }

                    // Collapse mirrors the expand. The container fades out and the height shrinks
                    // from 172dp to 100dp over 200 ms while the background goes back to white. The
                    // labels fade in over 50 ms after a 150 ms delay, so they end with the 200 ms
                    // animations, and the arrow turns from -180 back to 0 degrees.
                    101 -> {
                        alarmViewHolder.detailLayout.visibility = View.GONE
                        alarmViewHolder.daysText.visibility = View.VISIBLE
                        alarmViewHolder.daysText.visibility = View.VISIBLE

                        valueAnimator = ValueAnimator.ofFloat(1f, 0f)
                        valueAnimator.setInterpolator(LinearInterpolator())
                        valueAnimator.setDuration(200.toLong())
                        valueAnimator.addUpdateListener(FadeContainerListener(alarmViewHolder))
                        valueAnimator.start()

                        val unhideAnimator = ValueAnimator.ofFloat(0f, 1f)
                        unhideAnimator.setInterpolator(LinearInterpolator())
                        unhideAnimator.setDuration(50.toLong())
                        unhideAnimator.setStartDelay(150.toLong())
                        unhideAnimator.addUpdateListener(FadeLabelsListener(alarmViewHolder))
                        unhideAnimator.start()

                        val heights = intArrayOf(
                            (172 * this@AlarmTimeSettingActivity.resources.displayMetrics.density).toInt(),
                            (100 * this@AlarmTimeSettingActivity.resources.displayMetrics.density).toInt()
                        )
                        hideAnimatorAlpha = ValueAnimator.ofInt(*heights)
                        hideAnimatorAlpha.setInterpolator(
                            FastOutSlowInInterpolator()
                        )
                        hideAnimatorAlpha.setDuration(200.toLong())
                        hideAnimatorAlpha.addUpdateListener(
                            SlideIconLayoutAltListener(
                                alarmViewHolder,
                                this@AlarmTimeSettingActivity
                            )
                        )
                        hideAnimatorAlpha.start()

                        val backgroundColorAnimator = ValueAnimator.ofObject(
                            ArgbEvaluator(),
                            this@AlarmTimeSettingActivity.resources.getColor(R.color.lightgrey),
                            this@AlarmTimeSettingActivity.resources.getColor(R.color.white)
                        )
                        backgroundColorAnimator.setDuration(200.toLong())
                        backgroundColorAnimator.setInterpolator(
                            LinearInterpolator()
                        )
                        backgroundColorAnimator.addUpdateListener(
                            BackgroundColorListener(
                                alarmViewHolder
                            )
                        )
                        backgroundColorAnimator.start()

                        arrowAnimator =
                            ObjectAnimator.ofFloat(alarmViewHolder.arrowImage, "rotation", -180f, 0f)
                        arrowAnimator.start()
                    }

                    else -> {
                    }
                }
            }
        }

        /**
         * One header row plus one row per alarm; with no alarms only the header is shown.
         */
        override fun getItemCount(): Int {
            return alarms.size + 1
        }

        /**
         * Plain holder for the header row; it has no bound data and no click handling.
         */
        inner class HeaderViewHolder internal constructor(itemView: View?) :
            RecyclerView.ViewHolder(itemView!!)

        /**
         * Looks up its views once and sends clicks from the row body, arrow, delete text, time
         * text and switch to the adapter's ItemClickListener.
         */
        inner class AlarmViewHolder internal constructor(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val contentView: ViewGroup = itemView.findViewById<ViewGroup>(R.id.content_view)
            val detailLayout: ViewGroup = itemView.findViewById<ViewGroup>(R.id.detail_setting_layout)
            val bottomLine: ViewGroup = itemView.findViewById<ViewGroup>(R.id.bottom_line)
            val daysOfWeekView: DaysOfWeekSettingView =
                itemView.findViewById<DaysOfWeekSettingView>(R.id.days_of_week_setting_view)
            val arrowImage: ImageView = itemView.findViewById<ImageView>(R.id.arrow_image)
            val daysText: TextView = itemView.findViewById<TextView>(R.id.days_of_week_text_view)
            val deleteText: TextView = itemView.findViewById<TextView>(R.id.delete_text_view)
            val timeText: TextView = itemView.findViewById<TextView>(R.id.time_text_view)
            val switchButton: SwitchCompat = itemView.findViewById<SwitchCompat>(R.id.switch_button)

            init {
                contentView.setOnClickListener(this)
                arrowImage.setOnClickListener(this)
                deleteText.setOnClickListener(this)
                timeText.setOnClickListener(this)
                switchButton.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // Clicks are dropped when no listener is set or when layoutPosition is -1
                // (RecyclerView.NO_POSITION), as during removal.
                if (this@AlarmAdapter.itemClickListener == null || this.layoutPosition == -1) {
                    return
                }

                // The row body and the arrow both map to action 0; views with other ids return
                // without calling the listener.
                var action = 0
                when (v.id) {
                    R.id.content_view,
                    R.id.arrow_image -> action = 0
                    R.id.switch_button -> action = 1
                    R.id.delete_text_view -> action = 2
                    R.id.time_text_view -> action = 3
                    else -> return
                }
                // layoutPosition includes the header offset, so the receiver subtracts one to
                // index alarms.
                this@AlarmAdapter.itemClickListener!!.onItemClick(
                    v,
                    action,
                    this.layoutPosition
                )
            }
        }
    }

    /**
     * action is one of 0 (expand or collapse), 1 (switch), 2 (delete) or 3 (time edit), and
     * position is the adapter position, header included.
     */
    interface ItemClickListener {
        fun onItemClick(view: View?, action: Int, position: Int)
    }
}
