/*
 * Receives the result of TTAdSdk initialization and releases every callback queued in
 * AdConfig.pendingCallbacks. It sets AdConfig.sdkReady first, so later whenSdkReady calls bypass
 * the queue. The nested Interstitial callback loads a full-screen video ad for one placement once
 * the SDK is ready. On failure it informs its listener and MobclickAgent instead.
 */
package app.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * 穿山甲 SDK 初始化结果回调，在 SDK 初始化完毕后通知挂起的广告请求
 */
public final class SdkInitCallback implements TTAdSdk.Callback {
    @Override
    public void fail(int code, String message) {
        // The flag is set even on failure; later whenSdkReady calls then ask TTAdSdk.isSdkReady
        // and get fail code 4100 if it is not ready.
        AdConfig.sdkReady = true;
        Iterator<TTAdSdk.Callback> iterator = AdConfig.pendingCallbacks.iterator();

        // Each queued callback gets the same code and message, and clearing afterwards keeps any
        // of them from being notified twice.
        while (iterator.hasNext()) {
            TTAdSdk.Callback pending = iterator.next();
            pending.fail(code, message);
        }

        AdConfig.pendingCallbacks.clear();
    }

    @Override
    public void success() {
        // Setting the flag before draining means a callback that calls whenSdkReady inside its own
        // success is answered at once, not appended to the list being iterated.
        AdConfig.sdkReady = true;
        Iterator<TTAdSdk.Callback> iterator = AdConfig.pendingCallbacks.iterator();

        while (iterator.hasNext()) {
            TTAdSdk.Callback pending = iterator.next();
            pending.success();
        }

        AdConfig.pendingCallbacks.clear();
    }

    public static final class Interstitial implements TTAdSdk.Callback {

        public final Activity activity;

        public final InterstitialAdManager.AdLoadListener listener;

        public final String placementId;

        public Interstitial(Activity activity, String placementId, InterstitialAdManager.AdLoadListener listener) {
            this.activity = activity;
            this.placementId = placementId;
            this.listener = listener;
        }

        @Override // com.bytedance.sdk.openadsdk.TTAdSdk.Callback
        public void fail(int code, String message) {
            // The listener may be null; the placement's entry in InterstitialAdManager.cachedAds
            // is removed after it is told.
            InterstitialAdManager.AdLoadListener adLoadListener = this.listener;
            if (adLoadListener != null) {
                adLoadListener.onLoadFailed();
            }
            InterstitialAdManager.cachedAds.remove(this.placementId);
            Activity activity = this.activity;
            Intrinsics.checkNotNullParameter(activity, "context");
            Intrinsics.checkNotNullParameter("ad", "eventId");
            Intrinsics.checkNotNullParameter("interstitial", "eventKey");
            Intrinsics.checkNotNullParameter("load_fail", "eventValue");
            Map hashMap = new HashMap();
            hashMap.put("interstitial", "load_fail");
            Intrinsics.checkNotNullParameter(activity, "context");
            Intrinsics.checkNotNullParameter("ad", "eventId");
            Intrinsics.checkNotNullParameter(hashMap, "eventMap");
            MobclickAgent.onEvent(activity, "ad", hashMap);
        }

        @Override // com.bytedance.sdk.openadsdk.TTAdSdk.Callback
        public void success() {
            Activity activity = this.activity;
            String str = this.placementId;
            InterstitialAdManager.AdLoadListener adLoadListener = this.listener;
            // Builds the slot with orientation value 1 and an unmuted mediation slot; the load
            // result goes to FullScreenLoadListener with the same listener, placement and
            // activity.
            AdSlot build = new AdSlot.Builder().setCodeId(str).setOrientation(1).setMediationAdSlot(new MediationAdSlot.Builder().setMuted(false).build()).build();
            TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(build, new FullScreenLoadListener(adLoadListener, str, activity));
        }
    }
}
