/*
 * Wraps one MMKV store, opened in multi-process mode with ID "hbmmkv_file_default", so separate
 * processes read and write the same keys. The typed getters and setters pass straight through to
 * it. Key observers listen on a content URI built from the provider's base URI, the store ID and
 * the key.
 */
package dalnodor.storage;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.calvidex.cnframework.mmkv.HBMMKVProvider;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * MMKV存储工具,对MMKV使用进行了一层简单封装
 */
public final class MmkvStore {
    /**
     * default获取mmkv默认对象
     */
    public static final MMKV getDefaultMmkv() {
        // 多进程模式
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    }
 
    /**
     * The value is written to the shared store and becomes visible to other processes that open
     * the same ID.
     */
    public static final void putLong(@NotNull String key, long value) {
        Intrinsics.checkNotNullParameter(key, "key");
        getDefaultMmkv().putLong(key, value);
    }

    /**
     * Returns defValue, for example a -1 passed in, when nothing is stored under key.
     */
    public static final long getLong(@NotNull String key, long defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getDefaultMmkv().getLong(key, defValue);
    }

    public static final void putBoolean(@NotNull String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        getDefaultMmkv().putBoolean(key, value);
    }

    /**
     * As with getLong, defValue comes back when the key is absent.
     */
    public static final boolean getBoolean(@NotNull String key, boolean defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getDefaultMmkv().getBoolean(key, defValue);
    }

    /**
     * Builds a URI of the form provider URI + "/hbmmkv_file_default/" + key. notifyForDescendants
     * is false, so the observer fires only for notifications on that exact URI.
     */
    public static final void registerKeyObserver(@NotNull Context context, @NotNull ContentObserver contentObserver, @NotNull
                                                 String key) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(contentObserver, "contentObserver");
        Intrinsics.checkNotNullParameter(key, "key");

        context.getContentResolver().registerContentObserver(
                Uri.parse(HBMMKVProvider.getProviderUri(context) + "/hbmmkv_file_default/" + key)
                , false, contentObserver);
    }

    /**
     * ContentResolver removes the observer from every URI it was registered on, so one call undoes
     * all registerKeyObserver calls made with it.
     */
    public static final void unregisterKeyObserver(@NotNull Context context, @NotNull ContentObserver contentObserver) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(contentObserver, "contentObserver");
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }
}
