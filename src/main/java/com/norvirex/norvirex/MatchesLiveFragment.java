/*
 * Shows one kind of match list, paged and with pull to refresh. setDataDelayed stores the filter
 * and, after a short delay, cancels this tab's pending request and loads the first page. Scrolling
 * to the end calls onLoadMoreRequested, which asks for the next page with the page and datetime of
 * the last reply, and pull to refresh reloads the first page. The loading flag and lastResponse
 * are the state these paths share. Subclasses change only the match type, the empty message and
 * what a tap opens. The request tag is built from the match type, so each tab cancels only its own
 * calls.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The "Live" tab of MatchesActivity: live matches page by page, narrowed by the tab's city, ball
 * type and match type filter; a tap opens the live scoreboard.
 */
public class MatchesLiveFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeLayout;
    View viewEmpty;
    TextView tvTitle;

    MatchesAdapter adapter;
    /**
     * The last successful reply, whose page data drives the next-page request; null until the
     * first success.
     */
    private BaseResponse lastResponse;
    /**
     * True from the start of a request until its reply is handled; refresh and load more check it
     * to avoid overlapping requests.
     */
    private boolean loading;
    /**
     * Filter values sent with every page request. They are null until setDataDelayed runs and are
     * kept for refresh and load more.
     */
    private String cityIds, ballTypes, matchTypeIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        recyclerView = view.findViewById(R.id.rvMatches);
        progressBar = view.findViewById(R.id.progressBar);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        viewEmpty = view.findViewById(R.id.viewEmpty);
        tvTitle = view.findViewById(R.id.tvTitle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeLayout.setOnRefreshListener(this);
        // The adapter starts empty; the first successful page replaces its data.
        adapter = new MatchesAdapter(getActivity(), new ArrayList<MultipleMatchItem>(), false);
        recyclerView.setAdapter(adapter);
        // Binding to the recycler view lets the adapter call onLoadMoreRequested when its last row
        // comes into view.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                // The bounds check means a tap on a row past the data, such as the load-more
                // footer, opens nothing.
                if (position >= 0 && position < adapter.getData().size()) {
                    openMatch(adapter.getData().get(position));
                }
            }
        });
        return view;
    }

    /** The match type of this tab in match/get-matches: 1 live, 2 upcoming, 3 past. */
    int getMatchType() {
        return 1;
    }

    /**
     * The string shown when a successful load leaves the list empty.
     */
    int getEmptyMessage() {
        return R.string.error_live_matches;
    }

    void openMatch(MultipleMatchItem match) {
        // Extras read by the live scoreboard. The keys must match the ones ScoreBoardActivity
        // reads.
        Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
        intent.putExtra("isLiveMatch", true);
        intent.putExtra("fromMatch", true);
        intent.putExtra("showHeroes", false);
        intent.putExtra("team1", match.getTeamA());
        intent.putExtra("team2", match.getTeamB());
        intent.putExtra("teamId_A", match.getTeamAId());
        intent.putExtra("teamId_B", match.getTeamBId());
        intent.putExtra("team_A_logo", match.getTeamALogo());
        intent.putExtra("team_B_logo", match.getTeamBLogo());
        intent.putExtra("groundName", match.getGroundName());
        intent.putExtra("match_id", match.getMatchId());
        startActivity(intent);
        AppUtils.animateActivityTransition(getActivity(), true);
    }

    /** Called by MatchesActivity with the tab's filter; loads the first page shortly after. */
    public void setDataDelayed(final String cityIds, final String ballTypes, final String matchTypeIds, final boolean clear) {
        this.cityIds = cityIds;
        this.ballTypes = ballTypes;
        this.matchTypeIds = matchTypeIds;
        // Runs on the main thread after 300 ms. isAdded skips the load if the fragment was
        // detached in the meantime, because loadMatches touches its views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Cancelling first means a slower reply for an older filter cannot land after
                    // the new one; a cancelled call calls back nothing.
                    ApiCallManager.cancelCall("get_matches_" + getMatchType());
                    loadMatches(null, null, clear);
                }
            }
        }, 300);
    }

    /**
     * A null page and datetime mean the first page; later pages send back the datetime from the
     * previous reply. clear decides whether the reply replaces the list or is appended to it.
     */
    void loadMatches(Long page, Long datetime, final boolean clear) {
        loading = true;
        // Only first-page loads show the centre progress bar; later pages use the adapter's
        // load-more row.
        if (page == null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiCallManager.enqueue("get_matches_" + getMatchType(), NorviRex.client.getMatches(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), getMatchType(), -1, -1, cityIds, null, null, matchTypeIds, ballTypes,
                null, null, null, page, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // The reply may arrive after the fragment is detached, when its views and
                // getString can no longer be used.
                if (!isAdded()) {
                    return;
                }
                loading = false;
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // loadMoreFail puts the footer in its failed state. A clearing load also empties
                // the list, so a failed new filter does not leave the previous filter's matches on
                // screen.
                if (errorResponse != null) {
                    adapter.loadMoreFail();
                    if (clear) {
                        adapter.setNewData(new ArrayList<MultipleMatchItem>());
                    }
                    showEmpty(adapter.getData().isEmpty(), errorResponse.getMessage());
                    return;
                }
                // Stored only on success, so after a failed page the next load more retries from
                // the previous reply's page.
                lastResponse = response;
                ArrayList<MultipleMatchItem> list = new ArrayList<>();
                try {
                    // The data arrives as a Gson JsonArray and is parsed again as org.json,
                    // because MultipleMatchItem is built from a JSONObject. On a parse error, the
                    // items read so far are kept.
                    JSONArray array = new JSONArray(((JsonArray) response.getData()).toString());
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new MultipleMatchItem(array.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // setNewData replaces the list. addData appends, and loadMoreComplete lets the
                // footer ask for the next page again.
                if (clear) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                    adapter.loadMoreComplete();
                }
                // loadMoreEnd(true) stops further page requests and hides the end footer.
                if (!response.hasPage() || !response.getPage().hasNextPage()) {
                    adapter.loadMoreEnd(true);
                }
                // After a success the message is always the tab's empty text; the view shows only
                // when no match is held.
                showEmpty(adapter.getData().isEmpty(), getString(getEmptyMessage()));
            }
        });
    }

    private void showEmpty(boolean empty, String message) {
        viewEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        tvTitle.setText(message);
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is requested only when no request is running and the last reply says
        // another page exists; otherwise load more is ended.
        if (!loading && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadMatches(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onRefresh() {
        // This avoids two requests at once; the spinner is stopped at once because this pull
        // starts no request of its own.
        if (loading) {
            swipeLayout.setRefreshing(false);
            return;
        }
        loadMatches(null, null, true);
    }

    @Override
    public void onDestroy() {
        // Cancelling keeps replies from reaching a destroyed fragment, since cancelled calls call
        // back nothing.
        ApiCallManager.cancelCall("get_matches_" + getMatchType());
        super.onDestroy();
    }
}
