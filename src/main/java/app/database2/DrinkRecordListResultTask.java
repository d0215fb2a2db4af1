package app.database2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Passes loaded drink records to the listener on the main thread when no handler was supplied.
 */
public final class DrinkRecordListResultTask implements Runnable {
    public final DrinkDataManager.RecordsListener listener;
    public final List drinkRecords;

    @Override
    final public void run() {
        DrinkDataManager.RecordsListener listener = this.listener;
        List drinkRecordList = this.drinkRecords;
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(drinkRecordList, "$drinkRecordList");
        listener.onRecordsLoaded(drinkRecordList);
    }

    public DrinkRecordListResultTask(DrinkDataManager.RecordsListener recordsListener, List drinkRecords) {
        this.listener = recordsListener;
        this.drinkRecords = drinkRecords;
    }
}
