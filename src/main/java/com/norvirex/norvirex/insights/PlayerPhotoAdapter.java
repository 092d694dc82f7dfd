/*
 * Shows one player photo per row, using the placeholder drawable when a player has no photo and
 * otherwise loading it from the "user_profile/" folder with the "m" size argument.
 */
package com.norvirex.norvirex.insights;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.model.Player;
import com.norvirex.superdad.R;

import java.util.ArrayList;

public class PlayerPhotoAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public boolean selectable = false;
    public boolean showBadge = false;
    public ArrayList<Player> players = new ArrayList<>();

    /**
     * The list goes only to the base adapter; the public players field starts as its own separate
     * empty list.
     */
    public PlayerPhotoAdapter(int layoutId, ArrayList<Player> players) {
        super(layoutId, players);
    }

    @Override
    protected void convert(BaseViewHolder holder, Player player) {

        if (player.getPhoto() == null) {
            holder.setImageResource(R.id.imgPlayer, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, player.getPhoto(), (ImageView) holder.getView(R.id.imgPlayer), true, true, -1, false, null, "m", "user_profile/");
        }
    }
}
