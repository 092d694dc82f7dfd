package com.norvirex.norvirex.insights;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TitleValueModel;

import java.util.List;

/**
 * Title and value grid whose divider visibility can alternate by position.
 */
public class TitleValueWithDividerAdapter extends b_2<TitleValueModel, d_2> {

    private List<TitleValueModel> items;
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
    protected void a(d_2 helper, TitleValueModel item) {

        // A null item still gets the styling below, but its title and value keep whatever a
        // recycled view held.
        if(item != null) {
            helper.a(com.norvirex.superdad.R.id.tvTitle, item.getTitle());
            // Concatenating with "" turns the value into a string, with null showing as "null".
            helper.a(R.id.tvValue, "" + item.getValue());
        }
        ((TextView)helper.d(com.norvirex.superdad.R.id.tvTitle)).setAllCaps(false);
        ((TextView)helper.d(R.id.tvValue)).setTextSize(30f);
        helper.f(R.id.tvValue, ContextCompat.getColor(b_4, R.color.win_team));
        helper.f(com.norvirex.superdad.R.id.tvTitle, ContextCompat.getColor(b_4, R.color.white));
        helper.a(R.id.tvValue, typeface);
        // With showDividers false the divider is left as the layout or a previous bind set it.
        if(showDividers){
            // Even positions show the divider and odd ones hide it, e.g. positions 0 and 2 show it
            // while 1 and 3 do not.
            if(helper.d()%2 == 0){
                helper.b(com.norvirex.superdad.R.id.imgDivider, true);
            }else{
                helper.b(com.norvirex.superdad.R.id.imgDivider, false);
            }
        }
    }


    @Override
    public int a() {
        return items.size();
    }
}
