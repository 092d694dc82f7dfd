/*
 * Shows each StatesModel as a title and value pair in one list row; BaseQuickAdapter calls convert
 * for each bound position.
 */
package com.norvirex.norvirex.login;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.superdad.R;

import java.util.List;

public class StatesAdapter extends BaseQuickAdapter<StatesModel, BaseViewHolder>  {

    private  List<StatesModel> states;
    public StatesAdapter(Context context, int layoutResId, List<StatesModel> states) {
        super(layoutResId, states);
        this.states=states;
    }

    @Override
    protected void convert(BaseViewHolder helper, StatesModel item) {
        helper.setText(R.id.tvTitle,item.getTitle());
        helper.setText(com.norvirex.norvirex.R.id.tvValue,item.getValue());



    }
    // Count is the size of the states list only
    @Override
    public int getItemCount() {
        // Reading the stored list directly leaves out any header, footer or load-more rows that
        // the base class would otherwise count.
        return  states.size();
    }

}
