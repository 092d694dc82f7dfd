/*
 * Binds a flat list of team players into cards with the same player display as the sectioned
 * member adapter. It adds two modes controlled by public flags: verifyMode offers a tappable
 * verify link on unverified players, and selectionMode lets taps toggle a player's selected flag
 * and card highlight. The host sends item clicks to handleItemClick, which either toggles
 * selection or forwards the click to the OnPlayerClickListener. Selection state lives on the
 * TeamPlayers objects in the players list, and both convert and handleItemClick look it up by row
 * position, so that list must stay in step with the displayed rows.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamPlayers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerAdapter2 extends BaseQuickAdapter<TeamPlayers, BaseViewHolder> {
    Activity activity;
    OnPlayerClickListener listener;
    /**
     * Static and shared by every instance; each construction reloads it from the preferences and
     * keeps the old table if parsing fails.
     */
    private static JSONArray skills = new JSONArray();
    private List<TeamPlayers> players;
    /**
     * These flags are read at bind time, so visible rows reflect a change only after they are
     * rebound.
     */
    public boolean selectionMode = false;
    Boolean selectable = false;
    public boolean verifyMode = false;

    public PlayerAdapter2(int layoutResId, List<TeamPlayers> data, Activity act) {
        super(layoutResId, data);
        players = data;
        this.activity = act;
        try {
            skills = new JSONArray(PreferenceStore.getInstance(activity, PrefKeys.norvirexPref).getString("skills"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPlayerClickListener(OnPlayerClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TeamPlayers player) {
        // Verify mode underlines and shows the verify link and hides the unverified badge;
        // otherwise the unverified badge is shown in a fixed colour. Verified players hide both
        // views.
        if (player.getIsVerified() == 0) {
            if (verifyMode) {

                TextView tvPlayerName = helper.getView(R.id.tvVerify);
                tvPlayerName.setPaintFlags(tvPlayerName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                helper.setGone(R.id.tvVerify, true);
                helper.setGone(R.id.tvUnVerified, false);

                // Registers the link as a child click, so taps on it reach the adapter's child
                // click listener.
                helper.addOnClickListener(R.id.tvVerify);
            } else {
                helper.setGone(R.id.tvUnVerified, true);
                helper.setGone(R.id.tvVerify, false);
                helper.setTextColor(R.id.tvUnVerified, Color.parseColor("#B22110"));
                helper.setText(R.id.tvUnVerified, activity.getString(R.string.unverified));
                helper.setBackgroundRes(R.id.tvUnVerified, R.color.white);
            }
        } else {
            helper.setGone(R.id.tvVerify, false);
            helper.setGone(R.id.tvUnVerified, false);
        }

        helper.setText(com.norvirex.superdad.R.id.tvPlayerName, player.getName());
        if (TextUtils.isEmpty(player.getPlayerSkills())) {
            helper.setGone(R.id.tvplayerRoll, false);

        } else {
            helper.setGone(R.id.tvplayerRoll, true);
            helper.setText(R.id.tvplayerRoll, getSkillLabels(player.getPlayerSkills()));

        }
        // A captain's role text becomes "Captain" regardless of skills, and the captain icon is
        // shown.
        if (player.getIsCaptain() == 1) {
            helper.setGone(R.id.tvplayerRoll, true);
            helper.setText(R.id.tvplayerRoll, "Captain");

            helper.setGone(R.id.imgCaptain, true);
            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_captain);
        } else {
            helper.setTextColor(com.norvirex.superdad.R.id.tvPlayerName, Color.parseColor("#2A373F"));
            helper.setGone(R.id.imgCaptain, false);
        }

        // Admin status has its own badge view here, so it can appear next to the unverified badge.
        if (player.getIsAdmin() == 1) {
            helper.setGone(R.id.tvAdmin, true);
            helper.setTextColor(R.id.tvAdmin, Color.parseColor("#2ECC71"));
            helper.setText(R.id.tvAdmin, activity.getString(R.string.admin));
            helper.setBackgroundRes(R.id.tvAdmin, R.drawable.round_corner_bg);
        } else {
            helper.setGone(R.id.tvAdmin, false);
        }

        ImageView imgPlayer = helper.getView(com.norvirex.superdad.R.id.imgPlayer);
        if (player.getProfilePhoto() == null) {
            helper.setImageResource(com.norvirex.superdad.R.id.imgPlayer, R.drawable.default_player);

        } else {
            AppUtils.loadImage(mContext,player.getProfilePhoto(), imgPlayer, true, true, -1,false,null,"s","user_profile/");
        }
        helper.addOnClickListener(com.norvirex.superdad.R.id.imgPlayer);
        imgPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showFullImage(activity, player.getProfilePhoto());
            }
        });

        // Called after the captain block, so for bat-and-keeper or bowl-and-keeper players the
        // keeper icon takes over the captain image slot.
        setRollIcon(helper, player.getPlayerSkills());

        // Selection is read from players at this row's layout position, not from the bound player
        // object. Outside selection mode every card is reset, which clears highlights left on
        // recycled views.
        if (!selectionMode) {
            resetCard(helper.itemView);
        } else {
            if (players.get(helper.getLayoutPosition()).isSelected())
                highlightCard(helper.itemView);
            else {
                resetCard(helper.itemView);
            }
        }

        TextView tvPlayerName = helper.getView(com.norvirex.superdad.R.id.tvPlayerName);
        tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, (player.getIsPlayerPro() == 1) ? R.drawable.pro_badge_green
                : 0, 0);

        // Both branches set the text so recycled rows drop the old tag; the view is visible only
        // for a non-empty tag.
        if (!AppUtils.isEmptyString(player.getAssociationTag())) {
            helper.setText(com.norvirex.superdad.R.id.tvAssociationTag, player.getAssociationTag());
            helper.setGone(com.norvirex.superdad.R.id.tvAssociationTag,true);
        } else {
            helper.setText(com.norvirex.superdad.R.id.tvAssociationTag,  player.getAssociationTag());
            helper.setGone(com.norvirex.superdad.R.id.tvAssociationTag,false);
        }
    }

    /**
     * Joins, with commas and in table order, the value of every entry whose key is a substring of
     * the skill string. With keys BAT (value A) and WK (value B), "BAT,WK" gives "A,B"; no match
     * gives an empty string.
     */
    private String getSkillLabels(String playerSkill) {

        String label = "";
        for (int i = 0; i < skills.length(); i++) {
            try {
                JSONObject obj = skills.getJSONObject(i);
                if (playerSkill.contains(obj.getString("key"))) {
                    if (label.equalsIgnoreCase("")) {
                        label = obj.getString("value");
                    } else {
                        label = label + "," + obj.getString("value");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return label;
    }

    /**
     * The first matching test wins, in order ALL, BAT+WK, BOWL+WK, WK, BAT, BOWL. The combined
     * keeper cases also put the keeper icon in the captain slot, and no match hides and clears the
     * role image.
     */
    private void setRollIcon(BaseViewHolder helper, String rollIcon) {
        if (rollIcon.contains("ALL")) { // player all rounder
            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_allrounder);
        } else if (rollIcon.contains("BAT") && rollIcon.contains("WK")) { //player Batman and also WK then two icons

            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_batsman);

            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (rollIcon.contains("BOWL") && rollIcon.contains("WK")) { //player Bowler and also WK then two icons

            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_bowler);

            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (rollIcon.contains("ALL") && rollIcon.contains("WK")) { //player All Rounder and also WK then two icons

            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_allrounder);

            helper.setImageResource(R.id.imgCaptain, R.drawable.ic_squad_wkeeper);
            helper.setGone(R.id.imgCaptain, true);
        } else if (rollIcon.contains("WK")) { //player is WK

            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_wkeeper);
        } else if (rollIcon.contains("BAT")) { //player is Batsman

            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_batsman);
        } else if (rollIcon.contains("BOWL")) { //player is bowler

            helper.setGone(R.id.imgPlayerRoll, true);
            helper.setImageResource(R.id.imgPlayerRoll, R.drawable.ic_squad_bowler);
        } else {

            helper.setGone(R.id.imgPlayerRoll, false);
            helper.setImageResource(R.id.imgPlayerRoll, 0);
        }
    }

    /**
     * Receives clicks made outside selection mode, with the row position and whether the player's
     * verified value equals 1.
     */
    public interface OnPlayerClickListener {
        void onPlayerClicked(View view, int position, boolean isVerify);
    }

    /**
     * In selection mode this flips the flag on players at this position and restyles the given
     * card at once, without a rebind. Tapping an unselected row sets its flag and raises the card
     * to elevation 10; tapping again resets it to white at 4. Otherwise the click is forwarded to
     * the listener registered by setPlayerClickListener.
     */
    public void handleItemClick(View view, TeamPlayers player, int position) {
        if (selectionMode) {
            if (players.get(position).isSelected()) {
                players.get(position).setSelected(false);
                resetCard(view);
            } else {
                highlightCard(view);
                players.get(position).setSelected(true);
            }
        } else {
            listener.onPlayerClicked(view, position, player.getIsVerified() == 1);
        }
    }

    /**
     * Swaps the list that selection flags are read from and toggled in, then rebinds every row.
     */
    public void setPlayers(ArrayList<TeamPlayers> players) {
        this.players = players;
        notifyDataSetChanged();
    }

    /**
     * Expects the view to contain a card_view CardView; the highlight colour and elevation 10 set
     * here are undone by resetCard's white and elevation 4.
     */
    private void highlightCard(View view) {
        CardView cardView = (CardView) view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_text));
        cardView.setCardElevation(10f);
    }

    private void resetCard(View view) {
        CardView cardView = (CardView) view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
        cardView.setCardElevation(4f);
    }
}
