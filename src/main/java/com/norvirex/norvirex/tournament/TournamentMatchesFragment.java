/*
 * Shows one tournament's matches as a paged list, fetched from the server for the tournament id in
 * the host activity's intent and narrowed by an optional filter keyword and type.
 * setTournamentInfo stores the tournament, filter and schedule settings and calls reloadMatches,
 * which resets paging state and calls loadMatches. Its callback builds the adapter from the first
 * page and appends later pages, which onLoadMoreRequested asks for using the page cursor of the
 * last response. Taps go by match type to a scoreboard or upcoming-match screen, and an
 * empty-state panel replaces the list when nothing comes back. When the static
 * MatchesActivity.filterHelpShown flag, which addMatch sets, is true on a later resume, the list
 * reloads.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.MatchesAdapter;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MatchItemClickListener;
import com.norvirex.norvirex.matches.MatchResumeManager;
import com.norvirex.norvirex.matches.StartMatchSelectionActivity;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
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
 * Serves as the adapter's load-more listener, registered in loadMatches, and as the click listener
 * handed to MatchResumeManager in onCreateView, which reports taps through onMatchClick.
 */
public class TournamentMatchesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, MatchItemClickListener {

    /**
     * Stays null until the first successful response creates it, and reloadMatches sets it back to
     * null so that the next response builds a fresh adapter instead of appending to the old one.
     * The click handlers check it for null before reading rows.
     */
    public MatchesAdapter matchAdapter = null;
    /**
     * Read from the host activity's "tournamentId" intent extra, or 0 when that extra is absent.
     * It is sent with every list request and passed to the notification settings screen.
     */
    int tournamentId;
    /**
     * Created in onCreateView with this fragment as its listener. It receives saved state,
     * permission results and any activity result whose request code is not 99.
     */
    MatchResumeManager matchActionHelper;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.btnAddTeam)
    Button btnAddTeam;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    /**
     * Set only by setTournamentInfo. addMatch wraps it in a one-item list for the match creation
     * screen, so it is null there if setTournamentInfo has not run yet.
     */
    TournamentModel tournament;
    /**
     * Backing list handed to the adapter when the adapter is created. Its size decides whether a
     * failed request keeps the rows or shows the empty panel, and whether a successful one shows
     * the empty panel.
     */
    private ArrayList<MultipleMatchItem> matchList;
    /**
     * Most recent successful response. Its page info drives onLoadMoreRequested and the
     * loadMoreEnd calls. It is null before the first success and after each reload.
     */
    private BaseResponse lastResponse;
    /**
     * False while a list request is pending and true once its callback runs, whether it failed or
     * succeeded. onLoadMoreRequested fetches only when this is true, so two page requests never
     * overlap.
     */
    private boolean isLoaded;
    /**
     * False until the first onResume finishes, so the initial resume never triggers a reload. Only
     * later resumes check the static flag.
     */
    private boolean isResumed = false;
    /**
     * When true and tournamentType is not 3, an empty list offers ADD SCHEDULE and a non-empty
     * list shows the Add Matches button.
     */
    public boolean showAddSchedule = false;
    /**
     * Lets the error path call showAddScheduleHelp at most once per fragment instance. It is set
     * to false there and nothing in this class sets it back.
     */
    private boolean canPromptSchedule = true;
    private int tournamentType;
    /**
     * Keyword and type start empty and are sent with each request. The schedule help prompt only
     * appears when both are empty.
     */
    private String filterKeyword = "";
    private String filterType = "";
    /**
     * Chooses the empty-state title. Any value above 0 selects the filtered-results text.
     */
    private int filterCount = 0;

    /**
     * Binds the ButterKnife views and creates matchList. Both must exist before setTournamentInfo
     * or reloadMatches runs, since those use recyclerView and matchList directly. No request
     * starts here; the first load waits for setTournamentInfo.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches, container, false);
        ButterKnife.bind(this, root);
        // getActivity() is not null while the view is being created, so reading the host intent
        // here is sound.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        matchList = new ArrayList<>();
        matchActionHelper = new MatchResumeManager(getActivity(), inflater, this);
        com.orhanobut.logger.Logger.d("onCreateView");

        setupItemListeners();

        return root;
    }

    /**
     * The listener sits on the RecyclerView rather than on an adapter, so it keeps working after
     * reloadMatches replaces the adapter.
     */
    private void setupItemListeners() {
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

            // The tapped position indexes the current adapter data. Types 1 and 3 go through
            // openMatch, and type 2 opens the upcoming-match screen with team, tournament and
            // round extras. Other types do nothing.
            @Override
            public void onSimpleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (matchAdapter != null && matchAdapter.getData().size() > 0) {
                    MultipleMatchItem matchItem = matchAdapter.getData().get(position);
                    // Logged-out users get the same type-based routing as the branch below,
                    // without any scoring action.
                    if (NorviRex.getInstance().isLoggedOut()) {
                        if (matchItem.getType() == 1 || matchItem.getType() == 3) {
                            openMatch(matchItem);
                        } else if (matchItem.getType() == 2) {
                            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                            intent.putExtra("matchId", matchItem.getMatchId());
                            intent.putExtra("team1", matchItem.getTeamA());
                            intent.putExtra("team2", matchItem.getTeamB());
                            intent.putExtra("team_A", matchItem.getTeamAId());
                            intent.putExtra("team_B", matchItem.getTeamBId());
                            intent.putExtra("tournament_id", matchItem.getTournamentId());
                            intent.putExtra("tournament_round_id", matchItem.getTournamentRoundId());
                            TournamentMatchesFragment.this.startActivity(intent);
                            AppUtils.animateActivityTransition(getActivity(), true);
                        }

                    } else {
                        // constant condition: the scorer actions in the else branch are never taken
                        if ("1".equalsIgnoreCase("1")) {
                            // Same routing as the logged-out branch: types 1 and 3 open the match,
                            // and type 2 shows upcoming-match info.
                            if (matchItem.getType() == 1 || matchItem.getType() == 3) {
                                openMatch(matchItem);
                            } else if (matchItem.getType() == 2) {
                                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                intent.putExtra("matchId", matchItem.getMatchId());
                                intent.putExtra("team1", matchItem.getTeamA());
                                intent.putExtra("team2", matchItem.getTeamB());
                                intent.putExtra("team_A", matchItem.getTeamAId());
                                intent.putExtra("team_B", matchItem.getTeamBId());
                                intent.putExtra("tournament_id", matchItem.getTournamentId());
                                intent.putExtra("tournament_round_id", matchItem.getTournamentRoundId());
                                TournamentMatchesFragment.this.startActivity(intent);
                                AppUtils.animateActivityTransition(getActivity(), true);
                            }
                        } else {
                            if (matchItem.getType() == 2) {
                                if (matchActionHelper != null)
                                    matchActionHelper.checkCanStartMatch(position, matchItem.getMatchId(), null, matchItem);
                            } else if (matchItem.getType() == 1) {
                                if (matchActionHelper != null)
                                    matchActionHelper.checkScoringTokenAndStart(position, matchItem.getMatchId(), null, matchItem);
                            } else {
                                openMatch(matchItem);
                            }
                        }
                    }
                }
            }

            // Only taps on imgNotification are handled. Logged-out users get a login prompt toast.
            // Logged-in users open notification settings for that match with this fragment's
            // tournamentId rather than the row's own tournament id.
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                super.onItemChildClick(matchAdapter, view, position);
                if (view.getId() == com.norvirex.norvirex.R.id.imgNotification) {
                    if (NorviRex.getInstance().isLoggedOut()) {
                        AppUtils.showToast(getActivity(), TournamentMatchesFragment.this.getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
                    } else {
                        if (matchAdapter != null && matchAdapter.getData().size() > 0) {
                            MultipleMatchItem matchItem = matchAdapter.getData().get(position);
                            Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                            intent.putExtra("match_id", matchItem.getMatchId());
                            intent.putExtra("tournament_id", tournamentId);
                            intent.putExtra("type", "matches");
                            // Passes false for type 3 rows and true for every other type.
                            intent.putExtra("canChagne", (matchItem.getType() == 3) ? false : true);
                            TournamentMatchesFragment.this.startActivity(intent);
                            AppUtils.animateActivityTransition(getActivity(), true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Bound to both the empty panel's ADD SCHEDULE button and the Add Matches button shown above a
     * non-empty list. The guard skips everything when the fragment is detached.
     */
    @OnClick({R.id.btnAction, R.id.btnAddTeam})
    public void addMatch() {
        if (getActivity() != null && isAdded()) {
            // This static flag tells onResume() to reload the list when the user returns from adding a
            // match.
            MatchesActivity.filterHelpShown = true;
            // The creation screen gets a one-item tournament list, plus is_from_tournament so it
            // knows it was opened from here.
            ArrayList<TournamentModel> tournamentList = new ArrayList<>();
            tournamentList.add(tournament);
            Intent intent = new Intent(getActivity(), StartMatchSelectionActivity.class);
            intent.putParcelableArrayListExtra("tournaments", tournamentList);
            intent.putExtra("is_from_tournament", true);
            startActivity(intent);
            AppUtils.animateActivityTransition(getActivity(), true);
            // Records in shared preferences that a schedule action was started, after the creation
            // screen has been launched.
            PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity(), PrefKeys.norvirexPref);
            preferenceStore.putBoolean("isScheduleMatch", true);
        }
    }


    /**
     * Stores all display and filter state before reloading, because loadMatches reads the filter
     * fields when it builds the request and updateEmptyState reads showAddSchedule, tournamentType
     * and filterCount. Each call throws away the current rows and starts again from the first
     * page.
     */
    public void setTournamentInfo(TournamentModel tournament, boolean showAddSchedule, String filterType, String filterKeyword, int tournamentType, int filtercount) {
        this.tournament = tournament;
        this.showAddSchedule = showAddSchedule;
        this.filterType = filterType;
        this.filterKeyword = filterKeyword;
        this.tournamentType = tournamentType;
        this.filterCount = filtercount;
        reloadMatches(showAddSchedule);

    }

    /**
     * Resets the list to its first-page state. Clearing the recycled view pool drops row views
     * cached for the adapter that is being discarded.
     */
    public void reloadMatches(boolean showAddSchedule) {
        recyclerView.getRecycledViewPool().clear();
        lastResponse = null;
        // With matchAdapter and lastResponse null, the next callback takes the adapter-creation
        // branch. Setting isLoaded to false makes loadMatches show the full-screen progress bar
        // again.
        matchAdapter = null;
        matchList.clear();
        isLoaded = false;
        loadMatches(null, null, false);

    }

    /**
     * Reloads the list one second after the user comes back, but only on a resume after the first
     * one and only while the static flag is set. The flag is cleared straight away, so each
     * setting of it causes one reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isResumed && MatchesActivity.filterHelpShown) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadMatches(showAddSchedule);
                }
            }, 1000);

            MatchesActivity.filterHelpShown = false;
        }

        isResumed = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Cancels any pending list request by the same tag that loadMatches uses, before the view is
     * torn down.
     */
    @Override
    public void onDestroyView() {
        ApiCallManager.cancelCall("get_tournament_matches");
        super.onDestroyView();
    }

    /**
     * page and datetime are null for the first page; for later pages onLoadMoreRequested takes
     * them from the last response's page info. When refreshList is true, the data is swapped in
     * after a delay instead of being appended, but every call in this class passes false.
     */
    private void loadMatches(Long page, Long datetime, boolean refreshList) {
        // The full-screen progress bar shows only on a first-page load after a reload. Later pages
        // arrive while isLoaded is true and rely on the adapter's load-more footer instead.
        if (!isLoaded)
            progressBar.setVisibility(View.VISIBLE);
        // isLoaded stays false until this request returns. This blocks onLoadMoreRequested from asking for another
        // page while one is pending.
        isLoaded = false;
        // Hides the empty panel and the Add Matches button before each request. The callback shows
        // them again if needed.
        updateEmptyState(false);

        // The request is tagged "get_tournament_matches" so onDestroyView() can cancel it by the same tag when
        // the view goes away.
        ApiCallManager.enqueue("get_tournament_matches", NorviRex.authClient.getTournamentMatches(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                -1, -1, -1, -1, tournamentId, null, null, page, datetime, filterKeyword, filterType), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The failure path marks loading as done and tells the adapter that load-more
                // failed. Rows already listed are kept and the method returns. With no rows, it
                // may show the schedule help once, then shows the empty panel and hides the list.
                if (error != null) {
                    isLoaded = true;
                    com.orhanobut.logger.Logger.d("getTournamentMatches err " + error);
                    if (matchAdapter != null)
                        matchAdapter.loadMoreFail();
                    if (matchList.size() > 0)
                        return;
                    if (showAddSchedule && getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                        // The help prompt needs schedule mode, a TournamentMatchesActivity host,
                        // no active filter, and no earlier prompt from this fragment.
                        if (matchList.size() == 0 && canPromptSchedule && AppUtils.isEmptyString(filterKeyword) && AppUtils.isEmptyString(filterType)) {
                            canPromptSchedule = false;
                            ((TournamentMatchesActivity) getActivity()).showAddScheduleHelp();
                        }
                    }
                    updateEmptyState(true);
                    recyclerView.setVisibility(View.GONE);

                } else {
                    lastResponse = response;

                    ArrayList<MultipleMatchItem> list = new ArrayList<>();
                    // The response data is cast to a Gson JsonArray and re-parsed through its
                    // string form into org.json, so that each element can build a
                    // MultipleMatchItem from a JSONObject. For example, a three-element array
                    // gives a list of three items.
                    JsonArray jsonElements = (JsonArray) response.getData();

                    try {
                        JSONArray jsonArrayMyTournaments = new JSONArray(jsonElements.toString());
                        JSONObject jsonObjectOfObject;
                        com.orhanobut.logger.Logger.d("getTournamentMatches " + jsonElements);
                        for (int i = 0; i < jsonArrayMyTournaments.length(); i++) {

                            jsonObjectOfObject = jsonArrayMyTournaments.getJSONObject(i);
                            MultipleMatchItem item = new MultipleMatchItem(jsonObjectOfObject);
                            list.add(item);
                        }
                        // First page after a reload: the rows are copied into matchList, and an
                        // adapter is built on that list with load-more enabled and this fragment
                        // as the listener. A response with no page info ends load-more at once.
                        if (matchAdapter == null) {
                            matchList.addAll(list);
                            matchAdapter = new MatchesAdapter(getActivity(), matchList, true);
                            matchAdapter.showTournamentName = false;
                            matchAdapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(matchAdapter);
                            matchAdapter.setOnLoadMoreListener(TournamentMatchesFragment.this, recyclerView);
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                matchAdapter.loadMoreEnd(true);
                            }

                        } else {
                            // Refresh mode turns off load-more, then replaces all rows and scrolls
                            // to the top after 500 ms.
                            if (refreshList) {
                                matchAdapter.setEnableLoadMore(false);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        matchAdapter.getData().clear();
                                        matchList.clear();

                                        matchList.addAll(list);
                                        matchAdapter.setNewData(list);
                                        matchAdapter.setEnableLoadMore(true);
                                        recyclerView.scrollToPosition(0);
                                    }
                                }, 500);
                            } else {
                                // Normal paging appends the new rows and resets the load-more
                                // footer so that it can fire again.
                                matchAdapter.addData((Collection<MultipleMatchItem>) list);
                                matchAdapter.loadMoreComplete();
                            }
                            // A next page of 0 marks the last page. For example, page info with
                            // next page 0 ends load-more after these rows are appended. The
                            // first-page branch above checks only whether page info exists.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                matchAdapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Set even after a parse error, so paging is not left stuck in the loading
                    // state.
                    isLoaded = true;
                    // An empty result shows the empty panel. A non-empty result in schedule mode,
                    // where tournamentType is not 3, shows the Add Matches button.
                    if (matchList.size() == 0) {
                        updateEmptyState(true);
                    } else {
                        if (showAddSchedule && tournamentType != 3) {
                            btnAddTeam.setText("Add Matches");
                            btnAddTeam.setVisibility(View.VISIBLE);
                            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && matchList.size() == 0)
                                ((TournamentMatchesActivity) getActivity()).showAddScheduleHelp();
                        }
                    }

                }
            }
        });
    }

    /**
     * equalsIgnoreCase is called directly on the result and win-by values, so both must be
     * non-null. An abandoned or walkover match opens the finished scoreboard when either team has
     * innings, and the upcoming-match screen otherwise. Any other match opens the scoreboard as
     * live for type 1 and as finished for every other type.
     */
    private void openMatch(MultipleMatchItem matchItem) {
        if (matchItem.getMatchResult().equalsIgnoreCase("abandoned")
                || matchItem.getWinby().equalsIgnoreCase("walkover")) {
            if ((matchItem.getTeamAInnings() != null && matchItem.getTeamAInnings().size() > 0)
                    || (matchItem.getTeamBInnings() != null && matchItem.getTeamBInnings().size() > 0)) {
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
                // The team that batted first is always passed in the team1 and A slots. For
                // example, when batFirstTeamId equals team B's id, B's name, id and logo go into
                // team1, teamId_A and team_A_logo.
                if (matchItem.getBatFirstTeamId() == matchItem.getTeamAId()) {
                    intent.putExtra("team1", matchItem.getTeamA());
                    intent.putExtra("team2", matchItem.getTeamB());
                    intent.putExtra("teamId_A", matchItem.getTeamAId());
                    intent.putExtra("teamId_B", matchItem.getTeamBId());
                    intent.putExtra("team_A_logo", matchItem.getTeamALogo());
                    intent.putExtra("team_B_logo", matchItem.getTeamBLogo());
                } else {
                    intent.putExtra("team1", matchItem.getTeamB());
                    intent.putExtra("team2", matchItem.getTeamA());
                    intent.putExtra("teamId_A", matchItem.getTeamBId());
                    intent.putExtra("teamId_B", matchItem.getTeamAId());
                    intent.putExtra("team_A_logo", matchItem.getTeamBLogo());
                    intent.putExtra("team_B_logo", matchItem.getTeamALogo());
                }
                intent.putExtra("groundName", matchItem.getGroundName());
                intent.putExtra("match_id", matchItem.getMatchId());
                // Request code 99 brings the result back to onActivityResult, which may open the
                // host's drawer.
                startActivityForResult(intent, 99);
            } else {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", matchItem.getMatchId());
                intent.putExtra("team1", matchItem.getTeamA());
                intent.putExtra("team2", matchItem.getTeamB());
                intent.putExtra("team_A", matchItem.getTeamAId());
                intent.putExtra("team_B", matchItem.getTeamBId());
                intent.putExtra("tournament_id", matchItem.getTournamentId());
                intent.putExtra("tournament_round_id", matchItem.getTournamentRoundId());
                startActivityForResult(intent, 99);
            }
        } else {
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
            if (matchItem.getType() == 1) {
                intent.putExtra("isLiveMatch", true);
                intent.putExtra("showHeroes", false);
            } else {
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
            }
            intent.putExtra("fromMatch", true);
            if (matchItem.getBatFirstTeamId() == matchItem.getTeamAId()) {
                intent.putExtra("team1", matchItem.getTeamA());
                intent.putExtra("team2", matchItem.getTeamB());
                intent.putExtra("teamId_A", matchItem.getTeamAId());
                intent.putExtra("teamId_B", matchItem.getTeamBId());
                intent.putExtra("team_A_logo", matchItem.getTeamALogo());
                intent.putExtra("team_B_logo", matchItem.getTeamBLogo());
            } else {
                intent.putExtra("team1", matchItem.getTeamB());
                intent.putExtra("team2", matchItem.getTeamA());
                intent.putExtra("teamId_A", matchItem.getTeamBId());
                intent.putExtra("teamId_B", matchItem.getTeamAId());
                intent.putExtra("team_A_logo", matchItem.getTeamBLogo());
                intent.putExtra("team_B_logo", matchItem.getTeamALogo());
            }
            intent.putExtra("groundName", matchItem.getGroundName());
            intent.putExtra("match_id", matchItem.getMatchId());
            startActivityForResult(intent, 99);
        }

        // Runs after whichever screen was started.
        AppUtils.animateActivityTransition(getActivity(), true);
    }

    /**
     * Uses the same screen choice and team ordering as openMatch, for a NewsFeed.Match item.
     * onMatchClick is its only caller.
     */
    private void openNewsMatch(NewsFeed.Match matchItem) {
        if (matchItem.getMatchResult().equalsIgnoreCase("abandoned")
                || matchItem.getWinby().equalsIgnoreCase("walkover")) {
            if ((matchItem.getTeamAInnings() != null && matchItem.getTeamAInnings().size() > 0)
                    || (matchItem.getTeamBInnings() != null && matchItem.getTeamBInnings().size() > 0)) {
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
                if (matchItem.getBatFirstTeamId() == matchItem.getTeamAId()) {
                    intent.putExtra("team1", matchItem.getTeamA());
                    intent.putExtra("team2", matchItem.getTeamB());
                    intent.putExtra("teamId_A", matchItem.getTeamAId());
                    intent.putExtra("teamId_B", matchItem.getTeamBId());
                    intent.putExtra("team_A_logo", matchItem.getTeamALogo());
                    intent.putExtra("team_B_logo", matchItem.getTeamBLogo());
                } else {
                    intent.putExtra("team1", matchItem.getTeamB());
                    intent.putExtra("team2", matchItem.getTeamA());
                    intent.putExtra("teamId_A", matchItem.getTeamBId());
                    intent.putExtra("teamId_B", matchItem.getTeamAId());
                    intent.putExtra("team_A_logo", matchItem.getTeamBLogo());
                    intent.putExtra("team_B_logo", matchItem.getTeamALogo());
                }
                intent.putExtra("groundName", matchItem.getGroundName());
                intent.putExtra("match_id", matchItem.getMatchId());
                startActivityForResult(intent, 99);
            } else {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", matchItem.getMatchId());
                intent.putExtra("team1", matchItem.getTeamA());
                intent.putExtra("team2", matchItem.getTeamB());
                intent.putExtra("team_A", matchItem.getTeamAId());
                intent.putExtra("team_B", matchItem.getTeamBId());
                intent.putExtra("tournament_id", matchItem.getTournamentId());
                intent.putExtra("tournament_round_id", matchItem.getTournamentRoundId());
                startActivityForResult(intent, 99);
            }
        } else {
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
            if (matchItem.getType() == 1) {
                intent.putExtra("isLiveMatch", true);
                intent.putExtra("showHeroes", false);
            } else {
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
            }
            intent.putExtra("fromMatch", true);
            if (matchItem.getBatFirstTeamId() == matchItem.getTeamAId()) {
                intent.putExtra("team1", matchItem.getTeamA());
                intent.putExtra("team2", matchItem.getTeamB());
                intent.putExtra("teamId_A", matchItem.getTeamAId());
                intent.putExtra("teamId_B", matchItem.getTeamBId());
                intent.putExtra("team_A_logo", matchItem.getTeamALogo());
                intent.putExtra("team_B_logo", matchItem.getTeamBLogo());
            } else {
                intent.putExtra("team1", matchItem.getTeamB());
                intent.putExtra("team2", matchItem.getTeamA());
                intent.putExtra("teamId_A", matchItem.getTeamBId());
                intent.putExtra("teamId_B", matchItem.getTeamAId());
                intent.putExtra("team_A_logo", matchItem.getTeamBLogo());
                intent.putExtra("team_B_logo", matchItem.getTeamALogo());
            }
            intent.putExtra("groundName", matchItem.getGroundName());
            intent.putExtra("match_id", matchItem.getMatchId());
            startActivityForResult(intent, 99);
        }

        AppUtils.animateActivityTransition(getActivity(), true);
    }

    /**
     * When showEmpty is false, hides the panel and the Add Matches button. When true, shows the
     * panel with the blank-state image and no detail text. The title and action button depend on
     * schedule mode and filterCount: for example, filterCount 2 gives the filtered title, 0 gives
     * the plain title, and schedule mode overrides both with the schedule title and ADD SCHEDULE
     * button.
     */
    private void updateEmptyState(boolean showEmpty) {
        if (!showEmpty) {
            btnAddTeam.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.upcoming_match_blank_state);
            tvDetail.setVisibility(View.GONE);
            if (showAddSchedule && tournamentType != 3) {
                btnAddTeam.setVisibility(View.GONE);
                tvTitle.setText(com.norvirex.norvirex.R.string.matches_blank_stat_tournament_schedule);
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText("ADD SCHEDULE");
            } else {
                if (filterCount > 0)
                    tvTitle.setText(com.norvirex.norvirex.R.string.matches_blank_stat_tournament_filter);
                else
                    tvTitle.setText(com.norvirex.norvirex.R.string.matches_blank_stat_tournament);
                btnAction.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by the adapter when the list scrolls near its end. When no request is pending and the
     * last response reports another page, it fetches that page using the response's next page and
     * datetime. When there are no more pages, it ends load-more after one second. While a request
     * is pending it does nothing.
     */
    @Override
    public void onLoadMoreRequested() {
        if (isLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadMatches(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else if (isLoaded) {
            // The adapter is captured and compared when the delay ends, so a reload during the
            // wait does not end load-more on the new adapter.
            final MatchesAdapter adapter = matchAdapter;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && adapter == matchAdapter)
                        adapter.loadMoreEnd(true);
                }
            }, 1000);
        }
    }


    /**
     * Acts only on RESULT_OK. Request code 99, from the match screens, opens the host's end drawer
     * after one second when the result carries isFinishActivity true, and does not reload. Any
     * other request code is passed to the helper and then reloads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.orhanobut.logger.Logger.e("Tournament matches", "onActivityResult");
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 99) {
                if (data != null && data.hasExtra("isFinishActivity") && data.getExtras().getBoolean("isFinishActivity", false)) {
                    if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (((TournamentMatchesActivity) getActivity()).drawerLayout != null) {
                                    ((TournamentMatchesActivity) getActivity()).drawerLayout.openDrawer(Gravity.END, true);
                                }
                            }
                        }, 1000);
                    }

                }
            } else {
                if (matchActionHelper != null)
                    matchActionHelper.handleActivityResult(requestCode, resultCode, data);
                reloadMatches(showAddSchedule);
            }
        }
    }

    /**
     * Lets the helper save its own pending state along with the fragment's.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (matchActionHelper != null)
            matchActionHelper.handleInstanceState(outState);

    }

    /**
     * Permission results are forwarded so that the helper can continue whatever action asked for
     * them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (matchActionHelper != null)
            matchActionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Called back through MatchItemClickListener. A news item takes precedence over a list item
     * when both are non-null. Type 1 and 3 items open through openNewsMatch or openMatch, and type
     * 2 opens upcoming-match info. These screens are started without a request code, so
     * onActivityResult does not see their results.
     */
    @Override
    public void onMatchClick(int position, NewsFeed.Match newsMatchItem, MultipleMatchItem matchItem) {
        if (getActivity() != null) {
            if (newsMatchItem != null) {
                if (newsMatchItem.getType() == 1 || newsMatchItem.getType() == 3) {
                    openNewsMatch(newsMatchItem);
                } else if (newsMatchItem.getType() == 2) {
                    Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                    intent.putExtra("matchId", newsMatchItem.getMatchId());
                    intent.putExtra("team1", newsMatchItem.getTeamA());
                    intent.putExtra("team2", newsMatchItem.getTeamB());
                    intent.putExtra("team_A", newsMatchItem.getTeamAId());
                    intent.putExtra("team_B", newsMatchItem.getTeamBId());
                    intent.putExtra("tournament_id", newsMatchItem.getTournamentId());
                    startActivity(intent);
                    AppUtils.animateActivityTransition(getActivity(), true);

                }
            } else if (matchItem != null) {
                if (matchItem.getType() == 1 || matchItem.getType() == 3) {
                    openMatch(matchItem);
                } else if (matchItem.getType() == 2) {
                    Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                    intent.putExtra("matchId", matchItem.getMatchId());
                    intent.putExtra("team1", matchItem.getTeamA());
                    intent.putExtra("team2", matchItem.getTeamB());
                    intent.putExtra("team_A", matchItem.getTeamAId());
                    intent.putExtra("team_B", matchItem.getTeamBId());
                    intent.putExtra("tournament_id", matchItem.getTournamentId());
                    intent.putExtra("tournament_round_id", matchItem.getTournamentRoundId());
                    startActivity(intent);
                    AppUtils.animateActivityTransition(getActivity(), true);

                }

            }
        }
    }
}
