/*
 * Stand-in written for this project from its callers: part of MPAndroidChart 3.x (com.github.mikephil.charting),
 * which no registry serves. It holds what the code gives it and draws plainly; the library's renderer is not rebuilt.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** A line chart: each set a polyline through its entries, with a dot at each where the set asks for circles. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawShapes(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
            // Only the line width, colour and circles are honoured here; the library's other line
            // settings, such as a filled area, cubic mode or circle holes, are not drawn.
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(line != null ? line.getLineWidth() : 1f));
            mRenderPaint.setColor(set.getColor(0));
            float[] previous = null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float[] p = toPixel(entry.getX(), entry.getY());
                if (previous != null) {
                    canvas.drawLine(previous[0], previous[1], p[0], p[1], mRenderPaint);
                }
                previous = p;
            }
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float[] p = toPixel(entry.getX(), entry.getY());
                if (line != null && line.isDrawCirclesEnabled()) {
                    mRenderPaint.setColor(line.getCircleColor());
                    canvas.drawCircle(p[0], p[1], dp(line.getCircleRadius()), mRenderPaint);
                }
                drawValue(canvas, set, s, entry, p[0], p[1] - dp(6f));
            }
        }
    }
}
