/*
 * Gathers shared networking helpers: a logcat writer that splits long messages, a cookie lookup
 * from the default MMKV store, and a map of device and app parameters built once in the static
 * initializer. The retrofit field is not assigned here.
 */
package app.net;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import core.framework.app.AppHolder;
import dalnodor.storage.MmkvStore;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 网络请求工具类
 */
public final class NetHelper {
    public static final NetHelper instance;
    public static retrofit2.Retrofit retrofit;
    @NotNull
    public static final Map<String, String> commonParams;

    // 按2000字符逐段打印消息
    public static final void logChunked(NetHelper helper, @NotNull String message) {
        // For example, a 4500-character message is logged as entries of 2000, 2000 and 500
        // characters. A message of 2000 characters or fewer is logged once, and an empty one as a
        // single empty entry.
        int chunkSize = 2000;
        String chunk;
        String messageChunk;
        for (messageChunk = message; messageChunk.length() > chunkSize; messageChunk = chunk) {
            Log.d("NetHelper", messageChunk.substring(0, chunkSize));
            chunk = messageChunk.substring(chunkSize);
        }
        Log.d("NetHelper", messageChunk);
    }

    public final String getCookie() {//从MMKV中获取Cookie
        String key = "MMKV_COOKIE";
        String defValue = "";
        String cookie = MmkvStore.getDefaultMmkv().getString(key, defValue);
        // getString may return null; callers get an empty string when no cookie has been saved.
        return cookie != null ? cookie : "";
    }

    static {
        instance = new NetHelper();
        try {
            // This runs when NetHelper is first loaded, so AppHolder.appContext must already be
            // set up by then.
            commonParams = MapsKt.mapOf(
                    new Pair<>("android_version", String.valueOf(Build.VERSION.SDK_INT)),
                    new Pair<>("package_name", AppHolder.appContext.getContext().getPackageName()),
                    new Pair<>("app_version", AppHolder.appContext.getContext().getPackageManager()
                            .getPackageInfo(AppHolder.appContext.getContext().getPackageName(), 0).versionName),
                    new Pair<>("channel_id", AppHolder.appContext.getChannelId()));
        } catch (PackageManager.NameNotFoundException e) {
            // Missing package info is rethrown unchecked, which makes class initialization fail.
            throw sneakyThrow(e);
        }
    }

    // 不声明即抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
