/*
 * Huawei AdListener used while an interstitial loads. Success caches the loaded InterstitialAd in
 * InterstitialAdManager.cachedAds and tells the AdLoadListener. Failure tells the listener, drops
 * any holder cached for the placement and logs "load_fail".
 */
package app.ads;

import android.app.Activity;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialLoadListener extends AdListener {

    public final Activity activity;

    /**
     * May be null; both callbacks check it.
     */
    public final InterstitialAdManager.AdLoadListener listener;

    public final String placementId;

    /**
     * The same object that loadAd was called on. It is the one cached, so a later show uses the
     * loaded instance.
     */
    public final InterstitialAd interstitialAd;

    public InterstitialLoadListener(InterstitialAdManager.AdLoadListener listener, String placementId, InterstitialAd interstitialAd, Activity activity) {
        this.listener = listener;
        this.placementId = placementId;
        this.interstitialAd = interstitialAd;
        this.activity = activity;
    }

    @Override // com.huawei.hms.ads.AdListener
    public void onAdFailed(int errorCode) {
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
        Intrinsics.stringPlus("interstitial ad load fail, code: ", errorCode);
    }

    @Override // com.huawei.hms.ads.AdListener
    public void onAdLoaded() {
        // Mask 1 leaves only the Huawei ad set in the holder. The ad is cached before the
        // listener runs, so a listener that shows it at once finds it.
        InterstitialAdManager.cachedAds.put(this.placementId, new InterstitialAdManager.CachedAd(null, this.interstitialAd, 1));
        // put has already replaced any earlier holder for the placement before the listener hears
        // of the load.
        InterstitialAdManager.AdLoadListener adLoadListener = this.listener;
        if (adLoadListener != null) {
            adLoadListener.onLoaded();
        }
    }
}
