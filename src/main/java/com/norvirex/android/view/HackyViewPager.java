/*
 * A ViewPager whose touch interception swallows the IllegalArgumentException the superclass can
 * throw, answering false instead.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The type Hacky view pager. A ViewPager for zoomable pages: a pinch that ends outside the pager
 * makes ViewPager throw "pointerIndex out of range", which is swallowed here.
 */
public class HackyViewPager extends ViewPager {
  public HackyViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    try {
      return super.onInterceptTouchEvent(ev);
    } catch (IllegalArgumentException e) {
      // False means this event is not intercepted, and it goes on to the page; later events of the
      // gesture are still offered here.
      return false;
    }
  }
}
