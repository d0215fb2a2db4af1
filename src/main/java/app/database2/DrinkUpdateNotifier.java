/*
 * Shared runnable that passes code 102 to every registered DrinkDataManager.IntListener.
 * DrinkRecordUpdateTask posts it to the main handler after updating rows.
 */
package app.database2;

import java.util.Iterator;

public final class DrinkUpdateNotifier implements Runnable {
    public static final DrinkUpdateNotifier instance;

    @Override
    public final void run() {
        Iterator it = DrinkDataManager.listeners.iterator();
        while (it.hasNext()) {
            ((DrinkDataManager.IntListener) it.next()).onIntResult(102);
        }
    }

    static {
        DrinkUpdateNotifier drinkUpdateNotifier = new DrinkUpdateNotifier();
        instance = drinkUpdateNotifier;
    }
}
