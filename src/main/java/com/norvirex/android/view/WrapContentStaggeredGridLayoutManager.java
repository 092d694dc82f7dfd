/*
 * A staggered grid layout manager that opts out of predictive item animations. Its layout pass
 * logs an IndexOutOfBoundsException and prints any other Exception, so neither propagates out of
 * the layout pass.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The type Wrap content staggered grid layout manager.
 */
public class WrapContentStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public WrapContentStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapContentStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false means the RecyclerView doesn't run the pre-layout needed for predictive
        // item animations with this manager.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler,state);
        } catch (IndexOutOfBoundsException e) {
            com.orhanobut.logger.Logger.e("probe", "meet a IOOBE in RecyclerView");
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
