// Stand-in for MPAndroidChart (com.github.mikephil.charting): the legend's entries (one per data
// set, made by the legend renderer) and the height it needs below the chart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class Legend extends ComponentBase {
    private LegendEntry[] mEntries = new LegendEntry[0];
    private final float mFormSize = Utils.convertDpToPixel(8f);
    /** Height needed under the content, set when the entries are computed. */
    public float mNeededHeight;

    public LegendEntry[] getEntries() {
        return mEntries;
    }

    public void setEntries(List<LegendEntry> entries) {
        mEntries = entries.toArray(new LegendEntry[0]);
    }

    public float getFormSize() {
        return mFormSize;
    }
}
