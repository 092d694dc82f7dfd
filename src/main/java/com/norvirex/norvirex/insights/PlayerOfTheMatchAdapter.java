/*
 * Renders player-of-the-match cards. Each card has a photo, the player name, a "team VS opponent"
 * line with the player's team tinted, a date and ground line, and optional batting and bowling
 * summaries. Each summary appends one spannable line per entry into a single text view, with the
 * pipe separators tinted gray. A null or empty list hides that summary's views instead.
 * getItemCount reads the same list reference that was handed to the base adapter.
 */
package com.norvirex.norvirex.insights;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PlayerOfTheMatch;
import com.norvirex.norvirex.model.TeamBatting;
import com.norvirex.norvirex.model.TeamBowling;

import java.util.List;

public class PlayerOfTheMatchAdapter extends BaseQuickAdapter<PlayerOfTheMatch, BaseViewHolder> {
    /**
     * Same reference as the data given to the base adapter; getItemCount reads it.
     */
    private List<PlayerOfTheMatch> matches;

    public PlayerOfTheMatchAdapter(Context context, int layout, List<PlayerOfTheMatch> data) {
        super(layout, data);
        matches = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PlayerOfTheMatch playerOfTheMatch) {
        ImageView ivPlayer = baseViewHolder.getView(R.id.ivPlayer);
        if (playerOfTheMatch.getProfilePhoto() == null) {
            baseViewHolder.setImageResource(R.id.ivPlayer, R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, playerOfTheMatch.getProfilePhoto(), ivPlayer, true, true, -1, false, null, "m", "user_profile/");
        }

        baseViewHolder.setText(com.norvirex.superdad.R.id.tvPlayerName, playerOfTheMatch.getPlayerName());

        TextView tvTeam = baseViewHolder.getView(R.id.tvTeam);
        // The full string is "team VS opponent", and getSpannableText is given the player's team
        // name as the part to colour with win_team.
        tvTeam.setText(AppUtils.getSpannableText(mContext, playerOfTheMatch.getTeamName() + " VS " + playerOfTheMatch.getOppositeTeamName(), playerOfTheMatch.getTeamName(), ContextCompat.getColor(mContext, R.color.win_team), 1));

        // Reformats the timestamp from the yyyy-MM-dd'T'HH:mm:ss pattern into dd/MM/yyyy before it
        // is joined with the ground name, only the pipe being tinted.
        String date = AppUtils.formatDate(playerOfTheMatch.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
        TextView tvDateGround = baseViewHolder.getView(R.id.tvDateGround);
        String dateGround = date + " | " + playerOfTheMatch.getGroundName();
        tvDateGround.setText(AppUtils.getSpannableText(mContext, dateGround, "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));

        // Null and empty lists both hide the batting title, stats and underline. This must be done
        // explicitly because a recycled row may have shown those views for an earlier item.
        if (playerOfTheMatch.getBatting() != null && playerOfTheMatch.getBatting().size() > 0) {
            bindBatting(baseViewHolder, playerOfTheMatch.getBatting());
        } else {
            baseViewHolder.setGone(R.id.tvBatting, false);
            baseViewHolder.setGone(R.id.tvBattingStates, false);
            baseViewHolder.setGone(R.id.viewUnderLine, false);
        }

        // The bowling branch hides its own title and stats in the same way, and also hides the
        // shared underline.
        if (playerOfTheMatch.getBowling() != null && playerOfTheMatch.getBowling().size() > 0) {
            bindBowling(baseViewHolder, playerOfTheMatch.getBowling());
        } else {
            baseViewHolder.setGone(R.id.tvBowling, false);
            baseViewHolder.setGone(R.id.tvBowlingStates, false);
            baseViewHolder.setGone(R.id.viewUnderLine, false);
        }
    }

    /**
     * Reports the size of the constructor's list rather than relying on the base adapter's own
     * count.
     */
    @Override
    public int getItemCount() {
        return matches.size();
    }

    /**
     * Shows the batting views, then writes one line per entry in the form runs(balls) | fours(4s)
     * | sixes(6s) | strike rate SR. For example, 45 runs off 30 balls with 4 fours and 2 sixes
     * starts "45(30) | 4(4s) | 2(6s) | ".
     */
    private void bindBatting(BaseViewHolder baseViewHolder, List<TeamBatting> teamBatting) {
        baseViewHolder.setGone(R.id.tvBatting, true);
        baseViewHolder.setGone(R.id.tvBattingStates, true);
        baseViewHolder.setGone(R.id.viewUnderLine, true);

        TextView tvBattingStates = baseViewHolder.getView(R.id.tvBattingStates);
        // The view may be recycled, so drop text from a previous item before appending
        tvBattingStates.setText("");

        for (int i = 0; i < teamBatting.size(); i++) {
            // A newline goes only between entries, so the text never ends with a blank line.
            if (i > 0) {
                tvBattingStates.append("\n");
            }
            tvBattingStates.append(AppUtils.getSpannableText(mContext, teamBatting.get(i).getRuns() + "(" + teamBatting.get(i).getBallFaced() + ") | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvBattingStates.append(AppUtils.getSpannableText(mContext, teamBatting.get(i).get4s() + "(4s) | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvBattingStates.append(AppUtils.getSpannableText(mContext, teamBatting.get(i).get6s() + "(6s) | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvBattingStates.append(teamBatting.get(i).getSR() + " SR");
        }
    }

    /**
     * Builds the bowling summary in the same way, one line per entry: overs "Ov", maidens "M",
     * runs "R", wickets "W" and economy "E", with each pipe tinted gray.
     */
    private void bindBowling(BaseViewHolder baseViewHolder, List<TeamBowling> teamBowling) {
        baseViewHolder.setGone(R.id.tvBowling, true);
        baseViewHolder.setGone(R.id.tvBowlingStates, true);

        TextView tvBowlingStates = baseViewHolder.getView(R.id.tvBowlingStates);
        // The view may be recycled, so drop text from a previous item before appending
        tvBowlingStates.setText("");

        for (int i = 0; i < teamBowling.size(); i++) {
            // Same separator rule as batting: a newline goes only before the second and later
            // entries.
            if (i > 0) {
                tvBowlingStates.append("\n");
            }
            tvBowlingStates.append(AppUtils.getSpannableText(mContext, teamBowling.get(i).getOvers() + " Ov | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvBowlingStates.append(AppUtils.getSpannableText(mContext, teamBowling.get(i).getMaidens() + " M | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvBowlingStates.append(AppUtils.getSpannableText(mContext, teamBowling.get(i).getRuns() + " R | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvBowlingStates.append(AppUtils.getSpannableText(mContext, teamBowling.get(i).getWickets() + "W | ", "|", ContextCompat.getColor(mContext, R.color.gray_text), 1));
            tvBowlingStates.append(teamBowling.get(i).getEconomy() + " E");
        }
    }
}
