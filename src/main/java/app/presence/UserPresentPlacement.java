/*
 * Holds up to five pieces of dynamic content that wait for the user to return, and presents the
 * newest when the presence monitor reports the user present. Each entry keeps its content, a
 * pinned flag and its registration time. New or re-registered content goes to the front, so index
 * 0 is the most recent. On a presence event the front entry is presented unless it is unpinned and
 * older than a minute, and the whole list is cleared in both cases. The entries are guarded by
 * lock, and listener registration is guarded by the UserPresenceMonitor instance.
 */
package app.presence;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torbedor.waterhelper.modules.userpresent.IUserPresentDynamicContent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedList;
import java.util.List;

public final class UserPresentPlacement {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile UserPresentPlacement instance;
    /**
     * Newest first and capped at five by registerDynamicContent. Read and changed only while
     * holding lock.
     */
    public final List<DynamicContentEntry> entries = new LinkedList();
    public final Object lock = new Object();

    public final class DynamicContentEntry {
        public IUserPresentDynamicContent content;
        /**
         * A pinned entry is presented however long it waited, while an unpinned one is presented
         * only within 60000 ms.
         */
        public boolean pinned;
        /**
         * Set when the entry is built, which is at registration.
         */
        public long timestamp = System.currentTimeMillis();

        public DynamicContentEntry(IUserPresentDynamicContent iUserPresentDynamicContent, boolean pinned) {
            this.content = iUserPresentDynamicContent;
            this.pinned = pinned;
        }
    }

    /**
     * The one placement of the process, made on first use (its constructor starts listening).
     */
    public static UserPresentPlacement getInstance() {
        if (instance == null) {
            synchronized (UserPresentPlacement.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a placement.
                if (instance == null) {
                    instance = new UserPresentPlacement();
                }
            }
        }
        return instance;
    }

    public UserPresentPlacement() {
        new Handler(Looper.getMainLooper());
        // Only onUserPresent acts, and onScreenOn does nothing.
        UserPresenceMonitor.PresenceListener listener = new UserPresenceMonitor.PresenceListener() {
            @Override
            public void onUserPresent() {
                synchronized (lock) {
                    // An empty list means nothing is waiting, so the event is dropped.
                    if (!entries.isEmpty()) {
                        DynamicContentEntry dynamicContentEntry = entries.get(0);
                        // Unpinned content expires one minute after registration
                        if (dynamicContentEntry.content == null || (!dynamicContentEntry.pinned && System.currentTimeMillis() - dynamicContentEntry.timestamp > 60000)) {
                            // Example: an unpinned entry registered 45000 ms ago is presented,
                            // while one registered 61000 ms ago reaches this line. Then every
                            // waiting entry is dropped, including older ones that are not tried.
                            entries.clear();
                            return;
                        }
                        Intrinsics.stringPlus("UserPresentPlacement call onUserPresent on dynamic content: ", dynamicContentEntry.content.getContentKey());
                        dynamicContentEntry.content.onPresented();
                        // Clearing after presenting means each presence event presents at most one
                        // entry and discards the rest.
                        entries.clear();
                    }
                }
            }

            @Override
            public void onScreenOn() {
            }
        };
        // Holds the same lock ScreenStateTask holds while iterating the listeners.
        synchronized (UserPresenceMonitor.INSTANCE) {
            // Each constructor call builds a new listener object, so this adds one listener for
            // every placement created.
            if (!UserPresenceMonitor.listeners.contains(listener)) {
                UserPresenceMonitor.listeners.add(listener);
            }
        }
    }

    /**
     * Removes any entry with the same content key, then inserts the new one at the front, dropping
     * the oldest beyond five. Always returns true.
     */
    public final boolean registerDynamicContent(IUserPresentDynamicContent iUserPresentDynamicContent, boolean pinned) {
        Intrinsics.checkNotNullParameter(iUserPresentDynamicContent, "content");
        Intrinsics.stringPlus("UserPresentPlacement registerDynamicContent: ", iUserPresentDynamicContent.getContentKey());
        synchronized (this.lock) {
            // size is read once, and the loop breaks right after a removal, so the shrunken list
            // is never indexed with the old size.
            int size = this.entries.size();
            for (int i = 0; i < size; i++) {
                String contentKey = iUserPresentDynamicContent.getContentKey();
                IUserPresentDynamicContent iUserPresentDynamicContent2 = this.entries.get(i).content;
                Intrinsics.checkNotNull(iUserPresentDynamicContent2);
                // TextUtils.equals treats two null keys as equal.
                if (TextUtils.equals(contentKey, iUserPresentDynamicContent2.getContentKey())) {
                    this.entries.remove(i);
                    break;
                }
            }
            // Example: with keys A, B, C stored and B registered again, the list becomes B, A, C
            // with B's timestamp reset to now.
            this.entries.add(0, new DynamicContentEntry(iUserPresentDynamicContent, pinned));
            // Example: a sixth distinct key makes the list six long, and the oldest entry, now at
            // index 5, is removed.
            if (this.entries.size() > 5) {
                this.entries.remove(5);
                return true;
            }
            return true;
        }
    }

    /**
     * Removes the first entry whose content key matches and returns true. Returns false when none
     * matches, including on an empty list.
     */
    public final boolean unregisterDynamicContent(IUserPresentDynamicContent iUserPresentDynamicContent) {
        Intrinsics.checkNotNullParameter(iUserPresentDynamicContent, "content");
        synchronized (this.lock) {
            int size = this.entries.size();
            for (int i = 0; i < size; i++) {
                String contentKey = iUserPresentDynamicContent.getContentKey();
                IUserPresentDynamicContent iUserPresentDynamicContent2 = this.entries.get(i).content;
                Intrinsics.checkNotNull(iUserPresentDynamicContent2);
                if (TextUtils.equals(contentKey, iUserPresentDynamicContent2.getContentKey())) {
                    this.entries.remove(i);
                    // Returning right after the removal keeps the loop from indexing past the
                    // shrunken list.
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Performs the same setup as the no-argument constructor, registering its own presence
     * listener that works on this placement's entries.
     */
    public UserPresentPlacement(DefaultConstructorMarker marker) {
        new Handler(Looper.getMainLooper());
        UserPresenceMonitor.PresenceListener listener = new UserPresenceMonitor.PresenceListener() {
            @Override
            public void onUserPresent() {
                synchronized (lock) {
                    if (!entries.isEmpty()) {
                        DynamicContentEntry dynamicContentEntry = entries.get(0);
                        // Unpinned content expires one minute after registration
                        if (dynamicContentEntry.content == null || (!dynamicContentEntry.pinned && System.currentTimeMillis() - dynamicContentEntry.timestamp > 60000)) {
                            entries.clear();
                            return;
                        }
                        Intrinsics.stringPlus("UserPresentPlacement call onUserPresent on dynamic content: ", dynamicContentEntry.content.getContentKey());
                        dynamicContentEntry.content.onPresented();
                        entries.clear();
                    }
                }
            }

            @Override
            public void onScreenOn() {
            }
        };
        synchronized (UserPresenceMonitor.INSTANCE) {
            if (!UserPresenceMonitor.listeners.contains(listener)) {
                UserPresenceMonitor.listeners.add(listener);
            }
        }
    }
}
