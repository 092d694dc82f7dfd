/*
 * Lists bowling styles and lets at most one of them be selected. toggleSelection records the
 * chosen position and item, then rebinds every row. convert shows the selected-state views only on
 * the row whose layout position matches.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BowlingType;

import java.util.List;

public class BowlingTypeAdapter extends BaseQuickAdapter<BowlingType, BaseViewHolder> {
    private List<BowlingType> types;
    /**
     * -1 means no style is selected.
     */
    private int selectedPosition = -1;
    private Context context;
    /**
     * Set by toggleSelection and reassigned in convert whenever the selected row binds.
     */
    public BowlingType selectedType;

    public BowlingTypeAdapter(Context context, int layoutResID, List<BowlingType> types) {
        super(layoutResID, types);
        this.types = types;
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BowlingType item) {
        helper.setText(R.id.tvStyleName, item.getType());

        CircleImageView imgPlayer = (CircleImageView) helper.getView(R.id.ivPlayer);

        // setGone with true shows a view and with false hides it, so only the matching row shows
        // the selection background and tick.
        if (selectedPosition == helper.getLayoutPosition()) {
            selectedType=item;
            helper.setGone(R.id.cvSelectedBackground, true);
            helper.setGone(R.id.imgSelected, true);
        } else {
            helper.setGone(R.id.cvSelectedBackground, false);
            helper.setGone(R.id.imgSelected, false);
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public void toggleSelection(int position) {
        // Tapping the already selected position clears the selection, and tapping any other
        // position moves it there.
        if (selectedPosition == position) {
            selectedPosition = -1;
            selectedType=null;
        } else {
            selectedPosition = position;
            selectedType=getData().get(position);
        }
        notifyDataSetChanged();
    }
    
}
