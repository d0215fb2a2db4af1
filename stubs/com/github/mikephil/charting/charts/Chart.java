// Stand-in for MPAndroidChart (com.github.mikephil.charting): the base chart view. It keeps the
// data, the x axis, legend, description, animator, highlight and marker; BarLineChartBase lays
// them out and draws them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer;
import com.github.mikephil.charting.renderer.LegendRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View implements ChartInterface {
    protected T mData;
    protected ViewPortHandler mViewPortHandler;
    protected ChartAnimator mAnimator;
    protected XAxis mXAxis;
    protected Legend mLegend;
    protected LegendRenderer mLegendRenderer;
    protected Description mDescription;
    /** Draws the data; set by the chart type (or the app's chart) in init(). */
    protected BarLineScatterCandleBubbleRenderer mRenderer;
    protected Highlight[] mIndicesToHighlight;
    protected MarkerView mMarker;
    protected boolean mDrawMarkers;
    protected boolean mTouchEnabled;
    protected int mMaxVisibleCount;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Creates the components; subclasses add theirs after calling super.init(). */
    protected void init() {
        Utils.init(getContext());
        mViewPortHandler = new ViewPortHandler();
        mAnimator = new ChartAnimator(animation -> invalidate());
        mXAxis = new XAxis();
        mLegend = new Legend();
        mLegendRenderer = new LegendRenderer(mViewPortHandler, mLegend);
        mDescription = new Description();
        mDrawMarkers = true;
        mTouchEnabled = true;
        mMaxVisibleCount = 100;
    }

    /** Sets the data, clears the highlight and redraws. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    @Override
    public T getData() {
        return mData;
    }

    /** Lets the renderers and components take in new or changed data. */
    public abstract void notifyDataSetChanged();

    @Override
    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    /** Grows the data from the bottom over durationMillis. */
    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** This chart has no touch gestures; the flag is kept for the caller. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    /** The view drawn at a highlighted value. */
    public void setMarker(MarkerView marker) {
        mMarker = marker;
        if (marker != null) {
            marker.setChartView(this);
        }
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public boolean isDrawMarkersEnabled() {
        return mDrawMarkers;
    }

    /** Highlights the entry of data set dataSetIndex nearest to x; an index below 0 clears it. */
    public void highlightValue(float x, float y, int dataSetIndex) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            mIndicesToHighlight = null;
        } else {
            // No value-selected listener is called here, unlike MPAndroidChart.
            mIndicesToHighlight = new Highlight[]{new Highlight(x, y, dataSetIndex)};
        }
        invalidate();
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }
}
