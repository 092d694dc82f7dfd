/*
 * Shows a premium tab with three promotional cards, each with a banner image loaded from a remote
 * address, and opens PremiumFeatureActivity when a card is tapped. onCreateView inflates the
 * layout, binds the views through ButterKnife, starts the three image loads and logs a screen
 * view. The three click handlers differ only in the feature type string they put into the intent
 * under the key PREMIUM_FEATURE_TYPE.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.superdad.R;

public class PremiumFragment extends Fragment {

    @BindView(R.id.imgPower)
    ImageView imgPower;
    @BindView(R.id.imgSuper)
    ImageView imgSuper;
    @BindView(com.norvirex.norvirex.R.id.imgWhite)
    ImageView imgWhite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_premium, container, false);
        // Binding has to run before the loads below, because it fills imgPower, imgSuper and
        // imgWhite through PremiumFragment_ViewBinding; the ids come from two different R classes,
        // so both must define them.
        ButterKnife.bind(this, v);

        // The three loads pass the same option arguments and differ only in the banner address and
        // the target view.
        AppUtils.loadImage(getActivity(), "https://media.app-host.example/android_resources/power_promote_banner.png",
                imgPower,
                false,
                false,
                -1,
                false,
                null,
                "",
                "");

        AppUtils.loadImage(getActivity(), "https://media.app-host.example/android_resources/super_sponsor_banner.png",
                imgSuper,
                false,
                false,
                -1,
                false,
                null,
                "",
                "");

        AppUtils.loadImage(getActivity(), "https://media.app-host.example/android_resources/your_app_banner.png",
                imgWhite,
                false,
                false,
                -1,
                false,
                null,
                "",
                "");

        // Any analytics failure is caught and printed, so a logging error cannot stop the view
        // from being returned.
        try {
            AnalyticsHelper.getInstance(getActivity()).logScreen("Tournament_Premium_Tab");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.cardPower)
    void cardPower(View view) {
        Intent intent = new Intent(getActivity(), PremiumFeatureActivity.class);
        // This extra is the only thing that tells the three handlers apart: POWER_PROMOTE here,
        // SUPER_SPONSOR and WHITE_LABEL_APP below, all under the same key.
        intent.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE");
        startActivity(intent);
        AppUtils.animateActivityTransition(getActivity(), true);
    }

    @OnClick(R.id.cardSuper)
    void cardSuper(View view) {
        Intent intent = new Intent(getActivity(), PremiumFeatureActivity.class);
        intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
        startActivity(intent);
        AppUtils.animateActivityTransition(getActivity(), true);
    }

    @OnClick(com.norvirex.norvirex.R.id.cardWhite)
    void cardWhite(View view) {
        Intent intent = new Intent(getActivity(), PremiumFeatureActivity.class);
        intent.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP");
        startActivity(intent);
        AppUtils.animateActivityTransition(getActivity(), true);
    }
}
