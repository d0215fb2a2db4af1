/*
 * Receives the CSJ SDK's load callbacks for one full-screen video placement. A successful load
 * wraps the ad in an InterstitialAdManager.CachedAd, stores it in cachedAds under the placement
 * id, and then tells the AdLoadListener. An error tells the listener, drops any holder cached for
 * the placement and logs "load_fail". A video-cached callback with an ad only logs "cached".
 */
package app.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class FullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {

    public final Activity activity;

    /**
     * May be null; every callback checks it before use.
     */
    public final InterstitialAdManager.AdLoadListener listener;

    public final String placementId;

    public FullScreenLoadListener(InterstitialAdManager.AdLoadListener listener, String placementId, Activity activity) {
        this.listener = listener;
        this.placementId = placementId;
        this.activity = activity;
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener, com.bytedance.sdk.openadsdk.TTAdNative.ErrorListener
    public void onError(int code, String message) {
        // The listener hears of the failure before the cache entry is removed. During
        // onLoadFailed, an older holder for this placement can therefore still be in cachedAds.
        InterstitialAdManager.AdLoadListener adLoadListener = this.listener;
        if (adLoadListener != null) {
            adLoadListener.onLoadFailed();
        }
        // Clearing the key matters because loadInterstitial skips loading while any holder is
        // cached for the placement.
        InterstitialAdManager.cachedAds.remove(this.placementId);
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("interstitial", "eventKey");
        Intrinsics.checkNotNullParameter("load_fail", "eventValue");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("interstitial", "load_fail");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity, "ad", hashMap);
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // Mask 2 leaves only the full-screen ad set in the holder. The ad is cached before the
        // listener runs, so a listener that shows it at once finds it.
        InterstitialAdManager.cachedAds.put(this.placementId, new InterstitialAdManager.CachedAd(ad, null, 2));
        InterstitialAdManager.AdLoadListener adLoadListener = this.listener;
        if (adLoadListener != null) {
            adLoadListener.onLoaded();
        }
    }

    /**
     * The no-argument overload does nothing; only the overload that carries the ad logs "cached".
     */
    @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
    public void onFullScreenVideoCached() {
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("interstitial", "eventKey");
        Intrinsics.checkNotNullParameter("cached", "eventValue");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("interstitial", "cached");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity, "ad", hashMap);
    }
}
