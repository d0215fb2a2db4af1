/*
 * Draws a circular progress gauge: a track arc of 240 degrees starting at 150 degrees, overlaid by
 * a sweep-gradient arc whose length is progress times 240. Colors and an 18 dp stroke width are
 * read once in the static block from the application context. onSizeChanged fits the arc inside
 * the view with half a stroke of margin and rebuilds the gradient around the centre. setProgress
 * sets the value directly, while setProgressAnimated runs a ValueAnimator whose update listener is
 * a DrinkProgressUpdater.
 */
package com.torbedor.waterhelper.main.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import app.chart.DrinkProgressUpdater;
import core.framework.app.AppHolder;

import com.torbedor.waterhelper.R;

import kotlin.jvm.internal.Intrinsics;

public final class DrinkProgress extends View {
    public static final int startColor;
    public static final int endColor;
    public static final int trackColor;
    public final Paint paint;
    public ValueAnimator animator;
    /**
     * Fraction of the 240-degree sweep that is filled; both setters cap values above 1.
     */
    public float progress;
    public SweepGradient gradient;
    public final RectF arcBounds;
    public static final float strokeWidth;

    static {
        startColor = AppHolder.INSTANCE.getContext().getResources().getColor(R.color.colorPrimary);
        endColor = AppHolder.INSTANCE.getContext().getResources().getColor(R.color.colorAccent);
        AppHolder.INSTANCE.getContext().getResources().getColor(R.color.colorTest);
        trackColor = AppHolder.INSTANCE.getContext().getResources().getColor(R.color.drink_progress_track);
        strokeWidth = 18.0f * AppHolder.INSTANCE.getContext().getResources().getDisplayMetrics().density;
    }

    public DrinkProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        this.gradient = new SweepGradient(0.0f, 0.0f, startColor, endColor);
        this.arcBounds = new RectF();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(trackColor);
        this.paint = paint; }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        this.paint.setShader(null);
        // Track first with no shader so the solid track color shows, then the same paint with the
        // gradient, putting progress on top; angles run clockwise from 3 o'clock, so 150 starts
        // lower left and 150 + 240 = 390 ends lower right.
        canvas.drawArc(this.arcBounds, 150.0f, 240.0f, false, this.paint);
        this.paint.setShader(this.gradient);
        // Progress 0.5, for example, sweeps 120 degrees and ends at 270, the top of the circle.
        canvas.drawArc(this.arcBounds, 150.0f, this.progress * 240, false, this.paint);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Inset by half the stroke so the round-capped stroke stays inside the view; width serves
        // for both axes, so w 300 px and a 54 px stroke give bounds 27 to 273 on each.
        this.arcBounds.set(strokeWidth /2, strokeWidth /2, w- strokeWidth /2, w- strokeWidth /2);
        this.gradient = new SweepGradient(w/2.0f, w/2.0f, startColor, endColor);
        Matrix gradientRotateMatrix = new Matrix();
        // The sweep gradient starts at 3 o'clock; turning it 90 degrees about the centre puts its
        // color seam at the bottom, inside the gap the arc never covers.
        gradientRotateMatrix.setRotate(90.0f, w/2.0f, w/2.0f);
        this.gradient.setLocalMatrix(gradientRotateMatrix);
        invalidate();
    }


    public final void setProgress(float progress) {
        float mProgress = progress;
        this.progress = mProgress > 1.0f ? 1.0f : mProgress;
        invalidate();
    }

    /**
     * Moves the arc from its current progress to the given one (capped at 1) over 480 ms.
     */
    public final void setProgressAnimated(float progress) {
        if (this.animator != null) {
            this.animator.cancel();
        }
        // Cancelling the running animator first keeps two tweens from setting progress at once;
        // the new one starts from the current, possibly mid-animation, value.
        this.animator = ValueAnimator.ofFloat(this.progress, Math.min(progress, 1.0f));
        this.animator.setDuration(480L);
        this.animator.addUpdateListener(new DrinkProgressUpdater(this));
        this.animator.start();
    }
}
