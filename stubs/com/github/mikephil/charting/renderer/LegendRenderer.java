// Stand-in for MPAndroidChart (com.github.mikephil.charting): builds the legend entries from the
// data sets (label and first colour) and draws them in a row under the chart.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one legend entry per data set from its label and colour and draws them left to right
 * along the chart's bottom edge. Every form comes out as a filled square in a single unwrapped
 * row, while the library honours the legend's form shape, orientation, alignment and line
 * wrapping.
 */
public class LegendRenderer {
    protected ViewPortHandler mViewPortHandler;
    protected Legend mLegend;
    protected Paint mLegendLabelPaint;
    protected Paint mLegendFormPaint;

    public LegendRenderer(ViewPortHandler viewPortHandler, Legend legend) {
        mViewPortHandler = viewPortHandler;
        mLegend = legend;
        mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendLabelPaint.setTextAlign(Paint.Align.LEFT);
        mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendFormPaint.setStyle(Paint.Style.FILL);
    }

    /** One entry per data set with its label and first colour; sets the height the legend needs. */
    public void computeLegend(ChartData<?> data) {
        List<LegendEntry> entries = new ArrayList<>();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<?> set = data.getDataSetByIndex(i);
            entries.add(new LegendEntry(set.getLabel(), set.getEntryCount() > 0 ? set.getColor() : Color.TRANSPARENT));
        }
        mLegend.setEntries(entries);
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setTypeface(mLegend.getTypeface());
        Paint.FontMetrics metrics = mLegendLabelPaint.getFontMetrics();
        mLegend.mNeededHeight = entries.isEmpty() ? 0f : Math.max(metrics.descent - metrics.ascent, mLegend.getFormSize()) + mLegend.getYOffset();
    }

    public void renderLegend(Canvas c) {
        if (!mLegend.isEnabled()) {
            return;
        }
        mLegendLabelPaint.setTypeface(mLegend.getTypeface());
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        float formSize = mLegend.getFormSize();
        float spacing = Utils.convertDpToPixel(4f);
        float x = mViewPortHandler.contentLeft() + mLegend.getXOffset();
        float baseline = mViewPortHandler.getChartHeight() - mLegend.getYOffset() - mLegendLabelPaint.getFontMetrics().descent;
        for (LegendEntry entry : mLegend.getEntries()) {
            if (entry.formColor != Color.TRANSPARENT) {
                mLegendFormPaint.setColor(entry.formColor);
                c.drawRect(x, baseline - formSize, x + formSize, baseline, mLegendFormPaint);
                x += formSize + spacing;
            }
            if (entry.label != null && !entry.label.isEmpty()) {
                drawLabel(c, x, baseline, entry.label);
                x += Utils.calcTextWidth(mLegendLabelPaint, entry.label) + spacing * 2f;
            }
        }
    }

    /** Draws a label with its baseline at y, starting at x. */
    protected void drawLabel(Canvas c, float x, float y, String label) {
        c.drawText(label, x, y, mLegendLabelPaint);
    }
}
