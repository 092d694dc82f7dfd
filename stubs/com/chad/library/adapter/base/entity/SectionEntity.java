/*
 * Stand-in written for this project from its callers: the section item of BaseRecyclerViewAdapterHelper 2.x
 * (com.chad.library.adapter.base.entity.SectionEntity), which no registry serves at that version.
 */
package com.chad.library.adapter.base.entity;

/** A row of a sectioned list: either a header (isHeader, header) or an item holding t. */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
