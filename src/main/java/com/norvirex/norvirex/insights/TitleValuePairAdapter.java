/*
 * Shows rows that compare two values under one title. The primary list supplies the title and the
 * player A value. An optional parallel secondary list supplies the player B value at the same
 * position. Without a secondary list, the player B column is hidden.
 */
package com.norvirex.norvirex.insights;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.superdad.R;

import java.util.List;

public class TitleValuePairAdapter extends BaseQuickAdapter<TitleValueModel, BaseViewHolder> {

    private List<TitleValueModel> primaryItems;
    /**
     * When non-null, this list must be at least as long as the primary list, because it is indexed
     * by adapter position.
     */
    private List<TitleValueModel> secondaryItems;
    boolean showSecondary = false;

    public TitleValuePairAdapter(int layout, List<TitleValueModel> data, List<TitleValueModel> secondaryItems, boolean showSecondary) {
        super(layout, data);
        primaryItems = data;
        this.secondaryItems = secondaryItems;
        this.showSecondary = showSecondary;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TitleValueModel model) {
        baseViewHolder.setText(R.id.tvTitle, model.getTitle());
        baseViewHolder.setText(com.norvirex.norvirex.R.id.tvPlayerA, model.getValue());

        if(secondaryItems!=null){
            // Pairs rows by position: row 2 shows primary item 2's value beside secondary item 2's
            // value.
            baseViewHolder.setText(com.norvirex.norvirex.R.id.tvPlayerB, secondaryItems.get(baseViewHolder.getAdapterPosition()).getValue());
            baseViewHolder.setGone(com.norvirex.norvirex.R.id.tvPlayerB, true);
        } else {
            baseViewHolder.setGone(com.norvirex.norvirex.R.id.tvPlayerB, false);
        }
    }

    /**
     * Counts rows from the primary list reference given at construction.
     */
    @Override
    public int getItemCount() {
        return primaryItems.size();
    }

    /**
     * The size is captured before clearing so the removal notification covers every former row; 5
     * rows give notifyItemRangeRemoved(0, 5).
     */
    public void clearItems() {
        int size = getData().size();
        getData().clear();
        notifyItemRangeRemoved(0, size);
    }
}
