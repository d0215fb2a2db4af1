/*
 * TTAdSdk callback for one banner request. On success it builds the ad slot and hands the loaded
 * result to BannerAdListener; on failure it sends a banner load_fail event.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.util.HashMap;

/**
 * 横幅广告加载器，监听 SDK 就绪后拉取穿山甲 Banner 广告
 */
public final class BannerLoader implements TTAdSdk.Callback {
    public final Activity activity;
    public final String codeId;
    public final ViewGroup container;
    public final Function0<Unit> onLoaded;

    public BannerLoader(Activity activity, String codeId, ViewGroup container, Function0<Unit> onLoaded) {
        this.activity = activity;
        this.codeId = codeId;
        this.container = container;
        this.onLoaded = onLoaded;
    }

    @Override
    public void success() {
        Activity currentActivity = this.activity;
        String currentCodeId = this.codeId;
        ViewGroup currentContainer = this.container;
        Function0<Unit> currentCallback = this.onLoaded;
        // Asks for a 1080 by 180 image for the given code id; the container and onLoaded pass
        // through to the listener.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(currentCodeId).setImageAcceptedSize(1080, 180).build();

        TTAdSdk.getAdManager()
                .createAdNative(currentActivity)
                .loadBannerExpressAd(adSlot, new BannerAdListener(currentActivity, currentContainer, currentCallback));
    }

    @Override
    public void fail(int code, String message) {
        Activity ctx = this.activity;

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("banner", "load_fail");

        MobclickAgent.onEvent(ctx, "ad", eventParams);
    }
}
