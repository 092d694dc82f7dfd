/*
 * Stand-in written for this project from its callers: part of MPAndroidChart 3.x (com.github.mikephil.charting),
 * which no registry serves. It holds what the code gives it and draws plainly; the library's renderer is not rebuilt.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart view: holds its data, x axis, legend and description, and draws the data plainly in its content area
 * (each chart type draws its own shapes), or the no-data text when it has none.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    public static final int PAINT_INFO = 7;
    public static final int PAINT_DESCRIPTION = 11;

    protected T mData;
    protected XAxis mXAxis = new XAxis();
    protected Legend mLegend = new Legend();
    protected Description mDescription = new Description();
    protected IMarker mMarker;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true;
    private boolean mDrawMarkers = true;
    private boolean mHighlightPerTapEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private final float[] mExtraOffsets = new float[4];
    private Highlight[] mIndicesToHighlight;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(12f * density);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /** Re-reads the data (legend entries) and redraws. */
    public void notifyDataSetChanged() {
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (mData != null) {
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                if (set instanceof BarDataSet && ((BarDataSet) set).getStackLabels().length > 0) {
                    String[] stack = ((BarDataSet) set).getStackLabels();
                    for (int i = 0; i < stack.length; i++) {
                        colors.add(set.getColor(i));
                        labels.add(stack[i]);
                    }
                } else if (set instanceof PieDataSet) {
                    for (int i = 0; i < set.getEntryCount(); i++) {
                        colors.add(set.getColor(i));
                        labels.add(((PieEntry) set.getEntryForIndex(i)).getLabel());
                    }
                } else {
                    colors.add(set.getColor(0));
                    labels.add(set.getLabel());
                }
            }
        }
        // The legend only collects its entries here, and onDraw never draws it; the library's
        // chart draws the legend around the content.
        mLegend.setEntries(colors, labels);
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        this.mDescription = description;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setMarker(IMarker marker) {
        this.mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setTouchEnabled(boolean enabled) {
        // Only stored: this view handles no touch at all, whereas the library turns its gesture
        // handling on or off with this flag.
        this.mTouchEnabled = enabled;
    }

    public void setDrawMarkers(boolean enabled) {
        // Only stored; markers are never drawn here, unlike the library, which draws the marker at
        // each highlighted value.
        this.mDrawMarkers = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.mHighlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // Only stored, since this stub has no drag or fling for a friction coefficient to slow.
        this.mDragDecelerationFrictionCoef = coef;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraOffsets[3] = offset;
    }

    public float getExtraBottomOffset() {
        return mExtraOffsets[3];
    }

    public void setNoDataText(String text) {
        this.mNoDataText = text;
    }

    public Paint getPaint(int which) {
        switch (which) {
            case PAINT_INFO:
                return mInfoPaint;
            case PAINT_DESCRIPTION:
                return mDescPaint;
            default:
                return null;
        }
    }

    /** No animation here: the data is drawn at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
        // The highlights are only kept until clear(); none is drawn, whereas the library draws the
        // highlighted values and their marker.
        mIndicesToHighlight = highs;
        invalidate();
    }

    /** Ends a touch gesture in progress; this chart keeps no gesture state. */
    public void resetTracking() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        float pad = dp(8f);
        content.set(getPaddingLeft() + pad + dp(mExtraOffsets[0]), getPaddingTop() + pad + dp(mExtraOffsets[1]),
                getWidth() - getPaddingRight() - pad - dp(mExtraOffsets[2]),
                getHeight() - getPaddingBottom() - pad - dp(mExtraOffsets[3]) - (mDescription.isEnabled() ? dp(mDescription.getTextSize()) : 0f));
        if (content.width() <= 0 || content.height() <= 0) return;
        drawData(canvas, content);
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mDescPaint.setColor(mDescription.getTextColor());
            mDescPaint.setTextSize(dp(mDescription.getTextSize()));
            mDescPaint.setTypeface(mDescription.getTypeface());
            mDescPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - pad, getHeight() - getPaddingBottom() - pad, mDescPaint);
        }
    }

    /** Draws the data as plain shapes inside content. */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** Draws the value of an entry as its set's formatter writes it. */
    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, int dataSetIndex, Entry entry, float x, float y) {
        if (!set.isDrawValuesEnabled()) return;
        IValueFormatter formatter = set.getValueFormatter();
        String text = formatter != null ? formatter.getFormattedValue(entry.getY(), entry, dataSetIndex, mViewPortHandler)
                : (entry.getY() == (int) entry.getY() ? String.valueOf((int) entry.getY()) : String.valueOf(entry.getY()));
        if (text == null || text.length() == 0) return;
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
        mValuePaint.setTypeface(set.getValueTypeface());
        canvas.drawText(text, x, y, mValuePaint);
    }
}
