/*
 * Draws filter choices with a checked or unchecked mark and keeps the selection in one of two
 * places: each model's check flag when several may be checked, or selectedPosition when only one
 * may. toggleItem is the tap entry point and picks the mode; getCheckedIds builds the result
 * string from the flags.
 */
package com.norvirex.norvirex.filter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import java.util.List;

/**
 * List of filter choices (FilterModel): each row shows the choice's name and a mark when it is checked. With
 * multiSelect a tap toggles one row; without it the tapped row becomes the only checked one (selectedPosition).
 */
public class FilterAdapter extends BaseQuickAdapter<FilterModel, BaseViewHolder> {

    private final boolean multiSelect;
    /**
     * -1 means no row is selected in single-choice mode, since no adapter position equals it.
     */
    private int selectedPosition = -1;

    public FilterAdapter(Context context, int layoutResId, List<FilterModel> data, boolean multiSelect) {
        super(layoutResId, data);
        this.multiSelect = multiSelect;
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterModel item) {
        boolean checked = multiSelect ? item.isCheck() : holder.getAdapterPosition() == selectedPosition;
        holder.setText(R.id.tvTitle, item.getName());
        holder.setImageResource(R.id.ivImage, checked ? R.drawable.player_selection_active : R.drawable.player_selection);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The whole list is redrawn so the previously selected row loses its mark too.
        notifyDataSetChanged();
    }

    /** A tap on a row: flips it when several may be checked, else makes it the one checked row. */
    public void toggleItem(int position) {
        if (multiSelect) {
            FilterModel item = getData().get(position);
            item.setCheck(!item.isCheck());
            // In multi-choice mode only this row changes, so only it is redrawn.
            notifyItemChanged(position);
        } else {
            setSelectedPosition(position);
        }
    }

    /** The ids of the checked rows, comma separated ("" when none). */
    public String getCheckedIds() {
        StringBuilder ids = new StringBuilder();
        for (FilterModel item : getData()) {
            if (item.isCheck()) {
                // The comma goes before every id but the first: ids 4 and 9 checked give "4,9".
                // Only the check flags are read here.
                ids.append(ids.length() == 0 ? "" : ",").append(item.getId());
            }
        }
        return ids.toString();
    }
}
