/*
 * Rebuilds the whole reminder list from the stored wake, sleep and nap times and passes it to
 * AlarmDataProvider in a single provider call. AlarmScheduler.requestRefresh posts it, so it runs
 * on the worker thread. Reminders are spaced one hour apart from the wake time. Each one goes
 * through AlarmScheduler.skipNapWindow, which can drop it, move it or change its WeekInfo. One
 * reminder ten minutes after the nap end is then added, close neighbours are removed, and the
 * sorted list is sent.
 */
package alarm.data;

import android.net.Uri;
import android.os.Bundle;

import com.torbedor.waterhelper.modules.water.remind.data.AlarmDataProvider;
import com.torbedor.waterhelper.modules.water.remind.data.bean.Alarm;
import com.tencent.mmkv.MMKV;

import app.alarm.animation.WaterPrefs;
import app.data.ProviderCaller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

/**
 * 警报刷新任务，负责重新生成所有警报
 */
public final class AlarmRefreshTask implements Runnable {

    @Override
    public void run() {
        ArrayList<Alarm> alarmList = new ArrayList<>();
        // Wake and sleep times are milliseconds since midnight, the same unit that
        // Alarm.getTimeMillis is compared in.
        long wakeUpTime = WaterPrefs.getWakeUpTime();
        long sleepTime = WaterPrefs.getSleepTime();
        Alarm alarm = null;

        // Three layouts of the day follow: sleep later than wake, equal times treated as a full
        // 24-hour day, and sleep earlier than wake, where the end falls after midnight on the next
        // day. A null from skipNapWindow means the reminder lies inside the nap and is skipped.
        if (sleepTime > wakeUpTime) {
            alarm = new Alarm(wakeUpTime);
            Alarm adjustedAlarm = AlarmScheduler.skipNapWindow(AlarmScheduler.INSTANCE, alarm);
            if (adjustedAlarm != null) {
                alarmList.add(adjustedAlarm);
            }

            long alarmTime = wakeUpTime;
            while (true) {
                // Example: wake 07:00 and sleep 22:00 give 07:00, 08:00 and so on through 21:00,
                // fifteen in all. 22:00 is excluded because the loop stops at alarmTime >=
                // sleepTime.
                alarmTime += 3600000L;
                if (alarmTime >= sleepTime) {
                    break;
                }
                alarm = new Alarm(alarmTime);
                adjustedAlarm = AlarmScheduler.skipNapWindow(AlarmScheduler.INSTANCE, alarm);
                if (adjustedAlarm != null) {
                    alarmList.add(adjustedAlarm);
                }
            }

            // Nap start and end read -1 when unset. The nap-end reminder is made only when both
            // are set and the nap starts after the wake time.
            MMKV napStartMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            long napStartTime = napStartMmkv.getLong("MMKV_NAP_START_TIME", -1L);
            MMKV napEndMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            long napEndTime = napEndMmkv.getLong("MMKV_NAP_END_TIME", -1L);
            if (napEndTime != -1L && napStartTime != -1L && wakeUpTime < napStartTime) {
                // The reminder is kept only if it lies strictly between wake and sleep. It is
                // added without skipNapWindow, so adjustWeekendWakeUp never touches it.
                long napEndReminderTime = napEndTime + 600000L;
                if (wakeUpTime < napEndReminderTime && napEndReminderTime < sleepTime) {
                    alarm = new Alarm(napEndReminderTime);
                    alarmList.add(alarm);
                }
            }
        } else if (sleepTime == wakeUpTime) {
            Calendar startCalendar = Calendar.getInstance();
            Calendar baseCalendar = Calendar.getInstance();
            // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so
            // baseCalendar becomes today's midnight and the start is midnight plus wakeUpTime.
            baseCalendar.set(11, 0);
            baseCalendar.set(12, 0);
            baseCalendar.set(13, 0);
            baseCalendar.set(14, 0);
            startCalendar.setTimeInMillis(baseCalendar.getTimeInMillis() + wakeUpTime);
            alarm = new Alarm(startCalendar.get(11), startCalendar.get(12));
            Alarm adjustedAlarm = AlarmScheduler.skipNapWindow(AlarmScheduler.INSTANCE, alarm);
            if (adjustedAlarm != null) {
                alarmList.add(adjustedAlarm);
            }

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
            endCalendar.add(5, 1);

            // Hour-and-minute alarms let the times wrap past midnight. With wake and sleep both
            // 08:00 the loop adds 09:00 through 07:00, which makes 24 reminders counting the
            // first.
            while (startCalendar.getTimeInMillis() + 3600000L < endCalendar.getTimeInMillis()) {
                startCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + 3600000L);
                alarm = new Alarm(startCalendar.get(11), startCalendar.get(12));
                adjustedAlarm = AlarmScheduler.skipNapWindow(AlarmScheduler.INSTANCE, alarm);
                if (adjustedAlarm != null) {
                    alarmList.add(adjustedAlarm);
                }
            }

            MMKV napStartMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            long napStartTime = napStartMmkv.getLong("MMKV_NAP_START_TIME", -1L);
            MMKV napEndMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            long napEndTime = napEndMmkv.getLong("MMKV_NAP_END_TIME", -1L);
            if (napEndTime != -1L && napStartTime != -1L && wakeUpTime < napStartTime) {
                // In this branch the nap-end reminder is added without any range check.
                alarm = new Alarm(napEndTime + 600000L);
                alarmList.add(alarm);
            }
        } else {
            alarm = new Alarm(wakeUpTime);
            Alarm adjustedAlarm = AlarmScheduler.skipNapWindow(AlarmScheduler.INSTANCE, alarm);
            if (adjustedAlarm != null) {
                alarmList.add(adjustedAlarm);
            }

            Calendar startCalendar = Calendar.getInstance();
            Calendar baseCalendar = Calendar.getInstance();
            baseCalendar.set(11, 0);
            baseCalendar.set(12, 0);
            baseCalendar.set(13, 0);
            baseCalendar.set(14, 0);
            startCalendar.setTimeInMillis(baseCalendar.getTimeInMillis() + wakeUpTime);

            Calendar endCalendar = Calendar.getInstance();
            baseCalendar = Calendar.getInstance();
            baseCalendar.set(11, 0);
            baseCalendar.set(12, 0);
            baseCalendar.set(13, 0);
            baseCalendar.set(14, 0);
            endCalendar.setTimeInMillis(baseCalendar.getTimeInMillis() + sleepTime);
            // The end is today's midnight plus sleepTime, moved one day forward. With wake 08:00
            // and sleep 01:00 the loop adds 09:00 through 00:00, because 00:00 plus one hour
            // equals the end.
            endCalendar.add(5, 1);

            while (startCalendar.getTimeInMillis() + 3600000L < endCalendar.getTimeInMillis()) {
                startCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + 3600000L);
                alarm = new Alarm(startCalendar.get(11), startCalendar.get(12));
                adjustedAlarm = AlarmScheduler.skipNapWindow(AlarmScheduler.INSTANCE, alarm);
                if (adjustedAlarm != null) {
                    alarmList.add(adjustedAlarm);
                }
            }

