/*
 * Hands a loaded history list to its listener on whichever handler it is posted to.
 * DrinkHistoryQueryTask uses it when the caller supplied a handler.
 */
package app.database2;

import java.util.List;

public final class DrinkHistoryDelivery implements Runnable {
    public final DrinkDataManager.HistoryListener listener;
    public final List drinkHistories;

    @Override
    public final void run() {
        listener.onHistoryLoaded(drinkHistories);
    }

    public DrinkHistoryDelivery(DrinkDataManager.HistoryListener listener, List histories) {
        this.listener = listener;
        this.drinkHistories = histories;
    }
}
