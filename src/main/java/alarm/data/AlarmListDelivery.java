/*
 * Carries a loaded alarm list to its listener when run; AlarmLoadTask posts it to the caller's own
 * handler, while the matching AlarmListCallbackTask serves the UI-handler path.
 */
package alarm.data;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmListDelivery implements Runnable {
    public final List alarmList;
    public final AlarmListener listener;

    @Override
    public final void run() {
        AlarmListener listener = this.listener;
        List list = this.alarmList;
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(list, "$alarmList");
        listener.onAlarmsLoaded(list);
    }

    public AlarmListDelivery(AlarmListener alarmListener, List list) {
        this.listener = alarmListener;
        this.alarmList = list;
    }
}
