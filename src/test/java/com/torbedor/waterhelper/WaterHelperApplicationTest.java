/*
 * Checks what WaterHelperApplication sets up in each process. The first test uses the Application
 * that Robolectric created for the main process and checks channels, the alarm worker thread, the
 * remind strategy, the calendar handler, EventBus registration and activity tracking. The second
 * makes the shadow ActivityManager list the current pid as the package's :work process, clears the
 * strategy, then attaches and creates a second instance by hand so that its onCreate runs in that
 * process.
 */
package com.torbedor.waterhelper;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;

import com.torbedor.waterhelper.modules.settings.AlarmSoundSettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import alarm.data.AlarmScheduler;
import app.calendar.CalendarHelper;
import app.remind.RemindManager;
import app.reminder.DrinkRemindScheduler;
import core.framework.app.event.RestartEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaterHelperApplicationTest {

    @Test
    public void mainProcessSetsUpChannelsAlarmsCalendarAndTracksActivities() {
        WaterHelperApplication app = (WaterHelperApplication) RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The main process has created three notification channels by the time the test starts.
        assertEquals(3, notifications.getNotificationChannels().size());
        assertEquals("main_process_work_thread", AlarmScheduler.workerHandler.getLooper().getThread().getName());
        assertTrue(RemindManager.remindStrategy instanceof DrinkRemindScheduler);
        assertNotNull(CalendarHelper.handler);
        assertTrue(EventBus.getDefault().isRegistered(app));

        AlarmSoundSettingActivity activity = Robolectric.buildActivity(AlarmSoundSettingActivity.class).setup().get();
        assertTrue(app.getActivities().contains(activity));
        // Counts only activities started and not yet stopped; here the one built above.
        assertEquals(1, app.getActiveCount());

        EventBus.getDefault().post(new RestartEvent());
        // The activity is already finishing when post returns, so the app finished the activities
        // it tracks before post came back.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void workProcessStartsOnlyAlarmsAndTheRemindStrategy() {
        Application main = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo work = new ActivityManager.RunningAppProcessInfo(
                main.getPackageName() + ":work", Process.myPid(), null);
        shadowOf(main.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(work));
        // Cleared so the assertion below proves this onCreate set the strategy again.
        RemindManager.remindStrategy = null;

        WaterHelperApplication app = new WaterHelperApplication();
        // attach is not public, so reflection hands the new instance the running app's base
        // context; this gives onCreate a package name and system services.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, main.getBaseContext()));
        app.onCreate();

        assertEquals("work_process_work_thread", AlarmScheduler.workerHandler.getLooper().getThread().getName());
        assertTrue(RemindManager.remindStrategy instanceof DrinkRemindScheduler);
        // The work process sets up alarms and the strategy but does not register with EventBus.
        assertFalse(EventBus.getDefault().isRegistered(app));
    }
}
