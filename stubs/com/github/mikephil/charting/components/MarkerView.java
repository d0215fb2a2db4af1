// Stand-in for MPAndroidChart (com.github.mikephil.charting): a view, inflated from a layout into
// itself, that the chart draws at the highlighted value. Subclasses fill it in refreshContent and
// place it through getOffset.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    private Chart<?> mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        measureAndLayout();
    }

    /** Set by the chart, so the marker can be kept inside it. */
    public void setChartView(Chart<?> chart) {
        mChart = chart;
    }

    /** Where the view's top left sits relative to the value's pixel. */
    public MPPointF getOffset() {
        return new MPPointF(0f, 0f);
    }

    /** Fills the view for the entry; the base only measures it again. */
    public void refreshContent(Entry entry, Highlight highlight) {
        measureAndLayout();
    }

    private void measureAndLayout() {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** The offset from getOffset, moved so the marker stays inside the chart. */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        MPPointF result = new MPPointF(offset.x, offset.y);
        if (mChart != null) {
            float chartWidth = mChart.getWidth();
            float chartHeight = mChart.getHeight();
            if (posX + result.x < 0f) {
                result.x = -posX;
            } else if (posX + getWidth() + result.x > chartWidth) {
                result.x = chartWidth - posX - getWidth();
            }
            if (posY + result.y < 0f) {
                result.y = -posY;
            } else if (posY + getHeight() + result.y > chartHeight) {
                result.y = chartHeight - posY - getHeight();
            }
        }
        return result;
    }

    /** Draws the view at the value's pixel (posX, posY). */
    public void draw(Canvas canvas, float posX, float posY) {
        // the subclass may have changed its content without measuring again
        measureAndLayout();
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
