/*
 * Feeds screen broadcasts straight to ScreenStateTask and checks what UserPresenceMonitor hands to
 * its listeners and to content waiting in UserPresentPlacementProvider. A single static calls list
 * gathers both the listener callbacks and the content's onPresented, so their relative order can
 * be asserted in one comparison. Because the monitor is a process-wide singleton, the test sets
 * its state field directly and removes its listener at the end.
 */
package app.presence;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.torbedor.waterhelper.modules.userpresent.IUserPresentDynamicContent;
import com.torbedor.waterhelper.modules.userpresent.UserPresentPlacementProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;

/** Screen broadcasts as the monitor's receiver hands them on, and content waiting for the unlock. */
@RunWith(RobolectricTestRunner.class)
public class UserPresenceMonitorTest {
    /**
     * Static so that the static nested Content class can write to it as well as the anonymous
     * listener.
     */
    private static final List<String> calls = new ArrayList<>();

    /** Content that notes when it is shown. */
    static final class Content implements IUserPresentDynamicContent {
        @Override
        public String getContentKey() {
            return "test";
        }

        @Override
        public void onPresented() {
            calls.add("presented");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    @Test
    public void unlockShowsTheWaitingContentAndScreenOffIsNotScreenOn() {
        UserPresenceMonitor.PresenceListener listener = new UserPresenceMonitor.PresenceListener() {
            @Override
            public void onUserPresent() {
                calls.add("present");
            }

            @Override
            public void onScreenOn() {
                calls.add("on");
            }

            @Override
            public void onScreenOff() {
                calls.add("off");
            }
        };
        UserPresenceMonitor.listeners.add(listener);
        // Screen off at first (the monitor is one per process, whatever ran before).
        UserPresenceMonitor.state = 0;
        // Registration reports true, and the content then waits until the next unlock.
        assertEquals(true, UserPresentPlacementProvider.registerDynamicContent(new Content()));

        // run() executes on the test thread, so every callback has happened before the next line.
        new ScreenStateTask(new Intent(Intent.ACTION_USER_PRESENT)).run();
        assertEquals(true, UserPresenceMonitor.INSTANCE.isUserPresent());
        // Screen off clears presence and reaches only onScreenOff, not onScreenOn.
        new ScreenStateTask(new Intent(Intent.ACTION_SCREEN_OFF)).run();
        assertEquals(false, UserPresenceMonitor.INSTANCE.isUserPresent());
        // Shown once: the placement is empty after the first unlock.
        new ScreenStateTask(new Intent(Intent.ACTION_USER_PRESENT)).run();

        // The first unlock reaches the listener and then the content; the second unlock reaches
        // only the listener, so no second "presented" appears.
        assertEquals(List.of("present", "presented", "off", "present"), calls);
        UserPresenceMonitor.listeners.remove(listener);
    }
}
