/*
 * Forces a pie chart to be square after its normal measurement, with the side chosen by a styled
 * mode read at construction. The parent measure runs first, and only the final measured size is
 * replaced.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.norvirex.norvirex.R;
import com.github.mikephil.charting.charts.PieChart;

/**
 * The type Squared pie chart.
 */
public class SquaredPieChart extends PieChart {

  private int squareMode;

  public SquaredPieChart(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquaredPieChart);
    // The mode defaults to 0 (match width) when the attribute is absent.
    squareMode = typedArray.getInt(0, 0);
    typedArray.recycle();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (squareMode == 0) {
      setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    } else if (squareMode == 1) {
      setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
    } else if (squareMode == 2) {
      // For example, measured as 400×250, mode 2 gives 250×250 and mode 3 gives 400×400.
      int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
      setMeasuredDimension(size, size);
    } else if (squareMode == 3) {
      int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
      setMeasuredDimension(size, size);
    } else {
      setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
  }
}
