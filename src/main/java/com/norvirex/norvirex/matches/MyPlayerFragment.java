/*
 * Lists players fetched page by page from getMyPlayer in a three-column grid so the user can
 * select several of them to add, or a single one when the activity was opened to change the
 * playing squad. onCreateView reads the launching intent and preferences, onActivityCreated builds
 * the views and starts the first load, and later pages come through the adapter's load-more
 * callback or a swipe refresh, all ending in loadPlayers. The players list, lastResponse and the
 * flags isResponseReceived and isRequestInProgress are shared by these paths and decide whether
 * another request may start. A failed or empty first load replaces the list with an empty state
 * and selects the first tab of the surrounding tab layout.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as both the swipe-refresh listener and the adapter's load-more listener, so both gestures
 * lead into loadPlayers.
 */
public class MyPlayerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    Team team;
    /**
     * Filled directly on the first load and on a refresh; pages after that are appended through
     * adapter.addData. Whether it is empty decides, on an error, between failing load-more and
     * showing the empty state.
     */
    ArrayList<Player> players = new ArrayList<>();
    boolean isFromStartMatch;
    PreferenceStore preferences;
    PlayerAdapter adapter;
    /**
     * When true the grid is single-select and the add button hands the chosen player back to the
     * caller as the activity result instead of adding the selected players.
     */
    private boolean changePlayingSquad;
    /**
     * False from the start of a request until its response is handled. loadPlayers shows the
     * progress bar only while this is false, so the first load shows it and a load started after a
     * handled response does not.
     */
    private boolean isResponseReceived;
    /**
     * Latest successful response; its page info drives which page load-more requests and when
     * load-more is ended.
     */
    private BaseResponse lastResponse;
    // Tells to hide or show alert message
    private boolean showAlertMessage = true;
    private String playerIds = "";
    @BindView(R.id.btnAddPlayer)
    Button btnAddPlayer;
    @BindView(R.id.btnPlayerAdd)
    Button btnPlayerAdd;
    @BindView(R.id.layoutNoPlayer)
    LinearLayout layoutNoPlayer;
    @BindView(R.id.rvPlayer)
    RecyclerView mRecyclerView;
    @BindView(com.norvirex.superdad.R.id.viewEmpty)
    View viewEmpty;
    @BindView(com.norvirex.superdad.R.id.tvTitle)
    TextView tvTitle;
    @BindView(com.norvirex.superdad.R.id.tvDetail)
    TextView tvDetail;
    @BindView(com.norvirex.superdad.R.id.ivImage)
    ImageView ivImage;
    @BindView(com.norvirex.superdad.R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    private String teamName;
    /**
     * In add-scorer mode no team is read from the intent, and the title names the tournament
     * instead of a team.
     */
    private boolean isAddScorer;
    // is request already in progress
    private boolean isRequestInProgress = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_my_player, container, false);
        ButterKnife.bind(this, view);
        // The launching intent must carry extras, because getExtras() is dereferenced without a
        // check.
        isAddScorer = getActivity().getIntent().getExtras().getBoolean("isAddScorer", false);
        if (!isAddScorer) {
            // team is set only outside add-scorer mode, and setupViews reads its name under the
            // same condition.
            team = getActivity().getIntent().getParcelableExtra("team_name");
        }

        changePlayingSquad = getActivity().getIntent().getBooleanExtra("change_playing_squad", false);
        isFromStartMatch = getActivity().getIntent().getBooleanExtra("FromStartMatch", false);
        preferences = PreferenceStore.getInstance(getActivity(), "pref");
        showAlertMessage = preferences.getBoolean(getActivity().getString(R.string.pref_key_is_show_alert_message), true);
        // Clears players left from an earlier view of this fragment instance, since the field
        // outlives the view.
        players.clear();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the bound views and the intent values are available here.
        setupViews();
    }

    /**
     * Setup views
     */
    private void setupViews() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);

        layoutNoPlayer.setVisibility(View.GONE);

        if (!isAddScorer) {
            teamName = team.getName();
            getActivity().setTitle(String.format("Add Players to %s", teamName));
        } else {
            getActivity().setTitle(String.format("Add Scorer to Tournament"));
        }
        playerIds = getActivity().getIntent().getStringExtra("player_ids");
        // The add-player prompt appears at most once for this preference store, because
        // showAddPlayerDialog stores false for the key before showing the dialog.
        if (isFromStartMatch) {
            if (showAlertMessage) {
                showAddPlayerDialog();
            }
        }

        // Three columns stacked vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Api will call if network is available
        if (AppUtils.isNetworkAvailable(getContext())) {
            loadPlayers(null, null, false);
        } else {
            // With no network, no request is made and the no-internet text goes to the empty
            // state.
            showEmptyState(true, getString(R.string.alert_no_internet_found));
        }

        btnAddPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In squad-change mode the single selected player is returned to the caller and
                // the activity closes; otherwise the adapter adds every selected player.
                if (changePlayingSquad) {
                    Intent intent = new Intent(getActivity(), StartInningsActivity.class);
                    intent.putExtra("Selected Player", adapter.selectedPlayer);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    adapter.addSelectedPlayers(getActivity());
                }

            }
        });

        btnPlayerAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the first tab; the activity's layout must contain a tabLayoutPlayer
                // view.
                TabLayout tabLayout = getActivity().findViewById(R.id.tabLayoutPlayer);
                tabLayout.getTabAt(0).select();
            }
        });
    }

    /**
     * Shows or hides add (+) button
     *
     * @param isVisible
     */
    private void setAddButtonVisible(boolean isVisible) {
        if (isVisible) {
            btnAddPlayer.setVisibility(View.VISIBLE);
        } else {
            btnAddPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Manage alert dialog
     */
    public void showAddPlayerDialog() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Yes opens the first tab, no closes the activity, and neutral only dismisses.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        TabLayout tabLayout = getActivity().findViewById(R.id.tabLayoutPlayer);
                        tabLayout.getTabAt(0).select();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        getActivity().finish();
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        break;
                }
            }
        };
        // The flag is stored before the dialog is shown, so the prompt is not offered again
        // whichever button is pressed.
        showAlertMessage = false;
        preferences.putBoolean(getActivity().getString(R.string.pref_key_is_show_alert_message), showAlertMessage);
        AppUtils.showAlertDialog(getActivity(), "", getActivity().getString(R.string.alert_msg_add_player), getActivity().getString(R.string.btn_yes), getActivity().getString(R.string.btn_no), onClickListener, true);
    }

    @Override
    public void onRefresh() {
        Logger.d((Object) " refresh call");
        // While the no-player layout is hidden, a refresh reloads from the first page; otherwise
        // it jumps to the first tab.
        if (layoutNoPlayer.getVisibility() == View.GONE) {
            loadPlayers(null, null, true);
        } else {
            TabLayout tabLayout = getActivity().findViewById(R.id.tabLayoutPlayer);
            tabLayout.getTabAt(0).select();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending request registered under the same tag that loadPlayers uses, before
        // the views go away.
        ApiCallManager.cancelCall("get_my_player");
        super.onDestroyView();
    }

    /**
     * page and datetime are null for a first load or a refresh; load-more passes the next page
     * number and the datetime from lastResponse. isRefresh decides whether a non-empty result
     * replaces the list or is appended to it.
     */
    private void loadPlayers(Long page, Long datetime, boolean isRefresh) {
        if (!isResponseReceived) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isResponseReceived = false;
        // Marks a request as running, so onLoadMoreRequested starts no second one until the
        // response clears this flag.
        isRequestInProgress = true;

        // The tag lets onDestroyView cancel this call; the device id, access token, page, datetime
        // and 12 go to getMyPlayer.
        ApiCallManager.enqueue("get_my_player", NorviRex.authClient.getMyPlayer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), page, datetime, 12), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // An error with no loaded players shows the empty state with the server message;
                // otherwise the list stays and load-more may retry. Both allow another request.
                if (error != null) {
                    Logger.d((Object) ("err " + error));
                    isResponseReceived = true;
                    isRequestInProgress = false;
                    if (adapter != null && !players.isEmpty()) {
                        adapter.loadMoreFail();
                    } else {
                        showEmptyState(true, error.getMessage());
                    }
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                } else {
                    // A successful response hides the empty view before its data is read.
                    showEmptyState(false, "");
                    lastResponse = baseResponse;
                    Logger.d((Object) ("JSON " + baseResponse));
                    try {
                        JSONArray jsonArray = baseResponse.getJsonArray();
                        // An empty array adds nothing, and only the player-count check below can
                        // then show the empty state.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            ArrayList<Player> players1 = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                // A malformed element throws JSONException before anything is
                                // added, so the whole page is dropped and the list stays as it
                                // was.
                                Player player = new Player(jsonArray.getJSONObject(i), true);
                                players1.add(player);
                            }
                            // The first non-empty response creates and configures the adapter over
                            // players, and each later response reuses it.
                            if (adapter == null) {
                                players.addAll(players1);
                                adapter = new PlayerAdapter(R.layout.raw_team_player_grid_activity, players, getActivity());
                                adapter.setEnableLoadMore(true);
                                adapter.isEditable = false;
                                adapter.isRemovable = false;
                                adapter.isMultiSelect = !changePlayingSquad;
                                mRecyclerView.setAdapter(adapter);

                                // Each tap toggles the player through the adapter, then shows the
                                // add button only while a player is selected: the single
                                // selectedPlayer in squad-change mode, otherwise at least one
                                // entry in getSelectedPlayers().
                                mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                                        Player player = (Player) adapter.getItem(position);
                                        adapter.selectPlayer(view, player, position);

                                        if (changePlayingSquad) {
                                            if (adapter.selectedPlayer != null) {
                                                setAddButtonVisible(true);
                                            } else {
                                                setAddButtonVisible(false);
                                            }
                                        } else {
                                            if (adapter.getSelectedPlayers().size() > 0) {
                                                setAddButtonVisible(true);
                                            } else {
                                                setAddButtonVisible(false);
                                            }
                                        }
                                    }
                                });

                                adapter.setOnLoadMoreListener(MyPlayerFragment.this, mRecyclerView);
                                // A first response without page info has nothing more to fetch, so
                                // load-more ends at once.
                                if (lastResponse != null) {
                                    if (!lastResponse.hasPage()) {
                                        adapter.loadMoreEnd(true);
                                    }
                                }
                            } else {
                                // A refresh replaces the data with the new page alone and enables
                                // load-more again, since loadMoreEnd may have turned it off.
                                if (isRefresh) {
                                    adapter.getData().clear();
                                    players.clear();
                                    players.addAll(players1);
                                    adapter.setNewData(players1);
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    adapter.addData((Collection) players1);
                                    adapter.loadMoreComplete();
                                }

                                if (lastResponse != null) {
                                    if (lastResponse.hasPage()) {
                                        // A nextPage of 0 is taken as the last page and ends
                                        // load-more.
                                        if (lastResponse.getPage().getNextPage() == 0) {
                                            adapter.loadMoreEnd(true);
                                        }
                                    }
                                }

                            }
                            swipeLayout.setRefreshing(false);
                            isResponseReceived = true;
                            isRequestInProgress = false;
                        }
                        // Checked after each successful response, so a first response with an
                        // empty array shows the no-players message.
                        if (players.size() == 0) {
                            showEmptyState(true, getString(R.string.no_my_player));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Shows empty screen
     *
     * @param isVisible boolean to manage visiblity
     * @param message   String message
     */
    private void showEmptyState(boolean isVisible, String message) {
        // Returns when the fragment is detached, since a response can arrive after that point,
        // when getActivity and getString are no longer usable.
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!isVisible) {
            // Hiding touches only viewEmpty; the visibility of swipeLayout is left as it is.
            viewEmpty.setVisibility(View.GONE);
        } else {
            // Showing the empty state hides the list container and selects the first tab before
            // filling in the image and title.
            swipeLayout.setVisibility(View.GONE);
            TabLayout tabLayout = getActivity().findViewById(R.id.tabLayoutPlayer);
            tabLayout.getTabAt(0).select();
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.GONE);
            ivImage.setImageResource(R.drawable.team_member_card_empty);
            tvTitle.setText(message);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.d((Object) "onLoadMoreRequested");
        // A next page is requested only when no request is running, the last response was handled
        // and its page info reports a next page; the early return skips the delayed end below.
        if (!isRequestInProgress && isResponseReceived) {
            if (lastResponse != null) {
                if (lastResponse.hasPage()) {
                    if (lastResponse.getPage().hasNextPage()) {
                        loadPlayers(Long.valueOf(lastResponse.getPage().getNextPage()), Long.valueOf(lastResponse.getPage().getDatetime()), false);
                        return;
                    }
                }
            }
        }
        // In every other case the load-more footer is ended after 1500 ms, provided a response has
        // been handled by then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isResponseReceived) {
                    adapter.loadMoreEnd(true);
                }
            }
        }, 1500);
    }
}
