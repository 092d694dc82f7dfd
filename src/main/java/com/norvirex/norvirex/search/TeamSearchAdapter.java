package com.norvirex.norvirex.search;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.d_2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import java.util.List;

/**
 * Binds Team rows into cards; highlighting happens only when the adapter was built with
 * isSelectable true.
 */
public class TeamSearchAdapter extends b_2<Team, d_2> {

    private List<Team> teamList;
    Context context;
    private int selectedPosition = -1;
    private boolean selectionEnabled = false;

    public TeamSearchAdapter(int layoutResId, List<Team> data, Activity activity, boolean isSelectable) {
        super(layoutResId, data);
        this.teamList = data;
        this.context = activity;
        // When false, both style methods return early and the cards keep their layout defaults.
        this.selectionEnabled = isSelectable;
    }


    @Override
    protected void a(d_2 helper, Team item) {
        helper.a(R.id.tvTeamName, item.getName());
        helper.a(R.id.tvCity, item.getCityName());
        helper.a(R.id.tvCaptain, item.getCaptainName());
        helper.a(R.id.tvMembers, Html.fromHtml(b_4.getString(R.string.member)));
        helper.c(R.id.tvMembers);

        if (item.getTeamLogoUrl() != null) {
            AppUtils.loadImage(context, item.getTeamLogoUrl(), (ImageView) helper.d(R.id.imgTeamLogo), false, false,
                    -1, false, null, "m", "team_logo/");
        } else {
            // Teams with no logo URL show the fixed drawable instead.
            helper.c(R.id.imgTeamLogo, R.drawable.about);
        }
        // The selected position is matched against the row's adapter position on every bind.
        if (selectedPosition >= 0) {
            if (selectedPosition == helper.d()) {
                applySelectedStyle(helper);
            } else {
                applyUnselectedStyle(helper);
            }
        }
    }

    private void applySelectedStyle(d_2 helper) {
        // This guard runs first so a non-selectable list never changes card colour or elevation.
        if (!selectionEnabled) {
            return;
        }
        CardView card = (CardView) helper.a;
        card.setCardBackgroundColor(ContextCompat.getColor(b_4, R.color.green_background_color));
        helper.d(R.id.imgSelected).setVisibility(View.VISIBLE);
        helper.d(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        card.setCardElevation(10);
    }

    private void applyUnselectedStyle(d_2 helper) {
        if (!selectionEnabled) {
            return;
        }
        CardView card = (CardView) helper.a;
        // The unselected background here is plain white, unlike the other search adapters.
        card.setCardBackgroundColor(ContextCompat.getColor(b_4, android.R.color.white));
        helper.d(R.id.imgSelected).setVisibility(View.GONE);
        helper.d(R.id.cvSelectedBackground).setVisibility(View.GONE);
        card.setCardElevation(4);
    }

}
