package com.norvirex.norvirex.insights;

import android.content.Context;
import android.graphics.Typeface;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TitleValueModel;

import java.util.List;

/**
 * Shows a title above a large value on a dark card; the styling is fixed in code rather than taken
 * from the layout.
 */
public class TitleValueAdapter3 extends b_2<TitleValueModel, d_2> {

    private List<TitleValueModel> items;

    private Typeface typeface;
    /**
     * @param layoutResId The layout resource id of each item.
     */
    public TitleValueAdapter3(Context context, int layoutResId, List<TitleValueModel> data) {
        super(layoutResId, data);
        this.items = data;
        // The font is loaded from assets once per adapter, not on every bind.
        typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_roboto_slab_bold));
    }

    @Override
    protected void a(d_2 helper, TitleValueModel item) {
        helper.a(com.norvirex.superdad.R.id.tvTitle, item.getTitle());
        helper.a(R.id.tvValue, item.getValue());
        ((TextView)helper.d(com.norvirex.superdad.R.id.tvTitle)).setAllCaps(false);
        ((TextView)helper.d(R.id.tvValue)).setTextSize(30f);
        // Colours and the typeface are set on each bind so recycled views always get the same
        // styling.
        helper.f(R.id.tvValue, ContextCompat.getColor(b_4, R.color.win_team));
        helper.f(com.norvirex.superdad.R.id.tvTitle, ContextCompat.getColor(b_4, R.color.white));
        helper.a(R.id.tvValue, typeface);
        ((CardView)helper.d(R.id.cvPlayerStates)).setCardBackgroundColor(ContextCompat.getColor(b_4, R.color.dark_gray));
        ((CardView)helper.d(R.id.cvPlayerStates)).setUseCompatPadding(false);
    }

    @Override
    public int a() {
        // Counts the list the adapter was built with.
        return items.size();
    }
}
