/*
 * Turns a chart position into a name from a list of labels: the axis overload uses the axis value
 * and the data set overload uses the entry's x, and both go through one index lookup.
 */
package com.norvirex.norvirex.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Names chart positions from a list of labels: on an axis the value is the index, on a data set
 * the entry's x is.
 */
public class LabelValueFormatter implements IAxisValueFormatter, IValueFormatter {

    private final List<String> labels;

    public LabelValueFormatter(List<String> labels) {
        this.labels = labels;
    }

    private String labelAt(float position) {
        // The position is rounded to the nearest index, so 2.6 reads label 2's neighbour 3 and
        // −0.4 reads index 0; an index outside the list, or any index on an empty list, gives "".
        // The list is held by reference, so any later changes to it show on the next redraw.
        int index = Math.round(position);
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return labelAt(value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return labelAt(entry.getX());
    }
}
