/*
 * Binds player rows showing a photo, name, optional pro badge and a follow button whose look
 * reflects whether the player is followed. The logged-in user's id is read once, when the adapter
 * is built, and is used to hide the follow button on that user's own row. Follow and photo taps
 * are passed to the owner's child-click listener rather than handled here.
 */
package com.norvirex.norvirex.login;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Player;
import com.norvirex.superdad.R;
import com.orhanobut.logger.Logger;

import java.util.List;

public class PlayerListAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    private List<Player> players;
    private  Context context;
    /**
     * Stays 0 when nobody is logged in at construction time and is not refreshed if the login
     * state changes later.
     */
    private int loggedInUserId = 0;


    public PlayerListAdapter(Context context, int layoutResId, List<Player> data) {
        super(layoutResId, data);
        this.players = data;
        this.context = context;
        if(!NorviRex.getInstance().isLoggedOut())
            loggedInUserId = NorviRex.getInstance().getCurrentUser().getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, Player player) {
        Logger.d("name " + player.getName());
        helper.setText(R.id.tvPlayerName, player.getName());

        CircleImageView imgPhoto = helper.getView(com.norvirex.norvirex.R.id.ivPlayer);

        if (AppUtils.isEmptyString(player.getPhoto())) {
            imgPhoto.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, player.getPhoto(), imgPhoto, true, true, -1, false, null,"s","user_profile/");
        }
        helper.addOnClickListener(R.id.btnFollow);

        helper.addOnClickListener(com.norvirex.norvirex.R.id.ivPlayer);

        // Followed players (flag 1) get the grey Following style; every other value gets the
        // white-text Follow style.
        if (player.getIsFollow() == 1) {
            helper.setBackgroundRes(R.id.btnFollow, com.norvirex.norvirex.R.drawable.ripple_btn_from_gallary_corner);
            helper.setText(R.id.btnFollow, context.getString(com.norvirex.norvirex.R.string.following));
            helper.setTextColor(R.id.btnFollow, context.getResources().getColor(com.norvirex.norvirex.R.color.gray_text));
        } else {
            helper.setBackgroundRes(R.id.btnFollow, com.norvirex.norvirex.R.drawable.ripple_btn_save_corner);
            helper.setTextColor(R.id.btnFollow, context.getResources().getColor(com.norvirex.norvirex.R.color.white));
            helper.setText(R.id.btnFollow, context.getString(com.norvirex.norvirex.R.string.follow));
        }
        // Visible only when the row's player id differs from the logged-in id; with nobody logged
        // in, the comparison is against 0.
        helper.setGone(R.id.btnFollow, player.getPkPlayerId()!=loggedInUserId);

        TextView tvPlayerName=helper.getView(R.id.tvPlayerName);
        // Passing 0 clears the end drawable, so a recycled row that showed a badge loses it for a
        // non-pro player.
        tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, player.getIsPlayerPro()==1?com.norvirex.norvirex.R.drawable.pro_badge_green_without_shadow:0, 0);

    }
}
