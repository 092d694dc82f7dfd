/*
 * Binds Player items into selectable card rows showing name, city, verified badge, an optional
 * masked mobile number, a playing-role label with an icon, a pro tag and a photo. The tvTeams
 * label is registered as a child click target, so taps on it reach the host through the base
 * adapter's item-child click listener rather than this class. selectedPosition is public: the host
 * sets it, convert highlights the matching row, and getSelectedPlayer reads the same index back
 * from the list given to the constructor.
 */
package com.norvirex.norvirex.search;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;
import java.util.List;

public class PlayerSearchAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    private List<Player> playerList;
    Activity activity;
    public ArrayList<Player> filteredPlayers;
    /**
     * -1 means nothing is selected; the value is compared with layout positions in convert and
     * used directly as an index into playerList in getSelectedPlayer.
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
    protected void convert(BaseViewHolder helper, Player item) {
        // The unverified label is visible only for players whose verified flag is 0; the second
        // argument of setGone is the visibility, with true meaning VISIBLE.
        helper.setGone(R.id.tvUnverified, item.getIsVerified() == 0);
        helper.setText(com.norvirex.superdad.R.id.tvPlayerName, item.getName());
        helper.setText(R.id.tvCity, item.getCityName());
        // The label text comes from a string resource parsed as HTML, so any markup in it is
        // rendered rather than shown as text.
        helper.setText(com.norvirex.superdad.R.id.tvTeams, Html.fromHtml(mContext.getString(R.string.teams)));
        // The number is masked only when it has more than two characters, so "9876543210" is shown
        // as "98*****210".
        if (showMobile) {
            String strMobile = item.getMobile();
            if (strMobile != null && strMobile.length() > 2) {
                strMobile = strMobile.substring(0, 2) + "*****" + strMobile.substring(strMobile.length() - 3, strMobile.length());
            }
            helper.setText(R.id.tvMobile, strMobile);
            // Inside this branch showMobile is always true, so this call makes the number visible.
            helper.setGone(R.id.tvMobile, showMobile);
        } else {
            helper.setGone(R.id.tvMobile, false);
        }

        helper.addOnClickListener(com.norvirex.superdad.R.id.tvTeams);

        // Rows with no skill text hide the role label entirely.
        if (AppUtils.isEmptyString(item.getPlayerSkill())) {
            helper.setGone(com.norvirex.superdad.R.id.tvPlayingRole, false);
        } else {
            helper.setGone(com.norvirex.superdad.R.id.tvPlayingRole, true);
            helper.setText(com.norvirex.superdad.R.id.tvPlayingRole, item.getPlayerSkill());
            TextView tvPlayingRole = (TextView) helper.getView(com.norvirex.superdad.R.id.tvPlayingRole);
            // The first matching phrase wins, checked in this order, so "Batsman, Wicket keeper"
            // gets the wicket-keeper icon. Matching is case-sensitive, and a skill that matches
            // none of the four phrases leaves the label's drawable untouched.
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
        // The pro tag is visible only when the pro flag equals 1.
        helper.setGone(com.norvirex.superdad.R.id.ivProTag, item.getIsPlayerPro() == 1);

        if (item.getPhoto() != null) {
            // Player photos use the user_profile/ folder argument, while the officials adapter
            // uses services_media/.
            AppUtils.loadImage(mContext, item.getPhoto(), (ImageView) helper.getView(R.id.imgPlayerLogo), false, false, -1, false, null, "m", "user_profile/");
        } else {
            helper.setImageResource(R.id.imgPlayerLogo, R.drawable.ic_placeholder_player);
        }
        if (selectedPosition >= 0) {
            if (selectedPosition == helper.getLayoutPosition()) {
                applySelectedStyle(helper);
            } else {
                applyUnselectedStyle(helper);
            }
        }

    }

    /**
     * Returns null when no row is selected. Otherwise it reads playerList at selectedPosition, so
     * the caller must keep that index inside the list's bounds or get an
     * IndexOutOfBoundsException.
     */
    public Player getSelectedPlayer() {
        if (selectedPosition != -1) {
            return playerList.get(selectedPosition);
        } else {
            return null;
        }
    }

    /**
     * Highlights the row with the green background, the visible check icon and its background, and
     * elevation 10; the row root must be a CardView or the cast throws.
     */
    private void applySelectedStyle(BaseViewHolder helper) {
        CardView card = (CardView) helper.convertView;
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        helper.getView(R.id.imgSelected).setVisibility(View.VISIBLE);
        helper.getView(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        card.setCardElevation(10);
    }

    private void applyUnselectedStyle(BaseViewHolder helper) {
        CardView card = (CardView) helper.convertView;
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background));
        helper.getView(R.id.imgSelected).setVisibility(View.GONE);
        helper.getView(R.id.cvSelectedBackground).setVisibility(View.GONE);
        card.setCardElevation(4);
    }
}
