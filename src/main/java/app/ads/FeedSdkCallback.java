/*
 * Runs when the SDK is ready for one feed request queued by FeedAdLoader. On success it loads one
 * feed ad for the placement and passes it to FeedAdListener. On failure it removes the placement
 * from the cache and reports load_fail.
 */
package app.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.util.HashMap;

/**
 * Feed SDK 初始化完成回调，加载 Feed 广告数据
 */
public final class FeedSdkCallback implements TTAdSdk.Callback {
    public final Activity activity;
    public final String placementId;
    public final int width;
    public final int height;
    public final Function0<Unit> onLoaded;

    public FeedSdkCallback(Activity activity, String placementId, int width, int height, Function0<Unit> onLoaded) {
        this.activity = activity;
        this.placementId = placementId;
        this.width = width;
        this.height = height;
        this.onLoaded = onLoaded;
    }

    @Override
    public void success() {
        // Asks for a single ad at the caller's width and height, with render control on and sound
        // not muted.
        AdSlot slot = (new AdSlot.Builder())
                .setCodeId(this.placementId)
                .setAdCount(1)
                .setImageAcceptedSize(this.width, this.height)
                .supportRenderControl()
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(false).build())
                .build();

        TTAdSdk.getAdManager().createAdNative(this.activity).loadFeedAd(slot, new FeedAdListener(this.placementId, this.activity, this.onLoaded));
    }

    @Override
    public void fail(int code, String message) {
        // Removing the entry lets a later loadExpressAd try this placement again.
        FeedAdLoader.feedAdCache.remove(this.placementId);
        Activity ctx = this.activity;
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("express", "load_fail");
        MobclickAgent.onEvent(ctx, "ad", eventParams);
    }
}
