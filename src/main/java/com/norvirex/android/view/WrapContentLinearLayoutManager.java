/*
 * A linear layout manager whose layout pass catches an IndexOutOfBoundsException, logs it, and
 * returns without rethrowing. That turns an exception that would otherwise propagate out of the
 * layout pass into a log entry.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The type Wrap content linear layout manager.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

  public WrapContentLinearLayoutManager(Context context) {
    super(context);
  }

  public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override public void onLayoutChildren(RecyclerView.Recycler recycler,RecyclerView.State state) {
    try {
      // If the exception occurs, the children are left as far as the interrupted layout got.
      super.onLayoutChildren(recycler,state);
    } catch (IndexOutOfBoundsException e) {
      com.orhanobut.logger.Logger.e("probe", "meet a IOOBE in RecyclerView");
    }
  }
}
