// Stand-in for MPAndroidChart (com.github.mikephil.charting): what the x and y axis renderers
// share: the axis, its transformer, the paints, and the computing of the label entries.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer {
    protected ViewPortHandler mViewPortHandler;
    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        mViewPortHandler = viewPortHandler;
        mTrans = trans;
        mAxis = axis;
        mGridPaint = new Paint();
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setColor(Color.BLACK);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Computes the label entries for the shown range (this chart has no zoom). */
    public void computeAxis(float min, float max, boolean inverted) {
        // The inverted flag is ignored; MPAndroidChart uses it with the viewport only when zoomed
        // in.
        computeAxisValues(min, max);
    }

    /**
     * Fills mEntries: with forced labels, getLabelCount() values spread evenly from min to max;
     * otherwise the multiples inside the range of a round step: range / label count rounded down
     * to 1, 2 or 5 times a power of ten.
     */
    protected void computeAxisValues(float min, float max) {
        // Unlike MPAndroidChart, granularity and centred labels are not applied.
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[0];
            mAxis.mCenteredEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }
        double interval;
        if (mAxis.isForceLabelsEnabled()) {
            interval = labelCount > 1 ? range / (labelCount - 1) : range;
            mAxis.mEntryCount = labelCount;
            if (mAxis.mEntries.length < labelCount) {
                mAxis.mEntries = new float[labelCount];
            }
            for (int i = 0; i < labelCount; i++) {
                mAxis.mEntries[i] = (float) (min + i * interval);
            }
        } else {
            double raw = range / labelCount;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            int digit = (int) (raw / magnitude);
            interval = (digit >= 5 ? 5 : digit >= 2 ? 2 : 1) * magnitude;
            double first = Math.ceil(min / interval) * interval;
            double last = Math.floor(max / interval) * interval;
            int count = 0;
            for (double v = first; v <= last + interval / 1e6; v += interval) {
                count++;
            }
            mAxis.mEntryCount = count;
            if (mAxis.mEntries.length < count) {
                mAxis.mEntries = new float[count];
            }
            for (int i = 0; i < count; i++) {
                double v = first + i * interval;
                mAxis.mEntries[i] = (float) (v == 0.0 ? 0.0 : v);
            }
        }
        mAxis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);
}
