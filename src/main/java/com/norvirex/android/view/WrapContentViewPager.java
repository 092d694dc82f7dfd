package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The type Wrap content view pager.
 */
public class WrapContentViewPager extends ViewPager {

  public WrapContentViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupPageChangeListener();
  }

  private void setupPageChangeListener() {
    addOnPageChangeListener(new SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // Requests a re-measure, so the pager height follows the new page.
        requestLayout();
      }
    });
  }

  /**
   * The current child is measured with unspecified height, and the pager is then set to exactly
   * that height. Child order must match item index. With no such child, the incoming spec is used
   * unchanged.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int finalHeight = 0;
    View view = getChildAt(getCurrentItem());
    if (view != null) {
      view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      finalHeight = view.getMeasuredHeight();
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  private boolean singlePage = false;

  /** Whether the pager is held on its first page (a page the others don't apply to). */
  public boolean isSinglePage() {
    return singlePage;
  }

  /** Holds the pager on its first page: swipes no longer turn it. */
  public void enableSinglePage() {
    singlePage = true;
    setCurrentItem(0);
  }

  public void disableSinglePage() {
    singlePage = false;
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    return !singlePage && super.onInterceptTouchEvent(ev);
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    return !singlePage && super.onTouchEvent(ev);
  }
}
