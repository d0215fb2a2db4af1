// Stand-in for the Huawei ads SDK's request parameters (com.huawei.hms.ads.AdParam); the app only
// builds the default one.
package com.huawei.hms.ads;

public class AdParam {
    static final int NO_AD = 3;

    private AdParam() {
    }

    public static final class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
