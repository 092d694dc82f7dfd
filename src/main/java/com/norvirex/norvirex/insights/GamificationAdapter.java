/*
 * Binds one card per Gamification badge comparing two players, A and B. Each card shows the badge
 * name, icon and pro tag, colours each player's column from graphConfig, and shows each player's
 * count either as a number or, for all-matches badges, as one of two badge drawables. graphConfig
 * is public and is read on every bind, so it must be assigned before the list is shown. When
 * fixedWidth is set, each card is forced to a width computed once from the screen width in the
 * constructor.
 */
package com.norvirex.norvirex.insights;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.GraphConfig;
import com.norvirex.norvirex.model.Player;
import com.norvirex.superdad.R;

import java.util.ArrayList;

public class GamificationAdapter extends BaseQuickAdapter<Gamification, BaseViewHolder> {

    public GraphConfig graphConfig;
    public boolean fixedWidth = false;
    /**
     * Pixel width applied to each card when fixedWidth is true; multiplying before dividing keeps
     * integer precision, e.g. a 1080-pixel-wide screen gives 1080 * 35 / 100 = 378.
     */
    int itemWidth;
    public ArrayList<Player> players = new ArrayList<>();

    public GamificationAdapter(int layoutId, ArrayList<Gamification> gamifications, Activity activity, boolean fixedWidth) {
        super(layoutId, gamifications);
        this.fixedWidth = fixedWidth;
        // Item width is 35% of the screen width
        itemWidth = activity.getResources().getDisplayMetrics().widthPixels * 35 / 100;
    }

    @Override
    protected void convert(BaseViewHolder holder, Gamification gamification) {

        // The pro tag is visible only when getIsPlayerPro() is 1 and gone otherwise.
        holder.setGone(R.id.ivProTag, (gamification.getIsPlayerPro() == 1) ? true : false);
        holder.setText(com.norvirex.norvirex.R.id.tvBadgeName, gamification.getName());

        if (gamification.getIcon() == null) {
            holder.setImageResource(com.norvirex.norvirex.R.id.ivBadge, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, gamification.getIcon(), (ImageView) holder.getView(com.norvirex.norvirex.R.id.ivBadge), true, true, -1, false, null, "m", "gamification_icon/");
        }

        // graphConfig.getColor() must hold at least two colour strings that Color.parseColor
        // accepts: the first colours player A's column and the second colours player B's.
        holder.setBackgroundColor(com.norvirex.norvirex.R.id.lnrPlayerA, Color.parseColor(graphConfig.getColor().get(0)));
        holder.setBackgroundColor(com.norvirex.norvirex.R.id.lnrPlayerB, Color.parseColor(graphConfig.getColor().get(1)));


        if (fixedWidth) {
            // Sets the width on the card's current layout params object; when fixedWidth is false
            // the width from the layout is left as it is.
            CardView cardView = (CardView) holder.getView(com.norvirex.norvirex.R.id.card_view);
            ViewGroup.LayoutParams params = cardView.getLayoutParams();
            params.width = itemWidth;
        }

        TextView tvPlayerAScore = (TextView) holder.getView(com.norvirex.norvirex.R.id.tvPlayerABadge);
        TextView tvPlayerBScore = (TextView) holder.getView(com.norvirex.norvirex.R.id.tvPlayerBBadge);

        // The null check comes first because comparing a null Integer with 1 would unbox it and
        // throw.
        if (gamification.getIsAllMatches() != null && gamification.getIsAllMatches() == 1) {
            tvPlayerAScore.setText("");
            tvPlayerBScore.setText("");
            // Both counts must parse as integers here: a count above zero selects badges_check,
            // and zero or less selects badges_not. The text is cleared so only the drawable shows.
            tvPlayerAScore.setCompoundDrawablesWithIntrinsicBounds(null, null, ((Integer.parseInt(gamification.getPlayerACount()) > 0) ? mContext.getResources().getDrawable(com.norvirex.norvirex.R.drawable.badges_check) : mContext.getResources().getDrawable(com.norvirex.norvirex.R.drawable.badges_not)), null);
            tvPlayerBScore.setCompoundDrawablesWithIntrinsicBounds(null, null, ((Integer.parseInt(gamification.getPlayerBCount()) > 0) ? mContext.getResources().getDrawable(com.norvirex.norvirex.R.drawable.badges_check) : mContext.getResources().getDrawable(com.norvirex.norvirex.R.drawable.badges_not)), null);
        } else {
            // Drawables are cleared before the counts are written, so a recycled row from an
            // all-matches badge does not keep its icons.
            tvPlayerAScore.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvPlayerBScore.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.setText(com.norvirex.norvirex.R.id.tvPlayerABadge, gamification.getPlayerACount());
            holder.setText(com.norvirex.norvirex.R.id.tvPlayerBBadge, gamification.getPlayerBCount());
        }

    }


}
