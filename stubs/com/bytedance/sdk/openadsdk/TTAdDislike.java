// Stand-in for the Pangle/CSJ ad SDK's dislike dialog types (com.bytedance.sdk.openadsdk.TTAdDislike):
// only the callback that the app implements.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
