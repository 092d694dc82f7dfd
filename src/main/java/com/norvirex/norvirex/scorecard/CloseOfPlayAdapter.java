/*
 * Binds one close-of-play note per row, with a title made from the day number and a reformatted
 * match date.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.CloseOfPlayModel;

import java.util.List;

public class CloseOfPlayAdapter extends BaseQuickAdapter<CloseOfPlayModel, BaseViewHolder> {
    private List<CloseOfPlayModel> models;
    Activity activity;

    public CloseOfPlayAdapter(int layoutResID, List<CloseOfPlayModel> models, Activity activity) {
        super(layoutResID, models);
        this.models = models;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloseOfPlayModel item) {
        // AppUtils.formatDate turns the ISO-style "yyyy-MM-dd'T'HH:mm:ss" timestamp into "dd MMM,
        // yyyy" after the "Day: N" prefix.
        helper.setText(R.id.tvNoteTitle, "Day: " + item.getDay() + " " + AppUtils.formatDate(item.getMatchDayDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        // The note view id comes from the superdad R class, not this module's.
        helper.setText(com.norvirex.superdad.R.id.tvNote, item.getNote());
    }

}
