/*
 * Handles load and dismiss callbacks for ads shown through the HMS SplashView. It shares
 * SplashAdManager's dismissed flag, animator and stored CSJ ad with the CSJ splash listeners.
 * Dismissal and load failure both run the same one-time teardown: stop the animator, hide the
 * splash view, container and progress bar, invoke the hidden callback, then destroy and clear any
 * stored CSJ ad. Whichever listener reaches the teardown first performs it, and the others only
 * record analytics.
 */
package app.ads;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;
import com.huawei.hms.ads.splash.SplashView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import com.torbedor.waterhelper.analytics.AnalyticsHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SplashLoadListener extends SplashView.SplashAdLoadListener {
  public final Activity activity;
  public final SplashView splashView;
  public final ViewGroup container;
  public final ProgressBar progressBar;
  public final Function0<Unit> hiddenListener;

  @Override
  public void onAdDismissed() {
    // hide the splash views only once
    if (!SplashAdManager.dismissed) {
      // Set before any teardown work, so a CSJ callback or a second dismiss arriving later goes
      // straight to its analytics.
      SplashAdManager.dismissed = true;
      // Listeners are stripped before cancel because ValueAnimator.cancel notifies them of cancel
      // and end.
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
      // The hidden listener runs only after all three views are gone.
      this.splashView.setVisibility(View.GONE);
      this.container.setVisibility(View.GONE);
      this.progressBar.setVisibility(View.GONE);
      this.hiddenListener.invoke();
      // A CSJ ad may still be stored even though this dismiss came from the HMS view, so its
      // mediation manager is destroyed and the field cleared here too.
      CSJSplashAd splashAd = SplashAdManager.appOpenAd;
      if (splashAd != null) {
        MediationSplashManager mediationManager = splashAd.getMediationManager();
        if (mediationManager != null) {
          mediationManager.destroy();
        }
      }
      SplashAdManager.appOpenAd = null;
    }
    // Sent on every dismiss, including ones after another listener has already torn the splash
    // down.
    AnalyticsHelper.trackEvent(this.activity, "context", "ad", "eventId", "splash", "eventKey", "dismiss", "eventValue", "splash", "dismiss", activity, "context", "ad", "eventId", "eventMap", activity, "ad");
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    // hide the splash views only once
    if (!SplashAdManager.dismissed) {
      // Uses the same teardown as onAdDismissed, so the hidden callback still fires when no ad
      // appears.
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
      CSJSplashAd splashAd = SplashAdManager.appOpenAd;
      if (splashAd != null) {
        MediationSplashManager mediationManager = splashAd.getMediationManager();
        if (mediationManager != null) {
          mediationManager.destroy();
        }
      }
      SplashAdManager.appOpenAd = null;
    }
    // Every failure is reported to Umeng as event "ad" with splash mapped to fail, whether or not
    // this call did the teardown.
    String eventId = "ad";
    Map<String, String> eventMap = new HashMap<>();
    eventMap.put("splash", "fail");
    Activity context = activity;
    MobclickAgent.onEvent(context, eventId, eventMap);
    // the message is built but not used
    String message = "splash ad fail errorCode:" + errorCode;
  }

  @Override
  public void onAdLoaded() {
    // Load success only reports analytics; the views stay as they are until a dismiss or a
    // failure.
    AnalyticsHelper.trackEvent(this.activity, "context", "ad", "eventId", "splash", "eventKey", "load_success", "eventValue", "splash", "load_success", activity, "context", "ad", "eventId", "eventMap", activity, "ad");
  }

  public SplashLoadListener(Activity activity, SplashView splashView, ViewGroup container, ProgressBar progressBar, Function0<Unit> hiddenListener) {
    super();
    this.activity = activity;
    this.splashView = splashView;
    this.container = container;
    this.progressBar = progressBar;
    this.hiddenListener = hiddenListener;
  }

}
