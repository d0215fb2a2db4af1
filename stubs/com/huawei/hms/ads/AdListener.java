// Stand-in for the Huawei ads SDK's ad callback (com.huawei.hms.ads.AdListener). Every method is
// empty; the app overrides the ones it needs.
package com.huawei.hms.ads;

public class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLeave() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
