package com.calvidex.cnframework.common;

import android.content.Context;
import android.content.Intent;

/**
 * An intent for the given activity that brings an existing instance to the top, closing the
 * activities above it, instead of starting another one.
 */
public class SingleTopIntent extends Intent {
    public SingleTopIntent(Context context, Class<?> cls) {
        super(context, cls);
        // SINGLE_TOP alone reuses only an instance already on top; CLEAR_TOP first removes the
        // activities above it.
        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
