/*
 * Fills one match card per MultipleMatchItem. convert builds the tournament line, the ground and
 * start-time line, each team's innings score through scoreOf, and a summary chosen by the item's
 * type, then shows or hides rows by the public flags. The flags are read on every bind, so
 * changing them affects only cards bound afterwards. Taps on the info icon are reported through
 * BaseQuickAdapter's child click listener.
 */
package com.norvirex.norvirex;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.MultipleMatchItem;

import java.util.List;

/**
 * The match cards of the match lists (my, live, upcoming, past matches, search, tournament and team
 * matches): teams with their innings scores, tournament and round, ground, and the result or the
 * start time.
 */
public class MatchesAdapter extends BaseQuickAdapter<MultipleMatchItem, BaseViewHolder> {
    /** Callers turn this off where the ground and time line is not wanted. */
    public boolean showDetails = true;
    /** Off inside a tournament, where every card is of the same tournament. */
    public boolean showTournamentName = true;
    /**
     * Used only to read the "upcoming" string resource for the summary.
     */
    private final Context context;

    public MatchesAdapter(Context context, List<MultipleMatchItem> data, boolean fromTournament) {
        // Every card uses the raw_match_item layout, and data is the list the adapter shows and
        // grows.
        super(R.layout.raw_match_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MultipleMatchItem item) {
        // The round is added only when a tournament name is present: "City Cup" with round "Final"
        // gives "City Cup, Final". With no name the text is "", even when a round is set, and the
        // row is then hidden.
        String tournament = AppUtils.isEmptyString(item.getTournamentName()) ? "" : item.getTournamentName()
                + (AppUtils.isEmptyString(item.getTournamentRoundName()) ? "" : ", " + item.getTournamentRoundName());
        holder.setText(R.id.tvTournamentName, tournament);
        holder.setGone(R.id.tvTournamentName, showTournamentName && !tournament.isEmpty());
        // Ground name, then an optional ", city", then an optional " | " and the start time,
        // converted from the server's yyyy-MM-dd'T'HH:mm:ss form to day, short month, year and
        // 12-hour time.
        holder.setText(R.id.tvGround, item.getGroundName() + (AppUtils.isEmptyString(item.getCityName()) ? "" : ", " + item.getCityName())
                + (AppUtils.isEmptyString(item.getMatchStartTime()) ? "" : " | "
                + AppUtils.formatDate(item.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy, hh:mm a")));
        // setGone shows the view when its flag is true and removes it when false.
        holder.setGone(R.id.tvGround, showDetails);
        holder.setText(R.id.tvTeamAName, item.getTeamA());
        holder.setText(R.id.tvTeamBName, item.getTeamB());
        // A null or empty innings list gives an empty score text.
        holder.setText(R.id.tvTeamAScore, scoreOf(item.getTeamAInnings()));
        holder.setText(R.id.tvTeamBScore, scoreOf(item.getTeamBInnings()));
        // Past matches show their result, live ones their summary, upcoming ones when they start.
        String summary = item.getType() == 3 ? item.getMatchResult() + (AppUtils.isEmptyString(item.getWinby()) ? "" : " " + item.getWinby())
                : item.getType() == 1 ? item.getMatchSummary() : context.getString(R.string.upcoming);
        holder.setText(R.id.tvSummary, summary);
        // The icon is shown only on the insights list, but its click is registered on every bind.
        holder.setGone(R.id.ivInfo, isMatchInsights);
        holder.addOnClickListener(R.id.ivInfo);
    }

    /** Each innings as runs/wickets (overs), innings joined by " & ". */
    private static String scoreOf(List<MatchInning> innings) {
        StringBuilder score = new StringBuilder();
        // The null test sits in the loop condition, so a null list yields "" without a separate
        // branch.
        for (int i = 0; innings != null && i < innings.size(); i++) {
            MatchInning inning = innings.get(i);
            // Two innings, 150/7 in 20 overs and 12/1 in 2.3 overs, give "150/7 (20) & 12/1
            // (2.3)".
            score.append(i > 0 ? " & " : "").append(inning.getTotalRun()).append("/").append(inning.getTotalWicket())
                    .append(" (").append(inning.getOverPlayed()).append(")");
        }
        return score.toString();
    }

    /** Turned off by the team's match list, which pages in as it scrolls rather than showing a "load more" row. */
    public boolean showLoadMore = true;

    /** On the purchased match insights list: each card's info icon tells when its insights were bought. */
    public boolean isMatchInsights = false;
}
