package com.norvirex.norvirex.search;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds Player search results into cards; at most one player is tracked as selected through
 * selectedPosition.
 */
public class PlayerSearchAdapter extends b_2<Player, d_2> {

    private List<Player> playerList;
    Activity activity;
    public ArrayList<Player> filteredPlayers;
    /**
     * Public so callers can set the selection directly; -1 means nothing is selected.
     */
    public int selectedPosition = -1;
    private boolean showMobile = false;

    public PlayerSearchAdapter(int layoutResId, List<Player> data, Activity activity, boolean showMobileNumber) {
        super(layoutResId, data);
        this.playerList = data;
        this.activity = activity;
        this.showMobile = showMobileNumber;
        filteredPlayers = new ArrayList<>();
    }

    @Override
    protected void a(d_2 helper, Player item) {
        helper.b(R.id.tvUnverified, item.getIsVerified() == 0);
        helper.a(com.norvirex.superdad.R.id.tvPlayerName, item.getName());
        helper.a(R.id.tvCity, item.getCityName());
        helper.a(com.norvirex.superdad.R.id.tvTeams, Html.fromHtml(b_4.getString(R.string.teams)));
        // The number is masked only when it has more than one character, so "9876543210" is shown
        // as "98*****210".
        if (showMobile) {
            String strMobile = item.getMobile();
            if (strMobile != null && strMobile.length() > 1) {
                strMobile = strMobile.substring(0, 2) + "*****" + strMobile.substring(strMobile.length() - 3, strMobile.length());
            }
            helper.a(R.id.tvMobile, strMobile);
            // The visibility is set in both branches so a recycled row never keeps the number from
            // an earlier binding.
            helper.b(R.id.tvMobile, showMobile);
        } else {
            helper.b(R.id.tvMobile, false);
        }

        helper.c(com.norvirex.superdad.R.id.tvTeams);

        if (AppUtils.isEmptyString(item.getPlayerSkill())) {
            helper.b(com.norvirex.superdad.R.id.tvPlayingRole, false);
        } else {
            helper.b(com.norvirex.superdad.R.id.tvPlayingRole, true);
            helper.a(com.norvirex.superdad.R.id.tvPlayingRole, item.getPlayerSkill());
            TextView tvPlayingRole = (TextView) helper.d(com.norvirex.superdad.R.id.tvPlayingRole);
            // The checks run in order and stop at the first match, so a skill naming several roles
            // gets the first matching icon. A skill that matches none keeps the drawable the view
            // already had.
            if (item.getPlayerSkill().contains("All Rounder")) {
                tvPlayingRole.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_allrounder, 0, 0, 0);
            } else if (item.getPlayerSkill().contains("Wicket keeper")) {
                tvPlayingRole.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wicket_keeper, 0, 0, 0);
            } else if (item.getPlayerSkill().contains("Bowler")) {
                tvPlayingRole.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bowler, 0, 0, 0);
            } else if (item.getPlayerSkill().contains("Batsman")) {
                tvPlayingRole.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_batsman, 0, 0, 0);
            }
        }
        // Only an exact value of 1 shows the pro tag.
        helper.b(com.norvirex.superdad.R.id.ivProTag, item.getIsPlayerPro() == 1);

        if (item.getPhoto() != null) {
            AppUtils.loadImage(b_4, item.getPhoto(), (ImageView) helper.d(R.id.imgPlayerLogo), false, false, -1, false, null, "m", "user_profile/");
        } else {
            helper.c(R.id.imgPlayerLogo, R.drawable.ic_placeholder_player);
        }
        // When nothing is selected, no style is applied and the cards keep their layout defaults.
        if (selectedPosition >= 0) {
            if (selectedPosition == helper.d()) {
                applySelectedStyle(helper);
            } else {
                applyUnselectedStyle(helper);
            }
        }

    }

    /**
     * Reads from the list given to the constructor, so selectedPosition must index that list.
     * Returns null when nothing is selected.
     */
    public Player getSelectedPlayer() {
        if (selectedPosition != -1) {
            return playerList.get(selectedPosition);
        } else {
            return null;
        }
    }

    private void applySelectedStyle(d_2 helper) {
        CardView card = (CardView) helper.a;
        card.setCardBackgroundColor(ContextCompat.getColor(b_4, R.color.green_background_color));
        helper.d(R.id.imgSelected).setVisibility(View.VISIBLE);
        helper.d(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        card.setCardElevation(10);
    }

    /**
     * Resets everything applySelectedStyle turns on, so recycled cards do not stay highlighted.
     */
    private void applyUnselectedStyle(d_2 helper) {
        CardView card = (CardView) helper.a;
        card.setCardBackgroundColor(ContextCompat.getColor(b_4, R.color.raw_background));
        helper.d(R.id.imgSelected).setVisibility(View.GONE);
        helper.d(R.id.cvSelectedBackground).setVisibility(View.GONE);
        card.setCardElevation(4);
    }
}
