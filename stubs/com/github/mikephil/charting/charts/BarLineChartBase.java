// Stand-in for MPAndroidChart (com.github.mikephil.charting): a chart with an x axis and a left
// and a right y axis. onDraw computes the axis ranges (set by the app or from the data) and
// labels, sets the content rectangle, and calls the renderers: grid, data, axis lines,
// highlights, labels, values, legend, description and marker. There are no touch gestures.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    // Set in init(), which Chart's constructor calls before these fields could be initialised.
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected XAxisRenderer mXAxisRenderer;
    protected boolean mDrawGridBackground;
    protected Paint mGridBackgroundPaint;
    protected boolean mDrawBorders;
    protected Paint mBorderPaint;
    protected float mMinOffset;
    private Paint mMeasurePaint;
    private Paint mDescPaint;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mMeasurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mMinOffset = Utils.convertDpToPixel(15f);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.calcMinMax();
        if (mRenderer != null) {
            mRenderer.initBuffers();
        }
        calcMinMax();
    }

    /** Sets the axes' ranges from the data (an axis keeps a minimum or maximum the app set). */
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    /** Leaves room around the content for the y labels, the x labels and the legend. */
    protected void calculateOffsets() {
        float left = mMinOffset;
        float top = mMinOffset;
        float right = mMinOffset;
        float bottom = mMinOffset;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left += mAxisLeft.getRequiredWidthSpace(mMeasurePaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right += mAxisRight.getRequiredWidthSpace(mMeasurePaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float xLabels = mXAxis.mLabelHeight + mXAxis.getYOffset();
            // Any position other than BOTTOM adds the label height to the top; MPAndroidChart adds
            // it to both sides for BOTH_SIDED and to neither for the inside positions.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += xLabels;
            } else {
                top += xLabels;
            }
        }
        // The legend's height is always added below the content; MPAndroidChart places the
        // legend's room by its orientation and alignment.
        if (mLegend.isEnabled()) {
            bottom += mLegend.mNeededHeight;
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private void prepareTransformers() {
        mLeftAxisTransformer.prepare(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisRange, mAxisLeft.isInverted());
        mRightAxisTransformer.prepare(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisMinimum, mAxisRight.mAxisRange, mAxisRight.isInverted());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null data or data without entries draws nothing here, because Chart has no onDraw of its
        // own; MPAndroidChart instead draws its no-data text when the data is null.
        if (mData == null || mData.getEntryCount() == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        calcMinMax();
        // Labels are computed for every axis even when it is disabled; MPAndroidChart skips
        // computeAxis for a disabled axis.
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, mAxisLeft.isInverted());
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, mAxisRight.isInverted());
        if (mLegend.isEnabled()) {
            mLegendRenderer.computeLegend(mData);
        }
        calculateOffsets();
        prepareTransformers();

        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);

        if (mRenderer != null) {
            int saveId = canvas.save();
            canvas.clipRect(mViewPortHandler.getContentRect());
            mRenderer.drawData(canvas);
            canvas.restoreToCount(saveId);
            mRenderer.drawExtras(canvas);
            if (valuesToHighlight()) {
                mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
            }
        }

        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }

        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);

        if (mRenderer != null) {
            mRenderer.drawValues(canvas);
        }
        mLegendRenderer.renderLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    private void drawDescription(Canvas canvas) {
        Description description = mDescription;
        if (!description.isEnabled() || description.getText() == null || description.getText().isEmpty()) {
            return;
        }
        mDescPaint.setTypeface(description.getTypeface());
        mDescPaint.setTextSize(description.getTextSize());
        mDescPaint.setColor(description.getTextColor());
        canvas.drawText(description.getText(), getWidth() - description.getXOffset(), getHeight() - description.getYOffset(), mDescPaint);
    }

    /** Draws the marker at each highlighted entry that lies inside the content. */
    private void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight()) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            IDataSet<?> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            if (set == null || !set.isVisible()) {
                continue;
            }
            Entry entry = set.getEntryForXValue(highlight.getX());
            if (entry == null) {
                continue;
            }
            // The marker sits at the entry's own value scaled by the y phase, with no check
            // against the x phase; MPAndroidChart places it at the highlight's stored draw
            // position and skips entries beyond the x phase.
            MPPointD pix = getTransformer(set.getAxisDependency()).getPixelForValues(entry.getX(), entry.getY() * mAnimator.getPhaseY());
            float x = (float) pix.x;
            float y = (float) pix.y;
            MPPointD.recycleInstance(pix);
            if (!mViewPortHandler.isInBounds(x, y)) {
                continue;
            }
            mMarker.refreshContent(entry, highlight);
            mMarker.draw(canvas, x, y);
        }
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public YAxis getAxis(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public boolean isInverted(YAxis.AxisDependency which) {
        return getAxis(which).isInverted();
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    /** Fills the content area with a light grey. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Outlines the content area. */
    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Kept for the caller: this chart does not zoom or drag. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Kept for the caller: this chart does not zoom or drag. */
    public void setDragEnabled(boolean enabled) {
    }

    /** Kept for the caller: this chart does not zoom or drag. */
    public void setPinchZoom(boolean enabled) {
    }
}
