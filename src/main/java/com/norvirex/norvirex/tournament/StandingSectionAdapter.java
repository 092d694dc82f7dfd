/*
 * Renders a points table grouped by section: headers show the group name, and item rows show one
 * team's matches, won, lost, tied, no-result, points and net run rate. The base class's header
 * check routes each entry to convertHead or convert. Every entry must be a StandingSection,
 * because both methods cast to it.
 */
package com.norvirex.norvirex.tournament;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.StandingSection;

import java.util.List;

class StandingSectionAdapter extends BaseSectionQuickAdapter {
    StandingSectionAdapter(int sectionLayoutResId, int sectionHeadResId, List data) {
        super(sectionLayoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        StandingSection sectionHeader = (StandingSection) item;
        convertHeader(helper, sectionHeader);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        StandingSection section = (StandingSection) item;
        convertItem(helper, section);
    }

    protected void convertHeader(BaseViewHolder helper, StandingSection item) {
        helper.setText(R.id.txtStandingGroup, item.header);
    }

    protected void convertItem(BaseViewHolder helper, StandingSection item) {

        // Matches is converted with String.valueOf; the other values go to setText as the getters
        // return them.
        helper.setText(R.id.txtStandingTeam, item.t.getTeamName())
                .setText(com.norvirex.superdad.R.id.tvMatches, String.valueOf(item.t.getMatches()))
                .setText(R.id.tvWon, item.t.getWon())
                .setText(R.id.tvLost, item.t.getLost())
                .setText(R.id.tvTied, item.t.getTied())
                .setText(R.id.tvNR, item.t.getNoResult())
                .setText(R.id.tvPoints, item.t.getPoints())
                .setText(R.id.tvNetRR, item.t.getNetRr());

        // Striping uses the layout position, which counts header rows too. With a header at 0, the
        // first team at 1 is white and the second at 2 is semi-transparent white.
        helper.itemView.setBackgroundResource(helper.getLayoutPosition() % 2 == 0 ? R.color.white_50_opacity : R.color.white);
    }
}
