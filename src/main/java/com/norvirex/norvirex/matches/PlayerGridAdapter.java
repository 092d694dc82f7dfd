/*
 * Binds a list of Player objects to grid cards and tracks which players are picked, in one of two
 * modes. With selectionMode off, a tap stores selectedPosition and redraws the list; convert then
 * highlights the one card at that position and records its player in selectedPlayer. With
 * selectionMode on, index 0 is an add tile that never toggles. Taps on other rows flip that
 * Player's selected flag and add it to or remove it from selectedPlayers. convert repaints every
 * card from these fields and flags, so a change made by setSelectedPlayers, selectAll or
 * deselectAll shows only through the notify call each of them makes.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;

public class PlayerGridAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    /**
     * convert reads these display switches on each bind, so set them before the list is shown or
     * before a notify call for the rows to pick them up.
     */
    public boolean showVerification = false, selectionMode = false, highlightSquadPlayers;
    /**
     * The player at selectedPosition in single-pick mode, set both by a tap and when that row is
     * bound.
     */
    public Player selectedPlayer;
    public ArrayList<Player> selectedPlayers;
    /**
     * Single-pick index; -1 means nothing is picked, so every card is reset.
     */
    public int selectedPosition = -1;
    private Activity activity;
    /**
     * Scratch copy of the adapter position of the row being bound in selection mode, meaningful
     * only during that bind.
     */
    private int currentPosition;
    public boolean compactLayout = false;
    int itemWidth;

    public PlayerGridAdapter(int layoutResId, ArrayList<Player> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
        selectedPlayers = new ArrayList<>();
        // Thirty percent of the screen width, used only when compactLayout is on; a
        // 1080-pixel-wide screen gives 324 pixels.
        itemWidth = (activity.getResources().getDisplayMetrics().widthPixels * 30) / 100;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player player) {
        // Compact cards get this fixed width and reserve at least two lines for the player name.
        if (compactLayout) {
            ((CardView) helper.getView(R.id.card_view)).getLayoutParams().width = itemWidth;
            ((TextView) helper.getView(com.norvirex.superdad.R.id.tvPlayerName)).setMinLines(2);
        }

        if (showVerification) {
            // The unverified label is toggled from isVerified, where 0 marks an unverified player;
            // without showVerification the label is left untouched.
            if (player.getIsVerified() == 0) {
                helper.setGone(R.id.tvUnVerified, true);
            } else {
                helper.setGone(R.id.tvUnVerified, false);
            }
        }

        helper.setText(com.norvirex.superdad.R.id.tvPlayerName, player.getName());
        if (!selectionMode) {
            // With no photo the placeholder drawable is shown instead of loading an image.
            if (player.getPhoto() == null) {
                helper.setImageResource(com.norvirex.superdad.R.id.imgPlayer, R.drawable.ic_placeholder_player);
            } else {
                AppUtils.loadImage(mContext, player.getPhoto(), (ImageView) helper.getView(com.norvirex.superdad.R.id.imgPlayer), true, true, -1, false, null, "m","user_profile/");
            }
            // Only the row whose layout position equals selectedPosition is painted as picked, and
            // every other row is reset so a reused card does not keep an old highlight.
            if (selectedPosition >= 0) {
                if (selectedPosition == helper.getLayoutPosition()) {
                    PlayerGridAdapter.this.selectCard(helper.itemView);
                    selectedPlayer = player;
                } else {
                    PlayerGridAdapter.this.resetCard(helper.itemView);
                }
            } else {
                PlayerGridAdapter.this.resetCard(helper.itemView);
            }
        } else {
            currentPosition = helper.getAdapterPosition();
            // Row 0 is the add-player tile: it shows the add icon and is never painted as picked,
            // in line with onPlayerClicked and the bulk methods, which all skip index 0.
            if (helper.getAdapterPosition() == 0) {
                helper.setImageResource(com.norvirex.superdad.R.id.imgPlayer, R.drawable.add_icon_square);
                PlayerGridAdapter.this.resetCard(helper.itemView);
                helper.setGone(R.id.tvUnVerified, false);
            } else {
                if (player.getPhoto() == null) {
                    helper.setImageResource(com.norvirex.superdad.R.id.imgPlayer, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, player.getPhoto(), (ImageView) helper.getView(com.norvirex.superdad.R.id.imgPlayer), true, true, -1, false, null, "m","user_profile/");
                }
                // A picked row takes priority over squad highlighting. A squad row is reset first
                // so the picked-only markers are hidden, and then only the green colour and raised
                // elevation are applied.
                if (getData().get(currentPosition).isSelected()) {
                    PlayerGridAdapter.this.selectCard(helper.itemView);
                    helper.setGone(R.id.floatTick,false);
                }else if (highlightSquadPlayers && getData().get(currentPosition).getIsInSquad() == 1) {
                    PlayerGridAdapter.this.resetCard(helper.itemView);
                    PlayerGridAdapter.this.highlightSquadCard(helper.itemView);
                    helper.setGone(R.id.floatTick,true);
                } else {
                    PlayerGridAdapter.this.resetCard(helper.itemView);
                    helper.setGone(R.id.floatTick,false);
                }

                // Stores the row index on the grid frame so code that handles a tap on it can tell
                // which row it was.
                helper.setTag(R.id.fmLayoutPlayerGrid,currentPosition);
            }
        }

        // These two views get the same fixed flag on every bind, in both modes.
        helper.setGone(R.id.btnRemove, false);
        helper.setGone(com.norvirex.superdad.R.id.tvOvers, false);
    }

    public void onPlayerClicked(View view, Player player, int position) {
        FrameLayout gridLayout = view.findViewById(R.id.fmLayoutPlayerGrid);
        //  if not add player
        if (selectionMode && position != 0) {
            com.orhanobut.logger.Logger.d((Object) "clicked");
            // Toggle: a picked row is dropped from selectedPlayers by id and repainted plain, and
            // an unpicked row is appended and painted picked. The card view is changed directly,
            // so no notify call is made.
            if (getData().get(position).isSelected()) {
                removePlayerById(getData().get(position).getPkPlayerId());
                getData().get(position).setSelected(false);
                resetCard(view);
            } else {
                selectedPlayers.add(getData().get(position));
                selectCard(view);
                getData().get(position).setSelected(true);
            }

        } else {
            // Single pick: moving selectedPosition and rebinding every row lets convert clear the
            // old card and paint the new one.
            if (selectedPosition >= 0) {
                notifyDataSetChanged();
            }
            selectedPosition = position;
            notifyDataSetChanged();
            selectedPlayer = player;
        }
    }


    /**
     * Gives a card the picked look: green background, both selection markers visible and elevation
     * 10. resetCard undoes each of these.
     */
    private void selectCard(View view) {
        CardView cardView = view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.green_background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);

        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    /**
     * Unlike selectCard, this changes only the colour and elevation and leaves the selection
     * markers as they are.
     */
    private void highlightSquadCard(View view) {
        CardView cardView = view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.green_background_color));
        cardView.setCardElevation(10);
    }

    private void resetCard(View view) {
        CardView cardView = view.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor((androidx.core.content.ContextCompat.getColor(mContext, R.color.raw_background)));
        view.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

    /**
     * Removes only the first entry with this id. The break right after remove stops the scan
     * before the shifted elements are visited.
     */
    private void removePlayerById(int pkPlayerId) {
        for (int i = 0; i < selectedPlayers.size(); i++) {
            if (selectedPlayers.get(i).getPkPlayerId() == pkPlayerId) {
                selectedPlayers.remove(i);
                break;
            }
        }
    }

    public void setSelectedPlayers(ArrayList<Player> playersSelected) {
        // An empty list returns at once, leaving the old list and every row's flag unchanged.
        if (playersSelected.size() == 0) return;
        // Keeps the caller's list object itself, so later taps add to and remove from that same
        // list.
        this.selectedPlayers = playersSelected;

        for (int i = 1; i < getData().size(); i++) {
            for (int j = 0; j < selectedPlayers.size(); j++) {
                // Each inner pass clears the flag until an id matches, which sets it and breaks,
                // so a row ends up selected only if its id is in the list. Example: with ids [5,
                // 9] and a row with id 9, j=0 clears the flag and j=1 sets it.
                if (selectedPlayers.get(j).getPkPlayerId() == getData().get(i).getPkPlayerId()) {
                    getData().get(i).setSelected(true);
                    break;
                }
                getData().get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Starts from index 1 so the add tile is never included; afterwards selectedPlayers holds
     * exactly the rows from index 1 on.
     */
    public void selectAll() {
        selectedPlayers.clear();
        for (int i = 1; i < getData().size(); i++) {
            getData().get(i).setSelected(true);
            selectedPlayers.add(getData().get(i));
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        selectedPlayers.clear();
        for (int i = 1; i < getData().size(); i++) {
            getData().get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it affect this adapter.
     */
    public ArrayList<Player> getSelectedPlayers() {
        return selectedPlayers;
    }

    /** Set by CaptainSelectionActivity for its one-pick lists; one pick is the mode without selectionMode. */
    public boolean isSingleSelect, isEditMode;
}
