/*
 * Binds one player row per item of a stats list: name, team name, a single boundary count, a
 * profile picture and an optional pro badge. The showFours flag, fixed at construction, decides
 * for the whole list whether the count column shows each player's fours or sixes. Taps on the
 * picture are reported through the base adapter's child-click mechanism rather than handled here.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.Player;
import com.norvirex.superdad.R;

import java.util.List;

public class PlayerStatsAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    private List<Player> players;
    private Context context;
    private boolean showFours;

    public PlayerStatsAdapter(Context context, int layoutResId, List<Player> data, boolean showFours) {
        super(layoutResId, data);
        this.players = data;
        this.context = context;
        this.showFours = showFours;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player player) {

        helper.setText(R.id.tvPlayerName, player.getName());
        helper.setText(com.norvirex.norvirex.R.id.tvTeamName, player.getTeamName());

        helper.setText(com.norvirex.norvirex.R.id.tvBoundary, String.valueOf(showFours ? player.getTotalFour() : player.getTotalSix()));

        CircleImageView civProfile = (CircleImageView) helper.getView(com.norvirex.norvirex.R.id.ivPlayer);
        // Rows are recycled, so the placeholder must be set explicitly when there is no photo;
        // otherwise the previous player's picture could remain.
        if (AppUtils.isEmptyString(player.getPhoto()))
            civProfile.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        else
            AppUtils.loadImage(context, player.getPhoto(), civProfile, true, true, -1, false, null, "s", "user_profile/");

        helper.addOnClickListener(com.norvirex.norvirex.R.id.ivPlayer);
        TextView tvPlayerName = (TextView) helper.getView(R.id.tvPlayerName);

        // Passing 0 for the end drawable clears a badge left over from a recycled row; only the
        // value 1 shows it.
        tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, (player.getIsPlayerPro() == 1) ? com.norvirex.norvirex.R.drawable.pro_badge_green_without_shadow : 0
                , 0);
    }

    @Override
    public int getItemCount() {
        // The count is read from the list given to the constructor.
        return players.size();
    }
}
