package com.torbedor.waterhelper.modules.settings

import android.app.TimePickerDialog
import android.content.ContentValues
import android.provider.Settings
import android.view.View
import alarm.data.AlarmScheduler
import alarm.data.AlarmUpsertTask
import com.torbedor.waterhelper.modules.water.remind.data.bean.Alarm
import java.util.Calendar

/**
 * The add button of the reminder-times screen: picks a time and adds it as a new daily reminder,
 * in time order. A time already in the list is not added twice. Like every edit on this screen it
 * stops the automatic rebuild of the reminders.
 */
class OpenTimePickerListener(val activity: AlarmTimeSettingActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Anything but "24", null included, gives a 12-hour picker.
        val is24HourFormat = "24" == Settings.System.getString(activity.contentResolver, Settings.System.TIME_12_24)
        val now = Calendar.getInstance()
        TimePickerDialog(activity, TimePickerDialog.OnTimeSetListener { _, hour, minute ->
            for (existing in activity.alarms) {
                if (existing.hour == hour && existing.minute == minute) {
                    return@OnTimeSetListener
                }
            }
            // Marked before the insert is posted, so the automatic rebuild is already off.
            AlarmScheduler.INSTANCE.markDrinkAlarmAdjusted()
            val alarm = Alarm(hour, minute)
            val values = ContentValues()
            values.put("Enable", if (alarm.enabled) 1 else 0)
            values.put("Hour", alarm.hour)
            values.put("Minute", alarm.minute)
            values.put("SelectedDaysOfWeek", alarm.weekInfo.daysOfWeek)
            // The insert runs on the worker thread; the list below is updated without waiting for
            // it.
            AlarmScheduler.workerHandler!!.post(AlarmUpsertTask(alarm, values))

            // First alarm that sorts after the new one, or the end when none does. E.g. 08:00 and
            // 12:00 plus 10:00 gives index 1, adapter position 2.
            var index = activity.alarms.indexOfFirst { it > alarm }
            if (index < 0) {
                index = activity.alarms.size
            }
            activity.alarms.add(index, alarm)
            // Adapter positions count the header, so the new row sits at index + 1; an expanded
            // row at or after it moves down with it.
            if (activity.selectedPosition >= index + 1) {
                activity.selectedPosition++
            }
            activity.adapter!!.notifyItemInserted(index + 1)
            activity.scrollToPosition(index + 1)
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), is24HourFormat).show()
    }
}
