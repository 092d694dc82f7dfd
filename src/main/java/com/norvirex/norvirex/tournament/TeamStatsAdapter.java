/*
 * Binds one team row per item of a stats list: the team name, its fours and sixes counts side by
 * side, and a logo loaded from its URL, or a placeholder when the URL is empty. Taps on the logo
 * view are forwarded through the base adapter's child-click mechanism.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

public class TeamStatsAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {
    private List<Team> teams;
    private Context context;

    public TeamStatsAdapter(Context context, int layoutResId, List<Team> data) {
        super(layoutResId, data);
        this.teams = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Team team) {

        helper.setText(R.id.tvTeamName, team.getName());
        helper.setText(R.id.tv4s, String.valueOf(team.getFours()));
        helper.setText(R.id.tv6s, String.valueOf(team.getSixs()));

        CircleImageView civProfile = (CircleImageView) helper.getView(R.id.ivPlayer);
        // The placeholder is set explicitly so a recycled row never keeps another team's logo.
        if (AppUtils.isEmptyString(team.getTeamLogoUrl()))
            civProfile.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        else
            AppUtils.loadImage(context, team.getTeamLogoUrl(), civProfile, true, true, -1, false, null, "s", "team_logo/");
        // The logo view uses the ivPlayer id, the same id the player row uses, and a listener set
        // on the adapter receives taps on it as a child click.
        helper.addOnClickListener(com.norvirex.norvirex.R.id.ivPlayer);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }
}
