/*
 * Shows one page of badges as a three-column grid. BadgesActivity pushes the list in through
 * showBadges after its fetch completes. A non-empty list gets an adapter and a tap handler that
 * opens BadgeDetailActivity, passing the tapped position and the whole list. An empty list shows
 * the blank-badge empty state with a message.
 */
package com.norvirex.norvirex.badges;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.superdad.R;

import java.util.ArrayList;

public class BadgesListFragment extends Fragment {

    @BindView(R.id.rvMatches)
    RecyclerView recycleBadges;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Read from the fragment arguments, so whoever creates this fragment must supply them, or
     * onCreateView throws. It defaults to 0.
     */
    int position;
    GamificationAdapter adapter;
    /**
     * Holds the list passed to the latest non-empty showBadges, so the tap handler sends the list
     * that is on screen.
     */
    private ArrayList<Gamification> badges = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        ButterKnife.bind(this, view);
        // getArguments() returns null when no arguments were set, and this call would then throw.
        position = getArguments().getInt("position", 0);
        recycleBadges.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        badges = new ArrayList<>();
    }

    /**
     * Needs the views bound by onCreateView. A call before that would reach a null progressBar.
     */
    public void showBadges(ArrayList<Gamification> arrBadges) {
        progressBar.setVisibility(View.GONE);
        // The empty state is hidden first, so a later non-empty list clears an earlier "no badges"
        // message.
        showEmptyState(false, "");
        if (arrBadges.size() > 0) {
            badges = arrBadges;
            adapter = new GamificationAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_badge_item, arrBadges);
            recycleBadges.setAdapter(adapter);

            recycleBadges.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                    Intent badgeDetailIntent = new Intent(BadgesListFragment.this.getActivity(), BadgeDetailActivity.class);
                    badgeDetailIntent.putExtra("position", position);
                    badgeDetailIntent.putExtra("my_badges", true);
                    // The list is sent through the Intent as a Serializable ArrayList, so each
                    // Gamification in it must be serializable when the activity starts.
                    badgeDetailIntent.putExtra("badges_list", badges);
                    BadgesListFragment.this.startActivity(badgeDetailIntent);

                    AppUtils.animateActivityTransition(BadgesListFragment.this.getActivity(), true);
                }
            });

        } else {
            // getString needs an attached context. Without this check a detached fragment would
            // throw IllegalStateException.
            if (isAdded()) {
                showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_badges_found));
            }
        }
    }

    /**
     * When shouldShow is false, errorMsg is ignored.
     */
    private void showEmptyState(boolean shouldShow, String errorMsg) {
        if (!shouldShow) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.badge_blank_stat);
            tvTitle.setText(errorMsg);
            tvDetail.setVisibility(View.GONE);
        }
    }
}
