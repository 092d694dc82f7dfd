/*
 * Renders leaderboard rows from Player objects, showing the total badge value, name, pro tag and
 * photo in the fixed raw_player_leaderboard layout.
 */
package com.norvirex.norvirex.badges;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

public class PlayerLeaderboardAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    private List<Player> players;
    private Context context;

    public PlayerLeaderboardAdapter(Context context, List<Player> data) {
        super(R.layout.raw_player_leaderboard, data);
        this.players = data;
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, Player items) {
        holder.setText(R.id.tvCount, String.valueOf(items.getTotalBadgeValues()));
        holder.setText(com.norvirex.superdad.R.id.tvName, items.getName());
        // The pro tag's visibility depends on whether the flag equals exactly 1.
        holder.setGone(com.norvirex.superdad.R.id.ivProTag, items.getIsPlayerPro() == 1);
        SquaredImageView ivPlayer = holder.getView(R.id.ivPlayer);
        // An empty photo passes an empty path plus the default_player resource, the only call here
        // that gives a real resource where the others pass -1; otherwise the photo loads with the
        // "user_profile/" argument.
        if (AppUtils.isEmptyString(items.getPhoto()))
            AppUtils.loadImage(mContext, "", ivPlayer, true, true, R.drawable.default_player, false, null, "","");
         else
            AppUtils.loadImage(mContext, items.getPhoto(), ivPlayer, true, true, -1, false, null, "m","user_profile/");

    }
}
