/*
 * Shows the signed-in user's own matches as a paged list with swipe-to-refresh, and shows a guest
 * layout with a login button when the user is logged out. loadMatches fetches one page under the
 * "get_matches" call tag and parses each element into a MultipleMatchItem. The first response
 * creates the adapter around the shared matches list, and later responses either replace or append
 * rows. The loading and loaded flags, together with lastResponse, decide whether refresh, resume
 * and load-more may start another request. Taps are routed by match type to the scoreboard, to the
 * upcoming-match info screen, or to MatchResumeManager, whose callbacks come back through
 * onMatchClick and onActivityResult.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.matches.MatchItemClickListener;
import com.norvirex.norvirex.matches.MatchResumeManager;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own swipe-refresh listener, load-more listener for the adapter, and
 * MatchItemClickListener for the MatchResumeManager built in onCreateView.
 */
public class MatchesMyMatchesFragment extends Fragment implements  SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,MatchItemClickListener {


    /**
     * Set when a list row is tapped and read later by handleFinishedMatch to decide whether to
     * open the match's tournament page.
     */
    MultipleMatchItem selectedMatch;
    private MatchesAdapter adapter;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.layoutGuestUser)
    View vHide;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    /**
     * Paging data from the most recent successful response; onLoadMoreRequested takes the next
     * page number and datetime from it.
     */
    private BaseResponse lastResponse;
    private String filterText = "";
    /**
     * True while a get_matches request is in flight; refresh, resume reload, load-more and
     * updateGuestView all skip their work while it is set.
     */
    private boolean loading = false;
    /**
     * Set to true after any response, success or error, and back to false when a new request
     * starts; it gates load-more and the delayed loadMoreEnd.
     */
    private boolean loaded;
    String pendingTitle = null, pendingSubtitle = null, pendingUrl = null;
    /**
     * The list handed to the adapter when it is first created; a size of zero after a response
     * triggers the empty state.
     */
    private ArrayList<MultipleMatchItem> matches;
    /**
     * Static and replaced on every onCreateView, so it always refers to the helper built for the
     * most recently created view.
     */
    static MatchResumeManager matchesHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, v);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);

        matches = new ArrayList<>();
        // Passing this fragment as the listener makes the helper's match taps arrive in
        // onMatchClick.
        matchesHelper = new MatchResumeManager(getActivity(), inflater, this);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the list's visibility and hides the guest layout, then opens sign-up
                // and finishes the host activity, so the matches screen is rebuilt after login.
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                vHide.setVisibility(View.GONE);

                Intent intent = new Intent(getActivity(), SignUpActivity.class);
                startActivity(intent);
                getActivity().finish();

            }
        });
        return v;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Drops pending calls under these tags when the fragment is destroyed; "get_matches" is
        // the tag loadMatches enqueues under.
        ApiCallManager.cancelCall("get_sync_scoring");
        ApiCallManager.cancelCall("check_user_start_match");
        ApiCallManager.cancelCall("check_user_token");
        ApiCallManager.cancelCall("get_matches");
        super.onDestroy();
    }

    /**
     * A null page means the first page, and it clears the existing rows at once. reset only
     * matters once the adapter exists: true replaces the rows with the response, false appends
     * them.
     */
    private void loadMatches(Long page, Long datetime, final boolean reset) {
        // The spinner shows only when the previous load did not finish; after a completed load,
        // the refresh indicator or load-more footer shows progress instead.
        if (!loaded)
            progressBar.setVisibility(View.VISIBLE);
        loaded = false;
        loading = true;
        if (page == null)
        {
            if (adapter!=null){
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }

        }
        // Hides any earlier empty or error message while the new request runs.
        showEmptyState(false, "");

        ApiCallManager.enqueue("get_matches", NorviRex.authClient.getMyMatches(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), page, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response can arrive after the fragment is detached, and touching its views
                // or resources then would fail.
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On error both flags are reset so that later loads can run, and the adapter is
                // told the load-more attempt failed.
                if (errorResponse != null) {
                    loaded = true;
                    loading = false;
                    com.orhanobut.logger.Logger.d((Object) ("getMyMatches " + errorResponse));
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (adapter != null)
                        adapter.loadMoreFail();

                    // Rows already on screen stay visible; the server's message replaces the list
                    // only when nothing has been loaded.
                    if (matches.size() > 0)
                        return;

                    showEmptyState(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                lastResponse = baseResponse;

                // The response data is treated as a JSON array and re-parsed with org.json, so
                // each element can go to the MultipleMatchItem constructor.
                JsonArray data = (JsonArray) baseResponse.getData();
                com.orhanobut.logger.Logger.d((Object) ("getMyMatches " + baseResponse));

                ArrayList list = new ArrayList<MultipleMatchItem>();
                try {
                    JSONArray jsonArray = new JSONArray(data.toString());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        MultipleMatchItem multipleMatchitem = new MultipleMatchItem(c);
                        list.add(multipleMatchitem);
                    }

                    // Only the first successful response builds the adapter and its touch
                    // listener; every later response takes the else branch below.
                    if (adapter == null) {
                       matches.addAll(list);
                        adapter = new MatchesAdapter(getActivity(), matches, false);
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);
                        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Guards against taps that arrive while the data set has just been
                                // cleared.
                                if (adapter == null || adapter.getData().size() <= 0)
                                    return;
                                selectedMatch = (MultipleMatchItem) adapter.getData().get(position);
                                // type 3: played match, 1: match being scored, 2: upcoming match
                                if (selectedMatch.getType() == 3)
                                {
                                    // An abandoned or walkover result opens the scoreboard only
                                    // when either team has recorded innings; otherwise the
                                    // upcoming-match info screen is shown instead.
                                    if (selectedMatch.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || selectedMatch.getWinby().equalsIgnoreCase(getString(R.string.walkover)))
                                    {

                                        if (selectedMatch.getTeamAInnings() != null && selectedMatch.getTeamAInnings().size() > 0 || selectedMatch.getTeamBInnings() != null && selectedMatch.getTeamBInnings().size() > 0) {
                                            Intent resultIntent = new Intent(getActivity(), ScoreBoardActivity.class);
                                            resultIntent.putExtra("isLiveMatch", false);
                                            resultIntent.putExtra("fromMatch", true);
                                            resultIntent.putExtra("showHeroes", true);
                                            resultIntent.putExtra("team1", selectedMatch.getTeamA());
                                            resultIntent.putExtra("team2", selectedMatch.getTeamB());
                                            resultIntent.putExtra("teamId_A", selectedMatch.getTeamAId());
                                            resultIntent.putExtra("teamId_B", selectedMatch.getTeamBId());
                                            resultIntent.putExtra("team_A_logo", selectedMatch.getTeamALogo());
                                            resultIntent.putExtra("team_B_logo", selectedMatch.getTeamBLogo());
                                            resultIntent.putExtra("groundName", selectedMatch.getGroundName());
                                            resultIntent.putExtra("match_id", selectedMatch.getMatchId());
                                            resultIntent.putExtra("is_match_player", true);
                                            // Request code 99 sends the returned result to
                                            // handleFinishedMatch.
                                            startActivityForResult(resultIntent, 99);
                                            AppUtils.animateActivityTransition(getActivity(), true);

                                        } else {
                                            Intent intent1 = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                            intent1.putExtra("matchId", selectedMatch.getMatchId());
                                            intent1.putExtra("team1", selectedMatch.getTeamA());
                                            intent1.putExtra("team2", selectedMatch.getTeamB());
                                            intent1.putExtra("team_A", selectedMatch.getTeamAId());
                                            intent1.putExtra("team_B", selectedMatch.getTeamBId());
                                            intent1.putExtra("tournament_id", selectedMatch.getTournamentId());
                                            intent1.putExtra("tournament_round_id", selectedMatch.getTournamentRoundId());

                                            startActivityForResult(intent1, 99);
                                        }


                                    }else {

                                        Intent resultIntent = new Intent(getActivity(), ScoreBoardActivity.class);
                                        resultIntent.putExtra("isLiveMatch", false);
                                        resultIntent.putExtra("fromMatch", true);
                                        resultIntent.putExtra("showHeroes", true);
                                        resultIntent.putExtra("team1", selectedMatch.getTeamA());
                                        resultIntent.putExtra("team2", selectedMatch.getTeamB());
                                        resultIntent.putExtra("teamId_A", selectedMatch.getTeamAId());
                                        resultIntent.putExtra("teamId_B",  selectedMatch.getTeamBId());
                                        resultIntent.putExtra("team_A_logo", selectedMatch.getTeamALogo());
                                        resultIntent.putExtra("team_B_logo",selectedMatch.getTeamBLogo());
                                        resultIntent.putExtra("groundName", selectedMatch.getGroundName());
                                        resultIntent.putExtra("match_id",  selectedMatch.getMatchId());
                                        resultIntent.putExtra("is_match_player", true);
                                        startActivityForResult(resultIntent, 99);
                                        AppUtils.animateActivityTransition(getActivity(), true);

                                    }
                                } else if (selectedMatch.getType()== 1){
                                    // A match being scored goes to the helper, which checks the
                                    // scoring token before resuming; the position and item are
                                    // passed along for its callbacks.
                                    matchesHelper.checkScoringTokenAndStart(position, selectedMatch.getMatchId(), null, selectedMatch);

                                }
                                else if (selectedMatch.getType()== 2){
                                    // An upcoming match goes to the helper, which checks whether
                                    // the user can start it.
                                    matchesHelper.checkCanStartMatch(position, selectedMatch.getMatchId(), null, selectedMatch);
                                }
                            }
                        });
                        adapter.setOnLoadMoreListener(MatchesMyMatchesFragment.this, recyclerView);
                        // A first response with no paging data has nothing more to load, so the
                        // footer is ended at once.
                        if (lastResponse != null && !lastResponse.hasPage())
                            adapter.loadMoreEnd(true);


                    } else {
                        // A reset replaces the rows and turns load-more back on, because an
                        // earlier loadMoreEnd may have switched it off.
                        if (reset) {
                            adapter.getData().clear();
                            matches.clear();
                            matches.addAll(list);
                            adapter.setNewData(matches);
                            adapter.setEnableLoadMore(true);
                        } else {
                            // Appends the new page and clears the footer's loading state.
                            adapter.addData(list);
                            adapter.loadMoreComplete();
                        }


                        // A next page of 0 marks the last page. For example, if page 3 comes back
                        // with nextPage 0, the footer ends and no further load is requested.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0)
                            adapter.loadMoreEnd(true);
                    }


                } catch (JSONException e1) {
                    e1.printStackTrace();

                }

                // This also covers a successful response with an empty array, which shows the
                // blank-state message.
                if (matches.size() == 0)

                    showEmptyState(true, getString(R.string.my_matches_blank_stat));

                mSwipeRefreshLayout.setRefreshing(false);
                loaded = true;
                loading = false;

            }

        });


    }

    /**
     * Returns early when the fragment is detached, because the views and getString would not be
     * usable.
     */
    private void showEmptyState(boolean show, String title) {

        if (!isAdded())
            return;

        if (!show)
            viewEmpty.setVisibility(View.GONE);
        else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.my_match_blank_state);
            tvTitle.setText(title);
            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.GONE);
            btnAction.setText(getString(R.string.go_to_filters));
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page loads only when no request is running, the previous one finished, and the
        // paging data reports a next page; the last response's datetime is sent with it.
        if (!loading && loaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage())
            loadMatches(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        else
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);

    }


    /**
     * Builds the scoreboard intent from the adapter row at position. Type 1 opens as live without
     * heroes, and every other type opens as finished with heroes. It uses startActivity, so no
     * result comes back to onActivityResult.
     */
    private void openMatchAt(int position) {
        if (position >= adapter.getData().size())
            return;

        if (adapter == null || adapter.getData().size() <= 0 || position < 0)
            return;

        Intent resultIntent = new Intent(getActivity(), ScoreBoardActivity.class);

        if (adapter.getData().get(position).getType()==1) {
            resultIntent.putExtra("isLiveMatch", true);
            resultIntent.putExtra("showHeroes", false);
        } else {
            resultIntent.putExtra("isLiveMatch", false);
            resultIntent.putExtra("showHeroes", true);
        }
        resultIntent.putExtra("fromMatch", true);
        resultIntent.putExtra("team1", adapter.getData().get(position).getTeamA());
        resultIntent.putExtra("team2", adapter.getData().get(position).getTeamB());
        resultIntent.putExtra("teamId_A", adapter.getData().get(position).getTeamAId());
        resultIntent.putExtra("teamId_B", adapter.getData().get(position).getTeamBId());
        resultIntent.putExtra("team_A_logo", adapter.getData().get(position).getTeamALogo());
        resultIntent.putExtra("team_B_logo", adapter.getData().get(position).getTeamBLogo());
        resultIntent.putExtra("groundName", adapter.getData().get(position).getGroundName());
        resultIntent.putExtra("match_id", adapter.getData().get(position).getMatchId());
        resultIntent.putExtra("is_match_player", true);

        startActivity(resultIntent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.orhanobut.logger.Logger.e("My matches", "onActivityResult");

        getActivity();

        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 99:
                    handleFinishedMatch(data);
                    break;
                case 3:
                    // Request code 3 reloads the first page and replaces the list.
                    loadMatches(null,null, true);

                    break;
                // Codes 4 and 5 and every unlisted code are passed to the helper, which handles
                // its own requests.
                case 4:
                case 5:
                    if (matchesHelper != null)
                        matchesHelper.handleActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    if (matchesHelper != null)
                        matchesHelper.handleActivityResult(requestCode, resultCode, data);
                    break;
            }

        }
    }

    /**
     * When the returned screen set isFinishActivity and the last tapped match has a tournament id
     * above 0, opens that tournament's matches page after a 10 ms post.
     */
    private void handleFinishedMatch(Intent data) {
        //verify if match is tournament match and move to tournament page
        if (data != null) {
            if (data.hasExtra("isFinishActivity") && data.getExtras().getBoolean("isFinishActivity", false)) {

                if (selectedMatch != null && selectedMatch.getTournamentId() > 0) {

                    //go to the tournament's matches page
                    Intent tournamentIntent = new Intent(getActivity(), TournamentMatchesActivity.class);
                    tournamentIntent.putExtra("tournamentId", selectedMatch.getTournamentId());
                    // Clearing this shared flag stops onResume in this fragment from reloading the
                    // list when the user comes back.
                    MatchesActivity.filterHelpShown = false;
                    tournamentIntent.putExtra("extra_show_menu", true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(tournamentIntent);
                        }
                    }, 10);


                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (matchesHelper != null) {
            // Lets the helper save its own state into the same bundle.
            matchesHelper.handleInstanceState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (matchesHelper != null)
            matchesHelper.handlePermissionResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onResume() {
        super.onResume();


        // Reloads only while MatchesActivity.filterHelpShown is set; the 100 ms post re-checks
        // that the activity still exists and that no load is running.
        if (MatchesActivity.filterHelpShown) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (getActivity() == null || loading)
                        return;

                    com.orhanobut.logger.Logger.d((Object) "Resume call");
                    loadMatches(null,null, true);
                }
            }, 100);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh does nothing while a load is running or the user is logged out;
        // otherwise it loads the first page and replaces the rows.
        if (loading || NorviRex.getInstance().isLoggedOut())
            return;

            loadMatches(null,null, true);
    }

    @Override
    public void onMatchClick(int position, NewsFeed.Match match,MultipleMatchItem item) {
        if (getActivity() == null)
            return;

        if (match != null) {
            if (match.getType() == 1 || match.getType() == 3) {
                openMatchAt(position);
            } else if (match.getType() == 2) {
                Intent intent1 = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent1.putExtra("matchId", match.getMatchId());
                intent1.putExtra("team1", match.getTeamA());
                intent1.putExtra("team2", match.getTeamB());
                intent1.putExtra("team_A", match.getTeamAId());
                intent1.putExtra("team_B", match.getTeamBId());
                intent1.putExtra("tournament_id", match.getTournamentId());

                startActivity(intent1);
                AppUtils.animateActivityTransition(getActivity(), true);

            }
        }else if (item != null) {
        if (item.getType() == 1 || item.getType() == 3) {
            openMatchAt(position);
        } else if (item.getType() == 2) {
            Intent intent1 = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
            intent1.putExtra("matchId", item.getMatchId());
            intent1.putExtra("team1", item.getTeamA());
            intent1.putExtra("team2", item.getTeamB());
            intent1.putExtra("team_A", item.getTeamAId());
            intent1.putExtra("team_B", item.getTeamBId());
            intent1.putExtra("tournament_id", item.getTournamentId());

            startActivity(intent1);
            AppUtils.animateActivityTransition(getActivity(), true);

        }
        }
    }

    /**
     * Shows the guest layout when logged out. When logged in, it shows the spinner and loads the
     * first page, unless a load is already running.
     */
    public void updateGuestView() {
        if (loading)
            return;

        if (NorviRex.getInstance().isLoggedOut()) {
            progressBar.setVisibility(View.GONE);
            vHide.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.VISIBLE);
            vHide.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            loadMatches(null,null, false);
        }
    }
}
