/*
 * Shows how a CSJ full-screen ad behaves after it is shown. Each callback sends a Umeng event with
 * id "ad" and a one-entry map keyed "interstitial", whose value names the step: view, click,
 * close, video_skip or video_complete. onAdShow also sends a separate "interstitial_ad_viewed"
 * event and reads the mediation manager of the cached ad. InterstitialAdManager.attachShowListener
 * builds one of these per shown ad, passing the holder and the caller's close listener.
 */
package app.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class FullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final Activity activity;

    /**
     * The holder being shown. Only onAdShow reads it, to reach its full-screen ad's mediation
     * manager.
     */
    public final InterstitialAdManager.CachedAd cachedAd;

    /**
     * May be null. Only onAdClose uses it, and it skips the call when null.
     */
    public final InterstitialAdManager.AdCloseListener listener;

    public FullScreenInteractionListener(InterstitialAdManager.AdCloseListener listener, Activity activity, InterstitialAdManager.CachedAd cachedAd) {
        this.listener = listener;
        this.activity = activity;
        this.cachedAd = cachedAd;
    }

    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onAdClose() {
        // The close listener runs before the analytics event, so a caller that moves on in
        // onClosed does so even if event reporting throws.
        InterstitialAdManager.AdCloseListener adCloseListener = this.listener;
        if (adCloseListener != null) {
            adCloseListener.onClosed();
        }
        Activity activity = this.activity;
        // This check throws NullPointerException when the activity is null, before any event is
        // sent. The checks on string literals cannot fail.
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("interstitial", "eventKey");
        Intrinsics.checkNotNullParameter("close", "eventValue");
        // The map holds a single entry, interstitial → close. The same event id "ad" with a
        // different value is used for every step, so only the value tells the steps apart.
        Map hashMap = new HashMap();
        hashMap.put("interstitial", "close");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity, "ad", hashMap);
    }

    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onAdShow() {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("interstitial_ad_viewed", "eventId");
        Intrinsics.checkNotNullParameter("interstitial_ad_viewed", "eventValue");
        // The first of two events per impression: a flat "interstitial_ad_viewed" event, then the
        // "ad" map event with value "view".
        MobclickAgent.onEvent(activity, "interstitial_ad_viewed", "interstitial_ad_viewed");
        Activity activity2 = this.activity;
        Intrinsics.checkNotNullParameter(activity2, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("interstitial", "eventKey");
        Intrinsics.checkNotNullParameter("view", "eventValue");
        HashMap hashMap = new HashMap();
        hashMap.put("interstitial", "view");
        Intrinsics.checkNotNullParameter(activity2, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity2, "ad", hashMap);
        TTFullScreenVideoAd tTFullScreenVideoAd = this.cachedAd.fullScreenAd;
        // The holder's full-screen ad can be null, for example in a holder built with mask 1, so
        // the manager falls back to null and the block below is skipped.
        MediationBaseManager mediationManager = tTFullScreenVideoAd != null ? tTFullScreenVideoAd.getMediationManager() : null;
        if (mediationManager != null && mediationManager.getShowEcpm() != null) {
            mediationManager.getShowEcpm().getEcpm();
            mediationManager.getShowEcpm().getSdkName();
            mediationManager.getShowEcpm().getSlotId();
        }
    }

    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onAdVideoBarClick() {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("interstitial", "eventKey");
        Intrinsics.checkNotNullParameter("click", "eventValue");
        HashMap hashMap = new HashMap();
        hashMap.put("interstitial", "click");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity, "ad", hashMap);
    }

    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onSkippedVideo() {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("interstitial", "eventKey");
        Intrinsics.checkNotNullParameter("video_skip", "eventValue");
        Map hashMap = new HashMap();
        hashMap.put("interstitial", "video_skip");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity, "ad", hashMap);
    }

    @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
    public void onVideoComplete() {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("interstitial", "eventKey");
        Intrinsics.checkNotNullParameter("video_complete", "eventValue");
        Map hashMap = new HashMap();
        hashMap.put("interstitial", "video_complete");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity, "ad", hashMap);
    }
}
