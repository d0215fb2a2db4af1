// Stand-in for MPAndroidChart (com.github.mikephil.charting): a set of bar entries.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    public boolean isStacked() {
        return getStackSize() > 1;
    }

    /** The largest number of stacked values in one entry (1 for plain bars). */
    @Override
    public int getStackSize() {
        int size = 1;
        for (BarEntry entry : mEntries) {
            float[] vals = entry.getYVals();
            if (vals != null && vals.length > size) {
                size = vals.length;
            }
        }
        return size;
    }
}
