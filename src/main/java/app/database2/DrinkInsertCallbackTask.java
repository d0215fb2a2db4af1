/*
 * Runs on the main handler after an insert. It reports the new row id to the optional callback,
 * then sends an event code to every DrinkDataManager listener.
 */
package app.database2;

public final class DrinkInsertCallbackTask implements Runnable {
    public final DrinkDataManager.LongListener callback;
    public final long recordId;
    public final boolean notify;

    @Override
    final public void run() {
        // callback may be null, and the listeners are notified either way.
        if (callback != null) {
            callback.onLongResult(recordId);
        }
        for (DrinkDataManager.IntListener listener: DrinkDataManager.listeners) {
            // 101 when the insert asked to notify, 100 otherwise.
            listener.onIntResult(notify ? 101 : 100);
        }
    }

    public DrinkInsertCallbackTask(DrinkDataManager.LongListener callback, long recordId, boolean notify) {
        this.callback = callback;
        this.recordId = recordId;
        this.notify = notify;
    }
}
