/*
 * Shows players as selectable cards in a grid, with an optional compact form in which each card is
 * fixed to 30% of the screen width. Selection is tracked by list position. select stores the
 * position and refreshes all rows. convert then highlights the card at that position, resets all
 * the others, and records that card's player in selectedPlayer. While selectionLocked is set,
 * convert leaves card highlight state alone, so cards keep whatever look they last had.
 */
package com.norvirex.norvirex.insights;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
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

public class PlayerGridAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    private Activity activity;
    public ArrayList<Player> players;
    public Player selectedPlayer;
    public boolean multiSelect = false;
    public boolean selectionLocked = false;
    public boolean compact = false;
    /**
     * -1 means nothing is selected; any other value is the layout position of the highlighted
     * card.
     */
    public int selectedPosition = -1;
    /**
     * Card width in pixels for compact mode; a 1080-pixel-wide display gives 1080 * 30 / 100 =
     * 324.
     */
    int itemWidth;

    public PlayerGridAdapter(int layoutResId, ArrayList<Player> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
        players = new ArrayList<>();

        // Each card takes 30% of the screen width in compact mode
        itemWidth = (activity.getResources().getDisplayMetrics().widthPixels * 30) / 100;
    }

    @Override
    protected void convert(BaseViewHolder holder, Player item) {

        // Compact mode overrides the inflated card width and reserves at least two lines for the
        // player name.
        if (compact) {
            CardView cardView = holder.getView(R.id.card_view);
            cardView.getLayoutParams().width = itemWidth;

            TextView tvPlayerName = holder.getView(com.norvirex.superdad.R.id.tvPlayerName);
            tvPlayerName.setMinLines(2);
        }

        // The unverified label and the remove button further down are hidden on every bind.
        holder.setGone(R.id.tvUnVerified, false);
        holder.setText(com.norvirex.superdad.R.id.tvPlayerName, item.getPlayerName());

        TextView tvPlayerName = holder.getView(com.norvirex.superdad.R.id.tvPlayerName);
        tvPlayerName.setTextSize(12);

        TextView tvOvers = holder.getView(com.norvirex.superdad.R.id.tvOvers);
        tvOvers.setTextSize(11);
        holder.setTextColor(com.norvirex.superdad.R.id.tvOvers,  ContextCompat.getColor(mContext, R.color.gray_text));
        holder.setText(com.norvirex.superdad.R.id.tvOvers, item.getPlayerSkill());

        // With no photo, the placeholder drawable is set directly; otherwise AppUtils.loadImage
        // loads the photo into the image view.
        if (item.getPhoto() == null) {
            holder.setImageResource(com.norvirex.superdad.R.id.imgPlayer, R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, item.getPhoto(), (ImageView) holder.getView(com.norvirex.superdad.R.id.imgPlayer)
                    , true, true, -1, false, null, "m"
                    , "user_profile/");
        }

        // Both the highlight and reset branches are needed because row views are recycled: a card
        // highlighted for one row would otherwise keep that look when it is reused for another
        // row.
        if (!selectionLocked) {
            if (selectedPosition >= 0) {
                if (selectedPosition == holder.getLayoutPosition()) {
                    highlightCard(holder.itemView);
                    // selectedPlayer is re-derived from whichever item is bound at the selected
                    // position, so it follows the data after a refresh.
                    selectedPlayer = item;
                } else
                    resetCard(holder.itemView);
            } else {
                resetCard(holder.itemView);
            }
        }

        holder.setGone(R.id.btnRemove, false);
    }

    /**
     * Stores the tapped position and player, then calls for a full rebind so that convert moves
     * the highlight to the new card and resets the old one.
     */
    public void select(View view, Player player, int position) {
        FrameLayout frameLayout = view.findViewById(R.id.fmLayoutPlayerGrid);

        if (selectedPosition >= 0) {
            notifyDataSetChanged();
        }

        selectedPosition = position;
        notifyDataSetChanged();
        selectedPlayer = player;
    }

    /**
     * Selected look: green card background, the check image and its backing view shown, and
     * elevation raised to 10.
     */
    private void highlightCard(View itemView) {
        CardView cardView = itemView.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        itemView.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    /**
     * Undoes every change highlightCard makes: normal background, both selection views gone, and
     * elevation back to 4.
     */
    private void resetCard(View itemView) {
        CardView cardView = itemView.findViewById(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background));
        itemView.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        itemView.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

    /**
     * Returns the player set by select or by the last bind of the selected position; it is
     * initially null.
     */
    public Player getSelectedPlayer() {
        return selectedPlayer;
    }
}
