/*
 * Builds one swipeable page per sponsor, showing its category name, description and logo.
 * instantiateItem inflates a fresh view for the position, fills it, adds it to the container and
 * returns the view itself as the page key. isViewFromObject compares that key by identity, and
 * destroyItem removes the view.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SponsorModel;

import java.util.List;

public class SponsorPagerAdapter extends PagerAdapter {
    List<SponsorModel> sponsors;
    /**
     * Holds the view built by the latest instantiateItem call, which can be a neighbouring page
     * the pager created ahead rather than the one on screen.
     */
    View currentView;
    Context context;
    private LayoutInflater inflater;

    public SponsorPagerAdapter(Context context, List<SponsorModel> sponsors) {
        this.context = context;
        this.sponsors = sponsors;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list size is read on every call, so the list must be non-null.
        return sponsors.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SponsorModel sponsor = sponsors.get(position);
        currentView = inflater.inflate(R.layout.raw_sponsors_pager, container, false);
        ImageView ivSponsorImg = (ImageView) currentView.findViewById(R.id.sponsorImage);
        TextView tvSponsorName = (TextView) currentView.findViewById(R.id.tvSponsorName);
        TextView tvSponsorDetails = (TextView) currentView.findViewById(R.id.tvSponsorDescription);

        tvSponsorName.setText(sponsor.getSponsorCategoryName());
        tvSponsorDetails.setText(sponsor.getDescription());

        // The fallback texts apply only when both fields are empty; if just one is empty, the
        // other still shows beside a blank.
        if (AppUtils.isEmptyString(sponsor.getSponsorCategoryName()) && AppUtils.isEmptyString(sponsor.getDescription())) {
            tvSponsorName.setText(context.getString(R.string.empty_spon_title));
            tvSponsorDetails.setText(context.getString(R.string.empty_spon_desc));
        }

        // An empty logo falls back to the player placeholder drawable.
        if (AppUtils.isEmptyString(sponsor.getLogo()))
            ivSponsorImg.setImageResource(R.drawable.ic_placeholder_player);
        else
            AppUtils.loadImage(context, sponsor.getLogo(), ivSponsorImg, false, false, -1, false, null, "m", "tournament_sponsor/");


        container.addView(currentView);
        // Tags each page by position, for example "myview2" for the third sponsor.
        currentView.setTag("myview" + position);
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
