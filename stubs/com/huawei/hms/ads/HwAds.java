// Stand-in for the Huawei ads SDK entry point (com.huawei.hms.ads.HwAds). Nothing to set up: the
// stand-in loads answer "no ad" without a network.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }
}
