/*
 * Shared static state and entry point for interstitial ads. loadInterstitial logs "start_load"
 * and, unless a holder is already cached for the placement, loads either a CSJ full-screen ad or a
 * Huawei InterstitialAd. The SDK listener puts the loaded ad into cachedAds and calls the
 * AdLoadListener. A show path such as CachedAdShowListener then removes the holder, calls
 * attachShowListener, shows it and appends it to shownAds. CachedAd holds at most one ad of each
 * kind, and show and attachShowListener both prefer the full-screen one.
 */
package app.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.openalliance.ad.inter.HiAd;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import core.framework.app.AppHolder;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialAdManager {

    /**
     * Keyed by placement id, one holder per key. While a key is present, loadInterstitial does not
     * load for that placement.
     */
    public static final Map<String, CachedAd> cachedAds = new LinkedHashMap<>();
    public static final InterstitialAdManager INSTANCE = new InterstitialAdManager();
    /**
     * Holders are appended here after they are shown, so this list keeps a reference to every ad
     * shown.
     */
    public static final List<CachedAd> shownAds = new ArrayList<>();

    public static final class CachedAd {

        public TTFullScreenVideoAd fullScreenAd;

        public InterstitialAd interstitialAd;

        public CachedAd() {
            // Mask 3 clears both bits, giving an empty holder on which show does nothing.
            this(null, null, 3);
        }

        /**
         * Bit value 1 drops the first ad and bit value 2 drops the second. For example, mask 2
         * with (ad, null) keeps only the full-screen ad, mask 1 keeps only the interstitial, and
         * mask 0 keeps both.
         */
        public CachedAd(TTFullScreenVideoAd ttFullScreenVideoAd, InterstitialAd interstitialAd2, int mask) {
            TTFullScreenVideoAd ttFullScreenVideoAd2 = (mask & 1) != 0 ? null : ttFullScreenVideoAd;
            InterstitialAd interstitialAd3 = (mask & 2) != 0 ? null : interstitialAd2;
            this.fullScreenAd = ttFullScreenVideoAd2;
            this.interstitialAd = interstitialAd3;
        }

        /**
         * If both ads are set, only the full-screen ad is shown. The interstitial is shown only
         * when the full-screen ad is null. The activity check throws on null.
         */
        public final void show(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            if (this.fullScreenAd != null) {
                TTFullScreenVideoAd ttFullScreenVideoAd = this.fullScreenAd;
                if (ttFullScreenVideoAd != null) {
                    ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                    return;
                }
                return;
            }
            InterstitialAd interstitialAd = this.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            }
        }
    }

    /**
     * Which listener is attached follows which ad the holder holds, the full-screen one first as in
     * show, so an ad loaded before the ad-settings switch changed still gets its listener.
     */
    public final void attachShowListener(Activity activity, CachedAd cachedAd, AdCloseListener adCloseListener) {
        if (cachedAd.fullScreenAd != null) {
            TTFullScreenVideoAd ttFullScreenVideoAd = cachedAd.fullScreenAd;
            if (ttFullScreenVideoAd != null) {
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(adCloseListener, activity, cachedAd));
                return;
            }
            return;
        }
        InterstitialAd interstitialAd = cachedAd.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.setAdListener(new InterstitialEventListener(activity, adCloseListener));
        }
    }

    /**
     * What a show path reports back: onClosed when the ad is closed, onShowError when there is
     * nothing to show.
     */
    public static abstract class AdCloseListener {
        public abstract void onClosed();

        public abstract void onShowError();
    }

    /**
     * What the SDK load listeners call: onLoaded after the holder is cached, onLoadFailed after a
     * load error.
     */
    public static abstract class AdLoadListener {
        public abstract void onLoadFailed();

        public abstract void onLoaded();
    }

    /**
     * "start_load" is logged on every call, including calls that load nothing because a holder is
     * already cached.
     */
    public final void loadInterstitial(Activity activity, String placementId, AdLoadListener adLoadListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("interstitial", "eventKey");
        Intrinsics.checkNotNullParameter("start_load", "eventValue");
        Map hashMap = new HashMap();
        hashMap.put("interstitial", "start_load");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity, "ad", hashMap);
        // With a holder already cached, no load starts and adLoadListener is never called. A
        // caller waiting for onLoaded must check cachedAds itself.
        if (!cachedAds.containsKey(placementId)) {
            // CSJ mediation when enabled, Huawei ads otherwise
            if (AppHolder.instance.getAdSettings().useCsjAds()) {
                // On the CSJ path, loading is handed to AdConfig.whenSdkReady with the activity,
                // placement and listener.
                AdConfig.whenSdkReady(new SdkInitCallback.Interstitial(activity, placementId, adLoadListener));
                return;
            }
            // Huawei path. The ad id is the placement id, and the load listener is attached before
            // loadAd so that no callback is missed.
            HiAd.getInstance(activity).enableUserInfo(true);
            InterstitialAd interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdId(placementId);
            interstitialAd.setAdListener(new InterstitialLoadListener(adLoadListener, placementId, interstitialAd, activity));
            interstitialAd.loadAd(new AdParam.Builder().build());
        }
    }
}
