/*
 * Runs the single stored action both when the interstitial ad closes and when it fails to show, so
 * the caller's follow-up step happens either way.
 */
package app.home.listeners;

import app.ads.InterstitialAdManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionCallbackAdapter extends InterstitialAdManager.AdCloseListener {
    /**
     * Run with no arguments; its Unit result is ignored.
     */
    public final Function0<Unit> action;

    public ActionCallbackAdapter(Function0<Unit> function0) {
        this.action = function0;
    }

    @Override // app.ads.InterstitialAdManager.AdCloseListener
    public void onClosed() {
        this.action.invoke();
    }

    /**
     * A show failure is treated the same as a normal close.
     */
    @Override // app.ads.InterstitialAdManager.AdCloseListener
    public void onShowError() {
        this.action.invoke();
    }
}
