/*
 * Receives the CSJ splash ad's load and render results and chooses between showing the ad and
 * tearing down the splash screen. A successful render stores the ad in SplashAdManager.appOpenAd,
 * attaches a CsjSplashEventListener with the same views and callback, and shows the ad inside the
 * container. A load or render failure instead runs the shared one-time teardown guarded by
 * SplashAdManager.dismissed. Each outcome also reports analytics.
 */
package app.ads;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;
import com.huawei.hms.ads.splash.SplashView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CsjSplashListener implements TTAdNative.CSJSplashAdListener {
  public final Activity activity;
  public final SplashView splashView;
  public final ViewGroup container;
  public final ProgressBar progressBar;
  public final Function0<Unit> hiddenListener;

  @Override
  public void onSplashLoadSuccess(CSJSplashAd ad) {
    // Loading shows nothing; the ad only appears from onSplashRenderSuccess.
    AnalyticsHelper.trackEvent(this.activity, "context", "ad", "eventId", "splash", "eventKey", "load_success", "eventValue", "splash", "load_success", activity, "context", "ad", "eventId", "eventMap", activity, "ad");
  }

  @Override
  public void onSplashLoadFail(CSJAdError error) {
    // hide the splash views only once
    if (!SplashAdManager.dismissed) {
      // Setting the flag first makes any later SplashLoadListener or CsjSplashEventListener
      // callback skip the teardown, so the hidden callback fires at most once.
      SplashAdManager.dismissed = true;
      // Animator listeners are removed before cancel so that its cancel and end notifications
      // reach no listener.
      ValueAnimator animator = SplashAdManager.animator;
      if (animator != null) {
        animator.removeAllUpdateListeners();
      }
      animator = SplashAdManager.animator;
      if (animator != null) {
        animator.removeAllListeners();
      }
      animator = SplashAdManager.animator;
      if (animator != null) {
        animator.cancel();
      }
      this.splashView.setVisibility(View.GONE);
      this.container.setVisibility(View.GONE);
      this.progressBar.setVisibility(View.GONE);
      // Runs only after all three views are GONE.
      this.hiddenListener.invoke();
      // Destroys the mediation manager of whatever ad is stored, then clears the field so later
      // teardowns skip this step.
      CSJSplashAd splashAd = SplashAdManager.appOpenAd;
      if (splashAd != null) {
        MediationSplashManager mediationManager = splashAd.getMediationManager();
        if (mediationManager != null) {
          mediationManager.destroy();
        }
      }
      SplashAdManager.appOpenAd = null;
    }
    // Outside the guard, so each load failure reaches Umeng as event "ad" with splash mapped to
    // load_fail, even after the splash was already dismissed.
    String eventId = "ad";
    HashMap<String, String> eventMap = new HashMap<>();
    eventMap.put("splash", "load_fail");
    MobclickAgent.onEvent(activity, eventId, eventMap);
    // the message is built but not used
    String message = "splash ad load fail, code: " + error.getCode() + ", message: " + error.getMsg();
  }

  @Override
  public void onSplashRenderSuccess(CSJSplashAd ad) {
    // The ad is stored before the listener is attached and the ad is shown, so a close in
    // CsjSplashEventListener can find it through SplashAdManager.appOpenAd and destroy it.
    SplashAdManager.appOpenAd = ad;
    // The event listener gets the same views and callback, so its close teardown hides the same
    // screen this listener would.
    ad.setSplashAdListener(new CsjSplashEventListener(this.progressBar, this.activity, this.splashView, this.container, this.hiddenListener));
    CSJSplashAd splashAd = SplashAdManager.appOpenAd;
    if (splashAd != null) {
      // Shown into the same container that any teardown later sets to GONE.
      splashAd.showSplashView(this.container);
    }
  }

  @Override
  public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
    // hide the splash views only once
    if (!SplashAdManager.dismissed) {
      // Same one-time teardown as a load failure. The failed ad passed in is destroyed here; it was
      // never stored in SplashAdManager.appOpenAd.
      SplashAdManager.dismissed = true;
      ValueAnimator animator = SplashAdManager.animator;
      if (animator != null) {
        animator.removeAllUpdateListeners();
      }
      animator = SplashAdManager.animator;
      if (animator != null) {
        animator.removeAllListeners();
      }
      animator = SplashAdManager.animator;
      if (animator != null) {
        animator.cancel();
      }
      this.splashView.setVisibility(View.GONE);
      this.container.setVisibility(View.GONE);
      this.progressBar.setVisibility(View.GONE);
      this.hiddenListener.invoke();
      CSJSplashAd splashAd = ad;
      if (splashAd != null) {
        MediationSplashManager mediationManager = splashAd.getMediationManager();
        if (mediationManager != null) {
          mediationManager.destroy();
        }
      }
      SplashAdManager.appOpenAd = null;
    }
    // Recorded on every render failure, whether or not this call performed the teardown.
    AnalyticsHelper.trackEvent(this.activity, "context", "ad", "eventId", "splash", "eventKey", "render_fail", "eventValue", "splash", "render_fail", activity, "context", "ad", "eventId", "eventMap", activity, "ad");
  }

  public CsjSplashListener(Activity activity, SplashView splashView, ViewGroup container, ProgressBar progressBar, Function0<Unit> hiddenListener) {
    this.activity = activity;
    this.splashView = splashView;
    this.container = container;
    this.progressBar = progressBar;
    this.hiddenListener = hiddenListener;
  }

}
