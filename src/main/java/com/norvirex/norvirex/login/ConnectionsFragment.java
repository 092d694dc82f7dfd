/*
 * Shows a player's following and follower lists as two pages, with two text tabs above that track
 * the current page. onCreateView binds the views and reads the starting page from the host
 * activity's intent. onActivityCreated builds the adapter and the page listener. reloadConnections
 * starts a load after a delay: one API call fills both shared lists, adds counts to the tab labels
 * and hands the lists to the child page fragments. The request is tagged so that onDestroyView can
 * cancel it.
 */
package com.norvirex.norvirex.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class ConnectionsFragment extends Fragment implements View.OnClickListener {
    @BindView(com.norvirex.superdad.R.id.txt_error)
    TextView txt_error;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.txt_fielder1)
    TextView txtFielder1;

    @BindView(R.id.txt_fielder2)
    TextView txtFielder2;
    @BindView(R.id.card_top)
    CardView cardTop;
    @BindView(R.id.leader_pager)
    ViewPager viewPager;
    /**
     * Pages that have already been looked up for the current load. Null means the next
     * pushDataToFragments call will look the page up again.
     */
    private FollowsListFragment followingFragment;
    private FollowsListFragment followersFragment;
    private int playerId;
    private FollowsPagerAdapter pagerAdapter;
    private String nameFilter, roleFilter, statusFilter, sortOrder;
    /**
     * Cleared and refilled in place on each response rather than replaced.
     */
    private List<Player> followingPlayers = new ArrayList<>();
    private List<Player> followerPlayers = new ArrayList<>();
    /**
     * Page to show first, taken from the "connection_position" extra. It is 0 (following) when the
     * extra is absent.
     */
    private int initialPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_player_stats, container, false);
        ButterKnife.bind(this, view);
        txtFielder1.setText(getString(R.string.tab_following));
        txtFielder2.setText(getString(R.string.tab_followers));
        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        // getActivity() is dereferenced directly, so the fragment must be attached here.
        initialPosition = getActivity().getIntent().getIntExtra("connection_position", 0);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Two pages: index 0 is following and index 1 is followers, matching onPageSelected and
        // onClick.
        pagerAdapter = new FollowsPagerAdapter(getChildFragmentManager(), 2);

        // ViewPager keeps one page on each side of the current one, so with two pages both stay
        // built.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab styling in step with swipes. Other indexes are ignored.
                switch (i) {
                    case 0:
                        selectFollowingTab();
                        break;
                    case 1:
                        selectFollowersTab();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The adapter must be set before setCurrentItem so the page count is known. ViewPager
        // clamps an out-of-range extra to a valid page.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialPosition);
    }

    /**
     * Styles the first tab as selected and the second as unselected. selectFollowersTab applies
     * the same two colour pairs swapped.
     */
    private void selectFollowingTab() {
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txtFielder1.setTextColor(Color.WHITE);
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"));
    }

    private void selectFollowersTab() {
        txtFielder2.setTextColor(Color.WHITE);
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));

        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"));
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }

    @Override
    public void onClick(View v) {
        // The tabs are also styled directly, because ViewPager does not fire onPageSelected when
        // the requested page is already current.
        switch (v.getId()) {
            case R.id.txt_fielder1:
                viewPager.setCurrentItem(0);
                selectFollowingTab();
                break;
            case R.id.txt_fielder2:
                viewPager.setCurrentItem(1);
                selectFollowersTab();
                break;
        }
    }

    /**
     * A page is looked up only while its field is null, and the field stays set afterwards, so
     * later calls skip it until reloadConnections clears both fields. A page that is not cached
     * yet leaves the field null. A page that is cached but detached sets the field without
     * receiving data.
     */
    private void pushDataToFragments() {
        if (followingFragment == null) {
            followingFragment = (FollowsListFragment) pagerAdapter.getCachedFragment(0);
            if (followingFragment != null && followingFragment.getActivity() != null) {
                followingFragment.setData(followingPlayers);
            }
        }
        if (followersFragment == null) {
            followersFragment = (FollowsListFragment) pagerAdapter.getCachedFragment(1);
            if (followersFragment != null && followersFragment.getActivity() != null) {

                followersFragment.setData(followerPlayers);
            }
        }

    }

    /**
     * Stores the player and filter values, then loads after 400 ms. The no-argument Handler binds
     * to the calling thread's Looper, so this must be called from a thread that has one, such as
     * the main thread.
     */
    public void reloadConnections(int userId, String name, String selectedRole, String selectedStatus, String sortBy) {

        playerId = userId;
        nameFilter = name;
        roleFilter = selectedRole;
        statusFilter = selectedStatus;
        sortOrder = sortBy;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may lose its view or activity during the delay, and loading then
                // would touch unbound views.
                if (getView() == null || getActivity() == null) {
                    return;
                }
                // Clearing both references lets pushDataToFragments deliver the fresh lists to
                // both pages.
                followingFragment = null;
                followersFragment = null;
                loadConnections();
            }
        }, 400);
    }

    @Override
    public void onDestroyView() {
        ApiCallManager.cancelCall("get_player_connection");

        super.onDestroyView();
    }

    /**
     * Shows the spinner and queues one request for both lists. The callback hides the spinner on
     * success and on failure.
     */
    private void loadConnections() {
        progressBar.setVisibility(View.VISIBLE);
        // The tag passed here must equal the one cancelled in onDestroyView(); the device id and token are
        // sent with the player id.
        ApiCallManager.enqueue("get_player_connection", NorviRex.authClient.getPlayerConnections(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), playerId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    com.orhanobut.logger.Logger.d((Object) ("err " + err));
                    progressBar.setVisibility(View.GONE);
                } else {
                    // The cast throws unless the response data is a Gson JsonObject.
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    com.orhanobut.logger.Logger.d((Object) ("JSON " + jsonObject));

                    try {
                        // A response that arrives after detach skips all parsing and UI work.
                        if (getActivity() != null) {
                            // Round-trips through a string to turn the Gson object into an
                            // org.json object. A missing or non-array "following" or "follower"
                            // key gives null, which leaves that list empty.
                            JSONObject respObject = new JSONObject(jsonObject.toString());
                            JSONArray followingArray = respObject.optJSONArray("following");
                            JSONArray followsArray = respObject.optJSONArray("follower");

                            followingPlayers.clear();
                            followerPlayers.clear();
                            if (followingArray != null && followingArray.length() > 0) {
                                followingPlayers.clear();

                                for (int i = 0; i < followingArray.length(); i++) {
                                    // getJSONObject throws JSONException for a non-object element,
                                    // which stops parsing with the lists only partly filled.
                                    Player player = new Player(followingArray.getJSONObject(i), false);

                                    followingPlayers.add(player);

                                }
                            }
                            if (followsArray != null && followsArray.length() > 0) {

                                followerPlayers.clear();
                                for (int i = 0; i < followsArray.length(); i++) {
                                    Player player = new Player(followsArray.getJSONObject(i), false);

                                    followerPlayers.add(player);

                                }
                            }

                            // A non-empty list appends its size to the label: for example, 3
                            // players gives the following label plus " (3)". An empty list
                            // restores the plain label.
                            if (followingPlayers.size() > 0) {
                                txtFielder1.setText(getString(R.string.tab_following) + " (" + followingPlayers.size() + ")");
                            } else {
                                txtFielder1.setText(getString(R.string.tab_following));
                            }
                            if (followerPlayers.size() > 0) {
                                txtFielder2.setText(getString(R.string.tab_followers) + " (" + followerPlayers.size() + ")");
                            } else {
                                txtFielder2.setText(getString(R.string.tab_followers));
                            }


                            // Runs after both lists are complete, so each page receives its final
                            // list.
                            pushDataToFragments();
                        }

                    } catch (JSONException e1) {
                        // Parse errors are only logged. The spinner is already hidden, and the tab
                        // labels may keep their previous text.
                        e1.printStackTrace();

                    }
                }
            }


        });
    }

}
