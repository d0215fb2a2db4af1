/*
 * Draws one stroked arc on a ring whose end sits at progressAngle, with color and width read from
 * the ProgressRing attributes. onSizeChanged builds the arc bounds from the view size and must run
 * before onDraw, and setProgressAngle stores the end angle and requests a redraw.
 */
package com.torbedor.waterhelper.modules.guide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.waterhelper.R;

/**
 * 环形进度指示器
 */
public final class ProgressRing extends View {

    public final Paint paint;
    public final int strokeWidth, strokeColor;
    public int progressAngle;

    public int viewWidth, viewHeight;
    public RectF arcRect;

    public ProgressRing(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint();

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ProgressRing);
        strokeColor = styledAttrs.getColor(R.styleable.ProgressRing_ringColor, context.getResources().getColor(R.color.water_item_white));
        // 默认 4dp
        strokeWidth = styledAttrs.getDimensionPixelSize(R.styleable.ProgressRing_ringWidth, (int) (context.getResources().getDisplayMetrics().density * 4.0F));
        styledAttrs.recycle();

        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rotating -90 degrees about the centre puts angle 0 at twelve o'clock, so angles run
        // clockwise from the top.
        canvas.rotate(-90f, viewWidth / 2f, viewHeight / 2f);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        // Examples for the arc below: angle 100 gives start 20 and sweep 80, angle 330 gives start
        // 300 and sweep 30, and angle 40 gives start 0 and sweep 40.
        paint.setStyle(Paint.Style.STROKE);

        // 弧线终点为 progressAngle，弧长最多 80°
        canvas.drawArc(arcRect,
                Math.max(0, progressAngle - Math.min(360 - progressAngle, 80)),
                progressAngle - Math.max(0, progressAngle - Math.min(360 - progressAngle, 80)),
                false, paint);

        canvas.rotate(90f, viewWidth / 2f, viewHeight / 2f);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // Insetting by the whole stroke width keeps the stroke, which is centered on the path,
        // inside the view.
        arcRect = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
    }

    public final void setProgressAngle(int angle) {
        progressAngle = angle;
        invalidate();
    }

}
