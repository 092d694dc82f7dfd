/*
 * Shows a paged list of past matches from the server, with pull-to-refresh, load-more paging, an
 * empty state, and taps that open a scorecard or match info screen. Callers set the filter through
 * applyFilter or fetchMatches, which wait briefly, cancel any pending request and call
 * requestMatches. onRefresh and onLoadMoreRequested call requestMatches directly. requestMatches
 * stores the search terms for later pages, and its callback either builds the adapter on the first
 * success or replaces or appends rows. The isLoading and isDataLoaded flags, together with the
 * page data in lastResponse, decide when another page may be requested.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener and load-more listener; the load-more link is made only after
 * the adapter exists.
 */
public class MatchesPastFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and stay null before then.
     */
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.btnAction)
    Button btnAction;

    /**
     * Created on the first successful response, not in onCreateView, so it is null until a request
     * succeeds.
     */
    private MatchesAdapter matchesAdapter;
    /**
     * Given to the adapter when the adapter is first created. It is cleared and refilled on a
     * replacing load, and its size decides whether the empty state is shown after a response.
     */
    private ArrayList<MultipleMatchItem> matchList;

    /**
     * True from the start of requestMatches until its callback finishes; onRefresh and
     * onLoadMoreRequested start no request while it is set.
     */
    private boolean isLoading = false;
    /**
     * The match last tapped in the list; handleFinishedMatch reads it again to decide whether to
     * open its tournament.
     */
    MultipleMatchItem selectedMatch;
    /**
     * Defaults to "-1". updateEmptyState picks the filter empty-state image only while it is still
     * "-1" (ignoring case). The value is sent to getMatches as is.
     */
    String associationId = "-1";
    /**
     * searchText, startDate and endDate record the last terms given to requestMatches, so refresh
     * and load-more repeat the same query.
     */
    String searchText = null;
    String startDate = null;
    String endDate = null;
    /**
     * Set false when a request starts and true once its callback has handled the result, on
     * success or error; load-more and its delayed loadMoreEnd wait for it.
     */
    private boolean isDataLoaded;
    /**
     * Response of the most recent successful call; its page data supplies the next page number and
     * datetime for load-more.
     */
    private BaseResponse lastResponse;
    /**
     * Set only by applyFilter; until then null is sent as the series filter.
     */
    private String seriesId= null;

    /**
     * Binds the views, sets up the list and the refresh colours, and reads the association_id
     * argument. No request is made here, so the list stays empty until a caller fetches.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);

        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color,
                R.color.orange_dark, R.color.blue);

        matchList = new ArrayList<>();
        txt_error.setText(getActivity().getString(R.string.error_past_matches));

        // Only a non-null association_id argument replaces the default and turns pull-to-refresh
        // off.
        if (getArguments() != null) {

            if (getArguments().getString("association_id") != null) {
                associationId = getArguments().getString("association_id", "-1");
                mSwipeRefreshLayout.setEnabled(false);
            }

        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Replaces the association and series filters and reloads from the first page with search and
     * dates set to null. isClearOnError decides whether a failed load empties the rows now shown.
     */
    public void applyFilter(String associationId, String seriesId, boolean isClearOnError) {
        this.associationId = associationId;
        this.seriesId = seriesId;

        fetchMatches(null, null ,null, isClearOnError);

    }

    /**
     * Shows the spinner at once and later calls requestMatches with no page and isClearCache true,
     * so the result replaces the current list. It touches progressBar directly, so it must run
     * after onCreateView has bound the views.
     */
    public void fetchMatches(final String search_text, final String startDate, final String endDate, final boolean isClearOnError) {
        progressBar.setVisibility(View.VISIBLE);
        // The request starts 300 ms later, not at once; a request still in flight is cancelled
        // then, so the latest filter is the one shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("getPastMatches call");
                ApiCallManager.cancelCall("get_matches_3");

                // With isClearOnError false, clearing isDataLoaded makes requestMatches show the
                // spinner; with true it is shown here. In both cases the spinner is visible while
                // the request runs.
                if (isClearOnError)
                    progressBar.setVisibility(View.VISIBLE);
                else
                    isDataLoaded = false;

                requestMatches(search_text, startDate, endDate, null, null, true, isClearOnError);
            }
        }, 300);
    }


    /**
     * Cancels any request still under the get_matches_3 tag before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        ApiCallManager.cancelCall("get_matches_3");
        super.onDestroy();
    }

    /**
     * Sends one page request and handles its result. nextPage and datetime are null for a first
     * page and come from lastResponse for load-more. isClearCache true replaces the loaded rows
     * and false appends to them. On error, isClearOnError decides whether the list is wiped before
     * the empty state is considered.
     */
    public void requestMatches(final String searchText, final String startDate, final String endDate, Long nextPage, Long datetime, final boolean isClearCache, final boolean isClearOnError) {
        this.searchText = searchText;
        this.startDate = startDate;
        this.endDate = endDate;

        // The spinner appears only when no result has been handled since the last reset. A
        // load-more after a loaded page therefore does not cover the list.
        if (!isDataLoaded)
            progressBar.setVisibility(View.VISIBLE);

        // Both flags are set before the call goes out, so onLoadMoreRequested and onRefresh refuse
        // to start a second request alongside it.
        isDataLoaded = false;
        isLoading = true;

        txt_error.setVisibility(View.GONE);
        // A null search text is sent as "-1". The tag "get_matches_3" must match the one cancelled
        // in onDestroy and fetchMatches.
        ApiCallManager.enqueue("get_matches_3", NorviRex.client.getMatches(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), 3, -1, -1,
                searchText != null ? searchText : String.valueOf(-1), null, associationId, endDate, startDate, null, null,seriesId, nextPage, datetime),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                        // The fragment may have been detached while the request ran. Touching
                        // views or resources then would fail, so the result is dropped.
                        if (getActivity() == null || !isAdded())
                            return;

                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // Error path: stops the refresh and load-more indicators, optionally
                        // empties the list, and shows the server message only when no rows remain.
                        // Example: a failed load-more with isClearOnError false keeps the rows
                        // already shown and returns without an empty state.
                        if (errorResponse != null) {
                            isDataLoaded = true;
                            isLoading = false;
                            getString(R.string.error_past_matches);

                            Logger.d("getPastMatches err " + errorResponse);
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (matchesAdapter != null) {
                                matchesAdapter.loadMoreFail();
                            }
                            if (isClearOnError){
                                matchList.clear();
                                if (matchesAdapter != null)
                                    matchesAdapter.setNewData(matchList);
                            }

                            if (matchList.size() > 0)
                                return;
                            updateEmptyState(true, errorResponse.getMessage());
                            return;
                        }

                        // Success path: each element of the data array becomes a MultipleMatchItem
                        // in a new list, and then the adapter is created or updated.
                        lastResponse = response;
                        ArrayList<MultipleMatchItem> list = new ArrayList<>();
                        // getData is cast to a Gson JsonArray and then re-parsed as an org.json
                        // JSONArray, because MultipleMatchItem is built from a JSONObject.
                        JsonArray respArray = (JsonArray) response.getData();
                        try {
                            // The empty view is hidden before parsing and shown again below if no
                            // rows remain.
                            updateEmptyState(false, "");
                            JSONArray jsonArray = new JSONArray(respArray.toString());
                            Logger.d("getPastMatches " + respArray);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                MultipleMatchItem matchItem = new MultipleMatchItem(jobj);
                                list.add(matchItem);
                            }


                            // On the first success the adapter is created around matchList, and
                            // the item-click and load-more listeners are attached. Later responses
                            // reuse the same adapter.
                            if (matchesAdapter == null) {
                                matchList.addAll(list);
                                matchesAdapter = new MatchesAdapter(getActivity(), matchList, false);
                                matchesAdapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(matchesAdapter);

                                // Added only once, because this branch runs only while
                                // matchesAdapter is null.
                                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        if (adapter != null && adapter.getData().size() > 0) {
                                            selectedMatch = ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position);
                                            // Abandoned or walkover matches open the scorecard
                                            // only if either team has innings; otherwise the match
                                            // info screen opens. All other matches go straight to
                                            // the scorecard. Both tests compare against string
                                            // resources, ignoring case.
                                            if (selectedMatch.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || selectedMatch.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
                                                if ((selectedMatch.getTeamAInnings() != null && selectedMatch.getTeamAInnings().size() > 0) ||
                                                        (selectedMatch.getTeamBInnings() != null && selectedMatch.getTeamBInnings().size() > 0)) {

                                                    Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                                    intent.putExtra("isLiveMatch", false);
                                                    intent.putExtra("fromMatch", true);
                                                    intent.putExtra("showHeroes", true);

                                                    intent.putExtra("team1", selectedMatch.getTeamA());
                                                    intent.putExtra("team2", ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getTeamB());
                                                    intent.putExtra("teamId_A", selectedMatch.getTeamAId());
                                                    intent.putExtra("teamId_B", selectedMatch.getTeamBId());
                                                    intent.putExtra("team_A_logo", selectedMatch.getTeamALogo());
                                                    intent.putExtra("team_B_logo", selectedMatch.getTeamBLogo());
                                                    intent.putExtra("groundName", selectedMatch.getGroundName());
                                                    intent.putExtra("match_id", selectedMatch.getMatchId());

                                                    // onActivityResult handles a finished match only for
                                                    // request code 99, the code used for every screen
                                                    // opened here.
                                                    startActivityForResult(intent, 99);
                                                    AppUtils.animateActivityTransition(getActivity(), true);
                                                } else {
                                                    Intent info = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                                    info.putExtra("matchId", selectedMatch.getMatchId());
                                                    info.putExtra("team1", selectedMatch.getTeamA());
                                                    info.putExtra("team2", selectedMatch.getTeamB());
                                                    info.putExtra("team_A", selectedMatch.getTeamAId());
                                                    info.putExtra("team_B", selectedMatch.getTeamBId());
                                                    info.putExtra("tournament_id", selectedMatch.getTournamentId());
                                                    info.putExtra("tournament_round_id", selectedMatch.getTournamentRoundId());

                                                    startActivityForResult(info, 99);
                                                }
                                            } else {
                                                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                                intent.putExtra("isLiveMatch", false);
                                                intent.putExtra("fromMatch", true);
                                                intent.putExtra("showHeroes", true);

                                                intent.putExtra("team1", selectedMatch.getTeamA());
                                                intent.putExtra("team2", ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getTeamB());
                                                intent.putExtra("teamId_A", selectedMatch.getTeamAId());
                                                intent.putExtra("teamId_B", selectedMatch.getTeamBId());
                                                intent.putExtra("team_A_logo", selectedMatch.getTeamALogo());
                                                intent.putExtra("team_B_logo", selectedMatch.getTeamBLogo());
                                                intent.putExtra("groundName", selectedMatch.getGroundName());
                                                intent.putExtra("match_id", selectedMatch.getMatchId());

                                                startActivityForResult(intent, 99);
                                                AppUtils.animateActivityTransition(getActivity(), true);
                                            }
                                        }
                                    }
                                });

                                matchesAdapter.setOnLoadMoreListener(MatchesPastFragment.this, recyclerView);
                                // When the first response has no page data, load-more is ended at
                                // once.
                                if (lastResponse != null && !lastResponse.hasPage()) {
                                    matchesAdapter.loadMoreEnd(true);
                                }

                            } else {
                                // isClearCache true (a first page or a refresh) replaces both the
                                // adapter data and matchList with the new items and turns
                                // load-more back on. False (load-more) appends the items and marks
                                // that load-more step done.
                                if (isClearCache) {
                                    matchesAdapter.getData().clear();
                                    matchList.clear();
                                    matchList.addAll(list);
                                    matchesAdapter.setNewData(list);
                                    matchesAdapter.setEnableLoadMore(true);

                                } else {
                                    matchesAdapter.addData((Collection) list);
                                    matchesAdapter.loadMoreComplete();
                                }
                                // A nextPage of 0 ends load-more even after rows were just
                                // appended; onLoadMoreRequested also checks hasNextPage before
                                // asking for more.
                                if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage()==0){
                                    matchesAdapter.loadMoreEnd(true);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        isDataLoaded = true;

                        // An empty result after a success shows the fixed past-matches message,
                        // not a message from the server.
                        if (matchList.size() == 0) {
                            updateEmptyState(true, getString(R.string.error_past_matches));
                        }

                        isLoading = false;
                    }
                });
    }

    /**
     * Runs on a click of ivImage; it acts only while the host is MatchesActivity and the fragment
     * is attached, and then calls restoreFilterShowcase on the host.
     */
    @OnClick(R.id.ivImage)
    public void filterClicked() {
        if (getActivity() != null && getActivity() instanceof MatchesActivity && isAdded()) {
            ((MatchesActivity) getActivity()).restoreFilterShowcase();
        }
    }

    /**
     * With isEmpty false it only hides the empty view. With true it shows the view with strMsg as
     * the title and chooses the image by association filter. In both image cases the detail text
     * and the action button are hidden.
     */
    private void updateEmptyState(boolean isEmpty, String strMsg) {
        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);

        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvTitle.setText(strMsg);


            if (associationId.equalsIgnoreCase("-1")) {
                // The layout params are cast to RelativeLayout.LayoutParams, so viewEmpty must sit
                // in a RelativeLayout; setMargins takes pixels, so the 10 is in pixels.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                lp.setMargins(0, 10, 0, 0);
                viewEmpty.setLayoutParams(lp);

                ivImage.setImageResource(R.drawable.past_match_blank_state_filter);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.go_to_filters));

            } else {
                ivImage.setImageResource(R.drawable.past_match_blank_state);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Asks for the next page only when no request is running, a result has been handled, and the
     * last response reports a next page. The stored search terms keep the filter the same, and
     * isClearCache false appends. In any other case load-more is ended 1500 ms later, but only if
     * a result has been handled by then, so a running load is not cut short.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.e("onLoadMoreRequested", "onLoadMoreRequested");

        if (!isLoading && isDataLoaded && lastResponse != null && lastResponse.hasPage()
                && lastResponse.getPage().hasNextPage()) {
            requestMatches(searchText, startDate, endDate, lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime() , false, false);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDataLoaded) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    /**
     * Reloads the first page with the current filter and replaces the list; it is ignored while a
     * request runs. isClearOnError false keeps the existing rows if the refresh fails.
     */
    @Override
    public void onRefresh() {
        if (!isLoading) {
            requestMatches(searchText, startDate, endDate, null, null, true, false);
        }
    }

    /**
     * Only RESULT_OK for request code 99 is passed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("My matches", "onActivityResult");


        getActivity();

        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            handleFinishedMatch(data);
        }
    }

    /**
     * Acts only when the result carries isFinishActivity true and the tapped match has a
     * tournament id above 0. It then resets MatchesActivity.filterHelpShown and opens that
     * tournament's match list 10 ms later with its menu shown.
     */
    private void handleFinishedMatch(Intent data) {
        if (data != null && data.hasExtra("isFinishActivity")) {

            boolean isFinish = data.getExtras().getBoolean("isFinishActivity", false);

            if (isFinish) {

                if (selectedMatch != null && selectedMatch.getTournamentId() > 0) {
                    final Intent tournamentIntent = new Intent(getActivity(), TournamentMatchesActivity.class);
                    tournamentIntent.putExtra("tournamentId", selectedMatch.getTournamentId());
                    MatchesActivity.filterHelpShown = false;
                    tournamentIntent.putExtra("extra_show_menu", true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(tournamentIntent);
                        }
                    }, 10L);
                }
            }
        }
    }
}
