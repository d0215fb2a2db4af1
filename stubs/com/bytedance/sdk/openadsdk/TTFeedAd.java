// Stand-in for the Pangle/CSJ ad SDK's feed ad (com.bytedance.sdk.openadsdk.TTFeedAd).
// Loads here always answer "no ad", so no instance is ever handed out; the type is what callers hold.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public interface TTFeedAd {
    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setExpressRenderListener(MediationExpressRenderListener listener);

    void render();

    View getAdView();

    void destroy();

    MediationNativeManager getMediationManager();
}
