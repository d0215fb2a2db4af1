/*
 * Handles the feed ad load for one placement. The first ad returned is stored in
 * FeedAdLoader.feedAdCache under the placement id, then onLoaded runs. An error removes that
 * placement from the cache. Each outcome goes to MobclickAgent under the "express" key.
 */
package app.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.List;

/**
 * Feed 广告加载监听器，缓存获取到的广告并回调通知
 */
public final class FeedAdListener implements TTAdNative.FeedAdListener {
    public final String placementId;
    public final Activity activity;
    public final Function0<Unit> onLoaded;

    public FeedAdListener(String placementId, Activity activity, Function0<Unit> onLoaded) {
        this.placementId = placementId;
        this.activity = activity;
        this.onLoaded = onLoaded;
    }

    @Override
    public void onError(int code, String message) {
        // With the entry gone, a later loadExpressAd for this placement requests again, since that
        // method skips placements already cached.
        FeedAdLoader.feedAdCache.remove(this.placementId);
        Activity ctx = this.activity;

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("express", "load_fail");

        MobclickAgent.onEvent(ctx, "ad", eventParams);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        // An empty list is reported as load_fail but, unlike onError, leaves the cache as it was.
        if (ads.isEmpty()) {
            Activity ctx = this.activity;
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("express", "load_fail");
            MobclickAgent.onEvent(ctx, "ad", eventParams);
        } else {
            Activity ctx = this.activity;
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("express", "load_success");

            MobclickAgent.onEvent(ctx, "ad", eventParams);

            TTFeedAd ttFeedAd = CollectionsKt.first(ads);
            // A newer ad for the same placement overwrites the earlier cache entry.
            FeedAdLoader.feedAdCache.put(this.placementId, ttFeedAd);
            Function0<Unit> currentCallback = this.onLoaded;
            if (currentCallback != null) {
                currentCallback.invoke();
            }
        }
    }
}
