/*
 * Binds each top menu entry to a row showing its name and a drawable taken straight from the
 * entry's resource id, with no remote loading.
 */
package com.norvirex.norvirex.tournament2;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TopMenu;

import java.util.List;

public class TopMenuAdapter extends BaseQuickAdapter<TopMenu, BaseViewHolder> {

    List<TopMenu> menuItems;

    public TopMenuAdapter(List<TopMenu> menuItems) {
        super(R.layout.raw_dashboard_top_menu_item, menuItems);
        this.menuItems = menuItems;
    }

    @Override
    protected void convert(BaseViewHolder holder, TopMenu topMenu) {
        // Name and icon are both set on every bind, so recycled rows never keep a previous entry's
        // values.
        holder.setText(com.norvirex.superdad.R.id.tvName, topMenu.getName());
        ((ImageView)holder.getView(R.id.ivLogo)).setImageResource(topMenu.getResImageId());
    }
}
