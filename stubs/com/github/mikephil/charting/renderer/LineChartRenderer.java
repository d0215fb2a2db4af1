// Stand-in for MPAndroidChart (com.github.mikephil.charting): draws a line chart's data: the line
// (straight or horizontal Bezier), the circles, the value labels, entry icons and the highlight
// lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws each visible line data set as a path, then its circles, value labels, icons and highlight
 * lines, converting entries to pixels afresh on every call.
 */
public class LineChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected LineChart mChart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
        // points are converted while drawing; nothing to keep between frames
    }

    /** The set's first entries (as many as phaseX allows) as pixel pairs, y scaled by phaseY. */
    private float[] pixelPoints(ILineDataSet set) {
        // Starts at the set's first entry, not at the lowest visible x as the library's bounds do,
        // so on a zoomed chart entries off screen are converted too.
        int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            Entry entry = set.getEntryForIndex(i);
            points[i * 2] = entry.getX();
            points[i * 2 + 1] = entry.getY() * mAnimator.getPhaseY();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(points);
        return points;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getData();
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() < 2) {
                continue;
            }
            float[] points = pixelPoints(set);
            if (points.length < 4) {
                continue;
            }
            Path path = new Path();
            path.moveTo(points[0], points[1]);
            for (int i = 2; i < points.length; i += 2) {
                // Only HORIZONTAL_BEZIER is curved here; STEPPED and CUBIC_BEZIER sets come out as
                // straight segments, and no filled area is drawn, unlike the library.
                if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    // control points halfway between the two x's keep the curve level at each point
                    float midX = (points[i - 2] + points[i]) / 2f;
                    path.cubicTo(midX, points[i - 1], midX, points[i + 1], points[i], points[i + 1]);
                } else {
                    path.lineTo(points[i], points[i + 1]);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            mRenderPaint.setPathEffect(set.getDashPathEffect());
            c.drawPath(path, mRenderPaint);
            mRenderPaint.setPathEffect(null);
        }
    }

    /** Draws the circles at the points. */
    @Override
    public void drawExtras(Canvas c) {
        LineData data = mChart.getData();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled()) {
                continue;
            }
            float[] points = pixelPoints(set);
            mRenderPaint.setColor(set.getCircleColor());
            // Circles are solid in the set's circle colour with no hole, while the library draws
            // the hole and per-entry circle colours.
            for (int i = 0; i < points.length; i += 2) {
                if (mViewPortHandler.isInBounds(points[i], points[i + 1])) {
                    c.drawCircle(points[i], points[i + 1], set.getCircleRadius(), mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        LineData data = mChart.getData();
        for (ILineDataSet set : data.getDataSets()) {
            if (!shouldDrawValues(set)) {
                continue;
            }
            applyValueTextStyle(set);
            // the text sits above the circle
            float valueOffset = (set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f) + Utils.convertDpToPixel(5f);
            float[] points = pixelPoints(set);
            MPPointF iconsOffset = MPPointF.getInstance(set.getIconsOffset());
            iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
            iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);
            for (int i = 0; i < points.length; i += 2) {
                float x = points[i];
                float y = points[i + 1];
                if (!mViewPortHandler.isInBoundsX(x)) {
                    continue;
                }
                Entry entry = set.getEntryForIndex(i / 2);
                if (set.isDrawValuesEnabled()) {
                    drawValue(c, set.getValueFormatter().getFormattedValue(entry.getY()), x, y - valueOffset, set.getValueTextColor(i / 2));
                }
                Drawable icon = entry.getIcon();
                if (icon != null && set.isDrawIconsEnabled()) {
                    Utils.drawImage(c, icon, (int) (x + iconsOffset.x), (int) (y + iconsOffset.y), icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                }
            }
            MPPointF.recycleInstance(iconsOffset);
        }
    }

    /** Draws the vertical and horizontal lines through each highlighted entry. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = mChart.getData();
        for (Highlight highlight : indices) {
            // Unlike the library, a set with highlighting turned off still gets lines here, and
            // the highlight dash effect is not applied.
            ILineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
            if (set == null || !set.isVisible()) {
                continue;
            }
            Entry entry = set.getEntryForXValue(highlight.getX());
            if (entry == null) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            MPPointD pix = trans.getPixelForValues(entry.getX(), entry.getY() * mAnimator.getPhaseY());
            float x = (float) pix.x;
            float y = (float) pix.y;
            MPPointD.recycleInstance(pix);
            highlight.setDraw(x, y);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mHighlightPaint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mHighlightPaint);
            }
        }
    }
}
