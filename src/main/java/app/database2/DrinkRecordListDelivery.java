package app.database2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Passes loaded drink records to the listener on the caller-supplied handler's thread.
 */
public final class DrinkRecordListDelivery implements Runnable {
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

    public DrinkRecordListDelivery(DrinkDataManager.RecordsListener recordsListener, List drinkRecords) {
        this.listener = recordsListener;
        this.drinkRecords = drinkRecords;
    }
}
