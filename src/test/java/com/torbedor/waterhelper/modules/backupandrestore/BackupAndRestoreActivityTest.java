/*
 * Uses Robolectric to drive the backup screen the way a user reaches it: from MainActivity's
 * Settings page, then the backup and restore buttons, with drink records and alarm rows written
 * before and after the backup. The helpers share one wait routine, settle, which drains the
 * background executor, the database handler's looper and the main looper. Every assertion is made
 * after a settle call, because the database work and its callbacks are only run when those queues
 * are drained. A second test builds the screen directly with no active network and expects both
 * buttons to refuse with a toast.
 */
package com.torbedor.waterhelper.modules.backupandrestore;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import androidx.viewpager.widget.ViewPager;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.HomeFragment;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.backup.BackgroundExecutor;
import app.database2.DrinkDataManager;
import app.database2.WaterDatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings → Backup and restore: backup, a new drink, then restore brings the backed-up data back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BackupAndRestoreActivityTest {
    /**
     * The Robolectric application context, used for the content resolver, string resources and the
     * files directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** DrinkDataManager keeps its database in a static field: open this test's own. */
    @Before
    public void openThisTestsDatabase() {
        DrinkDataManager.database = new WaterDatabaseHelper(app);
    }

    /**
     * Waits on an empty task submitted to the executor, then runs the database handler's looper,
     * then the main looper for up to 100 ms. Callbacks posted by an earlier stage are then run by
     * a later one.
     */
    private static void settle() throws Exception {
        BackgroundExecutor.instance.executor.submit(() -> { }).get();
        shadowOf(DrinkDataManager.handler.getLooper()).idle();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Collects today's records through the addAll callback. The load only reports after settle, so
     * the list would still be empty if size were read straight away.
     */
    private static int drinksToday() throws Exception {
        List<DrinkRecord> records = new ArrayList<>();
        DrinkDataManager.INSTANCE.loadTodayRecords(records::addAll, null);
        settle();
        return records.size();
    }

    /**
     * Counts every row the alarm provider returns; try-with-resources closes the cursor even when
     * counting throws.
     */
    private int alarms() {
        try (Cursor cursor = app.getContentResolver().query(AlarmDataProvider.alarmUri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** MainActivity's Settings tab opens the screen for request 100. */
    private static BackupAndRestoreActivity openFromSettings(MainActivity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        // Lets the pager create the Settings fragment before it is looked up by tag.
        settle();
        // The pager's fragments are found by the tag "android:switcher:<pager id>:<position>",
        // here position 2.
        SettingFragment settings = (SettingFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":2");
        // The backup row's adapter position is taken from the fragment's own itemPositions map, so
        // the test does not depend on row order.
        settings.recyclerView.findViewHolderForAdapterPosition(settings.itemPositions.get("ITEM_TYPE_BACKUP_AND_RESTORE"))
                .itemView.performClick();
        // Robolectric only records the started intent, so the screen is built and set up from that
        // intent by hand.
        return Robolectric.buildActivity(BackupAndRestoreActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void restoreBringsBackTheBackup() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first drink, 250 ml, is in the database before the backup is taken.
        DrinkDataManager.INSTANCE.insertRecord(new DrinkRecord(System.currentTimeMillis(), 250f, 250f, false), null, false);
        // An enabled 09:00 alarm; 127 sets the low seven bits of SelectedDaysOfWeek.
        ContentValues alarm = new ContentValues();
        alarm.put("Enable", 1);
        alarm.put("Hour", 9);
        alarm.put("Minute", 0);
        alarm.put("SelectedDaysOfWeek", 127);
        app.getContentResolver().insert(AlarmDataProvider.alarmUri, alarm);
        BackupAndRestoreActivity screen = openFromSettings(main);
        // The count is taken rather than assumed to be 1, since the table may already hold rows
        // besides the one inserted.
        int alarmsBackedUp = alarms();

        screen.findViewById(R.id.backup_button).performClick();
        settle();
        assertEquals(app.getString(R.string.backup_succeeded), ShadowToast.getTextOfLatestToast());

        // After the backup, the data is changed on both sides: a second drink and no alarms. The
        // following asserts confirm the change took hold before restoring.
        DrinkDataManager.INSTANCE.insertRecord(new DrinkRecord(System.currentTimeMillis(), 300f, 300f, false), null, false);
        app.getContentResolver().delete(AlarmDataProvider.alarmUri, null, null);
        assertEquals(2, drinksToday());
        assertEquals(0, alarms());

        // Restore must undo both changes: one drink again and the backed-up alarm count.
        screen.findViewById(R.id.restore_button).performClick();
        settle();
        assertEquals(1, drinksToday());
        assertEquals(alarmsBackedUp, alarms());
        // A successful restore closes the screen with RESULT_OK, which is what MainActivity reacts
        // to below.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // MainActivity reloads Home: the placeholder row and the one backed-up drink
        shadowOf(main).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        settle();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        settle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        assertEquals(2, home.recyclerView.getAdapter().getItemCount());
    }

    /**
     * With no network, neither button acts: each shows the no_network toast, so there are two
     * toasts in all.
     */
    @Test
    public void withoutNetworkBothSaySo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Built directly, without MainActivity, since only the screen's own checks are under test.
        BackupAndRestoreActivity screen = Robolectric.buildActivity(BackupAndRestoreActivity.class).setup().get();
        screen.findViewById(R.id.backup_button).performClick();
        settle();
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.restore_button).performClick();
        settle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        // The refused backup leaves no "backup" file in the app's files directory, and the screen
        // stays open.
        assertFalse(app.getFileStreamPath("backup").exists());
        assertFalse(screen.isFinishing());
    }
}
