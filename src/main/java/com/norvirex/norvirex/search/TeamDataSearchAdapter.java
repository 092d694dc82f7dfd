/*
 * Binds TeamData items into rows showing the team name and a circular logo, with a fallback
 * drawable when the logo string is empty.
 */
package com.norvirex.norvirex.search;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamData;

import java.util.ArrayList;

public class TeamDataSearchAdapter extends BaseQuickAdapter<TeamData, BaseViewHolder> {

    private Context context;

    public TeamDataSearchAdapter(Context context, int layoutResId, ArrayList<TeamData> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamData item) {
        helper.setText(R.id.tvTeamName, item.getTeamName());
        CircleImageView ivTeam = (CircleImageView) helper.getView(R.id.ivTeam);
        // An empty logo, as judged by AppUtils.isEmptyString, shows the about drawable. Otherwise
        // the logo is loaded from the team_logo/ folder with both boolean flags set to true,
        // unlike the other adapters here.
        if (AppUtils.isEmptyString(item.getLogo())) {
            ivTeam.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImage(context, item.getLogo(), ivTeam, true, true, -1, false, null, "m", "team_logo/");
        }
    }

}
