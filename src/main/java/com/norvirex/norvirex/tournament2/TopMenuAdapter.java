package com.norvirex.norvirex.tournament2;

import android.widget.ImageView;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TopMenu;

import java.util.List;

/**
 * Shows each top menu entry as a name and a local drawable icon.
 */
public class TopMenuAdapter extends b_2<TopMenu, d_2> {

    List<TopMenu> menuItems;

    public TopMenuAdapter(List<TopMenu> menuItems) {
        super(R.layout.raw_dashboard_top_menu_item, menuItems);
        this.menuItems = menuItems;
    }

    @Override
    protected void a(d_2 holder, TopMenu topMenu) {
        // The icon comes from a resource id, so getResImageId() must be a valid drawable id.
        holder.a(com.norvirex.superdad.R.id.tvName, topMenu.getName());
        ((ImageView)holder.d(R.id.ivLogo)).setImageResource(topMenu.getResImageId());
    }
}
