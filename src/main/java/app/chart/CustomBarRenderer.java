/*
 * Draws a bar chart's data sets as rounded rectangles and places each entry's icon beside its bar,
 * with no value text, highlight or extras drawn. initBuffers sizes one StackedBarBuffer per data
 * set. drawData fills each buffer from its set in value space, converts it in place to pixels and
 * paints it. drawValues then reads those same pixel rectangles to place icons. The buffer array is
 * shared state, so initBuffers must run whenever set or entry counts change, and drawValues
 * depends on drawData having already run in the same pass.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class CustomBarRenderer extends BarLineScatterCandleBubbleRenderer {
    /**
     * Indexed by data set position and rebuilt by initBuffers. Every drawData call overwrites each
     * buffer with four floats (left, top, right, bottom) per bar.
     */
    public StackedBarBuffer[] barBuffers;
    public BarDataProvider dataProvider;

    public CustomBarRenderer(BarDataProvider barDataProvider, ChartAnimator chartAnimator, ViewPortHandler viewPortHandler) {
        super(chartAnimator, viewPortHandler);
        this.dataProvider = barDataProvider;
    }

    @Override
    public void drawData(Canvas canvas) {
        BarData barData = this.dataProvider.getBarData();
        int dataSetCount = barData.getDataSetCount();
        for (int i = 0; i < dataSetCount; i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            if (set.isVisible()) {
                Transformer transformer = this.dataProvider.getTransformer(set.getAxisDependency());
                float phaseX = this.mAnimator.getPhaseX();
                float phaseY = this.mAnimator.getPhaseY();
                // Reuses the buffer made for this set index, so the data set count must match the
                // one initBuffers saw.
                StackedBarBuffer stackedBarBuffer = this.barBuffers[i];
                // Passes the animator's phases in so the buffer can cut off entries (phaseX) and
                // shrink heights (phaseY) during an animated reveal.
                stackedBarBuffer.setPhases(phaseX, phaseY);
                stackedBarBuffer.setDataSet(i);
                stackedBarBuffer.setInverted(this.dataProvider.isInverted(set.getAxisDependency()));
                stackedBarBuffer.setBarWidth(this.dataProvider.getBarData().getBarWidth());
                stackedBarBuffer.feed(set);
                // Converts the value-space rectangles to screen pixels in place, so from here on
                // the buffer holds canvas coordinates.
                transformer.pointValuesToPixel(stackedBarBuffer.buffer);
                // Steps four floats at a time, one bar per step.
                for (int i2 = 0; i2 < stackedBarBuffer.size(); i2 += 4) {
                    // A bar whose right edge lies left of the content area is skipped. Once a
                    // bar's left edge passes the right edge the loop stops, which relies on bars
                    // being fed in increasing x order.
                    if (this.mViewPortHandler.isInBoundsLeft(stackedBarBuffer.buffer[i2 + 2])) {
                        if (!this.mViewPortHandler.isInBoundsRight(stackedBarBuffer.buffer[i2])) {
                            break;
                        }
                        // The colour index is the bar index, not the entry index, so in a stacked
                        // set each segment takes the next colour. For example, with stack size 3,
                        // bar 4 is the second segment of the second entry.
                        this.mRenderPaint.setColor(set.getColor(i2 / 4));
                        RectF rectF = new RectF(stackedBarBuffer.buffer[i2], stackedBarBuffer.buffer[i2 + 1], stackedBarBuffer.buffer[i2 + 2], stackedBarBuffer.buffer[i2 + 3]);
                        // The corner radius is 1dp on both axes, converted to pixels for every
                        // bar.
                        float cornerRadius = Utils.convertDpToPixel(1.0f);
                        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.mRenderPaint);
                    }
                }
            }
        }
    }

    @Override
    public void drawExtras(Canvas canvas) {
    }

    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] indices) {
    }

    @Override
    public void drawValue(Canvas canvas, String valueText, float x, float y, int color) {
    }

    @Override
    public void drawValues(Canvas canvas) {
        if (isDrawingValuesAllowed(this.dataProvider)) {
            List<IBarDataSet> dataSets = this.dataProvider.getBarData().getDataSets();
            float valueSpace = Utils.convertDpToPixel(4.5f);
            boolean isDrawValueAboveBarEnabled = this.dataProvider.isDrawValueAboveBarEnabled();
            int dataSetCount = this.dataProvider.getBarData().getDataSetCount();
            for (int i = 0; i < dataSetCount; i++) {
                IBarDataSet iBarDataSet = dataSets.get(i);
                if (shouldDrawValues(iBarDataSet)) {
                    applyValueTextStyle(iBarDataSet);
                    float calcTextHeight = Utils.calcTextHeight(this.mValuePaint, "8");
                    // In pixels y grows downward. With values above bars, a positive bar's icon
                    // sits valueSpace above its top and a negative bar's icon sits text height
                    // plus valueSpace below its bottom; the other setting swaps the two offsets.
                    float posOffset = isDrawValueAboveBarEnabled ? -valueSpace : calcTextHeight + valueSpace;
                    float negOffset = isDrawValueAboveBarEnabled ? calcTextHeight + valueSpace : -valueSpace;
                    // Reads the pixel rectangles that drawData left in this buffer; nothing is fed
                    // or transformed here.
                    StackedBarBuffer stackedBarBuffer = this.barBuffers[i];
                    MPPointF iconsOffset = MPPointF.getInstance(iBarDataSet.getIconsOffset());
                    iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                    // The x offset comes from the data set. The y offset is fixed at 5dp and later
                    // subtracted from the icon's y, which lifts every icon by that amount.
                    iconsOffset.y = Utils.convertDpToPixel(5.0f);
                    int i2 = 0;
                    while (true) {
                        float index = (float) i2;
                        // Stops once the float index reaches the buffer length scaled by phaseX,
                        // which limits icons to the part revealed by the animation.
                        if (!(index < ((float) stackedBarBuffer.buffer.length) * this.mAnimator.getPhaseX())) {
                            break;
                        }
                        float[] values = stackedBarBuffer.buffer;
                        float centerX = (values[i2] + values[i2 + 2]) / 2.0f;
                        if (!this.mViewPortHandler.isInBoundsRight(centerX)) {
                            break;
                        }
                        // Only bars whose top lies vertically inside the viewport and whose centre
                        // is past the left edge get an icon.
                        if (this.mViewPortHandler.isInBoundsY(stackedBarBuffer.buffer[i2 + 1]) && this.mViewPortHandler.isInBoundsLeft(centerX)) {
                            // A stacked set holds stack-size bars per entry, so the bar index i2/4
                            // is divided by the stack size to find the entry.
                            BarEntry barEntry = iBarDataSet.getEntryForIndex(i2 / 4 / (iBarDataSet.isStacked() ? iBarDataSet.getStackSize() : 1));
                            float y = barEntry.getY();
                            if (barEntry.getIcon() != null && iBarDataSet.isDrawIconsEnabled()) {
                                Drawable icon = barEntry.getIcon();
                                // The entry's sign, not its pixel position, chooses the side. A y
                                // of 0 counts as positive and uses the top edge.
                                float iconY = y >= 0.0f ? stackedBarBuffer.buffer[i2 + 1] + posOffset : stackedBarBuffer.buffer[i2 + 3] + negOffset;
                                Utils.drawImage(canvas, icon, (int) (centerX + iconsOffset.x), (int) (iconY - iconsOffset.y), icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                            }
                        }
                        i2 += 4;
                    }
                    // Returns the pooled point taken by getInstance so the pool can reuse it.
                    MPPointF.recycleInstance(iconsOffset);
                }
            }
        }
    }

    @Override
    public void initBuffers() {
        BarData barData = this.dataProvider.getBarData();
        this.barBuffers = new StackedBarBuffer[barData.getDataSetCount()];
        for (int i = 0; i < this.barBuffers.length; i++) {
            IBarDataSet iBarDataSet = barData.getDataSetByIndex(i);
            // Allots four floats per bar, and a stacked set gets room for stackSize bars per
            // entry. For example, 10 entries with stack size 3 need 10 * 4 * 3 = 120 floats.
            int entryFloats = iBarDataSet.getEntryCount() * 4;
            boolean isStacked = iBarDataSet.isStacked();
            int bufferSize = entryFloats * (isStacked ? iBarDataSet.getStackSize() : 1);
            this.barBuffers[i] = new StackedBarBuffer(bufferSize, barData.getDataSetCount(), isStacked);
        }
    }
}
