package com.norvirex.norvirex.login;

import android.content.Context;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Player;
import com.norvirex.superdad.R;
import com.orhanobut.logger.e;

import java.util.List;

/**
 * Lists players with a follow button that is hidden on the signed-in user's own row.
 */
public class PlayerListAdapter extends b_2<Player, d_2> {

    private List<Player> players;
    private  Context context;
    /**
     * Stays 0 when logged out, so the follow button is shown on every row then.
     */
    private int loggedInUserId = 0;


    public PlayerListAdapter(Context context, int layoutResId, List<Player> data) {
        super(layoutResId, data);
        this.players = data;
        this.context = context;
        // Read once at construction; a later login or logout is not seen until a new adapter is
        // built.
        if(!NorviRex.getInstance().isLoggedOut())
            loggedInUserId = NorviRex.getInstance().getCurrentUser().getUserId();
    }

    @Override
    protected void a(d_2 helper, Player player) {
        e.a("name " + player.getName());
        helper.a(R.id.tvPlayerName, player.getName());

        CircleImageView imgPhoto = helper.d(com.norvirex.norvirex.R.id.ivPlayer);

        if (AppUtils.isEmpty(player.getPhoto())) {
            imgPhoto.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(context, player.getPhoto(), imgPhoto, true, true, -1, false, null,"s","user_profile/");
        }
        helper.c(R.id.btnFollow);

        helper.c(com.norvirex.norvirex.R.id.ivPlayer);

        // 1 means already following, shown as a grey "following" button; any other value shows the
        // follow style.
        if (player.getIsFollow() == 1) {
            helper.e(R.id.btnFollow, com.norvirex.norvirex.R.drawable.ripple_btn_from_gallary_corner);
            helper.a(R.id.btnFollow, context.getString(com.norvirex.norvirex.R.string.following));
            helper.f(R.id.btnFollow, context.getResources().getColor(com.norvirex.norvirex.R.color.gray_text));
        } else {
            helper.e(R.id.btnFollow, com.norvirex.norvirex.R.drawable.ripple_btn_save_corner);
            helper.f(R.id.btnFollow, context.getResources().getColor(com.norvirex.norvirex.R.color.white));
            helper.a(R.id.btnFollow, context.getString(com.norvirex.norvirex.R.string.follow));
        }
        helper.b(R.id.btnFollow, player.getPkPlayerId()!=loggedInUserId);

        TextView tvPlayerName=helper.d(R.id.tvPlayerName);
        // A value of 1 adds the pro badge at the end of the name; 0 removes any badge left from a
        // recycled row.
        tvPlayerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, player.getIsPlayerPro()==1?com.norvirex.norvirex.R.drawable.pro_badge_green_without_shadow:0, 0);

    }
}
