/*
 * Binds each player to a list row that shows the name, a pro tag, and the profile photo, or a
 * placeholder when the photo is null.
 */
package com.norvirex.norvirex.insights;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.model.Player;
import com.norvirex.superdad.R;

import java.util.ArrayList;

public class PlayerListAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public boolean selectable = false;
    public boolean multiSelect = false;
    public ArrayList<Player> players;

    public PlayerListAdapter(int layoutResId, ArrayList<Player> data) {
        super(layoutResId, data);
        players = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder holder, Player item) {
        // Any other flag value, including 0, hides the tag, because setGone shows the view only
        // when its second argument is true.
        holder.setGone(R.id.ivProTag, item.getIsPlayerPro() == 1); // show pro tag for players with proTag as 1

        holder.setText(R.id.tvPlayerName, item.getName());
        // A null photo uses the bundled placeholder; otherwise AppUtils.loadImage loads it with
        // the same arguments the other adapters here pass for profile photos.
        if (item.getPhoto() == null) {
            holder.setImageResource(R.id.imgPlayer, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(mContext, item.getPhoto(),
                    (ImageView) holder.getView(R.id.imgPlayer),
                    true, true, -1, false, null, "m"
                    , "user_profile/");
        }
    }
}
