/*
 * Shows TitleValueModel rows as title/value cards with a fixed style. Each bind sets the texts,
 * turns off all-caps on the title and colors it white, sets the value to 30sp in the win_team
 * color with a bold slab font, and gives the card a dark gray background with compat padding off.
 * Every style is set again on each bind, so a recycled view takes on no style from an earlier row.
 */
package com.norvirex.norvirex.insights;

import android.content.Context;
import android.graphics.Typeface;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TitleValueModel;

import java.util.List;

public class TitleValueAdapter3 extends BaseQuickAdapter<TitleValueModel, BaseViewHolder> {

    private List<TitleValueModel> items;

    /**
     * Loaded once in the constructor and shared by every row, so the font asset is not read again
     * on each bind.
     */
    private Typeface typeface;
    /**
     * @param layoutResId The layout resource id of each item.
     */
    public TitleValueAdapter3(Context context, int layoutResId, List<TitleValueModel> data) {
        super(layoutResId, data);
        this.items = data;
        // The asset path comes from a string resource; createFromAsset fails if no font exists at
        // that path.
        typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_roboto_slab_bold));
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleValueModel item) {
        helper.setText(com.norvirex.superdad.R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvValue, item.getValue());
        ((TextView)helper.getView(com.norvirex.superdad.R.id.tvTitle)).setAllCaps(false);
        ((TextView)helper.getView(R.id.tvValue)).setTextSize(30f);
        helper.setTextColor(R.id.tvValue, ContextCompat.getColor(mContext, R.color.win_team));
        helper.setTextColor(com.norvirex.superdad.R.id.tvTitle, ContextCompat.getColor(mContext, R.color.white));
        helper.setTypeface(R.id.tvValue, typeface);
        ((CardView)helper.getView(R.id.cvPlayerStates)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray));
        ((CardView)helper.getView(R.id.cvPlayerStates)).setUseCompatPadding(false);
    }

    /**
     * Counts the list passed to the constructor, since items is only set there.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }
}
