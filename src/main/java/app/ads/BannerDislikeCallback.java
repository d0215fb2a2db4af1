/*
 * Clears the banner container when the user picks a dislike reason; cancel and show do nothing.
 */
package app.ads;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 * 横幅广告反馈回调，处理用户屏蔽广告的操作
 */
public final class BannerDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final ViewGroup container;

    public BannerDislikeCallback(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onSelected(int position, String message, boolean isOther) {
        // Only the views go; the ad stays in BannerAdHolder until the next load replaces it.
        this.container.removeAllViews();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShow() {
    }
}
