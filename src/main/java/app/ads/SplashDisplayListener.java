/*
 * Huawei splash display callbacks. When the ad shows, the progress bar is hidden, the shared
 * SplashAdManager.animator is detached and cancelled, and "splash_ad_viewed" plus a splash → view
 * event are logged. A click hides the SplashView and logs splash → click.
 */
package app.ads;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class SplashDisplayListener extends SplashAdDisplayListener {

    public final Activity activity;

    public final ProgressBar progressBar;

    /**
     * Hidden on click only; this listener never makes it visible.
     */
    public final SplashView splashView;

    public SplashDisplayListener(ProgressBar progressBar, Activity activity, SplashView splashView) {
        this.progressBar = progressBar;
        this.activity = activity;
        this.splashView = splashView;
    }

    @Override // com.huawei.hms.ads.splash.SplashAdDisplayListener
    public void onAdClick() {
        // The splash view is hidden first, then the click is logged.
        this.splashView.setVisibility(View.GONE);
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("splash", "eventKey");
        Intrinsics.checkNotNullParameter("click", "eventValue");
        Map hashMap = new HashMap();
        hashMap.put("splash", "click");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity, "ad", hashMap);
    }

    @Override // com.huawei.hms.ads.splash.SplashAdDisplayListener
    public void onAdShowed() {
        this.progressBar.setVisibility(View.GONE);
        // The animator may never have been set, so each step checks for null. Listeners are
        // removed before cancel because ValueAnimator.cancel calls onAnimationCancel and
        // onAnimationEnd on its listeners. Without this, SplashHideAnimator.onAnimationEnd would
        // run and dismiss the splash that has just appeared.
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
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("splash_ad_viewed", "eventId");
        Intrinsics.checkNotNullParameter("splash_ad_viewed", "eventValue");
        // Two events per show: a flat "splash_ad_viewed" and the "ad" map with splash → view.
        MobclickAgent.onEvent(activity, "splash_ad_viewed", "splash_ad_viewed");
        Activity activity2 = this.activity;
        Intrinsics.checkNotNullParameter(activity2, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("splash", "eventKey");
        Intrinsics.checkNotNullParameter("view", "eventValue");
        Map hashMap = new HashMap();
        hashMap.put("splash", "view");
        Intrinsics.checkNotNullParameter(activity2, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(activity2, "ad", hashMap);
    }
}
