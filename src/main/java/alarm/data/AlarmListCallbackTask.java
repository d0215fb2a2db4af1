/*
 * Wraps a loaded alarm list and its listener so the list can be handed over by posting this
 * runnable to a handler; AlarmLoadTask uses it for the UI-handler path.
 */
package alarm.data;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmListCallbackTask implements Runnable {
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

    public AlarmListCallbackTask(AlarmListener alarmListener, List list) {
        this.listener = alarmListener;
        this.alarmList = list;
    }
}
