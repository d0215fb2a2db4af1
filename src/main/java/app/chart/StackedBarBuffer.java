/*
 * Fills a bar buffer with one value-space rectangle per bar, scaled by the animation phases. The
 * left edge is at the entry's x and the right edge at x plus the bar width. Plain entries give one
 * bar spanning from zero to y. Entries with a y-values array give one segment per value, stacking
 * positives upward from zero and negatives upward from minus their total.
 */
package app.chart;

import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public final class StackedBarBuffer extends BarBuffer {
    public StackedBarBuffer(int size, int dataSetCount, boolean stacked) {
        super(size, dataSetCount, stacked);
    }

    @Override
    public void feed(IBarDataSet iBarDataSet) {
        // phaseX limits how many entries are fed: 10 entries at phaseX 0.5 feed indices 0 to 4.
        float entryCount = ((float) iBarDataSet.getEntryCount()) * this.phaseX;
        float barWidth = this.mBarWidth;
        for (int i = 0; ((float) i) < entryCount; i++) {
            BarEntry barEntry = iBarDataSet.getEntryForIndex(i);
            if (barEntry != null) {
                float x = barEntry.getX();
                float y = barEntry.getY();
                float[] yVals = barEntry.getYVals();
                if (yVals == null) {
                    float right = x + barWidth;
                    float top;
                    float bottom = 0.0f;
                    // top becomes max(y, 0) and bottom min(y, 0), so the bar always spans from the
                    // axis to its value. Only the non-zero side is then scaled by phaseY; y = -5
                    // gives top 0 and bottom -5 * phaseY.
                    if (y >= 0.0f) {
                        top = y;
                    } else {
                        top = 0.0f;
                    }
                    if (y <= 0.0f) {
                        bottom = y;
                    }
                    if (top > 0.0f) {
                        top *= this.phaseY;
                    } else {
                        bottom = bottom * this.phaseY;
                    }
                    addBar(x, top, right, bottom);
                } else {
                    // Negative values start at minus their summed magnitude and climb toward zero.
                    // For {2, -3, 4} with a negative sum of 3, the segments are 0..2, -3..0 and
                    // 2..6.
                    float negY = -barEntry.getNegativeSum();
                    float posY = 0.0f;
                    for (float value : yVals) {
                        float yEnd;
                        float yStart;
                        // a zero value next to an empty side of the stack is drawn as a zero-height bar
                        if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                            yEnd = value;
                            yStart = value;
                        } else if (value >= 0.0f) {
                            yEnd = posY;
                            yStart = posY + value;
                            posY = yStart;
                        } else {
                            yEnd = negY;
                            yStart = negY + Math.abs(value);
                            negY += Math.abs(value);
                        }
                        float right = x + this.mBarWidth;
                        // Orders the two ends so top is the larger, whatever the sign of the
                        // segment.
                        float top = yEnd >= yStart ? yEnd : yStart;
                        float bottom = yEnd <= yStart ? yEnd : yStart;
                        addBar(x, top * this.phaseY, right, bottom * this.phaseY);
                    }
                }
            }
        }
        // Rewinds the write position so the next feed starts at the front of the buffer.
        reset();
    }
}
