package com.calvidex.cnframework.mmkv;

import android.content.Context;

/**
 * The base of the content URIs on which changes of MMKV values are announced:
 * "content://" + package, followed by "/<file id>/<key>". The setters (WaterPrefs and others)
 * notify content://<package>/hbmmkv_file_default/<KEY>, and observers register under the same
 * string.
 */
public final class HBMMKVProvider {
    private HBMMKVProvider() {
    }

    public static String getProviderUri(Context context) {
        // No trailing slash: callers append a path that starts with "/", e.g.
        // "/hbmmkv_file_default/".
        return "content://" + context.getPackageName();
    }
}
