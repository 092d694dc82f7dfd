/*
 * Binds MVP player rows in a BaseQuickAdapter list: name, team, batting, bowling, fielding and
 * total values, rank, profile photo or placeholder, a pro badge and an association tag. At most
 * one row is highlighted: the one whose layout position equals selectedPosition.
 * setSelectedPosition changes that position and rebinds every row, so the old highlight is reset.
 * Taps on the player photo are registered as child clicks for the list's owner to handle.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.norvirex.superdad.R;

import java.util.List;

public class MvpPlayerAdapter extends BaseQuickAdapter<MVPPLayerModel, BaseViewHolder> {

    /**
     * -1 matches no layout position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    Activity activity;

    public MvpPlayerAdapter(int layoutResId, List<MVPPLayerModel> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, MVPPLayerModel item) {


        holder.setText(R.id.tvPlayerName, item.getName());
        holder.setText(com.norvirex.norvirex.R.id.tvTeamName, item.getTeamName());
        holder.setText(com.norvirex.norvirex.R.id.tvBatting, item.getBatting());
        holder.setText(com.norvirex.norvirex.R.id.tvBowling, item.getBowling());
        holder.setText(com.norvirex.norvirex.R.id.tvFielding, item.getFielding());
        holder.setText(com.norvirex.norvirex.R.id.tvTotal, item.getTotal());
        holder.setText(com.norvirex.norvirex.R.id.tvTotal, item.getTotal());
        holder.setText(R.id.txt_count, String.valueOf(item.getRank()));

        CircleImageView ivOwner = (CircleImageView) holder.getView(R.id.img_player);
        if (AppUtils.isEmptyString(item.getProfilePhoto())) {
            ivOwner.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {

            AppUtils.loadImage(mContext, item.getProfilePhoto(), ivOwner, true, true, -1, false, null, "s", "user_profile/");
        }
        holder.addOnClickListener(R.id.img_player);
        TextView tv = (TextView) holder.getView(R.id.tvPlayerName);
        // The end drawable is set for every row, with 0 clearing it, so a recycled row never keeps
        // the badge of an earlier pro player.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getIsPlayerPro() == 1 ? com.norvirex.norvirex.R.drawable.pro_badge_green_without_shadow : 0, 0);

        // BaseQuickAdapter's setGone shows the view when passed true and hides it when passed
        // false, so the tag appears only when it is non-empty.
        if (!AppUtils.isEmptyString(item.getAssociationTag())) {
            holder.setText(R.id.tvAssociationTag, item.getAssociationTag());
            holder.setGone(R.id.tvAssociationTag, true);
        } else {
            holder.setText(R.id.tvAssociationTag, item.getAssociationTag());
            holder.setGone(R.id.tvAssociationTag, false);
        }

        // Both branches set the colour because rows are recycled; without the reset a reused row
        // would keep the green highlight.
        if (selectedPosition == holder.getLayoutPosition()) {
            highlightCard(holder.itemView);
        } else {
            resetCard(holder.itemView);
        }

    }

    private void highlightCard(View it) {

        CardView cardView = it.findViewById(com.norvirex.norvirex.R.id.card_view);
        cardView.setCardBackgroundColor((androidx.core.content.ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.green_background_color)));


    }

    private void resetCard(View it) {

        CardView cardView = it.findViewById(com.norvirex.norvirex.R.id.card_view);
        cardView.setCardBackgroundColor((androidx.core.content.ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white)));

    }


    /**
     * notifyDataSetChanged rebinds every row, which moves the highlight and resets the previously
     * selected card.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
