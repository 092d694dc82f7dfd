package com.norvirex.norvirex.search;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.Player;
import com.norvirex.superdad.R;

import java.util.List;

public class PlayerSelectAdapter extends b_2<Player, d_2> {

    private Context context;
    private List<Player> players;
    private boolean showTick;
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
    protected void a(d_2 helper, Player item) {
        helper.a(R.id.tvPlayerName, item.getName());
        helper.b(com.norvirex.norvirex.R.id.cbTick, showTick);
        CircleImageView ivPlayer = (CircleImageView) helper.d(com.norvirex.norvirex.R.id.ivPlayer);
        if (AppUtils.isEmptyString(item.getPhoto())) {
            ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, item.getPhoto(), ivPlayer, true, true, -1, false, null, "m", "user_profile/");
        }

        if (selectedPosition == helper.d()) {
            selectedPlayer = item;
            helper.c(com.norvirex.norvirex.R.id.cbTick, true);
        } else {
            helper.c(com.norvirex.norvirex.R.id.cbTick, false);
        }

    }

    @Override
    public int a() {
        return players.size();
    }

    // Selecting the already selected position clears the selection
    public void selectPosition(int position) {

        if (selectedPosition == position) {
            selectedPosition = RecyclerView.NO_POSITION;
            selectedPlayer = null;
        } else {
            selectedPosition = position;
            selectedPlayer = k().get(position);
        }

        d();
    }

}
