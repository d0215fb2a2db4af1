/*
 * Receives the result of a banner load. On success it takes the first ad and makes it the shared
 * BannerAdHolder.currentExpressAd. It then wires interaction and dislike listeners, puts the ad's
 * view in the container, renders it and calls onLoaded. Each outcome is sent to MobclickAgent as
 * an "ad" event under the "banner" key.
 */
package app.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.List;

/**
 * 横幅广告加载监听器，将加载到的广告渲染至容器
 */
public final class BannerAdListener implements TTAdNative.NativeExpressAdListener {
    public final Activity activity;
    public final ViewGroup container;
    public final Function0<Unit> onLoaded;

    public BannerAdListener(Activity activity, ViewGroup container, Function0<Unit> onLoaded) {
        this.activity = activity;
        this.container = container;
        this.onLoaded = onLoaded;
    }

    @Override
    public void onError(int code, String message) {
        // A load error is only reported; the container and the current ad stay as they were.
        Activity ctxError = this.activity;

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("banner", "load_fail");

        MobclickAgent.onEvent(ctxError, "ad", eventParams);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        Activity ctxResult;
        String eventResult;
        // An empty list counts as a failed load and changes nothing on screen.
        if (ads.isEmpty()) {
            ctxResult = this.activity;
            eventResult = "load_fail";
        } else {
            // Only the first ad is used, even if the SDK returns several.
            TTNativeExpressAd ad = CollectionsKt.first(ads);
            // The ad it replaces is destroyed first.
            if (BannerAdHolder.currentExpressAd != null) {
                BannerAdHolder.currentExpressAd.destroy();
            }
            BannerAdHolder.currentExpressAd = ad;
            Activity bindActivity = this.activity;
            ViewGroup bindContainer = this.container;
            Function0<Unit> bindLoaded = this.onLoaded;
            // The listeners are set on the holder's ad, which is the one just stored.
            TTNativeExpressAd currentAd = BannerAdHolder.currentExpressAd;
            if (currentAd != null) {
                currentAd.setExpressInteractionListener(new BannerInteractionListener(bindActivity));
            }
            TTNativeExpressAd currentAdWithBidding = BannerAdHolder.currentExpressAd;
            if (currentAdWithBidding != null) {
                currentAdWithBidding.setDislikeCallback(bindActivity, new BannerDislikeCallback(bindContainer));
            }
            TTNativeExpressAd readyAd = BannerAdHolder.currentExpressAd;
            View expressView = readyAd != null ? readyAd.getExpressAdView() : null;
            // If the ad gives no view, nothing is shown and onLoaded is not called, yet
            // load_success is still reported below.
            if (expressView != null) {
                // Clearing first leaves this ad's view as the container's only child, on a white
                // background.
                bindContainer.removeAllViews();
                bindContainer.setBackgroundColor(Color.WHITE);
                bindContainer.addView(expressView);
                TTNativeExpressAd renderAd = BannerAdHolder.currentExpressAd;
                if (renderAd != null) {
                    // render runs once the view is attached, and onLoaded is called right after
                    // the render call rather than after rendering succeeds.
                    renderAd.render();
                }
                bindLoaded.invoke();
            }
            ctxResult = this.activity;
            eventResult = "load_success";
        }

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("banner", eventResult);

        MobclickAgent.onEvent(ctxResult, "ad", eventParams);
    }
}
