/*
 * Handles one screen broadcast on the presence monitor's handler while holding the
 * UserPresenceMonitor lock. User-present notifies presence only while the screen is on. Screen-on
 * notifies presence only when the keyguard is not locked. Screen-off notifies every
 * PresenceListener and resets UserPresenceMonitor.state to 0, unless state is already 0. Any other
 * action does nothing.
 */
package app.presence;

import android.content.Intent;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class ScreenStateTask implements Runnable {
    public final Intent intent;

    @Override
    public final void run() {
        Intent intent = this.intent;
        Intrinsics.checkNotNullParameter(intent, "$intent");
        UserPresenceMonitor userPresenceMonitor = UserPresenceMonitor.INSTANCE;
        // This is the same monitor UserPresentPlacement locks while adding to
        // UserPresenceMonitor.listeners.
        synchronized (UserPresenceMonitor.INSTANCE) {
            String action = intent.getAction();

            if (!TextUtils.isEmpty(action) && action != null) {
                // Hash codes of SCREEN_OFF, SCREEN_ON and USER_PRESENT
                int hashCode = action.hashCode();

                // The hash check only narrows the choice, and each branch still compares the
                // action with equals before acting.
                if (hashCode != -2128145023) {
                    if (hashCode != -1454123155) {
                        if (hashCode == 823795052 && action.equals(Intent.ACTION_USER_PRESENT) && UserPresenceMonitor.INSTANCE.isScreenOn()) {
                            UserPresenceMonitor.notifyUserPresent(UserPresenceMonitor.INSTANCE);
                        }
                    } else if (action.equals(Intent.ACTION_SCREEN_ON) && !UserPresenceMonitor.INSTANCE.isKeyguardLocked()) {
                        UserPresenceMonitor.notifyUserPresent(UserPresenceMonitor.INSTANCE);
                    }
                } else if (action.equals(Intent.ACTION_SCREEN_OFF) && UserPresenceMonitor.state != 0) {
                    Iterator it = UserPresenceMonitor.listeners.iterator();
                    while (it.hasNext()) {
                        ((UserPresenceMonitor.PresenceListener) it.next()).onScreenOff();
                    }
                    // Once state is 0, a repeated screen-off does nothing until state is set to
                    // another value.
                    UserPresenceMonitor.state = 0;
                }
            }
        }
    }

    public ScreenStateTask(Intent intent) {
        this.intent = intent;
    }
}
