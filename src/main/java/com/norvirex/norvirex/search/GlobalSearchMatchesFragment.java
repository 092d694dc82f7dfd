/*
 * Shows one tournament's matches in a paged list and opens a match screen when a row is tapped.
 * onCreateView reads the tournament id from the host activity's intent and asks loadMatches for
 * the first page. Each response is parsed into MultipleMatchItem rows, which either build the
 * adapter on the first page or are added to it. The adapter then calls onLoadMoreRequested, which
 * passes the next-page cursor from lastResponse back into loadMatches. The request callback, the
 * load-more hook and the row click handler share isLoaded, lastResponse and the matches list, and
 * onDestroyView cancels the request by the tag loadMatches enqueues it under.
 */
package com.norvirex.norvirex.search;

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
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists a tournament's matches page by page and acts as the adapter's load-more
 * listener through BaseQuickAdapter.RequestLoadMoreListener, so the adapter calls onLoadMoreRequested() when more rows are wanted.
 */
public class GlobalSearchMatchesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * ButterKnife.bind fills these fields in onCreateView from the inflated layout, and every view
     * field is null until then.
     */
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    /**
     * The id comes from the in.netcore.smartechfcm R class rather than the app's own R, so the
     * inflated layout must hold a view with that id or binding fails.
     */
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    /**
     * Holds the last successful response, whose page block supplies hasNextPage, the next page
     * number and the datetime cursor used by onLoadMoreRequested. Error responses leave it
     * unchanged.
     */
    private BaseResponse lastResponse;
    /**
     * The adapter is built over this list on the first page, and the click handler looks rows up
     * in it by adapter position. If it is empty after a response, the empty state is shown.
     */
    private ArrayList<MultipleMatchItem> matches;
    private MatchesAdapter adapter;
    /**
     * False while a request is in flight, so onLoadMoreRequested() never starts a second page request on top of one
     * that is still running.
     */
    private boolean isLoaded;
    /**
     * Read from the activity's intent in onCreateView, defaulting to 0 when the extra is absent,
     * and sent as the tournament filter on every page request.
     */
    int tournamentId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        ButterKnife.bind(this, rootView);

        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        matches = new ArrayList<>();

        progressBar.setVisibility(View.VISIBLE);
        // Null page and datetime ask for the first page. Since no adapter exists yet, the response
        // takes the adapter-building branch.
        loadMatches(null, null, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Uses the same tag string as loadMatches, and the two must stay in step for a pending
        // page request to be cancelled when the view goes away.
        ApiCallManager.cancelCall("get_tournament_matches");
        super.onDestroyView();
    }

    /**
     * Requests one page of matches. nextPage and datetime are the cursor from the previous
     * response's page block, both null for the first page, and refresh true replaces the shown
     * rows instead of appending.
     */
    public void loadMatches(final Long nextPage,final Long datetime, final boolean refresh) {
        // isLoaded is false before the first response, so the first call shows the spinner, while
        // calls made after a finished response leave it as it is.
        if (!isLoaded)
            progressBar.setVisibility(View.VISIBLE);

        isLoaded = false;
        showEmptyState(false);

        // Only tournamentId and the paging cursor vary between calls, and the remaining arguments
        // are the same every time.
        ApiCallManager.enqueue("get_tournament_matches", NorviRex.client.getTournamentMatches(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), -1, -1, -1, -1, tournamentId, null, null, nextPage,datetime, "", ""), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On failure, rows already shown stay visible and load-more is ended so the
                // adapter stops asking. The empty state replaces the list only when nothing has
                // loaded yet.
                if (errorResponse != null) {
                    isLoaded = true;
                    com.orhanobut.logger.Logger.d("getTournamentMatches err " + errorResponse);

                    if (adapter != null)
                        adapter.loadMoreEnd(true);
                    if (matches.size() > 0)
                        return;

                    showEmptyState(true);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                lastResponse = baseResponse;
                ArrayList<MultipleMatchItem> matchItemList = new ArrayList<>();
                // The payload is cast to a Gson JsonArray and re-parsed from its JSON text into an
                // org.json JSONArray, since the MultipleMatchItem constructor takes an org.json
                // JSONObject.
                JsonArray jMatch = (JsonArray) baseResponse.getData();
                try {
                    JSONArray jsonArray = new JSONArray(jMatch.toString());
                    com.orhanobut.logger.Logger.d("getTournamentMatches " + jMatch);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObjRows = jsonArray.getJSONObject(i);
                        MultipleMatchItem multipleMatchItem = new MultipleMatchItem(jObjRows);
                        matchItemList.add(multipleMatchItem);
                    }

                    // A missing adapter marks the first page: the adapter is created over the
                    // matches list, and the click and load-more listeners are attached here once.
                    if (adapter == null) {
                        matches.addAll(matchItemList);
                        adapter = new MatchesAdapter(getActivity(), matches, false);
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);

                        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Types 1 and 3 open the scoreboard unless the result is
                                // "abandoned" or the win was a "walkover". Those two cases, like
                                // every other type, open the upcoming-match info screen.
                                if (matches.get(position).getType() == 1 || matches.get(position).getType() == 3) {
                                    if (matches.get(position).getMatchResult().equalsIgnoreCase("abandoned") || matches.get(position).getWinby().equalsIgnoreCase("walkover")) {
                                        Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                        intent.putExtra("matchId", matches.get(position).getMatchId());
                                        intent.putExtra("team1", matches.get(position).getTeamA());
                                        intent.putExtra("team2", matches.get(position).getTeamB());
                                        intent.putExtra("team_A", matches.get(position).getTeamAId());
                                        intent.putExtra("team_B", matches.get(position).getTeamBId());
                                        intent.putExtra("tournament_id", matches.get(position).getTournamentId());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                        intent.putExtra("fromMatch", true);
                                        // Type 1 opens the scoreboard as live without heroes, and
                                        // type 3 opens it as not live with heroes shown.
                                        if (matches.get(position).getType() == 1) {
                                            intent.putExtra("showHeroes", false);
                                            intent.putExtra("isLiveMatch", true);
                                        } else {
                                            intent.putExtra("showHeroes", true);
                                            intent.putExtra("isLiveMatch", false);
                                        }

                                        // The team that batted first is passed as team1 and
                                        // teamId_A along with its logo. Example: with team A id 7,
                                        // team B id 9 and batting-first id 9, team1 becomes team B
                                        // and teamId_A becomes 9.
                                        if (matches.get(position).getBatFirstTeamId() == matches.get(position).getTeamAId()) {
                                            intent.putExtra("team1", matches.get(position).getTeamA());
                                            intent.putExtra("team2", matches.get(position).getTeamB());
                                            intent.putExtra("teamId_A", matches.get(position).getTeamAId());
                                            intent.putExtra("teamId_B", matches.get(position).getTeamBId());

                                            intent.putExtra("team_A_logo", matches.get(position).getTeamALogo());
                                            intent.putExtra("team_B_logo", matches.get(position).getTeamBLogo());
                                        } else {
                                            intent.putExtra("team1", matches.get(position).getTeamB());
                                            intent.putExtra("team2", matches.get(position).getTeamA());
                                            intent.putExtra("teamId_A", matches.get(position).getTeamBId());
                                            intent.putExtra("teamId_B", matches.get(position).getTeamAId());

                                            intent.putExtra("team_A_logo", matches.get(position).getTeamBLogo());
                                            intent.putExtra("team_B_logo", matches.get(position).getTeamALogo());
                                        }
                                        intent.putExtra("groundName", matches.get(position).getGroundName());
                                        intent.putExtra("match_id", matches.get(position).getMatchId());
                                        startActivity(intent);
                                        AppUtils.animateActivityTransition(getActivity(), true);
                                    }
                                } else {
                                    Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                    intent.putExtra("matchId", matches.get(position).getMatchId());
                                    intent.putExtra("team1", matches.get(position).getTeamA());
                                    intent.putExtra("team2", matches.get(position).getTeamB());
                                    intent.putExtra("team_A", matches.get(position).getTeamAId());
                                    intent.putExtra("team_B", matches.get(position).getTeamBId());
                                    intent.putExtra("tournament_id", matches.get(position).getTournamentId());
                                    startActivity(intent);
                                }
                            }
                        });

                        // Registering the fragment makes the adapter call onLoadMoreRequested when
                        // the list is scrolled to its end.
                        adapter.setOnLoadMoreListener(GlobalSearchMatchesFragment.this, recyclerView);
                        // A first response without a page block has nothing more to fetch, so
                        // load-more is ended straight away.
                        if (lastResponse != null && !lastResponse.hasPage())
                            adapter.loadMoreEnd(true);
                    } else {
                        // On refresh the shown rows are replaced by this page and the list scrolls
                        // to the top. Load-more is re-enabled because an earlier end may have
                        // disabled it.
                        if (refresh) {
                            adapter.getData().clear();
                            matches.clear();
                            matches.addAll(matchItemList);
                            adapter.setNewData(matchItemList);
                            adapter.setEnableLoadMore(true);
                            recyclerView.scrollToPosition(0);
                        } else {
                            // After this page is appended, loadMoreComplete lets the adapter ask
                            // for the next page again.
                            adapter.addData((Collection) matchItemList);
                            adapter.loadMoreComplete();
                        }
                        // A next page of 0 marks the last page. Example: a response whose
                        // page.nextPage is 0 ends load-more once its rows are added.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            adapter.loadMoreEnd(true);
                        }

                    }
                } catch (JSONException e) {
                    // A malformed row abandons the whole page, because rows reach the adapter only
                    // after the loop finishes.
                    e.printStackTrace();
                }
                // Set whether or not parsing failed, so onLoadMoreRequested can start the next
                // request.
                isLoaded = true;

                // Covers an empty first page as well as a first page whose parsing failed before
                // any row was added.
                if (matches.size() == 0) {
                    showEmptyState(true);
                }
            }
        });
    }

    /**
     * When shown, the image becomes invisible but keeps its space, the title gets the no-matches
     * text, and the detail line is removed from the layout.
     */
    private void showEmptyState(boolean show) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
            return;
        }
        viewEmpty.setVisibility(View.VISIBLE);
        ivImage.setVisibility(View.INVISIBLE);

        tvTitle.setText(com.norvirex.norvirex.R.string.matches_blank_stat);

        tvDetail.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMoreRequested() {
        // A page is fetched only when no request is running and the last response reports a next
        // page. Otherwise load-more is ended after 1500 ms.
        if (isLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage())
            loadMatches(lastResponse.getPage().getNextPage(),lastResponse.getPage().getDatetime(), false);
        else {
            // The Handler uses the calling thread's looper. adapter is non-null here because this
            // listener is registered only after the adapter is created.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }
}
