/*
 * Hands a loaded record list to its RecordsListener on whichever handler it is posted to.
 * DrinkRecordsQueryTask uses it when the caller supplied a handler.
 */
package app.database2;

import java.util.List;

public final class DrinkRecordListDelivery implements Runnable {
    public final DrinkDataManager.RecordsListener listener;
    public final List drinkRecords;

    @Override
    final public void run() {
        listener.onRecordsLoaded(drinkRecords);
    }

    public DrinkRecordListDelivery(DrinkDataManager.RecordsListener recordsListener, List drinkRecords) {
        this.listener = recordsListener;
        this.drinkRecords = drinkRecords;
    }
}
