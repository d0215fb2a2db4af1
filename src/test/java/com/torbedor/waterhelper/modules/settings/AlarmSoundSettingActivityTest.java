/*
 * Tests the reminder-sound screen, which lists bundled sounds on one page and system notification
 * sounds on another, plays a preview on tap and stores the choice when the screen is left. The
 * nested provider stands in for the media provider so RingtoneManager finds two internal sounds.
 * The helper open runs the screen's work thread and then the main looper, because the lists are
 * loaded off the main thread and handed back to it. A second test checks that destroying the
 * screen ends that work thread.
 */
package com.torbedor.waterhelper.modules.settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.torbedor.waterhelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The sound screen: bundled and system sounds, a preview on tap, the choice stored on back. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSoundSettingActivityTest {

    /** Robolectric has no media provider: two internal notification sounds, in the columns RingtoneManager asks for. */
    public static class MediaSounds extends ContentProvider {
        /**
         * Rows are built only for URIs containing "internal", with _id 1 and 2. Each requested
         * column is filled by name: "_id" gets the id, a quoted name such as "\"x\"" gets x
         * without its quotes, and any other column gets "Tone 1" or "Tone 2". Any other URI gets
         * an empty cursor with the same columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = 1; uri.toString().contains("internal") && id <= 2; id++) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    row[i] = column.equals("_id") ? (Object) id : column.startsWith("\"")
                            ? column.substring(1, column.length() - 1) : "Tone " + id;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Reports the provider as ready; it has no state to set up.
            return true;
        }

        /**
         * Nothing writes sounds: insert returns null, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Runs the screen's work looper first, so the loads are done, then the main looper, which
     * applies what the loads posted back.
     */
    private static AlarmSoundSettingActivity open() {
        AlarmSoundSettingActivity activity = Robolectric.buildActivity(AlarmSoundSettingActivity.class).setup().get();
        shadowOf(activity.getWorkHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The click goes to the row's title_container, then the main looper runs so the preview starts
     * before anything is checked.
     */
    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsBothKindsPlaysTheTappedOneAndStoresTheChoiceOnBack() {
        Robolectric.setupContentProvider(MediaSounds.class, "media");
        // Every data source is given a 300 ms duration and no preparation delay, so preview
        // players can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Players are recorded in creation order: index 0 is the first preview, index 1 the
        // second.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        AlarmSoundSettingActivity activity = open();
        assertEquals(22, activity.getReminderSoundList().getAdapter().getItemCount());
        assertEquals(2, activity.getSystemSoundList().getAdapter().getItemCount());

        tap(activity.getReminderSoundList(), 3);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(DataSource.toDataSource(activity.getReminderSounds().get(3).getUri()), players.get(0).getDataSource());

        activity.getPager().setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity.getSystemSoundList(), 1);
        String systemSound = activity.getSystemSounds().get(1).getUri();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        assertEquals(DataSource.toDataSource(systemSound), players.get(1).getDataSource());
        // Choosing a system sound clears the bundled selection to -1.
        assertEquals(-1, activity.getSelectedReminderSound());

        // Every ImageButton in the toolbar is clicked; the up arrow stores the choice the same way
        // back does.
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the up arrow, same as back
            }
        }
        assertEquals(systemSound, MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                .getString("MMKV_REMINDER_SOUND_URI", null));

        // Reopening restores the stored system sound at index 1 and opens its page.
        activity = open();
        assertEquals(1, activity.getSelectedSystemSound());
        assertEquals(1, activity.getPager().getCurrentItem());
    }

    /**
     * join waits at most 5 s, so a thread left running fails the assert rather than hanging the
     * test.
     */
    @Test
    public void leavingTheScreenEndsItsLoadThread() throws InterruptedException {
        ActivityController<AlarmSoundSettingActivity> controller =
                Robolectric.buildActivity(AlarmSoundSettingActivity.class).setup();
        Thread thread = controller.get().getWorkThread();
        controller.pause().stop().destroy();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
