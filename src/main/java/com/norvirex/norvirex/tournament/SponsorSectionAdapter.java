/*
 * Renders a sectioned sponsor list: header entries show a title, and item entries show a sponsor's
 * category name and logo. The base class decides per entry whether it is a header and routes it to
 * convertHead or convert. Both methods cast the entry to SponsorSection, so the list must hold
 * only that type.
 */
package com.norvirex.norvirex.tournament;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.SponsorSection;

import java.util.List;

public class SponsorSectionAdapter extends BaseSectionQuickAdapter {
    boolean hasMore = false;
    int itemCount = 0;

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        // Headers read the section's header field; item rows read its t field, which holds the
        // SponsorModel.
        SponsorSection sponsorSection = (SponsorSection) item;
        convertHeader(helper, sponsorSection);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        SponsorSection sponsorSection = (SponsorSection) item;
        convertItem(helper, sponsorSection);
    }

    public SponsorSectionAdapter(int section_layout, int header_id, List sectionList) {
        super(section_layout, header_id, sectionList);
    }

    protected void convertHeader(BaseViewHolder helper, SponsorSection item) {
        helper.setText(com.norvirex.norvirex.R.id.txtSponsors, item.header);
    }

    protected void convertItem(BaseViewHolder baseViewHolder, SponsorSection item) {
        SponsorModel sponsorModel = item.t;
        SquaredImageView imgSponsor = baseViewHolder.getView(com.norvirex.norvirex.R.id.imgSponsorLogo);

        baseViewHolder.setText(com.norvirex.norvirex.R.id.txtSponsorName, sponsorModel.getSponsorCategoryName());

        // Uses mContext from the base adapter, because no context is passed to the constructor.
        AppUtils.loadImage(mContext, sponsorModel.getLogo(), imgSponsor, false, false, -1, false, null, "m", "tournament_sponsor/");
    }
}
