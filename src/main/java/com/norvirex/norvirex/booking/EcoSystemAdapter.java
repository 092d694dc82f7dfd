/*
 * Binds ecosystem entries into card rows with an icon and a name; the flag given at construction
 * decides, for every row, both the card background and which of the item's two titles is shown.
 */
package com.norvirex.norvirex.booking;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.EcoSystemModel;

import java.util.List;

public class EcoSystemAdapter extends BaseQuickAdapter<EcoSystemModel, BaseViewHolder> {

    /**
     * Set once in the constructor: true gives a grey card with myTitle, false a white card with
     * title.
     */
    boolean useMyTitle = false;
    public EcoSystemAdapter(int layoutResId, List data,boolean useCustomTitle) {
        super(layoutResId, data);
        useMyTitle = useCustomTitle;
    }

    @Override
    protected void convert(BaseViewHolder helper, EcoSystemModel item) {

        ImageView ivIcon = helper.getView(R.id.ivIcon);
        CardView cardView = helper.getView(R.id.card_top);
        if(useMyTitle){
            cardView.setCardBackgroundColor(Color.parseColor("#e7e8ea"));
        }else{
            cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // The fallback icon and a loaded photo both go to ivIcon.
        if (AppUtils.isEmptyString(item.photo)) {
            helper.setImageResource(R.id.ivIcon, R.drawable.about);
        } else {
            // mContext is the context held by the base adapter; an empty photo uses the bundled
            // about drawable instead.
            AppUtils.loadImage(mContext, item.photo, ivIcon, true, false, -1, false, null, "", "");
        }
        helper.setText(com.norvirex.superdad.R.id.tvName, useMyTitle ?  item.myTitle : item.title);
    }
}
