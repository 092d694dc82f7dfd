/*
 * Fills one row per TeamData with the team name, either the city or a since-date, the played, won
 * and lost counts, and a logo. Every view is set in every branch, so each convert call fully
 * rewrites a recycled row.
 */
package com.norvirex.norvirex.login;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamData;

import java.util.ArrayList;

public class TeamsAdapter extends BaseQuickAdapter<TeamData, BaseViewHolder> {
    private Context context;
    private ArrayList<TeamData> teams;

    public TeamsAdapter(Context context, int layoutResId, ArrayList<TeamData> teams) {
        super(layoutResId, teams);
        this.context = context;
        this.teams = teams;

    }

    @Override
    protected void convert(BaseViewHolder helper, TeamData item) {
        helper.setText(R.id.tvTeamName, item.getTeamName());

        // With no city, the since-date is written to a different view instead; the unused view is
        // cleared so a recycled row shows no stale text.
        if (!TextUtils.isEmpty(item.getCity())) {
            helper.setText(R.id.tvTeamCityName, item.getCity());
            helper.setText(com.norvirex.superdad.R.id.tvSinceDate, "");
        } else {
            helper.setText(R.id.tvTeamCityName, "");
            // The stored date is parsed as year-month-day with a T before the time. It is shown as
            // a two-digit day, short month name and year, with "Since" in front.
            String date = "Since " + AppUtils.formatDate(item.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy");
            helper.setText(com.norvirex.superdad.R.id.tvSinceDate, date);
        }

        helper.setText(R.id.txt_played, item.getMatchPlayed());
        helper.setText(R.id.txt_player_won, item.getMatchWon());
        helper.setText(R.id.txt_player_lost, item.getMatchLost());


        CircleImageView ivTeam = helper.getView(R.id.ivTeam);
        // An empty logo falls back to a bundled drawable; otherwise AppUtils.loadImage loads it
        // from the team_logo/ path.
        if (AppUtils.isEmptyString(item.getLogo())) {
            ivTeam.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImage(context, item.getLogo(), ivTeam, true, true, -1, false, null,"m","team_logo/");
        }


    }
}
