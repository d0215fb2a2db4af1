/*
 * Tracks one rendered feed ad. Click, show, render failure and render success each send an
 * "express" event to MobclickAgent. Only a render success changes the screen.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Feed 渲染监听器，处理渲染成功、失败及展示事件
 */
public final class FeedRenderListener implements MediationExpressRenderListener {
    public final ViewGroup container;
    public final TTFeedAd feedAd;
    public final Activity activity;

    public FeedRenderListener(ViewGroup container, TTFeedAd feedAd, Activity activity) {
        this.container = container;
        this.feedAd = feedAd;
        this.activity = activity;
    }

    @Override
    public void onAdClick() {
        Activity ctx = this.activity;

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("express", "click");

        MobclickAgent.onEvent(ctx, "ad", eventParams);
    }

    @Override
    public void onAdShow() {
        Activity ctx = this.activity;

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("express", "view");

        MobclickAgent.onEvent(ctx, "ad", eventParams);
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        Activity ctx = this.activity;

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("express", "fail");

        MobclickAgent.onEvent(ctx, "ad", eventParams);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height, boolean isPlaying) {
        // The ad view goes in only after rendering succeeds, replacing anything there; a failed
        // render leaves the container's earlier content in place.
        this.container.removeAllViews();
        this.container.addView(this.feedAd.getAdView());
        Activity ctx = this.activity;

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("express", "render");

        MobclickAgent.onEvent(ctx, "ad", eventParams);
    }
}
