/*
 * Checks that a weight written through WaterPrefs reads back exactly and that an observer
 * registered with MmkvStore for the MMKV_USER_WEIGHT key is told of the write exactly once.
 */
package app.alarm.animation;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import dalnodor.storage.MmkvStore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaterPrefsTest {

    @Test
    public void settingIsReadBackAndItsChangeReachesTheObserver() {
        AtomicInteger changes = new AtomicInteger();
        MmkvStore.registerKeyObserver(RuntimeEnvironment.getApplication(),
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changes.incrementAndGet();
                    }
                }, "MMKV_USER_WEIGHT");

        WaterPrefs.setUserWeight(72.5f);
        // The observer's Handler delivers onChange on the main looper, so the counter only moves
        // once that looper is idled; without this the count would still read 0.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(72.5f, WaterPrefs.getUserWeight(), 0f);
        assertEquals(1, changes.get());
    }
}
