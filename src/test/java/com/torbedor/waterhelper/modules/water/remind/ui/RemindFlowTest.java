/*
 * Drives the drink-reminder flow end to end under Robolectric: each test fires the scheduled
 * reminder alarm or opens a reminder popup, follows the activities it starts, and checks the
 * intents and screens that result. Setup stores one enabled alarm 30 minutes ahead in the alarm
 * provider, sets the reminder mode in MMKV, installs DrinkRemindScheduler and reports the screen
 * as off, so every test starts with a pending alarm and a dark screen. The helpers share the
 * Robolectric application and its shadows: fire() triggers the alarm and returns notification
 * 10000, lock() toggles the keyguard shadow, and addDrink() runs the add-drink screen until it
 * finishes. Static state in ScreenStateTask and SplashAdManager carries over from one test to the
 * next.
 */
package com.torbedor.waterhelper.modules.water.remind.ui;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.mmkv.MMKV;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.MainActivity;
import com.torbedor.waterhelper.main.SettingFragment;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord;
import com.torbedor.waterhelper.modules.water.remind.data.AlarmDataProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.ads.SplashAdManager;
import app.database2.DrinkDataManager;
import app.database2.WaterDatabaseHelper;
import app.presence.ScreenStateTask;
import app.reminder.DrinkRemindScheduler;
import app.remind.RemindManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the reminder's notification or popups to Home with the new drink. */
@RunWith(RobolectricTestRunner.class)
public class RemindFlowTest {
    private Context app;
    private KeyguardManager keyguard;

    @Before
    public void remindInMuteMode() {
        app = RuntimeEnvironment.getApplication();
        keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // The static database field gets a new helper on this test's application, so drink writes
        // land in the Robolectric database of the current run.
        DrinkDataManager.database = new WaterDatabaseHelper(app);
        Calendar time = Calendar.getInstance();
        // Calendar rolls the hour and day over, so at 23:50 the alarm is stored as Hour 0, Minute
        // 20.
        time.add(Calendar.MINUTE, 30);
        ContentValues values = new ContentValues();
        values.put("Enable", 1);
        values.put("Hour", time.get(Calendar.HOUR_OF_DAY));
        values.put("Minute", time.get(Calendar.MINUTE));
        values.put("SelectedDaysOfWeek", 127);
        app.getContentResolver().insert(AlarmDataProvider.alarmUri, values);
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putInt("MMKV_REMINDER_MODE", 301);
        RemindManager.setRemindStrategy(new DrinkRemindScheduler());
        // The screen monitor is one per process: start with the screen off.
        new ScreenStateTask(new Intent(Intent.ACTION_SCREEN_OFF)).run();
    }

    private Notification fire() throws Exception {
        // The earliest scheduled alarm's PendingIntent is sent as if it had gone off; if setup
        // scheduled nothing, peek returns null and reading operation throws NullPointerException.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        // The work queued by the alarm runs only when the main looper idles, and the notification
        // must be read after that.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10000);
    }

    private void lock(boolean locked) {
        // Both shadow flags are set together, so inKeyguardRestrictedInputMode and
        // isKeyguardLocked report the same state.
        shadowOf(keyguard).setinRestrictedInputMode(locked);
        shadowOf(keyguard).setKeyguardLocked(locked);
    }

