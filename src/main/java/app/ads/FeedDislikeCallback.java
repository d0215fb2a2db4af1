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
     * onLoaded may be null, which the default overload passes.
     */
    public final ViewGroup container;
    public final Function0<Unit> onLoaded;

    public FeedDislikeCallback(ViewGroup container, Function0<Unit> onLoaded) {
        this.container = container;
        this.onLoaded = onLoaded;
    }

    @Override
    public void onSelected(int position, String message, boolean isOther) {
        this.container.removeAllViews();
        Function0<Unit> currentCallback = this.onLoaded;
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
