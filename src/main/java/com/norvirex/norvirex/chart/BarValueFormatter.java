/*
 * Formats the bar chart's value labels: each value is rounded to the nearest whole number, and
 * zero labels are hidden.
 */
package com.norvirex.norvirex.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Shows a bar (or stack segment) value as a whole number, and nothing for an empty one. */
public class BarValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Rounds to nearest. For example, 2.6 shows "3", while 0.4 rounds to 0 and so shows no
        // label.
        int count = Math.round(value);
        return count == 0 ? "" : String.valueOf(count);
    }
}
