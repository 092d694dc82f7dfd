/*
 * Lays out the top menu as icon-and-name tiles, one per TopMenu entry, with the icon taken from
 * the entry's drawable resource id.
 */
package com.norvirex.norvirex.tournament;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TopMenu;

import java.util.List;

public class TopMenuAdapter extends BaseQuickAdapter<TopMenu, BaseViewHolder> {

    List<TopMenu> menus;

    public TopMenuAdapter(List<TopMenu> menus) {
        super(com.norvirex.norvirex.R.layout.raw_dashboard_top_menu_item, menus);
        this.menus = menus;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopMenu item) {
        helper.setText(com.norvirex.superdad.R.id.tvName, item.getName());
        ImageView logoImg = helper.getView(com.norvirex.norvirex.R.id.ivLogo);
        logoImg.setImageResource(item.getResImageId());

        // Every tile after the first gets white text and a white tint on its icon. The tile at
        // position 0 keeps the colours from its layout.
        if (helper.getLayoutPosition() > 0) {
            helper.setTextColor(com.norvirex.superdad.R.id.tvName, ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white));
            logoImg.setColorFilter(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white));
        }
    }
}
