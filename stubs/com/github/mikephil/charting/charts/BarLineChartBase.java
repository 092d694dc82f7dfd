/*
 * Stand-in written for this project from its callers: part of MPAndroidChart 3.x (com.github.mikephil.charting),
 * which no registry serves. It holds what the code gives it and draws plainly; the library's renderer is not rebuilt.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A chart with x and y axes: maps values to the content area (x across, y up; swapped when horizontal), draws
 * the axis lines and the x labels at the first set's entries, and leaves the data shapes to the subclass.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private boolean mPinchZoomEnabled = false;
    private boolean mScaleEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The ranges of the current draw: x from, x to, y from, y to. */
    protected float mXMin, mXMax, mYMin, mYMax;
    protected RectF mContent;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        // This flag and the border, pinch-zoom, scale, drag and highlight-per-drag flags below are
        // only stored; nothing here draws a grid background or border or reacts to gestures, as
        // the library does.
        this.mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.mDrawBorders = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.mPinchZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.mScaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.mHighlightPerDragEnabled = enabled;
    }

    protected boolean isHorizontal() {
        return false;
    }

    /** Half the room kept beside the first and last x value (bars need it). */
    protected float xSpace() {
        return 0f;
    }

    /** The pixel of a point (x, y) on the value axis. */
    protected float[] toPixel(float x, float y) {
        float fx = (x - mXMin) / (mXMax - mXMin);
        float fy = (y - mYMin) / (mYMax - mYMin);
        if (isHorizontal()) {
            return new float[]{mContent.left + fy * mContent.width(), mContent.top + fx * mContent.height()};
        }
        return new float[]{mContent.left + fx * mContent.width(), mContent.bottom - fy * mContent.height()};
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        mContent = content;
        YAxis axis = mAxisLeft.isEnabled() || !mAxisRight.isEnabled() ? mAxisLeft : mAxisRight;
        float[] x = mXAxis.range(mData.getXMin() - xSpace(), mData.getXMax() + xSpace());
        float yMax = mData.getYMax();
        // Only one y axis sets the value range here, and no y-axis line, labels or grid lines are
        // drawn, whereas the library draws both axes with their labels and grid lines.
        float[] y = axis.range(Math.min(0f, mData.getYMin()), yMax + Math.abs(yMax) * axis.getSpaceTop() / 100f);
        mXMin = x[0];
        mXMax = x[1];
        mYMin = y[0];
        mYMax = y[1];
        mAxisPaint.setStrokeWidth(dp(1f));
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mXAxis.getAxisLineColor());
            if (isHorizontal()) {
                canvas.drawLine(content.left, content.top, content.left, content.bottom, mAxisPaint);
            } else {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mAxisPaint);
            }
        }
        drawShapes(canvas);
        // X labels appear only when there is exactly one data set, and only at that set's entries;
        // the library draws them at axis intervals for any number of sets.
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() && mData.getDataSetCount() == 1) {
            mAxisPaint.setColor(mXAxis.getTextColor());
            mAxisPaint.setTextSize(dp(mXAxis.getTextSize()));
            mAxisPaint.setTypeface(mXAxis.getTypeface());
            mAxisPaint.setTextAlign(isHorizontal() ? Paint.Align.RIGHT : Paint.Align.CENTER);
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(0);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float value = set.getEntryForIndex(i).getX();
                float[] p = toPixel(value, mYMin);
                String label = mXAxis.getFormattedLabel(value);
                if (label == null) continue;
                if (isHorizontal()) {
                    canvas.drawText(label, p[0] - dp(2f), p[1], mAxisPaint);
                } else {
                    canvas.drawText(label, p[0], p[1] + mAxisPaint.getTextSize(), mAxisPaint);
                }
            }
        }
    }

    /** Draws the bars or lines. */
    protected abstract void drawShapes(Canvas canvas);
}
