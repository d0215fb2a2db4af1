// Stand-in for the Pangle/CSJ ad SDK's express (banner) ad
// (com.bytedance.sdk.openadsdk.TTNativeExpressAd). Loads here always answer "no ad", so no
// instance is ever handed out; the type is what callers hold.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public interface TTNativeExpressAd {

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    View getExpressAdView();

    void render();

    MediationBaseManager getMediationManager();

    void destroy();
}
