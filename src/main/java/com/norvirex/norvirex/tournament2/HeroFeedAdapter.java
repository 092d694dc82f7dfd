/*
 * Binds each Player into a card sized to a share of the screen width, showing the name and either
 * the photo or a default image. When the adapter is built with showFollow, it also styles a follow
 * button by follow state and toggles a pro badge; otherwise the button is hidden. Taps on the
 * follow button are registered as child clicks, so the adapter's item-child click listener
 * receives them.
 */
package com.norvirex.norvirex.tournament2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

public class HeroFeedAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    private boolean showFollow;
    List<Player> players;
    Context context;
    int cardWidth;
    private int selectedPosition = -1;

    public HeroFeedAdapter(int layoutResId, Context context, List<Player> players, boolean showFollow) {
        super(layoutResId, players);
        this.players = players;
        this.context = context;
        this.showFollow = showFollow;
        // This is 30% of the screen width in pixels, computed once. Multiplying before dividing
        // means integer truncation happens only once: a 1080 px screen gives 1080*30/100 = 324.
        cardWidth = (context.getResources().getDisplayMetrics().widthPixels * 30) / 100;

    }


    @Override
    protected void convert(BaseViewHolder holder, Player player) {

        CardView myCardView = (CardView) holder.getView(R.id.card_view);
        ViewGroup.LayoutParams params = myCardView.getLayoutParams();
        params.width = cardWidth;

        holder.setText(com.norvirex.superdad.R.id.tvName, player.getName());
        SquaredImageView playerIcon = (SquaredImageView) holder.getView(R.id.ivPlayer);
        if (player.getPhoto() == null) {
            playerIcon.setImageResource(R.drawable.default_player);
        } else {
            AppUtils.loadImage(context, player.getPhoto(), playerIcon, false, false, -1, false, null, "m", "user_profile/");
        }
        if (showFollow) {
            holder.addOnClickListener(com.norvirex.superdad.R.id.btnFollow);
            // isFollow is an int flag. Only 1 counts as followed and gets the grey "following"
            // styling; any other value gets the white "follow" styling.
            if (player.getIsFollow() == 1) {
                holder.setText(com.norvirex.superdad.R.id.btnFollow, context.getString(R.string.following));
                holder.setTextColor(com.norvirex.superdad.R.id.btnFollow, context.getResources().getColor(R.color.gray_text));
                holder.setBackgroundRes(com.norvirex.superdad.R.id.btnFollow,R.drawable.ripple_btn_from_gallary_corner);
            } else {
                holder.addOnClickListener(com.norvirex.superdad.R.id.btnFollow);
                holder.setText(com.norvirex.superdad.R.id.btnFollow, context.getString(R.string.follow));
                holder.setTextColor(com.norvirex.superdad.R.id.btnFollow, context.getResources().getColor(R.color.white));
                holder.setBackgroundRes(com.norvirex.superdad.R.id.btnFollow, R.drawable.ripple_btn_save_corner);
            }
            if (player.getIsPlayerPro() == 1) {
                // In this library, setGone shows the view when the flag is true and makes it gone
                // when false, so the pro badge appears only when isPlayerPro is 1.
                holder.setGone(com.norvirex.superdad.R.id.ivProTag, true);
            } else {
                holder.setGone(com.norvirex.superdad.R.id.ivProTag, false);
            }
        } else {
            // showFollow never changes after construction, so a recycled row never needs this
            // button made visible again.
            holder.getView(com.norvirex.superdad.R.id.btnFollow).setVisibility(View.GONE);
        }
    }
}
