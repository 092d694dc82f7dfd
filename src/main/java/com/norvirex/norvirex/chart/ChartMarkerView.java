/*
 * Shows the touched entry's marker text in the single TextView of the chart_marker_view layout, or
 * the entry's y value rounded to a whole number when it has none, and places the marker above the
 * touched point.
 */
package com.norvirex.norvirex.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.norvirex.norvirex.R;

/**
 * Marker shown over a chart at the touched value: the label its entry carries (the charts build
 * each entry with its marker text as data), else the value itself.
 */
public class ChartMarkerView extends MarkerView {

    private final TextView tvContent;

    public ChartMarkerView(Context context) {
        super(context, R.layout.chart_marker_view);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Object label = e.getData();
        tvContent.setText(label != null ? String.valueOf(label) : String.valueOf(Math.round(e.getY())));
        // MarkerView's own refreshContent measures and lays out the view, so the text is set first
        // and the marker is sized to fit it.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // The negative half width and negative full height move the view left and up, so its
        // bottom centre sits on the point; for example, a 120×40 view is offset by (−60, −40).
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
