/*
 * Stand-in written for this project from its callers: the child click listener of BaseRecyclerViewAdapterHelper 2.x
 * (com.chad.library.adapter.base.listener.OnItemChildClickListener), which no registry serves at that version.
 */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** A SimpleClickListener whose child-view taps go to onSimpleItemChildClick. */
public abstract class OnItemChildClickListener extends SimpleClickListener {
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    /**
     * Empty here, so overriding it is optional; in the library it is abstract.
     */
    public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
