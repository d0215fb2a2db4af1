// Stand-in for the Huawei ads SDK's interstitial (com.huawei.hms.ads.InterstitialAd). There is no
// ad network here: loadAd answers "no ad" through the listener's onAdFailed, posted on the main
// Looper, so show never has an ad to show.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The ad id and adParam are ignored here, while the SDK's load uses both.
     */
    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdFailed(AdParam.NO_AD);
                }
            }
        });
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show(Activity activity) {
    }
}
