// Stand-in for MPAndroidChart (com.github.mikephil.charting): the animation phases (0..1) that
// renderers multiply into x (how many entries) and y (how tall); animateY runs phaseY from 0 to 1.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    /** listener is told on every frame (the chart redraws). */
    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            mPhaseY = (Float) animation.getAnimatedValue();
            if (mListener != null) {
                mListener.onAnimationUpdate(animation);
            }
        });
        mPhaseY = 0f;
        animator.start();
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
