/*
 * Builds the half-screen reminder from its layout and wires the drink and later buttons to their
 * listeners. It passes the image and container to ScrollerLayoutUpdater, which is posted to the
 * container so it runs only after the container has been laid out. The shared main-looper handler
 * is emptied in onDestroy, so nothing posted to it outlives the activity.
 */
package com.torbedor.waterhelper.modules.water.remind.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbedor.waterhelper.BaseActivity;
import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.water.remind.view.ScrollerLayout;

import app.remind.ui.HalfScreenDrinkClickListener;
import app.remind.ui.HalfScreenLaterClickListener;
import app.remind.ui.ScrollerLayoutUpdater;

/**
 * The half-screen reminder shown over the launcher: drink opens the add-drink screen, later
 * closes it.
 */
public final class ExternalHalfScreenRemindActivity extends BaseActivity {
    /** The flags it is started with from outside an activity. */
    public static int DEFAULT_FLAG = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

    /**
     * Bound to the main looper, so work posted here runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ScrollerLayout scrollerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_half_screen_remind);
        scrollerLayout = findViewById(R.id.half_screen_scroller);
        findViewById(R.id.half_screen_drink).setOnClickListener(new HalfScreenDrinkClickListener(this));
        findViewById(R.id.half_screen_later).setOnClickListener(new HalfScreenLaterClickListener(this));
        ImageView image = findViewById(R.id.half_screen_image);
        ViewGroup container = findViewById(R.id.half_screen_container);
        // The range is known only after layout.
        container.post(new ScrollerLayoutUpdater(this, image, container));
    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending callback and message, so the whole queue is dropped
        // before teardown.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
