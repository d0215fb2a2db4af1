/*
 * Entry point for feed ads. loadExpressAd logs a start event and, unless the placement already has
 * a cached ad, queues a FeedSdkCallback through AdConfig.whenSdkReady to load one. renderFeedAd
 * attaches dislike and render listeners to a loaded ad and starts its render.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告加载入口，负责 SDK 初始化完成后拉取 Feed 广告并渲染至容器
 */
public final class FeedAdLoader {
    public static final FeedAdLoader instance = new FeedAdLoader();

    /**
     * Maps each placement id to its loaded ad, in insertion order; FeedAdListener fills it, and
     * the failure paths remove entries.
     */
    public static final Map<String, TTFeedAd> feedAdCache = new LinkedHashMap<>();
    public static final List<TTFeedAd> feedAdList = new ArrayList<>();

    public final void loadExpressAd(Activity activity, String placementId, int width, int height, Function0<Unit> onLoaded) {
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("express", "start_load");

        MobclickAgent.onEvent(activity, "ad", eventParams);
        // A cached placement skips loading, so onLoaded is not called then; the start event is
        // logged either way.
        if (!feedAdCache.containsKey(placementId)) {
            AdConfig.whenSdkReady(new FeedSdkCallback(activity, placementId, width, height, onLoaded));
        }
    }

    /**
     * Bit 0x10 of the mask stands for a left-out onLoaded, which then defaults to null.
     */
    public static void loadExpressAd$default(FeedAdLoader loader, Activity activity, String placementId, int width, int height, Function0 onLoaded, int mask) {
        int defaultMask = mask & 0x10;
        // For example, mask 0x10 passes null, and mask 0 passes the given onLoaded.
        loader.loadExpressAd(activity, placementId, width, height, defaultMask != 0 ? null : onLoaded);
    }

    public final void renderFeedAd(Activity activity, TTFeedAd feedAd, ViewGroup container, Function0<Unit> onDislike) {
        // Both listeners are set before render so render callbacks reach them; an exception is
        // printed and the ad stays unshown.
        try {
            feedAd.setDislikeCallback(activity, new FeedDislikeCallback(container, onDislike));
            feedAd.setExpressRenderListener(new FeedRenderListener(container, feedAd, activity));
            feedAd.render();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
