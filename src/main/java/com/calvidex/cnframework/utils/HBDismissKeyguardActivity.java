package com.calvidex.cnframework.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.calvidex.cnframework.HBActivity;

import app.data.DismissKeyguardFinisher;
import app.data.KeyguardPreDrawListener;

/**
 * A window without content, shown over the lock screen, that asks the system to dismiss the
 * keyguard and finishes itself after its first draw (a second later when the keyguard is secure).
 * Started when a reminder is acted on while the screen is locked.
 */
public class HBDismissKeyguardActivity extends HBActivity {
    /**
     * Bound to the main looper, so a delayed finish runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable dismissRunnable = new DismissKeyguardFinisher(this);
    public final ViewTreeObserver.OnPreDrawListener preDrawListener = new KeyguardPreDrawListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowWhenLocked exists from API 27; below that, the window flags both show over the
        // lock screen and dismiss it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // The callback is null, so whether the keyguard was actually dismissed is not observed
            // here.
            keyguardManager.requestDismissKeyguard(this, null);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        // Registered on the decor view, so the listener runs just before this window's first frame
        // is drawn.
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }
}
