package app.database2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Passes loaded drink histories to the listener on the main thread when no handler was supplied.
 */
public final class DrinkHistoryResultTask implements Runnable {
    public final DrinkDataManager.HistoryListener listener;
    public final List drinkHistories;

    @Override
    public final void run() {
        DrinkDataManager.HistoryListener listener = this.listener;
        List histories = this.drinkHistories;
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(histories, "$drinkHistories");
        listener.onHistoryLoaded(histories);
    }

    public DrinkHistoryResultTask(DrinkDataManager.HistoryListener listener, List histories) {
        this.listener = listener;
        this.drinkHistories = histories;
    }
}
