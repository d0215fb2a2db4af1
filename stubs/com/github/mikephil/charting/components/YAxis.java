// Stand-in for MPAndroidChart (com.github.mikephil.charting): a left or right value axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.Utils;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency mAxisDependency;
    private boolean mDrawBottomYLabelEntry = true;
    private boolean mDrawTopYLabelEntry = true;
    private boolean mDrawZeroLine;
    private int mZeroLineColor = Color.GRAY;
    private float mZeroLineWidth = Utils.convertDpToPixel(1f);
    private boolean mInverted;

    public YAxis(AxisDependency axisDependency) {
        mAxisDependency = axisDependency;
        // labels sit centred on their values
        mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public boolean isDrawBottomYLabelEntryEnabled() {
        return mDrawBottomYLabelEntry;
    }

    public void setDrawBottomYLabelEntry(boolean enabled) {
        mDrawBottomYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public int getZeroLineColor() {
        return mZeroLineColor;
    }

    public float getZeroLineWidth() {
        return mZeroLineWidth;
    }

    /** Inverted puts the minimum at the top. */
    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public boolean isInverted() {
        return mInverted;
    }

    /** Width the labels need beside the content: the widest label plus the offset on each side. */
    public float getRequiredWidthSpace(Paint paint) {
        // The result is the widest label plus both offsets, unclamped; MPAndroidChart also limits
        // this width to the axis's minimum and maximum width.
        paint.setTextSize(getTextSize());
        paint.setTypeface(getTypeface());
        float widest = 0f;
        for (int i = 0; i < mEntryCount && i < mEntries.length; i++) {
            widest = Math.max(widest, Utils.calcTextWidth(paint, getValueFormatter().getFormattedValue(mEntries[i], this)));
        }
        return widest + getXOffset() * 2f;
    }
}
