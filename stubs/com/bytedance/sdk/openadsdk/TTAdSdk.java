// Stand-in for the Pangle/CSJ ad SDK entry point (com.bytedance.sdk.openadsdk.TTAdSdk).
// No ad network is reached: start answers on the main Looper, like the real SDK's asynchronous
// start, and every load made through getAdManager() answers "no ad" (see TTAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    private static final TTAdManager adManager = new TTAdManager();
    private static volatile TTAdConfig config;
    private static volatile boolean sdkReady;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        // The context is ignored in this stub, unlike the real SDK, which uses it to set itself
        // up; only the config is kept, so that start() can report whether init was called.
        config = adConfig;
    }

    /** Answers success once init has been called, else fail; isSdkReady() is true after success. */
    public static void start(final Callback callback) {
        final boolean initialized = config != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (initialized) {
                    sdkReady = true;
                    callback.success();
                } else {
                    callback.fail(4000, "TTAdSdk.init was not called");
                }
            }
        });
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
