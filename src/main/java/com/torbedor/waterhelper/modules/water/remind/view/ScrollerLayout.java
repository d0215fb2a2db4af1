/*
 * Moves its first child only through translationY, never through relayout. Touches on this layout
 * shift the child by the finger's vertical travel, clamped between startFraction and endFraction
 * times the current height. On release, a 200 ms ValueAnimator takes over, and its listeners
 * receive this layout. While enabled is false, or when there is no child, touches fall through to
 * FrameLayout.
 */
package com.torbedor.waterhelper.modules.water.remind.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.remind.chart.ScrollerAnimationEndListener;
import app.remind.chart.ScrollerTranslateListener;

/**
 * Lets the user drag the first child up and down between startFraction and endFraction of this
 * layout's height; on release the child slides to the nearer end. Dragging is off while it slides.
 */
public final class ScrollerLayout extends FrameLayout {
    /** Where the child rests at first: 0 at startFraction. */
    public static int defaultSlideState = 0;

    public boolean enabled = true;
    /**
     * Fractions of this layout's height, and either may be the larger one. Before layout the
     * height is 0, so both ends are 0.
     */
    public float startFraction;
    public float endFraction;

    private float lastY;

    public ScrollerLayout(Context context) {
        super(context);
    }

    public ScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only records where the gesture began and never intercepts, so the children keep
            // receiving their touches.
            lastY = ev.getY();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View child = getChildAt(0);
        if (!enabled || child == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = clamp(child.getTranslationY() + event.getY() - lastY);
                child.setTranslationY(y);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float start = startFraction * getHeight();
                float end = endFraction * getHeight();
                float current = child.getTranslationY();
                // Snaps to the nearer end, with ties going to start. With height 1000, start 0.2
                // and end 0.6, a child at 350 is 150 from 200 and 250 from 600, so it slides to
                // 200.
                slideTo(current, Math.abs(current - start) <= Math.abs(end - current) ? start : end);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float clamp(float y) {
        float start = startFraction * getHeight();
        float end = endFraction * getHeight();
        // Works for either order of the ends: with ends 200 and 600, y = 700 gives 600 and y = 100
        // gives 200.
        return Math.max(Math.min(start, end), Math.min(Math.max(start, end), y));
    }

    private void slideTo(float from, float to) {
        // Turned off before the slide starts, so a new drag cannot fight the running animation.
        enabled = false;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(200L);
        animator.addUpdateListener(new ScrollerTranslateListener(this));
        animator.addListener(new ScrollerAnimationEndListener(this));
        animator.start();
    }
}
