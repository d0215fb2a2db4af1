/*
 * Draws only the legend's label text, without the coloured form shapes, using the legend's
 * typeface, size and colour on the shared label paint. Each entry with a non-null label is drawn
 * 1dp right of the content area's left edge and 25dp below its bottom. Both dp values are scaled
 * by the application's display density.
 */
package app.chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.renderer.LegendRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import core.framework.app.AppHolder;
import com.torbedor.waterhelper.analytics.AnalyticsHelper;

public final class CustomLegendRenderer extends LegendRenderer {
    @Override
    public void renderLegend(Canvas canvas) {
        if (this.mLegend.isEnabled()) {
            // The paint is styled once before the loop because every label uses the same style.
            this.mLegendLabelPaint.setTypeface(this.mLegend.getTypeface());
            this.mLegendLabelPaint.setTextSize(this.mLegend.getTextSize());
            this.mLegendLabelPaint.setColor(this.mLegend.getTextColor());
            for (LegendEntry entry : this.mLegend.getEntries()) {
                if (entry.label != null) {
                    AppHolder.Companion holder = AppHolder.INSTANCE;
                    float contentLeft = this.mViewPortHandler.contentLeft() + (1.0f * AnalyticsHelper.getDisplayMetrics(holder, "context").density);
                    float contentBottom = this.mViewPortHandler.contentBottom();
                    drawLabel(canvas, contentLeft, contentBottom + (25.0f * AnalyticsHelper.getDisplayMetrics(holder, "context").density), entry.label);
                }
            }
        }
    }

    public CustomLegendRenderer(ViewPortHandler viewPortHandler, Legend legend) {
        super(viewPortHandler, legend);
    }
}
