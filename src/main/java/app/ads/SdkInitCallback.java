package app.ads;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.Iterator;

/**
 * 穿山甲 SDK 初始化结果回调，在 SDK 初始化完毕后通知挂起的广告请求
 */
public final class SdkInitCallback implements TTAdSdk.Callback {
    /**
     * sdkReady is set to true even on failure so later calls to whenSdkReady are answered at once
     * instead of being queued.
     */
    @Override
    public void fail(int code, String message) {
        AdConfig.sdkReady = true;
        // Replays the failure to every queued request, then empties the queue.
        Iterator<TTAdSdk.Callback> iterator = AdConfig.pendingCallbacks.iterator();

        while (iterator.hasNext()) {
            TTAdSdk.Callback pending = iterator.next();
            pending.fail(code, message);
        }

        AdConfig.pendingCallbacks.clear();
    }

    @Override
    public void success() {
        AdConfig.sdkReady = true;
        Iterator<TTAdSdk.Callback> iterator = AdConfig.pendingCallbacks.iterator();

        while (iterator.hasNext()) {
            TTAdSdk.Callback pending = iterator.next();
            pending.success();
        }

        AdConfig.pendingCallbacks.clear();
    }
}
