/*
 * Huawei AdListener attached when an interstitial is shown. It turns each display callback into a
 * Umeng "ad" event keyed "interstitial": click, close, view, left or opened. On close it first
 * calls the caller's close listener. On impression it also sends a flat "interstitial_ad_viewed"
 * event. It plays the same part for Huawei ads as FullScreenInteractionListener does for CSJ ads.
 */
package app.ads;

import android.app.Activity;

import com.huawei.hms.ads.AdListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialEventListener extends AdListener {

    public final Activity activity;

    /**
     * May be null; only onAdClosed uses it, after a null check.
     */
    public final InterstitialAdManager.AdCloseListener listener;

    public InterstitialEventListener(Activity activity, InterstitialAdManager.AdCloseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override // com.huawei.hms.ads.AdListener
    public void onAdClicked() {
        // The checks on the activity throw NullPointerException when it is null. The checks on
        // string literals cannot fail.
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("interstitial", "eventKey");
        Intrinsics.checkNotNullParameter("click", "eventValue");
        Map hashMap = new HashMap();
        hashMap.put("interstitial", "click");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity, "ad", hashMap);
    }

    @Override // com.huawei.hms.ads.AdListener
    public void onAdClosed() {
        InterstitialAdManager.AdCloseListener adCloseListener = this.listener;
        if (adCloseListener != null) {
            adCloseListener.onClosed();
        }
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("interstitial", "eventKey");
        Intrinsics.checkNotNullParameter("close", "eventValue");
        Map hashMap = new HashMap();
        hashMap.put("interstitial", "close");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity, "ad", hashMap);
    }

    @Override // com.huawei.hms.ads.AdListener
    public void onAdImpression() {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("interstitial_ad_viewed", "eventId");
        Intrinsics.checkNotNullParameter("interstitial_ad_viewed", "eventValue");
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
    }

    @Override // com.huawei.hms.ads.AdListener
    public void onAdLeave() {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("interstitial", "eventKey");
        Intrinsics.checkNotNullParameter("left", "eventValue");
        Map hashMap = new HashMap();
        hashMap.put("interstitial", "left");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity, "ad", hashMap);
    }

    @Override // com.huawei.hms.ads.AdListener
    public void onAdOpened() {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("interstitial", "eventKey");
        Intrinsics.checkNotNullParameter("opened", "eventValue");
        Map hashMap = new HashMap();
        hashMap.put("interstitial", "opened");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity, "ad", hashMap);
    }
}
