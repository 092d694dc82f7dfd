/*
 * Shows TitleValueModel rows as title/value pairs styled like TitleValueAdapter3, but with no card
 * styling and with an optional divider. Texts are set only for a non-null item, while the styling
 * is set on every bind. When showDividers is true, the row's layout position decides whether
 * imgDivider is shown.
 */
package com.norvirex.norvirex.insights;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TitleValueModel;

import java.util.List;

public class TitleValueWithDividerAdapter extends BaseQuickAdapter<TitleValueModel, BaseViewHolder> {

    private List<TitleValueModel> items;
    /**
     * Read on each bind; while false, the divider keeps whatever visibility the layout or an
     * earlier bind gave it.
     */
    public boolean showDividers = false;
    private Typeface typeface;
    /**
     * @param layoutResId The layout resource id of each item.
     */
    public TitleValueWithDividerAdapter(Context context, int layoutResId, List<TitleValueModel> data){
        super(layoutResId, data);
        this.items = data;
        typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_roboto_slab_bold));
    }


    @Override
    protected void convert(BaseViewHolder helper, TitleValueModel item) {

        // For a null item the title and value keep the text a recycled view already had; only the
        // styling below is set.
        if(item != null) {
            helper.setText(com.norvirex.superdad.R.id.tvTitle, item.getTitle());
            // Concatenation turns a non-string value into text, so a null reference value shows as
            // "null".
            helper.setText(R.id.tvValue, "" + item.getValue());
        }
        ((TextView)helper.getView(com.norvirex.superdad.R.id.tvTitle)).setAllCaps(false);
        ((TextView)helper.getView(R.id.tvValue)).setTextSize(30f);
        helper.setTextColor(R.id.tvValue, ContextCompat.getColor(mContext, R.color.win_team));
        helper.setTextColor(com.norvirex.superdad.R.id.tvTitle, ContextCompat.getColor(mContext, R.color.white));
        helper.setTypeface(R.id.tvValue, typeface);
        if(showDividers){
            // Even layout positions (0, 2, 4) pass true to setGone and odd ones pass false, so
            // with this library's "visible" flag the divider appears on even rows only.
            if(helper.getLayoutPosition()%2 == 0){
                helper.setGone(com.norvirex.superdad.R.id.imgDivider, true);
            }else{
                helper.setGone(com.norvirex.superdad.R.id.imgDivider, false);
            }
        }
    }


    /**
     * Counts the list passed to the constructor, since items is only set there.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }
}
