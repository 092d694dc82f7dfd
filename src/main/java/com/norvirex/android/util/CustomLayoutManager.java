/*
 * A linear layout manager whose smooth scrolls run at a fixed, fast speed. Each request builds a
 * scroller that asks this manager for the scroll direction, gives it the target position and
 * starts it.
 */
package com.norvirex.android.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLayoutManager extends LinearLayoutManager{
    private Context context;
    public CustomLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothRequest = new LinearSmoothScroller(context){
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return CustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel scrolled: at 480 dpi this is about 0.021 ms, so 1000
                // pixels take about 21 ms.
                return 10f/displayMetrics.densityDpi;
            }
        };
        smoothRequest.setTargetPosition(position);
        startSmoothScroll(smoothRequest);
    }
}
