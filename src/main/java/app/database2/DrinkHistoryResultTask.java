/*
 * Hands a loaded history list to its listener. DrinkHistoryQueryTask posts it to
 * DrinkDataManager.mainHandler when the caller gave no handler.
 */
package app.database2;

import java.util.List;

public final class DrinkHistoryResultTask implements Runnable {
    public final DrinkDataManager.HistoryListener listener;
    public final List drinkHistories;

    @Override
    public final void run() {
        listener.onHistoryLoaded(drinkHistories);
    }

    public DrinkHistoryResultTask(DrinkDataManager.HistoryListener listener, List histories) {
        this.listener = listener;
        this.drinkHistories = histories;
    }
}
