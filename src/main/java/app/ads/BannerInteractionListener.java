/*
 * Reports banner interactions to MobclickAgent as "ad" events under the "banner" key. A click, a
 * show and a render failure each send one value, and a render success sends nothing.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 横幅广告展示与点击监听，记录点击、展示与渲染失败事件
 */
public final class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final Activity activity;

    public BannerInteractionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(View view, int i) {
        Activity ctx = this.activity;

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("banner", "click");

        MobclickAgent.onEvent(ctx, "ad", eventParams);
    }

    @Override
    public void onAdShow(View view, int i) {
        // The mediation data is read from the shared BannerAdHolder ad, not from the view passed
        // in, so it belongs to whichever banner was stored last.
        TTNativeExpressAd currentAd = BannerAdHolder.currentExpressAd;
        MediationBaseManager mediationManager = currentAd != null ? currentAd.getMediationManager() : null;
        if (!(mediationManager == null || mediationManager.getShowEcpm() == null)) {
            mediationManager.getShowEcpm().getEcpm();
            mediationManager.getShowEcpm().getSdkName();
            mediationManager.getShowEcpm().getSlotId();
        }

        Activity ctx = this.activity;

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("banner", "view");

        MobclickAgent.onEvent(ctx, "ad", eventParams);
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        // A render failure is sent as "fail", which is kept apart from the "load_fail" that the
        // load paths send.
        Activity ctx = this.activity;

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("banner", "fail");

        MobclickAgent.onEvent(ctx, "ad", eventParams);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
    }
}
