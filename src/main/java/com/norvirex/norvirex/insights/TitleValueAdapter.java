/*
 * Binds title/value rows that each carry a sample button. The button's label comes from the item,
 * and the button is shown only when sampleMode is 0. Taps on it are delivered through the base
 * adapter's child-click mechanism.
 */
package com.norvirex.norvirex.insights;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.superdad.R;

import java.util.List;

public class TitleValueAdapter extends BaseQuickAdapter<TitleValueModel, BaseViewHolder> {
    private int sampleMode;

    public TitleValueAdapter(int layoutResId, List<TitleValueModel> data, int sampleMode) {
        super(layoutResId, data);
        this.sampleMode = sampleMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleValueModel item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(com.norvirex.norvirex.R.id.tvValue, item.getValue());
        helper.setText(com.norvirex.norvirex.R.id.tvSample, item.getButtonText());
        // Any non-zero sampleMode hides the button on every row.
        helper.setGone(com.norvirex.norvirex.R.id.tvSample, sampleMode == 0);

        // Registers the button as a child-click target, so the adapter's item-child click listener
        // receives taps on it along with its id.
        helper.addOnClickListener(com.norvirex.norvirex.R.id.tvSample);
    }
}
