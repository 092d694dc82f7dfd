/*
 * Binds each Gamification to a list row, showing its name and either a placeholder drawable or its
 * icon loaded through AppUtils.loadImage.
 */
package com.norvirex.norvirex.badges;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.superdad.R;

import java.util.List;

public class GamificationAdapter extends BaseQuickAdapter<Gamification, BaseViewHolder> {

    private List<Gamification> gamificationList;
    private Context context;

    public GamificationAdapter(Context context, int layoutResId, List<Gamification> data) {
        super(layoutResId, data);
        this.gamificationList = data;
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, Gamification items) {
        holder.setText(R.id.tvName, items.getName());
        // Only a null icon gets the placeholder; an empty string still goes to the image loader.
        if (items.getIcon() == null) {
            holder.setImageResource(com.norvirex.norvirex.R.id.ivBadge, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, items.getIcon(), (ImageView) holder.getView(com.norvirex.norvirex.R.id.ivBadge), true, true, -1, false, null, "m","gamification_icon/");
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list object captured in the constructor, so the row count tracks changes made
        // to that same list.
        return gamificationList.size();
    }
}
