/*
 * Formats chart point values as text by rounding them with
 * CommonUtils.ErrorUtilsHelper.roundValue, for the numbers above the report's line points.
 */
package com.torbedor.waterhelper.modules.water.remind.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

import app.common.CommonUtils;

public final class RoundedValueFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.valueOf(CommonUtils.ErrorUtilsHelper.roundValue(value));
    }
}
