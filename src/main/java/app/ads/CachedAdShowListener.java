/*
 * A load listener that shows an interstitial as soon as it is ready. When a load succeeds, it
 * takes the cached holder for its placement out of InterstitialAdManager.cachedAds, attaches the
 * show listener, shows the ad and moves the holder into shownAds. A failed load, or nothing cached
 * under the key, becomes onShowError on the close listener, which may be null.
 */
package app.ads;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public final class CachedAdShowListener extends InterstitialAdManager.AdLoadListener {

    public final Activity activity;

    public final InterstitialAdManager.AdCloseListener listener;

    public final String placementId;

    public CachedAdShowListener(String placementId, Activity activity, InterstitialAdManager.AdCloseListener listener) {
        this.placementId = placementId;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onLoadFailed() {
        InterstitialAdManager.AdCloseListener adCloseListener = this.listener;
        if (adCloseListener != null) {
            adCloseListener.onShowError();
        }
    }

    @Override
    public void onLoaded() {
        if (InterstitialAdManager.cachedAds.containsKey(this.placementId)) {
            // Removing the holder, not just reading it, keeps it from being shown twice, and it
            // lets a later loadInterstitial for this placement load again.
            InterstitialAdManager.CachedAd cachedAd = InterstitialAdManager.cachedAds.remove(this.placementId);
            Intrinsics.checkNotNull(cachedAd);
            // Attaching comes before show so the first show and close callbacks reach this close
            // listener.
            InterstitialAdManager.INSTANCE.attachShowListener(this.activity, cachedAd, this.listener);
            cachedAd.show(this.activity);
            InterstitialAdManager.shownAds.add(cachedAd);
            return;
        }
        InterstitialAdManager.AdCloseListener adCloseListener = this.listener;
        if (adCloseListener != null) {
            adCloseListener.onShowError();
        }
    }
}
