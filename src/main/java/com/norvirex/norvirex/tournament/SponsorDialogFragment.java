/*
 * Displays a pager of sponsors in a borderless dialog, with arrow buttons to step between pages
 * and a button that opens the current sponsor's site. All input arrives through the arguments
 * bundle: the sponsor list, the starting page, a tournament id, a city id and a premium flag. A
 * caller must therefore set arguments on the instance from newInstance before showing it.
 * onCreateView sets up the first page and the visibility of the controls, and onPageSelected keeps
 * them in step afterwards. The visit button reports the visit through trackSponsorVisit and then
 * opens the URL without waiting for the response.
 */
package com.norvirex.norvirex.tournament;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.SponsorModel;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class SponsorDialogFragment extends DialogFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewPagerBadge)
    ViewPager viewPagerBadge;
    @BindView(R.id.ivLeft)
    ImageButton ivLeft;
    @BindView(R.id.ivRight)
    ImageButton ivRight;
    @BindView(R.id.btnVisitSite)
    Button btnVisitSite;

    /**
     * position is the page shown first. tournamentId and extraMatchCityId read as 0 when their
     * argument keys are absent, and that value decides which id trackSponsorVisit sends.
     */
    private int position;
    private SponsorPagerAdapter badgeAdapter;
    private ArrayList<SponsorModel> sponsorList = new ArrayList<>();
    private int tournamentId, extraMatchCityId;
    private boolean isExtraPremium;

    public static SponsorDialogFragment newInstance() {
        return new SponsorDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible as the dialog's
        // frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.raw_dialog_sponsors, container);
        ButterKnife.bind(this, view);
        sponsorList = getArguments().getParcelableArrayList("sponsor_list");
        position = getArguments().getInt("position", 0);
        tournamentId = getArguments().getInt("tournament_id");
        extraMatchCityId = getArguments().getInt("extra_match_city_id");
        isExtraPremium = getArguments().getBoolean("is_extra_premium");

        badgeAdapter = new SponsorPagerAdapter(getActivity(), sponsorList);
        viewPagerBadge.setAdapter(badgeAdapter);
        viewPagerBadge.addOnPageChangeListener(this);
        viewPagerBadge.setCurrentItem(position);

        //Set visibility for left and right side button
        ivLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The arrows hide at the ends. With three sponsors and position 2, the left arrow is
        // visible and the right one is gone; with one sponsor, both are gone.
        ivRight.setVisibility(position == sponsorList.size() - 1 ? View.GONE : View.VISIBLE);
        // The button stays in its layout state if there is no URL here; later page changes in onPageSelected
        // set it both ways.
        if (!TextUtils.isEmpty(sponsorList.get(viewPagerBadge.getCurrentItem()).getSiteUrl())) {
            btnVisitSite.setVisibility(View.VISIBLE);
        }
        // The listener reads the pager's current item at tap time, so it follows whatever page the
        // user has swiped to.
        btnVisitSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SponsorModel sponsorModel = sponsorList.get(viewPagerBadge.getCurrentItem());
                trackSponsorVisit(sponsorModel);
                AppUtils.openUrl(getActivity(), sponsorModel.getSiteUrl());
            }
        });

        return view;
    }

    private void trackSponsorVisit(SponsorModel sponsorModel) {
        JsonObject parameters = new JsonObject();
        // Premium visits send tournament_id with type premium-visit. Other visits send
        // tournament_id only when it is positive, and city_id otherwise, with type visit. For
        // example, tournamentId 0 and extraMatchCityId 12 gives city_id 12 and type visit.
        if (isExtraPremium) {
            parameters.addProperty("tournament_id", tournamentId);
            parameters.addProperty("ad_sponsor_id", sponsorModel.getSponsorId());
            parameters.addProperty("type", "premium-visit");
        } else {
            if (tournamentId > 0) {
                parameters.addProperty("tournament_id", tournamentId);
            } else {
                parameters.addProperty("city_id", extraMatchCityId);
            }
            parameters.addProperty("ad_sponsor_id", sponsorModel.getSponsorId());
            parameters.addProperty("type", "visit");
        }

        Logger.d(parameters);
        // The request is fire-and-forget: an error is only logged, and the site is opened whatever
        // the result.
        ApiCallManager.enqueue("get-tournament-sponsor-detail",
                NorviRex.authClient.setAdSponsorImpression(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), parameters),
                new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse resp) {
                if (err != null) {
                    Logger.d((Object) ("getSponsorsList err " + err));
                }
            }
        });
    }

    @OnClick(R.id.ivLeft)
    void ivLeft(View view) {
        // arrowScroll moves by one page, and the page change then runs onPageSelected, which
        // refreshes the arrows and the visit button.
        viewPagerBadge.arrowScroll(View.FOCUS_LEFT);
    }

    @OnClick(R.id.ivRight)
    void ivRight(View view) {
        viewPagerBadge.arrowScroll(View.FOCUS_RIGHT);
    }

    @OnClick(com.norvirex.superdad.R.id.btnClose)
    void btnBack(View view) {
        getDialog().dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with commitAllowingStateLoss lets show run even after the host has saved its
        // state, where a normal commit would throw. Any other exception is printed and the dialog
        // is not added.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Unlike onCreateView, this sets the visit button both ways, so a sponsor without a URL
        // hides a button that the previous page left visible.
        ivLeft.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(pos == sponsorList.size() - 1 ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(sponsorList.get(viewPagerBadge.getCurrentItem()).getSiteUrl())) {
            btnVisitSite.setVisibility(View.VISIBLE);
        } else {
            btnVisitSite.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
