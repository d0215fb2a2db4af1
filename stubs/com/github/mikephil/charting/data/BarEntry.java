// Stand-in for MPAndroidChart (com.github.mikephil.charting): one bar, either a single value or a
// stack of values (y is then their sum).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BarEntry extends Entry {
    private float[] mYVals;
    private float mNegativeSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Drawable icon) {
        super(x, y, icon);
    }

    public BarEntry(float x, float[] vals) {
        // A null array throws here; MPAndroidChart takes it as a sum of zero.
        super(x, sum(vals));
        mYVals = vals;
        for (float value : vals) {
            if (value < 0f) {
                mNegativeSum += -value;
            }
        }
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        for (float value : vals) {
            sum += value;
        }
        return sum;
    }

    /** The stacked values, or null for a single-value bar. */
    public float[] getYVals() {
        return mYVals;
    }

    /** The sum of the stack's negative values, as a positive number. */
    public float getNegativeSum() {
        return mNegativeSum;
    }

    public boolean isStacked() {
        return mYVals != null;
    }
}
