// Stand-in for MPAndroidChart (com.github.mikephil.charting): what a data renderer asks of its
// chart before drawing value labels.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;

public interface ChartInterface {
    ChartData<?> getData();

    /** Value labels are drawn only while the data has fewer entries than this. */
    int getMaxVisibleCount();
}
