// Stand-in for the Huawei ads kit's global settings (com.huawei.openalliance.ad.inter.HiAd): one
// instance per process holding the user-info switch the app sets.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public final class HiAd {
    private static HiAd instance;

    private boolean userInfoEnabled;

    private HiAd() {
    }

    public static synchronized HiAd getInstance(Context context) {
        if (instance == null) {
            instance = new HiAd();
        }
        return instance;
    }

    public void enableUserInfo(boolean enable) {
        this.userInfoEnabled = enable;
    }
}
