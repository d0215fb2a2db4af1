package app.backup;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread of backup and restore: tasks run one after another, in order.
 */
public final class BackgroundExecutor {
    public static final BackgroundExecutor instance = new BackgroundExecutor();

    // the executor is created when the class loads
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
