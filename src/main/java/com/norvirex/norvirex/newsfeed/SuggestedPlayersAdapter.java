/*
 * Binds each Player into a suggested-player card for a BaseQuickAdapter list, showing name, photo,
 * follow state and a pro tag. In horizontal mode every card is narrowed to a fixed width, and rows
 * from position 10 on become a "view all" tile that ignores the player's data. The current user is
 * read once in the constructor and compared with each player's id to hide that user's own follow
 * button. A selected-players list is only stored and returned here.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.User;

import java.util.ArrayList;
import java.util.List;

public class SuggestedPlayersAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    /**
     * Same list reference handed to the superclass, so both see the same items.
     */
    private List<Player> players;
    Context context;
    int cardWidth;
    private ArrayList<Player> selectedPlayers;
    private boolean horizontal;

    private final User currentUser;

    public SuggestedPlayersAdapter(Context context, List<Player> recentPlayers, boolean isHorizontal) {
        super(R.layout.raw_news_feed_suggested_player, recentPlayers);
        this.players = recentPlayers;
        this.context = context;
        // Multiplies before dividing so integer truncation happens once, e.g. a 1080 px wide
        // screen gives 1080 * 30 / 100 = 324 px.
        this.cardWidth = (context.getResources().getDisplayMetrics().widthPixels * 30) / 100;
        this.horizontal = isHorizontal;
        // Final and read only here, so every bind compares against the user who was current when
        // the adapter was built.
        currentUser = NorviRex.getInstance().getCurrentUser();
    }

    @Override
    protected void convert(BaseViewHolder holder, Player player) {
        if (horizontal) {
            //card width is 30 % of screen width so that the next card shows partially
            CardView card = (CardView) holder.getView(R.id.card_view);
            ViewGroup.LayoutParams params = card.getLayoutParams();
            // The width is written into the card's existing layout params object.
            params.width = cardWidth;
        }
        SquaredImageView ivPlayer = (SquaredImageView) holder.getView(R.id.ivPlayer);

        //in horizontal mode, show a view all item from position 10 on
        if (holder.getLayoutPosition() >= 10 && horizontal) {
            holder.setText(com.norvirex.superdad.R.id.tvName, context.getString(R.string.view_all));
            ivPlayer.setImageResource(R.drawable.add_icon_square);
            holder.getView(com.norvirex.superdad.R.id.btnFollow).setVisibility(View.GONE);
        } else {
            ivPlayer.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //show follow button and player name
            holder.getView(com.norvirex.superdad.R.id.btnFollow).setVisibility(View.VISIBLE);
            holder.setText(com.norvirex.superdad.R.id.tvName, player.getName());

            //hide follow button for current user
            if (currentUser != null && currentUser.getUserId() == player.getPkPlayerId()) {
                holder.getView(com.norvirex.superdad.R.id.btnFollow).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(com.norvirex.superdad.R.id.btnFollow).setVisibility(View.VISIBLE);
            }

            //load player photo
            if (player.getPhoto() == null) {
                ivPlayer.setImageResource(R.drawable.default_player);
            } else {
                AppUtils.loadImage(context, player.getPhoto(), ivPlayer, false, false, -1, false, null, "m", "user_profile/");
            }

            //if player is followed,then show following text
            if (player.getIsFollow() == 1) {
                holder.setText(com.norvirex.superdad.R.id.btnFollow, context.getString(R.string.following));
                holder.setTextColor(com.norvirex.superdad.R.id.btnFollow, context.getResources().getColor(R.color.gray_text));
                holder.setBackgroundRes(com.norvirex.superdad.R.id.btnFollow, R.drawable.ripple_btn_from_gallary_corner);
            } else {
                // The child click listener is registered only in this not-followed branch, so taps
                // on the "following" state are not reported through the adapter's child click
                // callback.
                holder.addOnClickListener(com.norvirex.superdad.R.id.btnFollow);
                holder.setText(com.norvirex.superdad.R.id.btnFollow, context.getString(R.string.follow));
                holder.setTextColor(com.norvirex.superdad.R.id.btnFollow, context.getResources().getColor(R.color.white));
                holder.setBackgroundRes(com.norvirex.superdad.R.id.btnFollow, R.drawable.ripple_btn_save_corner);
            }

            // In this library the boolean passed to setGone means visible, so the pro tag shows
            // only when getIsPlayerPro() is 1 and is GONE otherwise.
            if (player.getIsPlayerPro() == 1) {
                holder.setGone(com.norvirex.superdad.R.id.ivProTag, true);
            } else {
                holder.setGone(com.norvirex.superdad.R.id.ivProTag, false);
            }
        }
    }

    /**
     * Null until setSelectedPlayers is called; the adapter never reads it itself and returns the
     * list it was given.
     */
    public List<Player> getSelectedPlayers() {
        return selectedPlayers;
    }

    public void setSelectedPlayers(ArrayList<Player> selectedPlayers) {
        this.selectedPlayers = selectedPlayers;
    }
}
