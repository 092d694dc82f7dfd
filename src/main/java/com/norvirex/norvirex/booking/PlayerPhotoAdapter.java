/*
 * Binds player rows with name, role text and photo, and opens the full-size photo when the row's
 * photo is tapped.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.superdad.R;

import java.util.List;

public class PlayerPhotoAdapter extends BaseQuickAdapter<TeamPlayers, BaseViewHolder> {

    private Context context;
    private final SparseBooleanArray checkedStates;

    public PlayerPhotoAdapter(Context context, int layoutResId, List<TeamPlayers> data) {
        super(layoutResId, data);
        this.context = context;
        checkedStates = new SparseBooleanArray();
    }

    @Override
    protected void convert(BaseViewHolder holder, TeamPlayers item) {

        holder.setText(R.id.tvPlayerName, item.getName());
        ImageView imgPlayer = (ImageView) holder.getView(R.id.imgPlayer);

             final TextView tvplayerHard = (TextView) holder.getView(com.norvirex.norvirex.R.id.tvplayerRoll);
        tvplayerHard.setText(item.getPlayerSkills());

        // Only a null photo falls back to the default drawable; any other value, an empty one
        // included, is passed to the loader with the "services_media/" folder.
        if (item.getProfilePhoto() == null) {
            holder.setImageResource(R.id.imgPlayer, com.norvirex.norvirex.R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), imgPlayer, true, true, -1, false, null, "m", "services_media/");
        }

        holder.addOnClickListener(R.id.imgPlayer);

        // A View holds one OnClickListener, so this one replaces whatever the line above may have
        // set on imgPlayer; a tap shows the item's full image through AppUtils.
        imgPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showFullImage(context, item.getProfilePhoto());
            }
        });

    }
}
