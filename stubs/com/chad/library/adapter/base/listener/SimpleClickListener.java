/*
 * Stand-in written for this project from its callers: the touch listener of BaseRecyclerViewAdapterHelper 2.x
 * (com.chad.library.adapter.base.listener.SimpleClickListener), which no registry serves at that version.
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Added to a RecyclerView with addOnItemTouchListener: turns taps and long presses on a row of a BaseQuickAdapter
 * into onItemClick / onItemLongClick, or, when the tap falls on a child view the row registered with
 * BaseViewHolder.addOnClickListener, into onItemChildClick / onItemChildLongClick. Positions are item positions
 * (header row not counted).
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // The library also shows the pressed state on the touched row or child view;
                    // this stub changes no view's state.
                    dispatch(e, false);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) return;
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(row);
        if (!(viewHolder instanceof BaseViewHolder) || adapter.isFixedViewType(viewHolder.getItemViewType())) return;
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        Rect rect = new Rect();
        for (Integer id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            if (child == null || !child.isShown()) continue;
            child.getDrawingRect(rect);
            recyclerView.offsetDescendantRectToMyCoords(child, rect);
            if (rect.contains((int) e.getX(), (int) e.getY())) {
                // Long presses here go to onItemChildLongClick for ids from addOnClickListener;
                // the library checks a separate id set filled by addOnLongClickListener.
                if (longPress) {
                    onItemChildLongClick(adapter, child, position);
                } else {
                    onItemChildClick(adapter, child, position);
                }
                return;
            }
        }
        if (longPress) {
            onItemLongClick(adapter, row, position);
        } else {
            onItemClick(adapter, row, position);
        }
    }

    /**
     * These four callbacks have empty bodies here; the library declares them abstract.
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
