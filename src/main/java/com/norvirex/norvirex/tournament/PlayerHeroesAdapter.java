/*
 * Binds each Player to a hero row: photo or a default image, hero icon, name, team, optional
 * first-innings batting and bowling lines built as HTML, and the endorsement count with a filled
 * or empty like icon. The like and share containers are registered as child clicks, so the hosting
 * list's child-click listener receives them with the row position.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoreInfo;

import java.util.List;

/**
 * The rows of TournamentHeroesFragment: a hero of the tournament with photo, name, team, the batting and bowling
 * figures, the endorsement count (like) and a share button; like and share are child clicks of the row.
 */
public class PlayerHeroesAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    private final Context context;

    public PlayerHeroesAdapter(Context context, int layoutResId, List<Player> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Player player) {
        ImageView ivPlayer = holder.getView(R.id.ivPlayer);
        // An empty photo path shows the bundled default image instead of loading anything.
        if (AppUtils.isEmptyString(player.getPhoto())) {
            ivPlayer.setImageResource(R.drawable.default_player);
        } else {
            AppUtils.loadImage(context, player.getPhoto(), ivPlayer, true, true, -1, false, null, "m", "user_profile/");
        }
        holder.setImageResource(R.id.ivHeroIcon, player.getResHeroIcon());
        // getPlayerName is preferred; an empty one falls back to getName.
        holder.setText(R.id.tvPlayerName, AppUtils.isEmptyString(player.getPlayerName()) ? player.getName() : player.getPlayerName());
        holder.setText(R.id.tvTeamName, player.getTeamName());
        ScoreInfo bat = player.getScoreInfoBat1st();
        // setGone hides the line when it gets false, so a player with no batting info shows no
        // batting line.
        holder.setGone(R.id.tvBatting, bat != null);
        if (bat != null) {
            // E.g. 45 runs off 30 balls with 5 fours and 2 sixes shows "45 (30) | 4s: 5 | 6s: 2"
            // after the entities become spaces.
            holder.setText(R.id.tvBatting, Html.fromHtml(bat.getBatRun() + " (" + bat.getBatBall() + ")&#160;|&#160;4s: "
                    + bat.getBatFour() + "&#160;|&#160;6s: " + bat.getBatSix()));
        }
        ScoreInfo bowl = player.getScoreInfoBowl1st();
        holder.setGone(R.id.tvBowling, bowl != null);
        if (bowl != null) {
            // E.g. "4 ov | 28 r | 2 w | Eco: 7.0"; the line is hidden when there is no bowling
            // info.
            holder.setText(R.id.tvBowling, Html.fromHtml(bowl.getBowlOver() + " ov&#160;|&#160;" + bowl.getBowlRun() + " r&#160;|&#160;"
                    + bowl.getBowlWicket() + " w&#160;|&#160;Eco: " + bowl.getBowlEco()));
        }
        holder.setText(R.id.tvEndorse, String.valueOf(player.getEndorse()));
        // Only the value 1 shows the filled icon; any other value shows the empty one.
        holder.setImageResource(R.id.ivLike, player.getIsEndorsed() == 1 ? R.drawable.like_filled : R.drawable.like);
        holder.addOnClickListener(R.id.llLike);
        holder.addOnClickListener(R.id.llShare);
    }
}
