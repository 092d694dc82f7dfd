/*
 * Shows a compact standings table of team name, net run rate and points, with striped rows. The
 * row whose team name matches highlightTeamName, ignoring case, is set in bold. Both typefaces are
 * loaded once from asset paths held in string resources and reused for every row.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.graphics.Typeface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.StandingTeamModel;

import java.util.List;

class StandingTeamAdapter extends BaseQuickAdapter<StandingTeamModel, BaseViewHolder> {
    Typeface regularTypeface;
    Typeface boldTypeface;
    String highlightTeamName;

    /**
     * highlightTeamName must be non-null, because convert calls equalsIgnoreCase on it for every
     * row.
     */
    StandingTeamAdapter(Context mContext, int layoutResId, List<StandingTeamModel> data,String highlightTeamName) {
        super(layoutResId, data);
        regularTypeface = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_sourcesans_pro_regular));
        boldTypeface = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_sourcesans_pro_semibold));

        this.highlightTeamName = highlightTeamName;


    }

    @Override protected void convert(BaseViewHolder helper, StandingTeamModel item) {
        helper.setText(R.id.tvTeamName, item.teamName).setText(R.id.tvNrr, item.netRr).setText(R.id.tvPts, String.valueOf(item.points));

        // Even layout positions are white and odd ones light gray.
        helper.setBackgroundRes(R.id.layMain, helper.getLayoutPosition() % 2 == 0 ?R.color.white:R.color.gray_light);

        // Both branches set all three typefaces, so a recycled view does not keep bold text from
        // another team.
        if (highlightTeamName.equalsIgnoreCase(item.teamName)) {
            helper.setTypeface(R.id.tvTeamName,boldTypeface).setTypeface(R.id.tvNrr,boldTypeface).setTypeface(R.id.tvPts,boldTypeface);
       }else {
            helper.setTypeface(R.id.tvTeamName,regularTypeface).setTypeface(R.id.tvNrr,regularTypeface).setTypeface(R.id.tvPts,regularTypeface);
        }

    }
}
