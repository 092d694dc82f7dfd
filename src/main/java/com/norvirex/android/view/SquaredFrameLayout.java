/*
 * Forces a frame layout to be square after its normal measurement, with the side chosen by a
 * styled mode read at construction. Children keep the sizes from the first pass, and only this
 * layout's own measured size is replaced.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norvirex.norvirex.R;

/**
 * The type Squared frame layout.
 */
public class SquaredFrameLayout extends FrameLayout {

  private int squareMode;

  public SquaredFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquaredFrameLayout);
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
      // For example, measured as 300×200, mode 2 gives 200×200 and mode 3 gives 300×300.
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
