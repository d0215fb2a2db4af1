package app.ads;

import android.animation.ValueAnimator;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * Process-wide splash state shared by every splash listener in this package.
 */
public final class SplashAdManager {
  public static final SplashAdManager INSTANCE = new SplashAdManager();
  public static CSJSplashAd appOpenAd;
  public static ValueAnimator animator;
  // set once the splash views have been hidden
  public static boolean dismissed;
}
