/*
 * Starts the splash progress animation unless the bar is GONE. It tears down the previous
 * SplashAdManager.animator and builds a fresh one running 0 to 100 over 3.5 seconds. The new
 * animator feeds each value to the bar through ProgressBarUpdateListener and gets
 * SplashHideAnimator as its lifecycle listener. Because the animator lives in a shared static
 * field, each run replaces the one before.
 */
package app.ads;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.huawei.hms.ads.splash.SplashView;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * 进度条动画启动器，控制启动页进度条的动画
 */
public final class ProgressAnimator implements Runnable {
    /**
     * A bar already hidden with GONE means no animation is started.
     */
    public final ProgressBar progressBar;
    public final SplashView splashView;
    public final ViewGroup splashAdContainer;
    public final Function0<Unit> hiddenListener;

    public ProgressAnimator(ProgressBar progressBar, SplashView splashView, ViewGroup splashAdContainer, Function0<Unit> hiddenListener) {
        this.progressBar = progressBar;
        this.splashView = splashView;
        this.splashAdContainer = splashAdContainer;
        this.hiddenListener = hiddenListener;
    }

    @Override
    public final void run() {
        ProgressBar progressBar = this.progressBar;
        SplashView splashView = this.splashView;
        ViewGroup splashAdContainer = this.splashAdContainer;
        Function0<Unit> hiddenListener = this.hiddenListener;
        if (progressBar.getVisibility() != View.GONE) {
            // Listeners are removed before cancel, because cancelling notifies listeners; the old
            // SplashHideAnimator would otherwise receive the old animator's cancel and end.
            ValueAnimator animatorToClearUpdates = SplashAdManager.animator;
            if (animatorToClearUpdates != null) {
                animatorToClearUpdates.removeAllUpdateListeners();
            }
            ValueAnimator animatorToClearListeners = SplashAdManager.animator;
            if (animatorToClearListeners != null) {
                animatorToClearListeners.removeAllListeners();
            }
            ValueAnimator animatorToCancel = SplashAdManager.animator;
            if (animatorToCancel != null) {
                animatorToCancel.cancel();
            }
            // Integer values 0 to 100 over 3500 ms, eased so the bar moves slowly near both ends
            // rather than at a steady rate.
            SplashAdManager.animator = ValueAnimator.ofInt(0, 100);
            ValueAnimator animatorForDuration = SplashAdManager.animator;
            if (animatorForDuration != null) {
                animatorForDuration.setDuration(3500L);
            }
            ValueAnimator animatorForInterpolator = SplashAdManager.animator;
            if (animatorForInterpolator != null) {
                animatorForInterpolator.setInterpolator(new FastOutSlowInInterpolator());
            }
            ValueAnimator animatorForUpdates = SplashAdManager.animator;
            if (animatorForUpdates != null) {
                animatorForUpdates.addUpdateListener(new ProgressBarUpdateListener(progressBar));
            }
            ValueAnimator animatorForEnd = SplashAdManager.animator;
            if (animatorForEnd != null) {
                // The end-side listener gets the bar, the splash view, the container and
                // hiddenListener, all passed through unchanged.
                animatorForEnd.addListener(new SplashHideAnimator(progressBar, splashView, splashAdContainer, hiddenListener));
            }
            ValueAnimator animatorToStart = SplashAdManager.animator;
            if (animatorToStart != null) {
                // Starting last ensures the update and end listeners are attached before the first
                // value is produced.
                animatorToStart.start();
            }
        }
    }
}
