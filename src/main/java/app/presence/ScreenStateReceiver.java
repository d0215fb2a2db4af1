/*
 * Broadcast receiver that wraps each received intent in a ScreenStateTask and posts it to
 * UserPresenceMonitor.mainHandler. The screen-state handling therefore runs on that handler
 * instead of inside onReceive.
 */
package app.presence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenStateReceiver extends BroadcastReceiver {
    public ScreenStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        UserPresenceMonitor.mainHandler.post(new ScreenStateTask(intent));
    }
}