    private Intent nextStarted() {
        // Each call removes the oldest started intent from the application's queue and returns
        // null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the add-drink screen to its end and answers what it opened. */
    private Intent addDrink(Intent intent) {
        ActivityController<ExternalAddDrinkAnimActivity> controller =
                Robolectric.buildActivity(ExternalAddDrinkAnimActivity.class, intent).setup();
        // The idles alternate between the drink handler's looper and the main looper so that work
        // each posts to the other runs both ways; the final one-second advance then runs delayed
        // main-thread tasks before finishing is checked.
        shadowOf(DrinkDataManager.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(DrinkDataManager.handler.getLooper()).idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(controller.get().isFinishing());
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void drinkActionRecordsOneCupAndOpensHome() throws Exception {
        // The first action button's PendingIntent is sent directly, as a tap on it would be.
        fire().actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = nextStarted();
        // Other activities started before the add-drink screen are skipped; if it never starts,
        // started becomes null and getComponent throws, failing the test.
        while (!started.getComponent().getClassName().equals(ExternalAddDrinkAnimActivity.class.getName())) {
            started = nextStarted();
        }
        Intent home = addDrink(started);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_START_FROM_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK",
                home.getStringExtra("EXTRA_KEY_START_FROM"));
        ArrayList<DrinkRecord> records = home.getParcelableArrayListExtra("EXTRA_KEY_DRINK_RECORD_DATA");
        assertEquals(1, records.size());
        assertEquals(200f, records.get(0).volume, 0f);

        // The target must be stored before MainActivity is built, so the header reads 200 of 1000
        // ml.
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putFloat("MMKV_DRINK_TARGET", 1000f);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("200/1000ml", ((TextView) main.findViewById(R.id.text1)).getText().toString());
        // After the drink is recorded, notification 10000 must be gone.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10000));
    }

    @Test
    public void contentClickWhenLockedWaitsForTheUnlock() throws Exception {
        lock(true);
        fire().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // This empties the start queue, so only activities started after the unlock are checked
        // below.
        while (nextStarted() != null) {
            // only the keyguard dismisser so far
        }
        // Here the reminder is also cleared before the user-present event, unlike the next test,
        // where it stays posted and the unlock alert opens instead.
        lock(false);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Running the task directly delivers the unlock on this thread, with no broadcast needed.
        new ScreenStateTask(new Intent(Intent.ACTION_USER_PRESENT)).run();
        Intent started = nextStarted();
        assertEquals(ExternalAddDrinkAnimActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_START_FROM_NOTIFICATION_REMIND_CLICKED_BACKGROUND",
                started.getStringExtra("EXTRA_KEY_START_FROM"));
    }

    @Test
    public void reminderLeftOnTheLockScreenBringsTheUnlockAlert() throws Exception {
        lock(true);
        // The reminder is posted while locked and is left showing.
        fire();
        lock(false);
        new ScreenStateTask(new Intent(Intent.ACTION_USER_PRESENT)).run();
        Intent alert = nextStarted();
        assertEquals(ExternalUserPresentRemindActivity.class.getName(), alert.getComponent().getClassName());
        ExternalUserPresentRemindActivity activity =
                Robolectric.buildActivity(ExternalUserPresentRemindActivity.class, alert).setup().get();
        // The click on the dialog's drink button must start a screen tagged with the unlock alert
        // as its source.
        activity.dialog.findViewById(R.id.user_present_drink).performClick();
        assertEquals("EXTRA_VALUE_START_FROM_USER_PRESENT_ALERT_CLICKED_DRINK",
                shadowOf(activity).getNextStartedActivity().getStringExtra("EXTRA_KEY_START_FROM"));
        // The activity finishes only after the main looper runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** With ads off, "Reminder settings" opens the Settings tab scrolled to "Reminder times". */
    @Test
    public void alertReminderSettingsOpensTheSettingsTabAtReminderTimes() {
        // as after the last main screen's onDestroy, which an earlier test's screen did not reach
        SplashAdManager.dismissed = false;
        // The alert is started with no intent extras.
        ExternalUserPresentRemindActivity alert = Robolectric.setupActivity(ExternalUserPresentRemindActivity.class);
        alert.dialog.findViewById(R.id.user_present_settings).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(alert).getNextStartedActivity())
                .setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Index 2 is the Settings tab; the fragment list is read at the same index.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        SettingFragment settings = (SettingFragment) main.getFragments().get(2);
        assertTrue(settings.fromUnlockAlert);
        int reminderTimes = settings.itemPositions.get("ITEM_TYPE_REMINDER_SETTING");
        // A last fully visible position at or past the reminder-times row means the list was
        // scrolled down at least that far.
        assertTrue(((LinearLayoutManager) settings.recyclerView.getLayoutManager())
                .findLastCompletelyVisibleItemPosition() >= reminderTimes);
    }

    @Test
    public void halfScreenDrinkAddsACupAndLaterCloses() {
        ExternalHalfScreenRemindActivity popup = Robolectric.setupActivity(ExternalHalfScreenRemindActivity.class);
        popup.findViewById(R.id.half_screen_drink).performClick();
        // The popup finishes at once on the drink click, before the add-drink screen runs.
        assertTrue(popup.isFinishing());
        Intent home = addDrink(shadowOf(popup).getNextStartedActivity());
        assertEquals(1, home.getParcelableArrayListExtra("EXTRA_KEY_DRINK_RECORD_DATA").size());

        ExternalHalfScreenRemindActivity later = Robolectric.setupActivity(ExternalHalfScreenRemindActivity.class);
        later.findViewById(R.id.half_screen_later).performClick();
        // The close after "later" is delayed, so the clock is advanced 300 ms before checking.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(later.isFinishing());
    }
}
