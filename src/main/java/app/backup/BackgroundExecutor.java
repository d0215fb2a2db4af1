package app.backup;

import java.util.concurrent.Executors;

public final class BackgroundExecutor {
    /**
     * Never assigned, so this is always null.
     */
    public static final BackgroundExecutor instance = null;

    static {
        // the executor is created when the class loads and is not kept
        Executors.newSingleThreadExecutor();
    }
}
