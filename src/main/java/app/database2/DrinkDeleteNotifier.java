/*
 * Shared runnable that passes code 103 to every registered DrinkDataManager.IntListener.
 * DrinkRecordDeleteTask posts it to the main handler after deleting a row.
 */
package app.database2;

import java.util.Iterator;

public final class DrinkDeleteNotifier implements Runnable {
    public static final DrinkDeleteNotifier instance;

    @Override
    public final void run() {
        Iterator it = DrinkDataManager.listeners.iterator();
        while (it.hasNext()) {
            ((DrinkDataManager.IntListener) it.next()).onIntResult(103);
        }
    }

    static {
        DrinkDeleteNotifier drinkDeleteNotifier = new DrinkDeleteNotifier();
        instance = drinkDeleteNotifier;
    }
}
