/*
 * Stand-in written for this project from its callers: the item type contract of BaseRecyclerViewAdapterHelper 2.x
 * (com.chad.library.adapter.base.entity.MultiItemEntity), which no registry serves at that version.
 */
package com.chad.library.adapter.base.entity;

/** An item of a multi-type list; its type picks the layout registered with addItemType. */
public interface MultiItemEntity {
    int getItemType();
}
