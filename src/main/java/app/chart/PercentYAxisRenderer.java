/*
 * Y-axis renderer for MPAndroidChart that shows fixed percent labels. computeAxisValues fills the
 * entries with 0, 20, 40 and so on, whatever min and max are. drawYLabels prints them as whole
 * numbers, with "(%)" in place of the topmost drawn label. renderAxisLabels sets up the paint and
 * right-aligns the labels just left of the content area. renderGridLines draws lines for every
 * entry except the first and the last.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 仅用于显示百分比
 */
public final class PercentYAxisRenderer extends YAxisRenderer {

    public PercentYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer transformer) {
        super(viewPortHandler, yAxis, transformer);
    }

    @Override
    public void computeAxisValues(float min, float max) {
        int labelCount = mAxis.getLabelCount();
        double range = Math.abs(max - min);

        // No labels, or a zero or infinite range, leaves the axis with no entries, so nothing is
        // labelled.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mAxis.mEntries = new float[0];
            mAxis.mCenteredEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }

        mAxis.mDecimals = 0;
        mAxis.mEntryCount = labelCount;

        // An existing array that is long enough is reused. mEntryCount, not the array length,
        // limits which entries are read.
        if (mAxis.mEntries.length < labelCount) {
            mAxis.mEntries = new float[labelCount];
        }

        float value = 0.0f;

        // Steps of 20 from 0, e.g. six labels give 0, 20, 40, 60, 80, 100.
        for (int i = 0; i < labelCount; i++) {
            mAxis.mEntries[i] = value;
            // 100.0 / 5.0 is a double, and the compound assignment narrows it back to float.
            value += 100.0 / 5.0;
        }
    }

    @Override
    public void drawYLabels(Canvas c, float fixedPosition, float[] renderYLabelPositions, float offset) {
        // With six entries and both ends enabled, i runs from 0 to 5. That prints 0 to 80, with
        // "(%)" at entry 5. With the top disabled, "(%)" moves to entry 4.
        int startIndex = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int endIndex = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : (mYAxis.mEntryCount - 1);
        for (int i = startIndex; i < endIndex; i++) {
            // The positions array holds x, y pairs, so index i * 2 + 1 is the y of entry i.
            String text = String.format("%d", (int) mYAxis.mEntries[i]);
            if (i == endIndex - 1) {
                // Tripling the offset drops the "(%)" marker lower than an ordinary label.
                c.drawText("(%)", fixedPosition, renderYLabelPositions[i * 2 + 1] + offset * 3, mAxisLabelPaint);
            } else {
                c.drawText(text, fixedPosition, renderYLabelPositions[i * 2 + 1] + offset, mAxisLabelPaint);
            }
        }
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled())
            return;

        float[] positions = getTransformedPositions();

        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        mAxisLabelPaint.setAntiAlias(true);

        float xOffset = mYAxis.getXOffset();

        // Labels are shifted down by the height of "A" divided by 2.5 plus the axis y offset, to
        // centre them on their grid positions.
        float yOffset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mYAxis.getYOffset();

        mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
        // With RIGHT alignment, each label ends xOffset pixels left of the content area's left
        // edge.
        float xPos = mViewPortHandler.offsetLeft() - xOffset;
        drawYLabels(c, xPos, positions, yOffset);
    }

    @Override
    public void renderAxisLine(Canvas canvas) {
        // Anti-aliasing is set before the library draws the line, so it applies to this draw.
        mAxisLinePaint.setAntiAlias(true);
        super.renderAxisLine(canvas);
    }

    @Override
    public void renderGridLines(Canvas canvas) {
        if (!mYAxis.isEnabled())
            return;

        if (mYAxis.isDrawGridLinesEnabled()) {
            // The save count lets the clip be undone after the grid, so the zero line and later
            // drawing are not clipped.
            int clipRestoreCount = canvas.save();
            canvas.clipRect(getGridClippingRect());

            float[] positions = getTransformedPositions();

            mGridPaint.setColor(mYAxis.getGridColor());
            mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());
            mGridPaint.setAntiAlias(true);

            Path gridLinePath = mRenderGridLinesPath;
            gridLinePath.reset();

            // draw the grid
            for (int i = 2; i < positions.length - 2; i += 2) {
                canvas.drawPath(linePath(gridLinePath, i, positions), mGridPaint);
                // The shared path is cleared after each draw; otherwise each line would be drawn
                // again with the next one.
                gridLinePath.reset();
            }
            canvas.restoreToCount(clipRestoreCount);
        }

        // The zero line is drawn even when grid lines are off.
        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(canvas);
        }

    }
}
