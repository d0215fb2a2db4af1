/*
 * Hands a loaded record list to its RecordsListener. DrinkRecordsQueryTask posts it to
 * DrinkDataManager.mainHandler when the caller gave no handler.
 */
package app.database2;

import java.util.List;

public final class DrinkRecordListResultTask implements Runnable {
    public final DrinkDataManager.RecordsListener listener;
    public final List drinkRecords;

    @Override
    final public void run() {
        listener.onRecordsLoaded(drinkRecords);
    }

    public DrinkRecordListResultTask(DrinkDataManager.RecordsListener recordsListener, List drinkRecords) {
        this.listener = recordsListener;
        this.drinkRecords = drinkRecords;
    }
}
