/*
 * Stand-in written for this project from its callers: the row click listener of BaseRecyclerViewAdapterHelper 2.x
 * (com.chad.library.adapter.base.listener.OnItemClickListener), which no registry serves at that version.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** A SimpleClickListener whose row taps go to onSimpleItemClick. */
public abstract class OnItemClickListener extends SimpleClickListener {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    /**
     * Empty here, so overriding it is optional; in the library it is abstract.
     */
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
