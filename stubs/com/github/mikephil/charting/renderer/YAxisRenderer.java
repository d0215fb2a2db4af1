// Stand-in for MPAndroidChart (com.github.mikephil.charting): draws a y axis line, its horizontal
// grid lines, the zero line and the labels beside the content.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws a y axis's line, its horizontal grid lines, the zero line and its value labels, each time
 * mapping the axis entries to pixel heights through the transformer.
 */
public class YAxisRenderer extends AxisRenderer {
    protected YAxis mYAxis;
    protected Path mRenderGridLinesPath = new Path();
    protected Paint mZeroLinePaint;
    private final RectF mGridClippingRect = new RectF();

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
        mZeroLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mZeroLinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        float[] positions = getTransformedPositions();
        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        // half a capital's height moves the baseline so the label is centred on its value
        float yOffset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2f + mYAxis.getYOffset();
        float xPos;
        // Labels always sit outside the content here; the library also supports INSIDE_CHART,
        // which draws them within the content next to the axis.
        if (mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
            xPos = mViewPortHandler.offsetLeft() - mYAxis.getXOffset();
        } else {
            mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            xPos = mViewPortHandler.contentRight() + mYAxis.getXOffset();
        }
        drawYLabels(c, xPos, positions, yOffset);
    }

    /** Draws the entries' labels at x fixedPosition, each at its pixel height plus offset. */
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;
        for (int i = from; i < to; i++) {
            String text = mYAxis.getValueFormatter().getFormattedValue(mYAxis.mEntries[i], mYAxis);
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }

    /** The entries as pixel pairs (x 0, y the entry's pixel height). */
    protected float[] getTransformedPositions() {
        float[] positions = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i + 1] = mYAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mYAxis.getAxisLineWidth());
        mAxisLinePaint.setPathEffect(mYAxis.getAxisLineDashPathEffect());
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        Path line = new Path();
        line.moveTo(x, mViewPortHandler.contentTop());
        line.lineTo(x, mViewPortHandler.contentBottom());
        c.drawPath(line, mAxisLinePaint);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        if (mYAxis.isDrawGridLinesEnabled()) {
            int saveId = c.save();
            c.clipRect(getGridClippingRect());
            float[] positions = getTransformedPositions();
            mGridPaint.setColor(mYAxis.getGridColor());
            mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());
            Path path = mRenderGridLinesPath;
            path.reset();
            for (int i = 0; i < positions.length; i += 2) {
                c.drawPath(linePath(path, i, positions), mGridPaint);
                path.reset();
            }
            c.restoreToCount(saveId);
        }
        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(c);
        }
    }

    /** The content rectangle made taller by the grid line width, so edge lines are not cut. */
    public RectF getGridClippingRect() {
        mGridClippingRect.set(mViewPortHandler.getContentRect());
        mGridClippingRect.inset(0f, -mAxis.getGridLineWidth());
        return mGridClippingRect;
    }

    /** Adds to path the horizontal line across the content at the pixel height positions[i + 1]. */
    protected Path linePath(Path path, int i, float[] positions) {
        path.moveTo(mViewPortHandler.contentRight(), positions[i + 1]);
        path.lineTo(mViewPortHandler.contentLeft(), positions[i + 1]);
        return path;
    }

    /** Draws the horizontal line at value 0. */
    protected void drawZeroLine(Canvas c) {
        int saveId = c.save();
        RectF clip = new RectF(mViewPortHandler.getContentRect());
        clip.inset(0f, -mYAxis.getZeroLineWidth());
        c.clipRect(clip);
        MPPointD pos = mTrans.getPixelForValues(0f, 0f);
        mZeroLinePaint.setColor(mYAxis.getZeroLineColor());
        mZeroLinePaint.setStrokeWidth(mYAxis.getZeroLineWidth());
        Path zeroLine = new Path();
        zeroLine.moveTo(mViewPortHandler.contentRight(), (float) pos.y);
        zeroLine.lineTo(mViewPortHandler.contentLeft(), (float) pos.y);
        c.drawPath(zeroLine, mZeroLinePaint);
        MPPointD.recycleInstance(pos);
        c.restoreToCount(saveId);
    }
}
