package com.norvirex.norvirex.tournament;

import android.content.Context;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

/**
 * Shows one row per team with its fours, sixes and logo.
 */
public class TeamStatsAdapter extends b_2<Team, d_2> {
    private List<Team> teams;
    private Context context;

    public TeamStatsAdapter(Context context, int layoutResId, List<Team> data) {
        super(layoutResId, data);
        this.teams = data;
        this.context = context;
    }

    @Override
    protected void a(d_2 helper, Team team) {

        helper.a(R.id.tvTeamName, team.getName());
        helper.a(R.id.tv4s, String.valueOf(team.getFours()));
        helper.a(R.id.tv6s, String.valueOf(team.getSixs()));

        CircleImageView civProfile = (CircleImageView) helper.d(R.id.ivPlayer);
        // Teams without a logo URL show the player placeholder image.
        if (AppUtils.isNullOrEmpty(team.getTeamLogoUrl()))
            civProfile.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        else
            AppUtils.loadImage(context, team.getTeamLogoUrl(), civProfile, true, true, -1, false, null, "s", "team_logo/");
        // Registers ivPlayer as a child click target, so taps on the logo can be handled apart
        // from the row.
        helper.c(com.norvirex.norvirex.R.id.ivPlayer);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }
}
