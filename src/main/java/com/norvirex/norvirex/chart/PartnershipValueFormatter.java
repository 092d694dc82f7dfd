/*
 * Formats partnership values and axis labels as whole, unsigned run counts, because one partner's
 * runs are drawn below the axis as negative numbers. Both overloads apply the same formula, so a
 * bar and the axis tick at the same height read alike.
 */
package com.norvirex.norvirex.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.norvirex.norvirex.model.MatchGraphPartnership;

import java.util.List;

/**
 * Partnership bars run both ways from the axis (one partner's runs drawn negative): values and
 * axis labels are shown as plain run counts.
 */
public class PartnershipValueFormatter implements IValueFormatter, IAxisValueFormatter {

    private final List<MatchGraphPartnership> partnerships;

    public PartnershipValueFormatter(List<MatchGraphPartnership> partnerships) {
        this.partnerships = partnerships;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The value is rounded first and then made positive: −7.6 rounds to −8 and shows "8", and
        // −23.5 rounds up to −23 and shows "23".
        return String.valueOf(Math.abs(Math.round(value)));
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return String.valueOf(Math.abs(Math.round(value)));
    }
}
