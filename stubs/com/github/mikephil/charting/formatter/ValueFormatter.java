// Stand-in for MPAndroidChart (com.github.mikephil.charting): turns a value into the text of an
// axis label or a value label. Subclasses override getFormattedValue(float).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** Axis labels go through getFormattedValue(float) unless a subclass overrides this. */
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
