/*
 * Drives the shared DrinkDataManager singleton through adds, edits and deletes and reads the
 * results back through its asynchronous loaders. Before each test a fresh WaterDatabaseHelper is
 * swapped in and a listener is added that records the integer codes the manager emits, so codes
 * holds only that test's writes. Work posted to the manager's handler runs only when settle idles
 * its looper and then the main looper. The today and history helpers call settle before returning,
 * so the lists they return are already filled.
 */
package app.database2;

import android.content.ContentValues;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.alarm.animation.WaterPrefs;
import app.data.TimeUtils;
import com.torbedor.waterhelper.modules.water.data.DrinkDataProvider;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkHistory;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drink store as HomeFragment (DrinkRecordRepository) and the app's Java callers use it. */
@RunWith(RobolectricTestRunner.class)
public class DrinkDataManagerTest {
    private final List<Integer> codes = new ArrayList<>();
    private final DrinkDataManager.IntListener listener = codes::add;

    @Before
    public void freshDatabase() {
        // As MainActivity does after a restore: later tasks use the new database.
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        DrinkDataManager.listeners.add(listener);
    }

    @After
    public void removeListener() {
        DrinkDataManager.listeners.remove(listener);
    }

    static void settle() {
        // The worker looper is idled first, so anything its tasks post to the main looper is
        // already queued when the main looper is idled.
        shadowOf(DrinkDataManager.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<DrinkRecord> today() {
        List<DrinkRecord> out = new ArrayList<>();
        DrinkDataManager.INSTANCE.loadTodayRecords(out::addAll, null);
        settle();
        return out;
    }

    static List<DrinkHistory> history() {
        List<DrinkHistory> out = new ArrayList<>();
        DrinkDataManager.INSTANCE.loadHistory(out::addAll, null);
        settle();
        return out;
    }

    @Test
    public void drinkIsAddedEditedAndDeleted() {
        long now = System.currentTimeMillis();
        DrinkRecord record = new DrinkRecord(now, 250f, 250f, false);
        // The record has no id yet, so updateRecord stores it as new and sets the generated id on
        // this same object; the edit and the delete below reuse the object and depend on that id.
        DrinkDataManager.INSTANCE.updateRecord(record, false, null);
        settle();
        assertTrue(record.id > 0);
        List<DrinkRecord> records = today();
        assertEquals(1, records.size());
        assertEquals(record.id, records.get(0).id);
        assertEquals(now, records.get(0).timestamp);
        assertEquals(250f, records.get(0).volume, 0f);
        // Only today's drink exists, so the first history row is today's, and it takes the current
        // target.
        DrinkHistory day = history().get(0);
        assertEquals(TimeUtils.startOfToday(), day.date);
        assertEquals(250f, day.totalVolume, 0f);
        assertEquals(WaterPrefs.getDrinkTarget(), day.targetVolume, 0f);
        assertEquals(1, day.cupCount);

        // The midpoint between midnight and now keeps the edited time inside today; with midnight
        // at 0 and now at 36_000_000 it gives 18_000_000.
        long earlier = (TimeUtils.startOfToday() + now) / 2;
        record.timestamp = earlier;
        record.volume = 125f;
        DrinkDataManager.INSTANCE.updateRecord(record, false, null);
        settle();
        records = today();
        assertEquals(earlier, records.get(0).timestamp);
        assertEquals(125f, records.get(0).volume, 0f);

        // The true argument turns the same call into a delete.
        DrinkDataManager.INSTANCE.updateRecord(record, true, null);
        settle();
        assertEquals(0, today().size());

        long[] newId = {0};
        // The callback receives the new row's id; it must exceed the deleted record's id, so ids
        // are not handed out again.
        DrinkDataManager.INSTANCE.insertRecord(new DrinkRecord(now, 200f, 200f, false), id -> newId[0] = id, true);
        settle();
        assertTrue(newId[0] > record.id);
        // One code per write, in call order: updateRecord of a new record gave 100, the edit 102,
        // the delete 103, and insertRecord with true 101; the last test shows insertRecord with
        // false giving 100.
        assertEquals(List.of(100, 102, 103, 101), codes);
        // Each write also notified the drink_data URI that DrinkDataProvider serves.
        assertEquals(4, shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getNotifiedUris().stream().filter(u -> u.uri.equals(DrinkDataProvider.CONTENT_URI)).count());
    }

    @Test
    public void eachDayKeepsItsTargetAndOnlyTodayFollowsChanges() {
        // The target is set before any record exists, and the next line shows that this alone
        // creates no history row.
        WaterPrefs.setDrinkTarget(1800f);
        settle();
        assertEquals(0, history().size());
        long now = System.currentTimeMillis();
        // Dated one day back, so it lands in yesterday's row.
        DrinkDataManager.INSTANCE.insertRecord(new DrinkRecord(now - 86_400_000L, 200f, 200f, false), null, false);
        DrinkDataManager.INSTANCE.insertRecord(new DrinkRecord(now, 200f, 200f, false), null, false);
        // The flagged record still counts: today ends with two cups and 200 + 300 = 500.
        DrinkDataManager.INSTANCE.insertRecord(new DrinkRecord(now, 300f, 300f, true), null, false);
        settle();
        // Both settings change after the rows exist; yesterday keeps 1800 and its earlier wake-up
        // time, and only today's row follows the new values.
        WaterPrefs.setDrinkTarget(2600f);
        WaterPrefs.setWakeUpTime(25_200_000L);
        settle();
        List<DrinkHistory> days = history();
        // Rows come oldest first: index 0 is yesterday and index 1 is today.
        assertEquals(2, days.size());
        assertEquals(1800f, days.get(0).targetVolume, 0f);
        assertEquals(28_800_000L, days.get(0).wakeUpTime);
        assertEquals(1, days.get(0).cupCount);
        assertEquals(TimeUtils.startOfToday(), days.get(1).date);
        assertEquals(2600f, days.get(1).targetVolume, 0f);
        assertEquals(25_200_000L, days.get(1).wakeUpTime);
        assertEquals(2, days.get(1).cupCount);
        assertEquals(500f, days.get(1).totalVolume, 0f);
        assertEquals(2, today().size());
    }

    @Test
    public void recordDialogEditFindsTheRecordByItsOldTime() {
        long now = System.currentTimeMillis();
        DrinkDataManager.INSTANCE.insertRecord(new DrinkRecord(now, 200f, 200f, false), null, false);
        settle();
        ContentValues values = new ContentValues();
        // Column names as the task reads them from the ContentValues.
        values.put("DrinkTime", now - 1);
        values.put("DrinkVolume", 50f);
        // The task is posted straight onto the manager's handler; its second argument is the
        // stored time, which locates the row before its time becomes now - 1.
        DrinkDataManager.handler.post(new DrinkRecordUpdateTask(values, now));
        settle();
        DrinkRecord edited = today().get(0);
        assertEquals(now - 1, edited.timestamp);
        assertEquals(50f, edited.volume, 0f);
        // The insert gave 100 and the task's edit 102, the same code updateRecord gives for an
        // edit.
        assertEquals(List.of(100, 102), codes);
    }
}
