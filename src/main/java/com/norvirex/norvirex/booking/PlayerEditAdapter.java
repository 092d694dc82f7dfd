/*
 * Binds team player cards with name, skills and photo. The editable flag decides whether each card
 * is stretched to a fixed width and whether the delete and edit icons are visible. removeItem
 * deletes a row from the backing data and animates its removal.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.android.util.AppUtils;

import java.util.List;

public class PlayerEditAdapter extends BaseQuickAdapter<TeamPlayers, BaseViewHolder> {

    private Context context;
    int cardWidth;
    boolean editable = true;

    public PlayerEditAdapter(Context context, int layoutResId, List<TeamPlayers> data, boolean isEditable) {
        super(layoutResId, data);
        this.context = context;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Ninety percent of the screen width in pixels; multiplying before dividing keeps integer
        // precision, so 1080 px gives 972.
        cardWidth = ((width * 90) / 100);
        editable = isEditable;
    }

    @Override
    protected void convert(BaseViewHolder holder, TeamPlayers item) {
        if (editable) {
            CardView c_view = (CardView) holder.getView(R.id.card_view);
            c_view.getLayoutParams().width = cardWidth;
        }

        holder.setText(com.norvirex.superdad.R.id.tvPlayerName, item.getName());
        holder.setText(R.id.tvSkills, item.getPlayerSkills());
        ImageView imgPlayer = (ImageView) holder.getView(com.norvirex.superdad.R.id.imgPlayer);

        // Only null selects the default image; an empty string still goes to loadImage.
        if (item.getProfilePhoto() == null) {
            holder.setImageResource(com.norvirex.superdad.R.id.imgPlayer, R.drawable.default_player);
        } else {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), imgPlayer, true, true, -1, false, null, "m", "services_media/");
        }

        if (editable) {
            holder.setGone(R.id.ivDelete, false);
            holder.setGone(R.id.ivEdit, false);
        } else {
            // In this branch both icons are shown and their taps are routed to the child-click
            // callback; in the editable branch both are removed.
            holder.setGone(R.id.ivDelete, true);
            holder.setGone(R.id.ivEdit, true);
            holder.addOnClickListener(R.id.ivDelete);
            holder.addOnClickListener(R.id.ivEdit);
        }
    }

    public void removeItem(int position) {
        // Positions at or past the end are ignored; the row leaves the list before
        // notifyItemRemoved, so the count the RecyclerView reads already matches.
        if (getData().size() > position) {
            getData().remove(position);
            notifyItemRemoved(position);
        }
    }
}
