/*
 * Coordinates reminder generation and edits through the single INSTANCE. Deletes, updates and
 * refreshes all run on a worker HandlerThread that initialize creates. initialize must run before
 * deleteAlarm, updateAlarmRecord or requestRefresh, because each of them posts to workerHandler.
 * Changes to stored settings reach five ContentObservers, which call requestRefresh. That queues
 * an AlarmRefreshTask, which calls skipNapWindow on each reminder, and skipNapWindow in turn
 * applies adjustWeekendWakeUp. Times are milliseconds since midnight, read from the shared
 * multi-process MMKV file.
 */
package alarm.data;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.torbedor.waterhelper.modules.water.remind.data.bean.Alarm;
import com.torbedor.waterhelper.modules.water.remind.data.bean.WeekInfo;
import com.tencent.mmkv.MMKV;

import app.alarm.animation.WaterPrefs;
import core.framework.app.AppHolder;
import dalnodor.storage.MmkvStore;

import java.util.Calendar;

/**
 * 闹钟调度管理器（单例模式）
 */
public final class AlarmScheduler {
    public static final AlarmScheduler INSTANCE = new AlarmScheduler();

    /**
     * Both handlers are assigned only in initialize. workerHandler runs every posted task in order
     * on that method's HandlerThread.
     */
    public static Handler uiHandler;
    public static Handler workerHandler;

    /**
     * 午休期间的提醒返回 null；正好落在午休开始时的提醒提前十分钟
     */
    public static final Alarm skipNapWindow(AlarmScheduler alarmScheduler, Alarm alarm) {
        // alarm must be non-null on entry because getTimeMillis is called on it.
        long wakeUpTime = WaterPrefs.getWakeUpTime();
        MMKV napStartMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        long napStartTime = napStartMmkv.getLong("MMKV_NAP_START_TIME", -1L);
        MMKV napEndMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        long napEndTime = napEndMmkv.getLong("MMKV_NAP_END_TIME", -1L);
        // An unset nap start of -1 fails this test for any wake time of zero or more, so no nap
        // rule applies.
        if (wakeUpTime < napStartTime) {
            // Reminders strictly after nap start and up to and including nap end are dropped. An
            // unset end of -1 drops nothing.
            if (alarm.getTimeMillis() > napStartTime && napEndTime >= alarm.getTimeMillis()) {
                alarm = null;
                return alarm;
            }
            if (alarm.getTimeMillis() == napStartTime) {
                long alarmTime = alarm.getTimeMillis();
                long advanceMillis = 600000;
                // Example: a nap start of 12:00 is 43,200,000. Subtracting 600,000 gives
                // 42,600,000, which is hour 11, minute 50. The passed alarm is changed in place,
                // and only if 11:50 is still after the wake time.
                if (alarmTime - advanceMillis > wakeUpTime) {
                    long adjustedTime = alarm.getTimeMillis() - advanceMillis;
                    long hourMillis = 3600000;
                    alarm.hour = (int) (adjustedTime / hourMillis);
                    alarm.minute = (int) (adjustedTime % hourMillis / 60000);
                }
            }
        }
        // Every reminder that is not dropped also gets the week-day adjustment, whether or not it
        // was moved.
        alarmScheduler.adjustWeekendWakeUp(alarm);
        return alarm;
    }

    public final void deleteAlarm(Context context, Alarm alarm) {
        if (alarm == null) {
            return;
        }
        // A null alarm is ignored. Otherwise only hour and minute reach AlarmDeleteTask, so the
        // reminder to delete is identified by time of day, and the delete runs later on the worker
        // thread.
        int hour = alarm.hour;
        int minute = alarm.minute;
        Handler handler = workerHandler;
        handler.post(new AlarmDeleteTask(hour, minute));
    }

