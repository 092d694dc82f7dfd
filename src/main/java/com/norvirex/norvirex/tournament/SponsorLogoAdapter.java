/*
 * Shows each sponsor's logo in a list row, loaded from the model's logo value with the "m" size
 * and "tournament_sponsor/" folder arguments. The logo is registered as a clickable child so taps
 * reach the adapter's child-click listener.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SponsorModel;

import java.util.ArrayList;

public class SponsorLogoAdapter extends BaseQuickAdapter<SponsorModel, BaseViewHolder> {
    Context context;

    public SponsorLogoAdapter(ArrayList<SponsorModel> sponsors, Context context) {
        super(com.norvirex.norvirex.R.layout.raw_sponsor_pro_matches, sponsors);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SponsorModel item) {
        ImageView imgSponsorLogo = helper.getView(com.norvirex.norvirex.R.id.imgSponsorLogo);

        //load sponsor logo
        AppUtils.loadImage(context, item.getLogo(), imgSponsorLogo, false, false, -1, false, null, "m", "tournament_sponsor/");
        helper.addOnClickListener(com.norvirex.norvirex.R.id.imgSponsorLogo);
    }
}
