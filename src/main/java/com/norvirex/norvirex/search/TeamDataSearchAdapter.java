package com.norvirex.norvirex.search;

import android.content.Context;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamData;

import java.util.ArrayList;

/**
 * Shows a team's name and round logo.
 */
public class TeamDataSearchAdapter extends b_2<TeamData, d_2> {

    private Context context;

    public TeamDataSearchAdapter(Context context, int layoutResId, ArrayList<TeamData> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void a(d_2 helper, TeamData item) {
        helper.a(R.id.tvTeamName, item.getTeamName());
        CircleImageView ivTeam = (CircleImageView) helper.d(R.id.ivTeam);
        // Both null and empty logos fall back to the placeholder drawable.
        if (AppUtils.isEmptyString(item.getLogo())) {
            ivTeam.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImage(context, item.getLogo(), ivTeam, true, true, -1, false, null, "m", "team_logo/");
        }
    }

}
