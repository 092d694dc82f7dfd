/*
 * Stand-in written for this project from its callers: part of MPAndroidChart 3.x (com.github.mikephil.charting),
 * which no registry serves. It holds what the code gives it and draws plainly; the library's renderer is not rebuilt.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** The line sets of a line chart. */
public class LineData extends ChartData<ILineDataSet> {
    public LineData() {
        super();
    }

    public LineData(ILineDataSet... dataSets) {
        super(dataSets);
    }

    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }
}
