/*
 * Checks DrinkRemindScheduler once it is installed as RemindManager's strategy. The tests cover
 * which stored time the alarm targets, what a fired alarm posts and plays in each reminder mode,
 * the popup shown when the screen is not locked, and how meeting the daily target moves the alarm.
 * Setup clears the alarm provider and stores one disabled time and two enabled ones. It also swaps
 * in a fresh drink database and registers the default sound with the media shadow, all before
 * setting the strategy, so the scheduler sees only these rows. Firing sends the next scheduled
 * alarm's PendingIntent and idles the main looper so the receiver's work finishes.
 */
package app.reminder;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import com.tencent.mmkv.MMKV;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord;
import com.torbedor.waterhelper.modules.water.remind.NotificationCancelReceiver;
import com.torbedor.waterhelper.modules.water.remind.data.AlarmDataProvider;
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalHalfScreenRemindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;

import app.alarm.animation.WaterPrefs;
import app.database2.DrinkDataManager;
import app.database2.WaterDatabaseHelper;
import app.remind.RemindManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminder times stored, the strategy set as the Application sets it, then the alarm fired. */
@RunWith(RobolectricTestRunner.class)
public class DrinkRemindSchedulerTest {
    private Context app;
    private AlarmManager alarms;
    private NotificationManager notifications;
    /**
     * Trigger times of the two enabled rows, always on a whole minute.
     */
    private long first;
    private long second;

    @Before
    public void storeTimes() {
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // only the times stored here: the reminder times that the Application made at its start could come first
        app.getContentResolver().delete(AlarmDataProvider.alarmUri, null, null);
        Calendar time = Calendar.getInstance();
        // Stored rows keep only hour and minute, so the expected times drop seconds and
        // milliseconds to match what the scheduler computes.
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // Example: at 09:41:17 the disabled row is 09:51, first is 10:11 and second is 11:11.
        time.add(Calendar.MINUTE, 10);
        // Disabled and earlier than first, so it only passes the first test if disabled rows are
        // skipped.
        addTime(time, false);
        time.add(Calendar.MINUTE, 20);
        first = time.getTimeInMillis();
        addTime(time, true);
        time.add(Calendar.HOUR_OF_DAY, 1);
        second = time.getTimeInMillis();
        addTime(time, true);
        DrinkDataManager.database = new WaterDatabaseHelper(app);
        // The default sound, as the player sees it.
        Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.reminder_sound1);
        // The player can only prepare a source the shadow knows; MediaInfo takes the duration in
        // milliseconds (1000) and the preparation delay (0).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Set last, so the scheduler computes its first alarm from the rows and database prepared
        // above.
        RemindManager.setRemindStrategy(new DrinkRemindScheduler());
    }

    private void addTime(Calendar time, boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("Enable", enabled ? 1 : 0);
        values.put("Hour", time.get(Calendar.HOUR_OF_DAY));
        values.put("Minute", time.get(Calendar.MINUTE));
        values.put("SelectedDaysOfWeek", 127);
        app.getContentResolver().insert(AlarmDataProvider.alarmUri, values);
    }

    private void fire() throws Exception {
        // Sends the PendingIntent of the earliest alarm the shadow AlarmManager holds; it throws a
        // NullPointerException if none is scheduled.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String action(PendingIntent pending) {
        return shadowOf(pending).getSavedIntent().getAction();
    }

    private void lockScreen() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // The firing test locks the keyguard; the popup test fires without locking and gets the
        // half-screen activity instead.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        shadowOf(keyguard).setKeyguardLocked(true);
    }

    @Test
    public void nextAlarmIsTheNextEnabledTime() {
        // The same first time appears in the AlarmManager, in RemindManager and in the value the
        // scheduler writes to MMKV.
        assertEquals(first, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        assertEquals(first, RemindManager.getNextRemindTime());
        assertEquals(first, MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                .getLong("MMKV_EXPECTED_NEXT_REMIND_TIME", 0L));

        // A time stored later moves the alarm.
        Calendar earlier = Calendar.getInstance();
        earlier.setTimeInMillis(first);
        earlier.add(Calendar.MINUTE, -5);
        // The provider insert reschedules only after the main looper is idled, and the enabled
        // time five minutes before first becomes the new trigger.
        addTime(earlier, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(earlier.getTimeInMillis(), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void firingPostsTheNotificationOfTheMode() throws Exception {
        lockScreen();
        fire();
        // 10000 is the id the reminder notification is posted under in all of these tests.
        Notification notification = shadowOf(notifications).getNotification(10000);
        assertEquals(DrinkRemindScheduler.ACTION_BACKGROUND_CLICKED, action(notification.contentIntent));
        assertEquals(1, notification.actions.length);
        assertEquals(DrinkRemindScheduler.ACTION_NORMAL_DRINK_CLICKED, action(notification.actions[0].actionIntent));
        // In the default mode a fired reminder both plays the sound and vibrates.
        assertTrue(ReminderAlert.player.isPlaying());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        assertEquals(NotificationCancelReceiver.class.getName(),
                shadowOf(notification.deleteIntent).getSavedIntent().getComponent().getClassName());
        notifications.cancelAll();
        // Cleared so that the assertNull below can only pass if mode 301 created no new player.
        ReminderAlert.player = null;

        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putInt("MMKV_REMINDER_MODE", 301);
        ((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
        fire();
        assertNotNull(shadowOf(notifications).getNotification(10000));
        assertNull(ReminderAlert.player);
        assertTrue(!shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        notifications.cancelAll();
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putInt("MMKV_REMINDER_MODE", 300);
        // Under mode 300 the fire posts nothing.
        fire();
        assertNull(shadowOf(notifications).getNotification(10000));
        // Off: the alarm set under the same request code is cancelled.
        RemindManager.scheduleRemindAlarm();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void inUseTheHalfScreenPopupComesWithItsOwnDrinkAction() throws Exception {
        // Without a locked keyguard the fire also starts ExternalHalfScreenRemindActivity, and the
        // notification's action changes to the half-screen drink action.
        fire();
        Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExternalHalfScreenRemindActivity.class.getName(), popup.getComponent().getClassName());
        Notification notification = shadowOf(notifications).getNotification(10000);
        assertEquals(DrinkRemindScheduler.ACTION_SENT_BY_HALF_SCREEN_DRINK_CLICKED,
                action(notification.actions[0].actionIntent));
    }

    @Test
    public void targetMetWithoutFurtherRemindersMovesTheAlarmToTomorrow() throws Exception {
        WaterPrefs.setDrinkTarget(200f);
        WaterPrefs.setFurtherReminderEnabled(false);
        // 250 exceeds the 200 target, and the worker looper is idled so the row is saved before
        // updateRemindAlarm reads today's total.
        DrinkDataManager.INSTANCE.insertRecord(new DrinkRecord(System.currentTimeMillis(), 250f, 250f, false), null, true);
        shadowOf(DrinkDataManager.handler.getLooper()).idle();
        RemindManager.updateRemindAlarm();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The expected trigger is the earlier of first and second moved to tomorrow's date at the
        // same time of day; if first is 10:11 today, it is 10:11 tomorrow.
        long expected = Long.MAX_VALUE;
        for (long time : new long[] {first, second}) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(time);
            at.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
            expected = Math.min(expected, at.getTimeInMillis());
        }
        assertEquals(expected, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        fire();
        // Even when the moved alarm fires, no notification is posted, since the target is still
        // met.
        assertNull(shadowOf(notifications).getNotification(10000));
    }
}
