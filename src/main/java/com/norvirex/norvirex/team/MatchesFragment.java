/*
 * Lists matches in a RecyclerView. Each filter setter stores the filters, waits 400 ms, empties
 * the list and requests the first page. The response callback builds a MatchesAdapter over
 * matchItems on the first page and appends rows through the adapter after that. The adapter's
 * load-more callback reads whichever saved response exists to request the next page, gated by the
 * loaded and loadingInProgress flags. Tapping a row routes to a scoreboard or an upcoming-match
 * screen according to the match type and result. Tapping its notification icon opens notification
 * settings.
 */
package com.norvirex.norvirex.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MatchesAdapter;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a paged list of matches for either a player or a team, depending on which filter setter is
 * called. Loading more is driven by the adapter's load-more callback, onLoadMoreRequested.
 */
public class MatchesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Views are bound by ButterKnife in onCreateView, so they are null until then.
     */
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;

    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.viewEmpty)
    View viewEmpty;

    @BindView(R.id.txt_error)
    TextView txt_error;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.tvDetail)
    TextView tvDetail;

    /**
     * loaded becomes true once a response has been handled. loadingInProgress is true while a
     * request is in flight. onLoadMoreRequested only requests the next page when loaded is true and
     * loadingInProgress is false.
     */
    private boolean loaded;
    /**
     * playerId is sent only by player requests and stays 0 unless setPlayerMatchFilters sets it.
     */
    private int playerId ;
    /**
     * Team requests run Integer.parseInt on teamId, so it must hold a number when
     * setTeamMatchFilters is used.
     */
    private String teamId;
    private String tournamentId;
    /**
     * The three filter strings are passed to the API unchanged and can be null.
     */
    private String filterType;
    private String filterStatus;
    private String filterSort;
    /**
     * The adapter is null until the first page parses. After that it is reused across filter
     * changes and only appended to or reset.
     */
    private MatchesAdapter adapter;
    /**
     * lastResponse holds the player paging state and lastTeamResponse holds the team paging state.
     * onLoadMoreRequested reads whichever one is set.
     */
    private BaseResponse lastResponse;
    /**
     * The adapter is created over this list, and the filter setters clear it before reloading.
     */
    public ArrayList<MultipleMatchItem> matchItems = new ArrayList<>();
    private boolean loadingInProgress = false;
    private BaseResponse lastTeamResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Row and notification clicks are wired only when the host is PlayerProfileActivity or
        // TeamDetailProfileActivity.
        if ((getActivity() != null) && (getActivity() instanceof PlayerProfileActivity || getActivity() instanceof TeamDetailProfileActivity)) {
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // This ignores taps on an empty list or a negative position, and taps after
                    // the fragment has detached.
                    if(adapter != null && adapter.getData().size() > 0 && position >= 0) {

                        if (getActivity() == null) {
                            return;
                        }

                        openMatchDetail(position);
                    }
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);

                    if(view.getId() == com.norvirex.norvirex.R.id.imgNotification){

                        // A logged-out user gets a toast instead of the settings screen.
                        if (NorviRex.getInstance().isLoggedOut()) {
                            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 3,false);
                        } else {
                            if (MatchesFragment.this.adapter != null && MatchesFragment.this.adapter.getData().size() > 0) {
                                MultipleMatchItem matchItem = (MultipleMatchItem) MatchesFragment.this.adapter.getData().get(position);

                                Intent i = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                i.putExtra("match_id", matchItem.getMatchId());
                                // The tournament id comes from the fragment's filter, not from the
                                // tapped item.
                                i.putExtra("tournament_id", tournamentId);
                                i.putExtra("type", "matches");
                                // This extra is false only for items of type 3.
                                i.putExtra("canChagne", (matchItem.getType() != 3));
                                Logger.d("can change " + (matchItem.getType() != 3));
                                startActivity(i);
                                AppUtils.animateActivityTransition(getActivity(), true);
                            }
                        }
                    }
                }
            });
        }

        return view;
    }

    /**
     * This must run after onCreateView because it touches progressBar directly. The 400 ms delay
     * runs the reset and the first request on the calling thread's looper.
     */
    public void setPlayerMatchFilters(final int playerId, final String teamId, final String tournamentId, final String matchType,
                                      final String status, final String order) {
        this.playerId = playerId;
        this.teamId = teamId;
        this.tournamentId = tournamentId;
        this.filterType = matchType;
        this.filterStatus = status;
        this.filterSort = order;

        progressBar.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // Clearing the list before setNewData makes the reused adapter show an empty
                    // list until the new first page arrives.
                    matchItems.clear();
                    adapter.setNewData(matchItems);
                    adapter.notifyDataSetChanged();
                }

                showEmptyState(false, "");

                matchItems.clear();
                // A null page and date request the first page of player matches.
                loadPlayerMatches(null, null);
            }
        }, 400);
    }

    public void setTeamMatchFilters(final String teamId, final String tournamentId, final String matchType,
                                    final String status, final String order) {
        this.teamId = teamId;
        this.tournamentId = tournamentId;
        this.filterType = matchType;
        this.filterStatus = status;
        this.filterSort = order;

        progressBar.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    matchItems.clear();
                    adapter.setNewData(matchItems);
                    adapter.notifyDataSetChanged();
                }

                showEmptyState(false, "");

                matchItems.clear();
                // A null page and date request the first page of team matches.
                loadTeamMatches(null, null);
            }
        }, 400);
    }

    /**
     * Setting loaded to false and loadingInProgress to true before the request makes
     * onLoadMoreRequested start no other page until this callback runs. The progress bar is shown
     * here only before any response has been handled, because loaded is true after every handled
     * response.
     */
    private void loadPlayerMatches(final Long nextPage, Long datetime) {
        if (!loaded)
            progressBar.setVisibility(View.VISIBLE);
        loaded = false;
        loadingInProgress = true;
        txt_error.setVisibility(View.GONE);

        // The request is queued through ApiCallManager under the tag "get_matches", the same tag
        // the team request uses.
        ApiCallManager.enqueue("get_matches", NorviRex.client.getPlayerMatches(AppUtils.getDeviceId(getActivity())
                , NorviRex.getInstance().getAccessToken2(), playerId, teamId, tournamentId
                , filterType, filterStatus, filterSort, nextPage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress bar is hidden and the list is shown for both outcomes, before the
                // error branch may hide the list again.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    loaded = true;
                    loadingInProgress = false;
                    Logger.d("player matches err " + errorResponse);
                    // An error ends load-more, so the adapter stops requesting further pages.
                    if (adapter != null)
                        adapter.loadMoreEnd(true);

                    // If rows are already shown, a failed later page keeps them and shows no empty
                    // message.
                    if(matchItems.size() > 0){
                        return;
                    }

                    showEmptyState(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);

                } else {
                    // The response is saved before parsing, so onLoadMoreRequested pages from it
                    // even if parsing fails.
                    lastResponse = baseResponse;
                    ArrayList<MultipleMatchItem> arrayList = new ArrayList<>();

                    JsonArray result = (JsonArray) baseResponse.getData();

                    try {
                        JSONArray arr = new JSONArray(result.toString());
                        Logger.d("player matches " + result);
                        JSONObject jsonObject;

                        // The empty view is hidden before parsing and may be shown again once
                        // parsing is done.
                        showEmptyState(false, "");
                        for (int i = 0; i < arr.length(); i++) {
                            jsonObject = arr.getJSONObject(i);
                            MultipleMatchItem item = new MultipleMatchItem(jsonObject);
                            arrayList.add(item);
                        }

                        // The first page builds the adapter over matchItems. Later pages go
                        // through addData.
                        if (adapter == null) {
                            matchItems.addAll(arrayList);
                            adapter = new MatchesAdapter(getActivity(), matchItems, false);
                            adapter.showLoadMore = false;
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);

                            // Registers this fragment as the adapter's load-more callback for this
                            // RecyclerView.
                            adapter.setOnLoadMoreListener(MatchesFragment.this, recyclerView);

                            // A first response without page info is treated as the only page, so
                            // load-more is ended at once.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            adapter.addData((Collection<MultipleMatchItem>) arrayList);
                            adapter.loadMoreComplete();

                            if (lastResponse != null && lastResponse.hasPage() &&
                                    lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // loaded is set even after a parse failure, so load-more can proceed from
                    // lastResponse.
                    loaded = true;

                    // A parse failure on the very first response leaves adapter null, and the
                    // empty message is shown then too. When there are no matches at all, the
                    // player empty message is shown.
                    if (adapter == null || adapter.getData().size() == 0) {
                        showEmptyState(true, getString(com.norvirex.norvirex.R.string.player_match_blank_stat_msg));
                    }

                    // loadingInProgress is cleared last, after the empty-state check.
                    loadingInProgress = false;
                }
            }
        });
    }

    /**
     * Works like loadPlayerMatches but keeps its state in lastTeamResponse. Integer.parseInt
     * throws for a null or non-numeric teamId after the flags are set and before any request is
     * made.
     */
    private void loadTeamMatches(final Long nextPage, Long datetime) {
        if (!loaded)
            progressBar.setVisibility(View.VISIBLE);
        loaded = false;
        loadingInProgress = true;
        txt_error.setVisibility(View.GONE);

        ApiCallManager.enqueue("get_matches", NorviRex.client.getTeamMatches(AppUtils.getDeviceId(getActivity())
                , NorviRex.getInstance().getAccessToken2(), Integer.parseInt(teamId), tournamentId
                , filterType, filterStatus, filterSort, nextPage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    loaded = true;
                    loadingInProgress = false;
                    Logger.d("tean matches err " + errorResponse);
                    if (adapter != null)
                        adapter.loadMoreEnd(true);

                    if(matchItems.size() > 0){
                        return;
                    }

                    showEmptyState(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);

                } else {
                    // The response is saved before parsing so that team paging continues from it
                    // even if parsing fails.
                    lastTeamResponse = baseResponse;
                    ArrayList<MultipleMatchItem> arrayList = new ArrayList<>();

                    JsonArray result = (JsonArray) baseResponse.getData();

                    try {
                        JSONArray arr = new JSONArray(result.toString());
                        Logger.d("Team matches " + result);
                        JSONObject jsonObject;

                        // On the team path a successful but empty result only hides the empty
                        // view. No blank-list message is shown afterwards.
                        showEmptyState(false, "");

                        for (int i = 0; i < arr.length(); i++) {
                            jsonObject = arr.getJSONObject(i);
                            MultipleMatchItem item = new MultipleMatchItem(jsonObject);
                            arrayList.add(item);
                        }

                        if (adapter == null) {
                            matchItems.addAll(arrayList);
                            adapter = new MatchesAdapter(getActivity(), matchItems, false);
                            adapter.showLoadMore = false;
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);

                            adapter.setOnLoadMoreListener(MatchesFragment.this, recyclerView);

                            if (lastTeamResponse != null && !lastTeamResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // Team pages after the first are appended through the adapter, the
                            // same way as player pages.
                            adapter.addData((Collection<MultipleMatchItem>) arrayList);
                            adapter.loadMoreComplete();

                            if (lastTeamResponse != null && lastTeamResponse.hasPage() &&
                                    lastTeamResponse.getPage().getNextPage() == 0) {
                                // On the team path, a next-page value of 0 also ends load-more.
                                adapter.loadMoreEnd(true);
                            }
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // loaded is set before loadingInProgress is cleared, so both flags allow the
                    // next page once this response is handled.
                    loaded = true;
                    loadingInProgress = false;
                }
            }
        });
    }

    /**
     * The screen depends on the item type. Type 1 or 3 with a result other than abandoned and a
     * win-by other than walkover opens the scoreboard, live for type 1 and with heroes for type 3.
     * An abandoned or walkover match opens the non-live scoreboard if either team has innings,
     * else the upcoming-match screen. Every other type opens the upcoming-match screen. For
     * example, type 3 with result "ABANDONED" and no innings goes to the upcoming screen, since
     * the comparison ignores case.
     */
    private void openMatchDetail(int position) {
        MultipleMatchItem matchItem = (MultipleMatchItem) adapter.getData().get(position);

        if (matchItem.getType() == 1 || matchItem.getType() == 3) {
            // Both strings are compared case-insensitively, and a null value for either one throws
            // here.
            if (!matchItem.getMatchResult().equalsIgnoreCase("abandoned") && !matchItem.getWinby().equalsIgnoreCase("walkover")) {

                Intent i = new Intent(getActivity(), ScoreBoardActivity.class);
                if (matchItem.getType() == 1) {
                    i.putExtra("isLiveMatch", true);
                    i.putExtra("showHeroes", false);
                } else {
                    i.putExtra("isLiveMatch", false);
                    i.putExtra("showHeroes", true);
                }
                i.putExtra("fromMatch", true);

                // The team that batted first is passed as team1 and teamId_A. For example, if team
                // B batted first, team1 is B and teamId_B is A.
                if (matchItem.getBatFirstTeamId() == matchItem.getTeamAId()) {
                    i.putExtra("team1", matchItem.getTeamA());
                    i.putExtra("team2", matchItem.getTeamB());
                    i.putExtra("teamId_A", matchItem.getTeamAId());
                    i.putExtra("teamId_B", matchItem.getTeamBId());
                    i.putExtra("team_A_logo", matchItem.getTeamBLogo());
                    i.putExtra("team_B_logo", matchItem.getTeamALogo());
                } else {
                    i.putExtra("team1", matchItem.getTeamB());
                    i.putExtra("team2", matchItem.getTeamA());
                    i.putExtra("teamId_A", matchItem.getTeamBId());
                    i.putExtra("teamId_B", matchItem.getTeamAId());
                    i.putExtra("team_A_logo", matchItem.getTeamALogo());
                    i.putExtra("team_B_logo", matchItem.getTeamBLogo());
                }
                i.putExtra("groundName", matchItem.getGroundName());
                i.putExtra("match_id", matchItem.getMatchId());
                startActivity(i);
                AppUtils.animateActivityTransition(getActivity(), true);
            } else {
                if ((matchItem.getTeamAInnings() != null && matchItem.getTeamAInnings().size() > 0) ||
                        (matchItem.getTeamBInnings() != null && matchItem.getTeamBInnings().size() > 0)) {
                    Intent i = new Intent(getActivity(), ScoreBoardActivity.class);
                    i.putExtra("isLiveMatch", false);
                    i.putExtra("showHeroes", true);
                    i.putExtra("fromMatch", true);
                    // This applies the same batting-first ordering for abandoned or walkover
                    // matches that have innings.
                    if (matchItem.getBatFirstTeamId() == matchItem.getTeamAId()) {
                        i.putExtra("team1", matchItem.getTeamA());
                        i.putExtra("team2", matchItem.getTeamB());
                        i.putExtra("teamId_A", matchItem.getTeamAId());
                        i.putExtra("teamId_B", matchItem.getTeamBId());
                        i.putExtra("team_A_logo", matchItem.getTeamBLogo());
                        i.putExtra("team_B_logo", matchItem.getTeamALogo());
                    } else {
                        i.putExtra("team1", matchItem.getTeamB());
                        i.putExtra("team2", matchItem.getTeamA());
                        i.putExtra("teamId_A", matchItem.getTeamBId());
                        i.putExtra("teamId_B", matchItem.getTeamAId());
                        i.putExtra("team_A_logo", matchItem.getTeamALogo());
                        i.putExtra("team_B_logo", matchItem.getTeamBLogo());
                    }
                    i.putExtra("groundName", matchItem.getGroundName());
                    i.putExtra("match_id", matchItem.getMatchId());
                    startActivity(i);
                    AppUtils.animateActivityTransition(getActivity(), true);
                } else {

                    // The upcoming screen takes the "matchId" key, not "match_id", and always
                    // receives teams in A/B order.
                    Intent upcomingScoreBoard = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                    upcomingScoreBoard.putExtra("matchId", matchItem.getMatchId());
                    upcomingScoreBoard.putExtra("team1", matchItem.getTeamA());
                    upcomingScoreBoard.putExtra("team2", matchItem.getTeamB());

                    upcomingScoreBoard.putExtra("team_A", matchItem.getTeamAId());
                    upcomingScoreBoard.putExtra("team_B", matchItem.getTeamBId());
                    upcomingScoreBoard.putExtra("tournament_id", matchItem.getTournamentId());
                    startActivity(upcomingScoreBoard);
                }
            }
        } else {
            // Every type other than 1 and 3 goes here, with the same extras as the upcoming branch
            // above.
            Intent upcomingScoreBoard = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
            upcomingScoreBoard.putExtra("matchId", matchItem.getMatchId());
            upcomingScoreBoard.putExtra("team1", matchItem.getTeamA());
            upcomingScoreBoard.putExtra("team2", matchItem.getTeamB());

            upcomingScoreBoard.putExtra("team_A", matchItem.getTeamAId());
            upcomingScoreBoard.putExtra("team_B", matchItem.getTeamBId());
            upcomingScoreBoard.putExtra("tournament_id", matchItem.getTournamentId());
            startActivity(upcomingScoreBoard);
        }
    }

    /**
     * Hiding only collapses the container. Showing sets the fixed empty image, uses the message as
     * the title and hides the detail line. The message may be a server error text or a fixed
     * string.
     */
    private void showEmptyState(boolean show, String message) {

        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);

            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_match_empty_card);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }

    }

    /**
     * Both blocks run on every call. Once the player block starts a request, loadingInProgress is
     * true, so the team block falls to its delayed branch. Each else branch waits 1.5 s and ends
     * load-more only if a response has been handled by then and that block's response exists. On a
     * team-only list, lastResponse stays null, so the player block's delayed check does nothing.
     */
    @Override
    public void onLoadMoreRequested() {
        if((!loadingInProgress && loaded) && (lastResponse != null && lastResponse.hasPage())
                && lastResponse.getPage().hasNextPage()) {
            loadPlayerMatches(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime());
        } else {
            new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // loaded is read when the Runnable runs, 1.5 s later, not at the time
                            // of the call.
                            if (loaded) {
                                if (lastResponse != null)
                                    adapter.loadMoreEnd(true);
                            }
                        }
                    }
                    , 1500);
        }

        if((!loadingInProgress && loaded) && (lastTeamResponse != null && lastTeamResponse.hasPage())
                && lastTeamResponse.getPage().hasNextPage()){
            loadTeamMatches(lastTeamResponse.getPage().getNextPage(), lastTeamResponse.getPage().getDatetime());
        } else {
            new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The same delayed check, here keyed on lastTeamResponse, ends
                            // load-more for the team path.
                            if (loaded) {
                                if (lastTeamResponse != null)
                                    adapter.loadMoreEnd(true);
                            }
                        }
                    }
                    , 1500);
        }
    }
}
