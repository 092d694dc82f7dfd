/*
 * Binds Player rows for a list with an optional tick box and tracks at most one selected row.
 * selectPosition toggles the selected index and rebinds every row. convert then ticks the row at
 * that index and records its player in selectedPlayer, which the calling fragment reads.
 */
package com.norvirex.norvirex.search;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.Player;
import com.norvirex.superdad.R;

import java.util.List;

public class PlayerSelectAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    private Context context;
    private List<Player> players;
    private boolean showTick;
    /**
     * NO_POSITION means that nothing is selected.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    public Player selectedPlayer;

    public PlayerSelectAdapter(Context context, int layoutResId, List<Player> players, boolean showTick) {
        super(layoutResId, players);
        this.players = players;
        this.context = context;
        this.showTick = showTick;
    }

    // Binds one player row and remembers the player at the selected position
    @Override
    protected void convert(BaseViewHolder helper, Player item) {
        helper.setText(R.id.tvPlayerName, item.getName());
        // showTick decides whether the tick box is visible.
        helper.setGone(com.norvirex.norvirex.R.id.cbTick, showTick);
        CircleImageView ivPlayer = (CircleImageView) helper.getView(com.norvirex.norvirex.R.id.ivPlayer);
        // Rows without a photo show the placeholder instead of loading an image.
        if (AppUtils.isEmptyString(item.getPhoto())) {
            ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, item.getPhoto(), ivPlayer, true, true, -1, false, null, "m", "user_profile/");
        }

        // Each rebind also refreshes selectedPlayer from the row shown at the selected position.
        if (selectedPosition == helper.getLayoutPosition()) {
            selectedPlayer = item;
            helper.setChecked(com.norvirex.norvirex.R.id.cbTick, true);
        } else {
            helper.setChecked(com.norvirex.norvirex.R.id.cbTick, false);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the list that was passed to the constructor.
        return players.size();
    }

    // Selecting the already selected position clears the selection
    public void selectPosition(int position) {

        // Example: tapping row 2 selects it, and tapping row 2 again clears both fields.
        if (selectedPosition == position) {
            selectedPosition = RecyclerView.NO_POSITION;
            selectedPlayer = null;
        } else {
            selectedPosition = position;
            selectedPlayer = getData().get(position);
        }

        // Rebinding every row unticks the old row and ticks the new one.
        notifyDataSetChanged();
    }

}
