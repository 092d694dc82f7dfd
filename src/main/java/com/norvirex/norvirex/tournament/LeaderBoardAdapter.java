/*
 * Binds leaderboard entries to card rows: name, optional team line, HTML detail text, a 1-based
 * rank, profile photo, pro badge and association tag. One row at a time can be highlighted:
 * setSelectedPosition stores the index and rebinds every row, and convert then paints the matching
 * card green and all others white. Taps on the player photo are registered as child clicks, so
 * they reach the adapter's child-click listener.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.text.Html;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.LeaderBoardModel;
import com.norvirex.superdad.R;

import java.util.List;

public class LeaderBoardAdapter extends BaseQuickAdapter<LeaderBoardModel, BaseViewHolder> {

    private List<LeaderBoardModel> models;
    private Context context;
    /**
     * -1 matches no row because layout positions start at 0, so nothing is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private boolean showTeam;

    public LeaderBoardAdapter(Context context, int layoutResId, List<LeaderBoardModel> models, boolean showTeam) {
        super(layoutResId, models);
        this.models = models;
        this.context = context;
        this.showTeam = showTeam;
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaderBoardModel item) {
        helper.setText(R.id.txt_name, item.getName());
        // Team label visibility is driven by showTeam.
        helper.setGone(R.id.txt_team, showTeam);
        helper.setText(R.id.txt_team, "Team: " + item.getTeamName());
        helper.setText(com.norvirex.norvirex.R.id.txt_detail, Html.fromHtml(item.getDetail()));
        // The rank comes from the row's place in the list, not from the model: the row at layout
        // position 2 shows "3".
        helper.setText(R.id.txt_count, "" + (helper.getLayoutPosition() + 1));
        CircleImageView imageView = (CircleImageView) helper.getView(R.id.img_player);
        helper.addOnClickListener(R.id.img_player);
        // An empty photo value falls back to a bundled placeholder. Otherwise the image loads with
        // the "s" size and "user_profile/" folder arguments.
        if (AppUtils.isEmptyString(item.getProfilePhoto())) {
            imageView.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {

            AppUtils.loadImage(context, item.getProfilePhoto(), imageView, true, true, -1, false, null, "s", "user_profile/");
        }

        // Both branches are needed because rows are recycled; without resetCard, a reused view
        // would keep an old green background.
        if (selectedPosition == helper.getLayoutPosition()) {
            highlightCard(helper.convertView);
        } else {
            resetCard(helper.convertView);
        }

        TextView textView = (TextView) helper.getView(R.id.txt_name);
        // Passing 0 as the end drawable clears a badge left on a recycled view by a pro player.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getIsPlayerPro() == 1 ? com.norvirex.norvirex.R.drawable.pro_badge_green_without_shadow : 0, 0);

        // A non-empty tag is shown; an empty or missing one hides the view.
        if (!AppUtils.isEmptyString(item.getAssociationTag())) {
            helper.setText(R.id.tvAssociationTag, item.getAssociationTag());
            helper.setGone(R.id.tvAssociationTag, true);
        } else {
            helper.setText(R.id.tvAssociationTag, item.getAssociationTag());
            helper.setGone(R.id.tvAssociationTag, false);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding everything lets the previously highlighted row fall back to white as well as
        // the new one turn green.
        notifyDataSetChanged();
    }

    private void highlightCard(View view) {
        CardView cardView = view.findViewById(com.norvirex.norvirex.R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.green_background_color));
    }

    private void resetCard(View view) {
        CardView cardView = view.findViewById(com.norvirex.norvirex.R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white));
    }
}
