/*
 * Reacts to what happens to a rendered CSJ splash ad after CsjSplashListener hands it this
 * listener. Display, click and close each report analytics. Display also stops the shared
 * SplashAdManager animator and hides the progress bar. Close runs the one-time teardown: hide the
 * splash views, call the hidden callback, and destroy the stored ad's mediation manager. Apart
 * from its own view references, all state it touches lives in static SplashAdManager fields, and
 * the dismissed flag is how it coordinates with the other splash listeners.
 */
package app.ads;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;
import com.huawei.hms.ads.splash.SplashView;
import com.umeng.analytics.MobclickAgent;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CsjSplashEventListener implements CSJSplashAd.SplashAdListener {
  public final ProgressBar progressBar;
  public final Activity activity;
  public final SplashView splashView;
  public final ViewGroup container;
  /**
   * Every call site in these listeners checks and sets SplashAdManager.dismissed before invoking
   * this, so the teardown calls it at most once.
   */
  public final Function0<Unit> hiddenListener;

  @Override
  public void onSplashAdShow(CSJSplashAd ad) {
    // The ad is displayed inside the container, so only the progress bar is hidden.
    progressBar.setVisibility(View.GONE);
    // Listeners are removed before cancel because ValueAnimator.cancel notifies registered
    // listeners of cancel and end; stripping them first keeps those callbacks from running once
    // the ad is on screen. Display does not set dismissed, so a later close still runs the full
    // teardown.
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
    // Sent to Umeng with the same id and value; the trackEvent call below reports the view again
    // through the app's own helper.
    String eventId = "splash_ad_viewed";
    String eventValue = "splash_ad_viewed";
    MobclickAgent.onEvent(activity, eventId, eventValue);
    AnalyticsHelper.trackEvent(this.activity, "context", "ad", "eventId", "splash", "eventKey", "view", "eventValue", "splash", "view", activity, "context", "ad", "eventId", "eventMap", activity, "ad");
    CSJSplashAd splashAd = SplashAdManager.appOpenAd;
    MediationBaseManager manager;
    // The stored ad is null once any teardown has cleared it, so both the ad and its manager are
    // checked before use.
    if (splashAd != null) {
      manager = splashAd.getMediationManager();
    } else {
      manager = null;
    }

    // the eCPM details are read but not used
    if (manager != null && manager.getShowEcpm() != null) {
      manager.getShowEcpm().getEcpm();
      manager.getShowEcpm().getSdkName();
      manager.getShowEcpm().getSlotId();
    }

  }

  @Override
  public void onSplashAdClick(CSJSplashAd ad) {
    AnalyticsHelper.trackEvent(this.activity, "context", "ad", "eventId", "splash", "eventKey", "click", "eventValue", "splash", "click", activity, "context", "ad", "eventId", "eventMap", activity, "ad");
  }

  @Override
  public void onSplashAdClose(CSJSplashAd ad, int isLeft) {
    RelativeLayout adView = this.splashView;
    ViewGroup adContainer = this.container;
    ProgressBar bar = this.progressBar;
    Function0<Unit> listener = this.hiddenListener;
    // hide the splash views only once
    if (!SplashAdManager.dismissed) {
      // The flag is set before the views are hidden and the callback runs. Any other splash
      // listener, or a call re-entering from the callback, then finds dismissed true and skips the
      // teardown.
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

      adView.setVisibility(View.GONE);
      adContainer.setVisibility(View.GONE);
      bar.setVisibility(View.GONE);
      // Invoked only after all three views are GONE.
      listener.invoke();
      CSJSplashAd splashAd = SplashAdManager.appOpenAd;
      if (splashAd != null) {
        // Destroys the mediation manager of the ad stored by onSplashRenderSuccess, then clears
        // the field so a later teardown finds null and skips this step.
        MediationSplashManager mediationManager = splashAd.getMediationManager();
        if (mediationManager != null) {
          mediationManager.destroy();
        }
      }

      SplashAdManager.appOpenAd = null;
    }

    // Outside the guard, so a skip event is recorded on every close, even when another listener
    // already dismissed the splash.
    AnalyticsHelper.trackEvent(this.activity, "context", "ad", "eventId", "splash", "eventKey", "skip", "eventValue", "splash", "skip", activity, "context", "ad", "eventId", "eventMap", activity, "ad");
  }

  public CsjSplashEventListener(ProgressBar progressBar, Activity activity, SplashView splashView, ViewGroup container, Function0<Unit> hiddenListener) {
    this.progressBar = progressBar;
    this.activity = activity;
    this.splashView = splashView;
    this.container = container;
    this.hiddenListener = hiddenListener;
  }

}
