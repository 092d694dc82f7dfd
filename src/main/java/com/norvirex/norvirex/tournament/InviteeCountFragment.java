/*
 * Shows a dialog that reports how many invitees a campaign drew. onCreateView reads the count and
 * the campaign text from the fragment arguments and binds the views through ButterKnife. It then
 * fills the title, count, detail and info text, choosing one set of strings when the count is
 * above zero and a fallback set otherwise. Both buttons only dismiss the dialog, and show adds the
 * fragment through a transaction committed with state loss allowed.
 */
package com.norvirex.norvirex.tournament;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

import java.util.ArrayList;

public class InviteeCountFragment extends DialogFragment {

    /**
     * Invite count read from the arguments; zero or any lower value selects the fallback strings.
     */
    int inviteCount;
    private String campaignDetail;
    @BindView(com.norvirex.superdad.R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(com.norvirex.superdad.R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.superdad.R.id.tvInfo)
    TextView tvInfo;

    public InviteeCountFragment() {
        // Required empty public constructor
    }


    /**
     * Returns a fragment with no arguments, so callers must still set a Bundle holding
     * extra_count_invite and campaign_detail before the view is built, because onCreateView reads
     * getArguments() without a null check.
     */
    public static InviteeCountFragment newInstance() {
        InviteeCountFragment fragment = new InviteeCountFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.raw_dialog_invite_count, container);
        // A missing count reads as 0, which leads into the fallback branch below.
        inviteCount = getArguments().getInt("extra_count_invite", 0);
        campaignDetail = getArguments().getString("campaign_detail");
        // Binding must come before any of the view fields below are touched, because until then
        // they are null.
        ButterKnife.bind(this, rootView);
        tvCount.setText(AppUtils.formatNumber(inviteCount));
        if (inviteCount > 0) {
            tvTitle.setText(getString(R.string.awesome));
            String msg = getString(R.string.invite_msg, AppUtils.formatNumber(inviteCount),
                    campaignDetail);
            // Both substituted parts of the message are passed so that each one is highlighted
            // inside the formatted string.
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(AppUtils.formatNumber(inviteCount));
            arrayList.add(campaignDetail);
            tvDetail.setText(AppUtils.highlight(getActivity(), msg, arrayList));
            tvInfo.setText(getString(R.string.invite_info_msg));
        } else {
            tvTitle.setText(getString(R.string.opps));

            tvDetail.setText(AppUtils.highlight(getActivity(), getString(R.string.invite_non_msg,
                    campaignDetail), campaignDetail));
            tvInfo.setText(getString(R.string.invite_info_msg1));
        }


        return rootView;
    }

    @OnClick(com.norvirex.superdad.R.id.btnClose)
    void btnClose(View view) {
        getDialog().dismiss();
    }

    @OnClick(com.norvirex.superdad.R.id.btnDone)
    void btnDone(View view) {
        getDialog().dismiss();
    }

    /**
     * Commits with state loss allowed, so showing the dialog after the host has saved its state
     * does not throw IllegalStateException. Any other exception is printed, and the dialog is then
     * not shown.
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
