/*
 * Dialog that introduces badges. Its detail text highlights four badge name strings inside the
 * intro message. The all-badges button and the last-badge image behave the same: they just close
 * the dialog when shown over BadgesActivity, and otherwise open BadgesActivity first. show is
 * overridden to commit allowing state loss, and any exception is printed, not thrown.
 */
package com.norvirex.norvirex.badges;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

import java.util.ArrayList;

public class IntroBadgeFragment extends androidx.fragment.app.DialogFragment {
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.btnAllBadges)
    Button btnAllBadges;
    @BindView(com.norvirex.norvirex.R.id.ivLastBadge)
    ImageView ivLastBadge;

    public IntroBadgeFragment() {
        // Required empty public constructor
    }

    public static IntroBadgeFragment newInstance() {
        IntroBadgeFragment fragment = new IntroBadgeFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Colour 0 is fully transparent, so only the layout's own background is visible around the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_intro_badge, container);
        ButterKnife.bind(this, v);

        // These strings are the phrases AppUtils.highlight marks inside the intro message.
        ArrayList<String> arrBadges = new ArrayList<>();
        arrBadges.add(getString(com.norvirex.norvirex.R.string.thirty_run));
        arrBadges.add(getString(com.norvirex.norvirex.R.string.five_wkts));
        arrBadges.add(getString(com.norvirex.norvirex.R.string.fifty_partnership));
        arrBadges.add(getString(com.norvirex.norvirex.R.string.cric_badges));

        tvDetail.setText(AppUtils.highlight(getActivity(), getString(com.norvirex.norvirex.R.string.badge_intro_msg), arrBadges));
        return v;
    }

    @OnClick(R.id.btnAllBadges)
    void btnAllBadges(View view) {
        // When the dialog is already over BadgesActivity, it is only closed, so no second copy of
        // that screen is stacked.
        if (getActivity() instanceof BadgesActivity) {
            getDialog().dismiss();
        } else {
            Intent intent = new Intent(getActivity(), BadgesActivity.class);
            startActivity(intent);
            AppUtils.animateActivityTransition(getActivity(), true);

            getDialog().dismiss();
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.ivLastBadge)
    void ivLastBadge(View view) {
        if (getActivity() instanceof BadgesActivity) {
            getDialog().dismiss();
        } else {
            Intent intent = new Intent(getActivity(), BadgesActivity.class);
            startActivity(intent);
            AppUtils.animateActivityTransition(getActivity(), true);

            getDialog().dismiss();
        }
    }

    @OnClick(R.id.btnClose)
    void btnBack(View view) {
        getDialog().dismiss();
    }

    /**
     * commitAllowingStateLoss lets the dialog be added after the host has saved its state, instead
     * of throwing. A dialog added this way can be dropped when the host restores its state.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