    /**
     * 早于周末起床时间的提醒，去掉 32 和 64 对应的日期
     */
    public final Alarm adjustWeekendWakeUp(Alarm alarm) {
        long wakeUpTime = WaterPrefs.getWakeUpTime();
        long sleepTime = WaterPrefs.getSleepTime();
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        long weekendWakeUpTime = mmkv.getLong("MMKV_WEEKEND_WAKE_UP_TIME", -1L);
        if (wakeUpTime == sleepTime) {
            return alarm;
        }
        // Wake later than sleep means the waking span crosses midnight. weekendWakeUpTime may then
        // fall later the same day or after midnight before sleep.
        if (wakeUpTime > sleepTime) {
            Calendar endOfDayCalendar = Calendar.getInstance();
            endOfDayCalendar.set(11, 23);
            endOfDayCalendar.set(12, 59);
            endOfDayCalendar.set(13, 59);
            endOfDayCalendar.set(14, 999);
            // Example: wake 08:00 and weekend wake 10:00. A 09:00 reminder has its days changed,
            // while 11:00 and 07:00 are returned as they are.
            if (wakeUpTime < weekendWakeUpTime && weekendWakeUpTime < timeOfDay(endOfDayCalendar)) {
                if (wakeUpTime > alarm.getTimeMillis() || alarm.getTimeMillis() >= weekendWakeUpTime) {
                    return alarm;
                }
            } else {
                Calendar startOfDayCalendar = Calendar.getInstance();
                startOfDayCalendar.set(11, 0);
                startOfDayCalendar.set(12, 0);
                startOfDayCalendar.set(13, 0);
                startOfDayCalendar.set(14, 0);
                // An unset -1 fails here and returns the alarm unchanged. Otherwise reminders from
                // 00:00 up to, but not including, the weekend wake are changed.
                if (timeOfDay(startOfDayCalendar) > weekendWakeUpTime || weekendWakeUpTime >= sleepTime) {
                    return alarm;
                }
                Calendar dayStartCalendar = Calendar.getInstance();
                dayStartCalendar.set(11, 0);
                dayStartCalendar.set(12, 0);
                dayStartCalendar.set(13, 0);
                dayStartCalendar.set(14, 0);
                long startOfDay = timeOfDay(dayStartCalendar);
                if (startOfDay > alarm.getTimeMillis() || alarm.getTimeMillis() >= weekendWakeUpTime) {
                    return alarm;
                }
            }
            // WeekInfo is modified on the same Alarm object that is returned.
            WeekInfo weekInfo = alarm.weekInfo;
            weekInfo.removeDays(32);
            WeekInfo weekInfo1 = alarm.weekInfo;
            weekInfo1.removeDays(64);
            return alarm;
        }
        // Example: wake 07:00 and weekend wake 09:00. The 07:00 and 08:00 reminders are changed
        // and 09:00 is not.
        if (weekendWakeUpTime != -1L && weekendWakeUpTime > wakeUpTime) {
            if (wakeUpTime <= alarm.getTimeMillis() && alarm.getTimeMillis() < weekendWakeUpTime) {
                WeekInfo weekInfo = alarm.weekInfo;
                weekInfo.removeDays(32);
                WeekInfo weekInfo1 = alarm.weekInfo;
                weekInfo1.removeDays(64);
            }
        }
        return alarm;
    }

    public final void markDrinkAlarmAdjusted() {
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // Once this is true, all five observers in this package return at once, so edits to wake,
        // sleep, nap or weekend times no longer trigger requestRefresh.
        mmkv.putBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", true);
    }

    /**
     * synchronized covers only building and posting the values. The write runs later on the worker
     * thread, with oldAlarm passed through as given. Enable is stored as 1 or 0.
     */
    public final synchronized void updateAlarmRecord(Context context, Alarm newAlarm, Alarm oldAlarm) {
        if (newAlarm == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("Enable", Integer.valueOf(newAlarm.enabled ? 1 : 0));
        values.put("Hour", Integer.valueOf(newAlarm.hour));
        values.put("Minute", Integer.valueOf(newAlarm.minute));
        WeekInfo weekInfo = newAlarm.weekInfo;
        values.put("SelectedDaysOfWeek", Integer.valueOf(weekInfo.daysOfWeek));
        Handler handler = workerHandler;
        handler.post(new AlarmUpdateTask(values, oldAlarm));
    }

    /**
     * 初始化闹钟调度器
     * @param threadName 工作线程名称
     */
    public final void initialize(String threadName) {
        // Each call starts a new HandlerThread named threadName and replaces both static handlers.
        uiHandler = new Handler(Looper.getMainLooper());
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        workerHandler = new Handler(thread.getLooper());
        // On the first initialize a refresh is posted and the flag is set straight away, before
        // that refresh runs, so later starts skip it.
        if (!MmkvStore.getBoolean("MMKV_HAS_AUTO_GENERATED_DRINK_ALARM", false)) {
            requestRefresh();
            MmkvStore.putBoolean("MMKV_HAS_AUTO_GENERATED_DRINK_ALARM", true);
        }
        AppHolder.Companion appHolder = AppHolder.INSTANCE;
        // Each observer gets workerHandler, so its onChange runs on the worker thread.
        MmkvStore.registerKeyObserver(appHolder.getContext(), new WeekendWakeObserver(workerHandler), "MMKV_WEEKEND_WAKE_UP_TIME");
        MmkvStore.registerKeyObserver(appHolder.getContext(), new NapStartObserver(workerHandler), "MMKV_NAP_START_TIME");
        MmkvStore.registerKeyObserver(appHolder.getContext(), new NapEndObserver(workerHandler), "MMKV_NAP_END_TIME");
        MmkvStore.registerKeyObserver(appHolder.getContext(), new WakeUpObserver(workerHandler), "MMKVUSER_WAKE_UP_TIME");
        MmkvStore.registerKeyObserver(appHolder.getContext(), new SleepObserver(workerHandler), "MMKVUSER_SLEEP_TIME");
    }

    public final void requestRefresh() {
        Handler handler = workerHandler;
        // Each request queues a separate full rebuild, and several rapid requests run one after
        // another.
        handler.post(new AlarmRefreshTask());
    }

    /**
     * Milliseconds since that calendar day's midnight, the unit the stored wake, sleep and alarm
     * times use.
     */
    static long timeOfDay(Calendar calendar) {
        // Example: 23:59:59.999 gives 82,800,000 + 3,540,000 + 59,000 + 999 = 86,399,999, the
        // end-of-day bound used by adjustWeekendWakeUp and AlarmRefreshTask.
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600000L + calendar.get(Calendar.MINUTE) * 60000L
                + calendar.get(Calendar.SECOND) * 1000L + calendar.get(Calendar.MILLISECOND);
    }
}
