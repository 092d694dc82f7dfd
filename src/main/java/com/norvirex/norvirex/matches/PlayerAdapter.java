/*
 * Binds player cards in a grid and keeps track of which players are selected. In single-select
 * mode a tap on a card selects it, and a tap on the selected card clears the pick. In multi-select
 * mode each tap toggles a card. Both modes keep selectedPlayers, which addSelectedPlayers returns
 * as player_list. The public flags are set by the host after construction. In a squad change,
 * position 0 is drawn as an add card and each other card shows whether the player is in the
 * playing squad.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

/**
 * A grid of player cards (raw_team_player_grid_activity) for my players (MyPlayerFragment) and a
 * match team's players (TeamPlayerFragment). A tap selects a card: one player (selectedPlayer), or
 * several when isMultiSelect. In a squad change (isChangeSquad) the first card adds a player and
 * every other card has an add / remove button (btnModify) for the playing squad.
 */
public class PlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public boolean isEditable, isRemovable, isDeletable, showRole, isViewProfile, isChangeSquad, isMultiSelect;
    /**
     * Used only in single-select mode; in that mode selectedPlayers mirrors it with zero or one
     * entry.
     */
    public Player selectedPlayer;
    private final ArrayList<Player> selectedPlayers = new ArrayList<>();
    private final Activity activity;
    /** The host's tab of this team (0 or 1), for a list of one of a match's two teams. */
    final int teamPosition;

    public PlayerAdapter(int layoutResId, ArrayList<Player> data, Activity activity) {
        this(layoutResId, data, activity, 0);
    }

    public PlayerAdapter(int layoutResId, ArrayList<Player> data, Activity activity, int teamPosition) {
        super(layoutResId, data);
        this.activity = activity;
        this.teamPosition = teamPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player player) {
        // In a squad change, position 0 is always the add card, whatever player sits at that
        // position in the data.
        boolean addCard = isChangeSquad && helper.getAdapterPosition() == 0;
        helper.setText(R.id.tvPlayerName, addCard ? activity.getString(R.string.add_player) : player.getName());
        ImageView photo = helper.getView(R.id.imgPlayer);
        if (addCard) {
            photo.setImageResource(R.drawable.add_icon_square);
        } else if (AppUtils.isEmptyString(player.getPhoto())) {
            photo.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, player.getPhoto(), photo, true, true, -1, false, null, "m", "user_profile/");
        }
        helper.setGone(R.id.tvPlayingRole, showRole && !addCard && !AppUtils.isEmptyString(player.getPlayerSkill()));
        helper.setText(R.id.tvPlayingRole, player.getPlayerSkill());
        // A substitute does not count as in the squad even when its isInSquad is 1, so it shows
        // add and no tick.
        boolean inSquad = player.getIsInSquad() == 1 && !player.isSubstitute();
        helper.setGone(R.id.btnModify, isChangeSquad && !addCard);
        helper.setText(R.id.btnModify, activity.getString(inSquad ? R.string.remove : R.string.btn_add_to_squad));
        // The click is reported through the adapter's child-click listener, which the host
        // handles.
        helper.addOnClickListener(R.id.btnModify);
        helper.setGone(R.id.floatTick, isChangeSquad && !addCard && inSquad);
        showSelected(helper.itemView, !addCard && isSelected(player));
    }

    private boolean isSelected(Player player) {
        if (isMultiSelect) {
            return indexOf(player) >= 0;
        }
        // Players are matched by id, not by reference, so a fresh copy of the same player still
        // shows as selected.
        return selectedPlayer != null && selectedPlayer.getPkPlayerId() == player.getPkPlayerId();
    }

    private int indexOf(Player player) {
        for (int i = 0; i < selectedPlayers.size(); i++) {
            if (selectedPlayers.get(i).getPkPlayerId() == player.getPkPlayerId()) {
                return i;
            }
        }
        return -1;
    }

    private void showSelected(View card, boolean selected) {
        ((CardView) card.findViewById(R.id.card_view)).setCardBackgroundColor(ContextCompat.getColor(mContext,
                selected ? R.color.green_background_color : R.color.raw_background));
        card.findViewById(R.id.imgSelected).setVisibility(selected ? View.VISIBLE : View.GONE);
        card.findViewById(R.id.cvSelectedBackground).setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /** A tap on a card: toggles it in multi-select, else makes it the one selected player. */
    public void selectPlayer(View view, Player player, int position) {
        // Multi-select repaints only the tapped card. An index below 0 means the player was just
        // added, so the card is shown as selected.
        if (isMultiSelect) {
            int index = indexOf(player);
            if (index >= 0) {
                selectedPlayers.remove(index);
            } else {
                selectedPlayers.add(player);
            }
            showSelected(view, index < 0);
            return;
        }
        // Tapping the selected player clears the pick. Any other tap moves the pick, and the full
        // refresh removes the highlight from the old card.
        selectedPlayer = isSelected(player) ? null : player;
        selectedPlayers.clear();
        if (selectedPlayer != null) {
            selectedPlayers.add(selectedPlayer);
        }
        notifyDataSetChanged();
    }

    public ArrayList<Player> getSelectedPlayers() {
        // Returns the live list, so later taps change what the caller is holding.
        return selectedPlayers;
    }

    /** Answers the picked players to the screen that asked for them (player_list) and closes it. */
    public void addSelectedPlayers(Activity host) {
        Intent intent = new Intent();
        // A copy goes into the intent, so it is unaffected by later changes to the list.
        intent.putParcelableArrayListExtra("player_list", new ArrayList<>(selectedPlayers));
        host.setResult(Activity.RESULT_OK, intent);
        host.finish();
    }

    public void clearSelection() {
        selectedPlayer = null;
        selectedPlayers.clear();
        notifyDataSetChanged();
    }
}
