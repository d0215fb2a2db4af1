/*
 * Clears the feed container when the user picks a dislike reason, then runs onDislike if one was
 * given; cancel and show are ignored.
 */
package app.ads;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Feed 广告反馈回调，处理用户屏蔽广告的操作
 */
public final class FeedDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    /**
     * onDislike may be null, which FeedAdDialog passes.
     */
    public final ViewGroup container;
    public final Function0<Unit> onDislike;

    public FeedDislikeCallback(ViewGroup container, Function0<Unit> onDislike) {
        this.container = container;
        this.onDislike = onDislike;
    }

    @Override
    public void onSelected(int position, String message, boolean isOther) {
        // The container is emptied before onDislike runs, so the callback already sees it cleared.
        this.container.removeAllViews();
        Function0<Unit> currentCallback = this.onDislike;
        if (currentCallback != null) {
            currentCallback.invoke();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShow() {
    }
}