            MMKV napStartMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            long napStartTime = napStartMmkv.getLong("MMKV_NAP_START_TIME", -1L);
            MMKV napEndMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            long napEndTime = napEndMmkv.getLong("MMKV_NAP_END_TIME", -1L);
            if (napEndTime != -1L && napStartTime != -1L && wakeUpTime < napStartTime) {
                // The nap-end reminder is accepted in either part of the waking span. The first
                // part runs from wake up to 23:59:59.999 (86,399,999). Failing that, the second
                // part runs from midnight up to sleep.
                Calendar endOfDayCalendar = Calendar.getInstance();
                endOfDayCalendar.set(11, 23);
                endOfDayCalendar.set(12, 59);
                endOfDayCalendar.set(13, 59);
                endOfDayCalendar.set(14, 999);
                long endOfCurrentDay = AlarmScheduler.timeOfDay(endOfDayCalendar);
                long napEndReminderTime = napEndTime + 600000L;
                if (wakeUpTime + 1L <= napEndReminderTime && napEndReminderTime < endOfCurrentDay) {
                    alarm = new Alarm(napEndReminderTime);
                    alarmList.add(alarm);
                } else {
                    Calendar startOfDayCalendar = Calendar.getInstance();
                    startOfDayCalendar.set(11, 0);
                    startOfDayCalendar.set(12, 0);
                    startOfDayCalendar.set(13, 0);
                    startOfDayCalendar.set(14, 0);
                    // startOfCurrentDay is 0 because every time field is zeroed. Example: wake
                    // 08:00, sleep 02:00 and a nap from 23:30 to 00:30 give 00:40, which fails the
                    // first test and passes this one.
                    long startOfCurrentDay = AlarmScheduler.timeOfDay(startOfDayCalendar);
                    if (startOfCurrentDay <= napEndReminderTime && napEndReminderTime < sleepTime) {
                        alarm = new Alarm(napEndReminderTime);
                        alarmList.add(alarm);
                    }
                }
            }
        }

        // 与前一个提醒相隔不超过十分钟的提醒被移除
        Collections.sort(alarmList);
        // The first entry in sort order is always kept.
        Iterator<Alarm> iterator = alarmList.iterator();
        Alarm previousAlarm = null;

        while (iterator.hasNext()) {
            Alarm currentAlarm = iterator.next();
            if (previousAlarm == null) {
                previousAlarm = new Alarm(currentAlarm.getTimeMillis());
            } else {
                // previousAlarm advances even when the current reminder is removed, so each
                // reminder is compared with its direct predecessor. For 13:00, 13:08 and 13:16
                // only 13:00 survives. A gap of exactly ten minutes also removes the reminder.
                if (currentAlarm.getTimeMillis() - previousAlarm.getTimeMillis() <= 600000L) {
                    previousAlarm = new Alarm(currentAlarm.getTimeMillis());
                    iterator.remove();
                } else {
                    previousAlarm = new Alarm(currentAlarm.getTimeMillis());
                }
            }
        }

        Collections.sort(alarmList);
        Bundle bundle = new Bundle();
        // Setting the class loader lets the Alarm parcelables be resolved when the bundle is
        // unparcelled.
        bundle.setClassLoader(AlarmRefreshTask.class.getClassLoader());
        bundle.putParcelableArrayList("EXTRA_ALARM_LIST", alarmList);
        Uri uri = AlarmDataProvider.alarmUri;
        // The new list leaves this task only through this call, under the method name
        // METHOD_REFRESH_ALARMS_TABLE.
        ProviderCaller.INSTANCE.call(uri, "METHOD_REFRESH_ALARMS_TABLE", null, bundle);
    }
}
