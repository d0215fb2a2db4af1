// Stand-in for the Huawei ads SDK's splash display callback
// (com.huawei.hms.ads.splash.SplashAdDisplayListener). Both methods are empty; the app overrides them.
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
