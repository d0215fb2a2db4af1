// Stand-in for the Umeng common SDK's UMConfigure (com.umeng.commonsdk.UMConfigure).
// No service is contacted: init only writes its arguments to the Android log when logging is on;
// the events themselves are kept by the MobclickAgent stand-in.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    private static final String TAG = "UMConfigure";

    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.i(TAG, "init appKey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
        }
    }
}
