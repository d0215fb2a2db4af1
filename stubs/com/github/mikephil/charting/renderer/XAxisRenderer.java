// Stand-in for MPAndroidChart (com.github.mikephil.charting): draws the x axis line, its vertical
// grid lines and its labels (through the axis's value formatter).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the x axis line, vertical grid lines and value labels, converting the axis entries to
 * pixels through the transformer on each call; computeAxisValues also measures the widest label.
 */
public class XAxisRenderer extends AxisRenderer {
    protected XAxis mXAxis;
    protected Path mRenderGridLinesPath = new Path();
    protected float[] mRenderGridLinesBuffer = new float[2];
    private final RectF mGridClippingRect = new RectF();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        super.computeAxisValues(min, max);
        computeSize();
    }

    /** Measures the widest label into the axis's mLabelWidth and mLabelHeight. */
    protected void computeSize() {
        // No rotated label size is computed here, unlike the library, which also fills the axis's
        // rotated width and height from the label angle.
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        int width = 0;
        int height = 0;
        for (int i = 0; i < mXAxis.mEntryCount && i < mXAxis.mEntries.length; i++) {
            String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i], mXAxis);
            width = Math.max(width, Utils.calcTextWidth(mAxisLabelPaint, label));
            height = Math.max(height, Utils.calcTextHeight(mAxisLabelPaint, label));
        }
        if (height == 0) {
            height = Utils.calcTextHeight(mAxisLabelPaint, "Q");
        }
        mXAxis.mLabelWidth = width;
        mXAxis.mLabelHeight = height;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        MPPointF anchor;
        float pos;
        // Only BOTTOM puts labels below the content; TOP_INSIDE, BOTTOM_INSIDE and BOTH_SIDED are
        // all drawn as TOP here, unlike the library, which places each of them differently.
        if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            // labels hang below the content, centred on their values
            anchor = MPPointF.getInstance(0.5f, 0f);
            pos = mViewPortHandler.contentBottom() + mXAxis.getYOffset();
        } else {
            anchor = MPPointF.getInstance(0.5f, 1f);
            pos = mViewPortHandler.contentTop() - mXAxis.getYOffset();
        }
        drawLabels(c, pos, anchor);
        MPPointF.recycleInstance(anchor);
    }

    /** Draws the label of every entry inside the content's width at height pos. */
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        int count = Math.min(mXAxis.mEntryCount, mXAxis.mEntries.length);
        float[] positions = new float[count * 2];
        for (int i = 0; i < count; i++) {
            positions[i * 2] = mXAxis.mEntries[i];
        }
        mTrans.pointValuesToPixel(positions);
        for (int i = 0; i < count; i++) {
            float x = positions[i * 2];
            if (!mViewPortHandler.isInBoundsX(x)) {
                continue;
            }
            String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i], mXAxis);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float halfWidth = Utils.calcTextWidth(mAxisLabelPaint, label) * anchor.x;
                if (i == 0 && x - halfWidth < 0f) {
                    x = halfWidth;
                } else if (i == count - 1 && x + halfWidth > mViewPortHandler.getChartWidth()) {
                    x = mViewPortHandler.getChartWidth() - halfWidth;
                }
            }
            drawLabel(c, label, x, pos, anchor, mXAxis.getLabelRotationAngle());
        }
    }

    /**
     * Draws one label so that the point anchor (fractions of its width and line height) of its box
     * lies at (x, y), turned by angleDegrees around that point.
     */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Paint.Align align = mAxisLabelPaint.getTextAlign();
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics metrics = mAxisLabelPaint.getFontMetrics();
        float width = mAxisLabelPaint.measureText(formattedLabel);
        float lineHeight = metrics.descent - metrics.ascent;
        float drawX = -anchor.x * width;
        float drawY = -anchor.y * lineHeight - metrics.ascent;
        if (angleDegrees != 0f) {
            c.save();
            c.translate(x, y);
            c.rotate(angleDegrees);
            c.drawText(formattedLabel, drawX, drawY, mAxisLabelPaint);
            c.restore();
        } else {
            c.drawText(formattedLabel, x + drawX, y + drawY, mAxisLabelPaint);
        }
        mAxisLabelPaint.setTextAlign(align);
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        mAxisLinePaint.setPathEffect(mXAxis.getAxisLineDashPathEffect());
        // Any position but BOTTOM puts the line at the top, so BOTH_SIDED gets one line here while
        // the library draws both.
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        // a path, so that a dash effect applies
        Path line = new Path();
        line.moveTo(mViewPortHandler.contentLeft(), y);
        line.lineTo(mViewPortHandler.contentRight(), y);
        c.drawPath(line, mAxisLinePaint);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        int saveId = c.save();
        c.clipRect(getGridClippingRect());
        int count = Math.min(mXAxis.mEntryCount, mXAxis.mEntries.length);
        if (mRenderGridLinesBuffer.length != count * 2) {
            mRenderGridLinesBuffer = new float[count * 2];
        }
        float[] positions = mRenderGridLinesBuffer;
        for (int i = 0; i < count; i++) {
            positions[i * 2] = mXAxis.mEntries[i];
            positions[i * 2 + 1] = mXAxis.mEntries[i];
        }
        mTrans.pointValuesToPixel(positions);
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        Path path = mRenderGridLinesPath;
        path.reset();
        for (int i = 0; i < positions.length; i += 2) {
            drawGridLine(c, positions[i], positions[i + 1], path);
        }
        c.restoreToCount(saveId);
    }

    /** The content rectangle widened by the grid line width, so edge lines are not cut. */
    public RectF getGridClippingRect() {
        mGridClippingRect.set(mViewPortHandler.getContentRect());
        mGridClippingRect.inset(-mAxis.getGridLineWidth(), 0f);
        return mGridClippingRect;
    }

    /** Draws a vertical grid line through the content at pixel x. */
    protected void drawGridLine(Canvas c, float x, float y, Path path) {
        path.moveTo(x, mViewPortHandler.contentBottom());
        path.lineTo(x, mViewPortHandler.contentTop());
        c.drawPath(path, mGridPaint);
        path.reset();
    }
}
