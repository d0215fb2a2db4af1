/*
 * Runs when the splash animator ends and dismisses the splash screen at most once, guarded by the
 * shared SplashAdManager.dismissed flag. The dismissal detaches and cancels
 * SplashAdManager.animator, hides the Huawei splash view, the ad container and the progress bar,
 * and calls the hidden listener. It then destroys the CSJ splash ad's mediation manager and clears
 * SplashAdManager.appOpenAd. SplashLoadCallback.fail runs the same sequence, so whichever comes
 * first wins.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;
import com.huawei.hms.ads.splash.SplashView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SplashHideAnimator extends AnimatorListenerAdapter {

    public final Function0<Unit> hiddenListener;

    public final ViewGroup splashAdContainer;

    public final SplashView splashView;

    public final ProgressBar progressBar;

    public SplashHideAnimator(ProgressBar progressBar, SplashView splashView, ViewGroup splashAdContainer, Function0<Unit> hiddenListener) {
        this.progressBar = progressBar;
        this.splashView = splashView;
        this.splashAdContainer = splashAdContainer;
        this.hiddenListener = hiddenListener;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // The progress bar is hidden before the guard, so it is hidden even when the splash was
        // already dismissed.
        this.progressBar.setVisibility(View.GONE);
        RelativeLayout splashView = this.splashView;
        ViewGroup splashAdContainer = this.splashAdContainer;
        ProgressBar progressBar2 = this.progressBar;
        Function0<Unit> hiddenListener = this.hiddenListener;
        // Each check throws NullPointerException if its view or the listener is null.
        Intrinsics.checkNotNullParameter(splashView, "huaweiSplashAdView");
        Intrinsics.checkNotNullParameter(splashAdContainer, "splashAdContainer");
        Intrinsics.checkNotNullParameter(progressBar2, "progressBar");
        Intrinsics.checkNotNullParameter(hiddenListener, "hiddenListener");
        // the splash is hidden only once
        if (!SplashAdManager.dismissed) {
            // The flag is set before anything else, so a later path through here or
            // SplashLoadCallback.fail does nothing.
            SplashAdManager.dismissed = true;
            // Listeners are removed before cancel so that cancel, which calls onAnimationEnd, does
            // not call back into this method.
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
            progressBar2.setVisibility(View.GONE);
            // The hidden listener runs after all three views are hidden and before the CSJ ad is
            // destroyed.
            hiddenListener.invoke();
            CSJSplashAd csjSplashAd = SplashAdManager.appOpenAd;
            if (csjSplashAd != null) {
                MediationSplashManager mediationManager = csjSplashAd.getMediationManager();
                if (mediationManager != null) {
                    mediationManager.destroy();
                }
            }
            // Cleared even when there was no ad, so no later dismissal finds an ad to destroy
            // again.
            SplashAdManager.appOpenAd = null;
        }
    }
}
