/*
 * Binds Team items into card rows showing name, city, captain, a members link and a logo. The
 * members label is registered as a child click target so the host can react to taps on it.
 * Selection highlighting follows the same pattern as the player adapter. The difference is that
 * both style helpers do nothing unless the adapter was created as selectable, so non-selectable
 * lists keep the card look from the layout.
 */
package com.norvirex.norvirex.search;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

public class TeamSearchAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {

    private List<Team> teamList;
    /**
     * Set from the Activity passed to the constructor and used only for logo loading.
     */
    Context context;
    private int selectedPosition = -1;
    /**
     * Set once in the constructor; when false, both style helpers return before touching the card.
     */
    private boolean selectionEnabled = false;

    public TeamSearchAdapter(int layoutResId, List<Team> data, Activity activity, boolean isSelectable) {
        super(layoutResId, data);
        this.teamList = data;
        this.context = activity;
        this.selectionEnabled = isSelectable;
    }


    @Override
    protected void convert(BaseViewHolder helper, Team item) {
        helper.setText(R.id.tvTeamName, item.getName());
        helper.setText(R.id.tvCity, item.getCityName());
        helper.setText(R.id.tvCaptain, item.getCaptainName());
        helper.setText(R.id.tvMembers, Html.fromHtml(mContext.getString(R.string.member)));
        helper.addOnClickListener(R.id.tvMembers);

        // Only a null URL falls back to the about drawable; an empty string is still handed to the
        // image loader.
        if (item.getTeamLogoUrl() != null) {
            AppUtils.loadImage(context, item.getTeamLogoUrl(), (ImageView) helper.getView(R.id.imgTeamLogo), false, false,
                    -1, false, null, "m", "team_logo/");
        } else {
            helper.setImageResource(R.id.imgTeamLogo, R.drawable.about);
        }
        if (selectedPosition >= 0) {
            if (selectedPosition == helper.getLayoutPosition()) {
                applySelectedStyle(helper);
            } else {
                applyUnselectedStyle(helper);
            }
        }
    }

    private void applySelectedStyle(BaseViewHolder helper) {
        // Returning here leaves the card's color, icons and elevation exactly as they are.
        if (!selectionEnabled) {
            return;
        }
        CardView card = (CardView) helper.convertView;
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        helper.getView(R.id.imgSelected).setVisibility(View.VISIBLE);
        helper.getView(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        card.setCardElevation(10);
    }

    private void applyUnselectedStyle(BaseViewHolder helper) {
        if (!selectionEnabled) {
            return;
        }
        CardView card = (CardView) helper.convertView;
        // Unselected cards here go back to plain white, not the raw_background color the other
        // adapters use.
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
        helper.getView(R.id.imgSelected).setVisibility(View.GONE);
        helper.getView(R.id.cvSelectedBackground).setVisibility(View.GONE);
        card.setCardElevation(4);
    }

}
