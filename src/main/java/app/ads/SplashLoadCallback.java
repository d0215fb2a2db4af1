/*
 * SDK start callback for a CSJ splash placement. On success, it builds an AdSlot for the placement
 * and loads a splash ad through CsjSplashListener, which receives the same views and hidden
 * listener. On failure, it runs the once-only dismissal shared with SplashHideAnimator, guarded by
 * SplashAdManager.dismissed, and then logs splash → load_fail.
 */
package app.ads;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;
import com.huawei.hms.ads.splash.SplashView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SplashLoadCallback implements TTAdSdk.Callback {

    public final Activity activity;

    /**
     * Invoked as the hidden listener, once, by whichever dismissal path runs first.
     */
    public final Function0<Unit> listener;

    public final String placementId;

    public final ProgressBar progressBar;

    public final SplashView splashView;

    public final ViewGroup splashAdContainer;

    public SplashLoadCallback(Activity activity, String placementId, SplashView splashView, ViewGroup splashAdContainer, ProgressBar progressBar, Function0<Unit> listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.splashView = splashView;
        this.splashAdContainer = splashAdContainer;
        this.progressBar = progressBar;
        this.listener = listener;
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdSdk.Callback
    public void fail(int code, String message) {
        RelativeLayout splashView = this.splashView;
        ViewGroup splashAdContainer = this.splashAdContainer;
        ProgressBar progressBar = this.progressBar;
        Function0<Unit> listener = this.listener;
        Intrinsics.checkNotNullParameter(splashView, "huaweiSplashAdView");
        Intrinsics.checkNotNullParameter(splashAdContainer, "splashAdContainer");
        Intrinsics.checkNotNullParameter(progressBar, "progressBar");
        Intrinsics.checkNotNullParameter(listener, "hiddenListener");
        // the splash is hidden only once
        if (!SplashAdManager.dismissed) {
            // Setting the flag first makes SplashHideAnimator.onAnimationEnd a no-op afterwards. A
            // dismissal that already happened makes this block a no-op.
            SplashAdManager.dismissed = true;
            // Listeners are removed before cancel so the cancel's onAnimationEnd does not reach
            // SplashHideAnimator.
            ValueAnimator valueAnimator = SplashAdManager.animator;
            if (valueAnimator != null) {
                valueAnimator.removeAllUpdateListeners();
            }
            ValueAnimator valueAnimator2 = SplashAdManager.animator;
            if (valueAnimator2 != null) {
                valueAnimator2.removeAllListeners();
            }
            ValueAnimator valueAnimator3 = SplashAdManager.animator;
            if (valueAnimator3 != null) {
                valueAnimator3.cancel();
            }
            splashView.setVisibility(View.GONE);
            splashAdContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Called after the views are hidden and before the CSJ ad is destroyed, the same order
            // as in SplashHideAnimator.
            listener.invoke();
            CSJSplashAd csjSplashAd = SplashAdManager.appOpenAd;
            if (csjSplashAd != null) {
                MediationSplashManager mediationManager = csjSplashAd.getMediationManager();
                if (mediationManager != null) {
                    mediationManager.destroy();
                }
            }
            SplashAdManager.appOpenAd = null;
        }
        // "load_fail" is logged even when the splash was already dismissed, so each failure is
        // counted.
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("splash", "eventKey");
        Intrinsics.checkNotNullParameter("load_fail", "eventValue");
        Map hashMap = new HashMap();
        hashMap.put("splash", "load_fail");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity, "ad", hashMap);
    }

    @Override // com.bytedance.sdk.openadsdk.TTAdSdk.Callback
    public void success() {
        // The slot asks for images sized 1080 by 1920 and uses the placement id as the code id.
        // Its mediation slot is set not to mute.
        AdSlot adSlot = new AdSlot.Builder().setImageAcceptedSize(1080, 1920).setCodeId(this.placementId).setOrientation(1).setMediationAdSlot(new MediationAdSlot.Builder().setMuted(false).build()).build();
        // The ad native is created from the stored activity. CsjSplashListener gets the same views
        // and listener, so its dismissal acts on the same screen.
        TTAdSdk.getAdManager().createAdNative(this.activity).loadSplashAd(adSlot, new CsjSplashListener(this.activity, this.splashView, this.splashAdContainer, this.progressBar, this.listener), 3500);
    }
}
