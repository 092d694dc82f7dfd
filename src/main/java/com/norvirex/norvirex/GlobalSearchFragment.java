/*
 * Shows one kind of search result at a time (teams, players, tournaments or matches) in a single
 * RecyclerView, fed with JSON arrays pushed in by the host activity through the four show methods.
 * Each show method turns the array into model objects. On its first call it builds that kind's
 * adapter, click handlers and load-more hook. On later calls it appends the page to the existing
 * adapter. When an adapter reaches its end it calls onLoadMoreRequested, which passes the current
 * title to the host's RefreshScoreBoard only while dataLoaded is true. The host can stop paging
 * for a tab with enableLoadMoreForTab. Row taps open detail screens, dialogs built from further
 * API calls, or hand a tournament back to the calling activity.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.search.PlayerSearchAdapter;
import com.norvirex.norvirex.search.RefreshScoreBoard;
import com.norvirex.norvirex.search.TeamListFragment;
import com.norvirex.norvirex.search.TeamSearchAdapter;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentAdapter;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter library's load-more listener so that every adapter built here reports the
 * end of its list to onLoadMoreRequested.
 */
public class GlobalSearchFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These views are injected by ButterKnife.bind in onCreateView and stay null until then, so
     * the show methods need the view to exist before they run.
     */
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Tab name of the list most recently shown, taken from the same string resources that
     * enableLoadMoreForTab compares against; onLoadMoreRequested sends it to the host so the host
     * knows which kind of result to page.
     */
    String title;
    /**
     * Each adapter stays null until its show method first runs, and that null check is what
     * chooses between the build path and the append-a-page path.
     */
    private MatchesAdapter matchAdapter;
    private TeamSearchAdapter teamAdapter;
    private PlayerSearchAdapter playerAdapter;
    /**
     * Backing lists that the first page is copied into before they are handed to the matching
     * adapter.
     */
    private ArrayList<MultipleMatchItem> matchItems;
    private TournamentAdapter tournamentAdapter;
    private ArrayList<TournamentModel> tournaments;
    private ArrayList<Team> teams;
    private ArrayList<Player> players;
    /**
     * Gate for paging: false while a page is being built or after a load-more has been forwarded,
     * true once a page is placed or enableLoadMoreForTab runs, so a second request is not sent
     * while one is outstanding.
     */
    private boolean dataLoaded;
    /**
     * Host activity cast in onAttach; if the host does not implement RefreshScoreBoard the cast
     * fails, the catch only logs, and this field stays null.
     */
    RefreshScoreBoard scoreBoardListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment takes part in the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One layout serves all four kinds of result; each show method sets its own layout manager
        // and padding the first time.
        View v = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, v);
        recyclerView.setNestedScrollingEnabled(false);
        // Padding is in raw pixels; the team, tournament and match lists override it on first
        // build, while the player list keeps these values.
        recyclerView.setPadding(16, 16, 16, 16);

        // Pull-to-refresh is switched off; new data arrives only through the show methods and
        // load-more.
        swipeLayout.setEnabled(false);
        txt_error.setVisibility(View.GONE);
        // The spinner stays up until a show method hides it after placing a page.
        progressBar.setVisibility(View.VISIBLE);

        // The lists are created with the view, before any show method can add a first page to
        // them.
        teams = new ArrayList<>();
        players = new ArrayList<>();
        tournaments = new ArrayList<>();
        matchItems = new ArrayList<>();
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast throws ClassCastException when the host lacks the interface, which the
            // catch below turns into a log line.
            scoreBoardListener = (RefreshScoreBoard) context;
        } catch (ClassCastException e) {
            com.orhanobut.logger.Logger.e("TAG", "must implement RefreshScroreBoard");
        }
    }

    /**
     * Parses one page of teams and shows it. The first call sets up the team adapter and its
     * handlers; later calls append the page and let the adapter ask for more.
     */
    public void showTeams(JSONArray jsonArrayTeams) {
        // isVisible() is checked first because the views bound in onCreateView are needed below; without
        // the check a call made before that or after teardown would touch null views.
        if (!isVisible()) {
            return;
        }

        title = getString(R.string.title_teams);
        // Cleared while the page is built so a load-more fired in the meantime is not forwarded;
        // set back to true at the end.
        dataLoaded = false;

        txt_error.setVisibility(View.GONE);
        // Layout manager and padding are set only on the first page, when no team adapter exists
        // yet.
        if (teamAdapter == null) {
            recyclerView.setPadding(10, 16, 10, 16);
            progressBar.setVisibility(View.VISIBLE);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);
        }

        recyclerView.setVisibility(View.VISIBLE);
        List<Team> teamsModel = new ArrayList<>();

        Team teamModel;
        JSONObject jsonObject;
        // A null array gives an empty page: on the first call that leaves an empty list with the
        // no-teams message, on later calls nothing is appended but loadMoreComplete still runs.
        if (jsonArrayTeams != null) {
            for (int i = 0; i < jsonArrayTeams.length(); i++) {
                // The try sits inside the loop, so an element that fails to parse is skipped and
                // the rest of the page is kept.
                try {
                    teamModel = new Team();
                    jsonObject = jsonArrayTeams.getJSONObject(i);
                    teamModel.setPk_teamID(jsonObject.optInt("team_id"));
                    teamModel.setCityName(jsonObject.optString("city_name"));
                    teamModel.setCaptainName(jsonObject.optString("captain_name"));
                    // org.json's optString returns an empty string for a missing key, so the name
                    // falls back from team_name to name when team_name is absent or empty.
                    if (!AppUtils.isEmptyString(jsonObject.optString("team_name"))) {
                        teamModel.setName(jsonObject.optString("team_name"));
                    } else {
                        teamModel.setName(jsonObject.optString("name"));
                    }

                    teamModel.setTeamLogoUrl(jsonObject.optString("logo"));
                    teamsModel.add(teamModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        progressBar.setVisibility(View.GONE);
        if (teamAdapter == null) {
            // The first page is copied into the teams field, which becomes the list the adapter
            // holds.
            teams.addAll(teamsModel);
            teamAdapter = new TeamSearchAdapter(R.layout.raw_team_search, teams, getActivity(), true);
            teamAdapter.setEnableLoadMore(true);
            recyclerView.setAdapter(teamAdapter);

            // The touch listener is added only in this first-build branch; adding it on every page
            // would stack listeners and fire each tap several times.
            recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Guards against a tap arriving while the adapter has no rows.
                    if (adapter != null && adapter.getData().size() > 0) {
                        Intent i = new Intent(GlobalSearchFragment.this.getActivity(), TeamDetailProfileActivity.class);
                        // The team id is sent as a String, built by concatenating the int with an
                        // empty string.
                        i.putExtra("teamId", "" + ((ArrayList<Team>) adapter.getData()).get(position).getPk_teamID());
                        GlobalSearchFragment.this.startActivity(i);
                    }
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    // Only a tap on the members child view opens the verification dialog; other
                    // child views are ignored.
                    if (view.getId() == R.id.tvMembers) {
                        Team team = teamAdapter.getData().get(position);
                        showTeamVerification(team, false);
                    }
                }
            });
            teamAdapter.setOnLoadMoreListener(GlobalSearchFragment.this, recyclerView);
            // A first page with fewer than 10 rows is taken as the whole result and load-more ends
            // at once; with 7 teams paging stops, with 10 it stays on and scrolling to the bottom
            // calls onLoadMoreRequested.
            if (teamAdapter.getData().size() < 10) {
                teamAdapter.loadMoreEnd(true);
            }
        } else {
            // For later pages the rows are appended and loadMoreComplete re-arms the adapter so it
            // can ask for the next page.
            teamAdapter.addData(teamsModel);
            teamAdapter.loadMoreComplete();
        }

        dataLoaded = true;
        // The empty message depends on the accumulated list, not on the current page, so an empty
        // later page does not show it.
        if (teams.size() == 0) {
            txt_error.setText(R.string.no_team_found);
            txt_error.setVisibility(View.VISIBLE);
        } else {
            txt_error.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a blocking progress dialog, asks the API for the team's players, turns the reply into
     * Player objects and shows TeamVerificationFragment as a dialog under the verify tag;
     * canselectUser is passed straight through to it.
     */
    private void showTeamVerification(Team team, boolean canselectUser) {
        Dialog dialog = AppUtils.showProgress(getActivity(), true);

        NorviRex.authClient.getTeamPlayer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                String.valueOf(team.getPk_teamID()), 100).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse res) {
                // The progress dialog is dismissed before the isAdded check, so it is closed even
                // when the reply arrives after the fragment has gone.
                AppUtils.dismissProgress(dialog);
                // The reply is asynchronous; once the fragment is detached, getString and
                // getActivity below cannot be used, so the callback stops here.
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    com.orhanobut.logger.Logger.d("getTeamPlayer err " + err);
                    AppUtils.showToast(getActivity(), getString(R.string.no_team_players), 3, true);
                    return;
                }

                // The Gson array is re-parsed through its string form into an org.json array so
                // the Player(JSONObject, boolean) constructor can be reused.
                JsonArray jsonArray = (JsonArray) res.getData();
                try {
                    com.orhanobut.logger.Logger.d("getTeamPlayer " + jsonArray);
                    ArrayList<Player> teamPlayers = new ArrayList<>();

                    JSONArray jsonArrayPlayers = new JSONArray(jsonArray.toString());
                    for (int i = 0; i < jsonArrayPlayers.length(); i++) {

                        JSONObject jsonObjectPlayer = jsonArrayPlayers.getJSONObject(i);

                        Player player = new Player(jsonObjectPlayer, false);
                        teamPlayers.add(player);
                    }

                    androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack((String) null);
                    TeamVerificationFragment fragment = TeamVerificationFragment.newInstance(team, teamPlayers, canselectUser);
                    // Style 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the style's
                    // default theme.
                    fragment.setStyle(1, 0);
                    fragment.show(getActivity().getSupportFragmentManager(), getString(R.string.verify));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as showTeams but for players: the parameter holds player JSON, the player adapter
     * is built once and later pages are appended.
     */
    public void showPlayers(JSONArray jsonArrayTeams) {
        if (!isVisible()) {
            return;
        }

        title = getString(R.string.fr_players);
        dataLoaded = false;
        txt_error.setVisibility(View.GONE);
        if (playerAdapter == null) {
            progressBar.setVisibility(View.VISIBLE);
            // Unlike the other lists, the player list keeps the padding set in onCreateView.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        recyclerView.setVisibility(View.VISIBLE);
        List<Player> playersModel = new ArrayList<>();

        Player playerModel;
        JSONObject jsonObject;
        if (jsonArrayTeams != null) {
            // One try wraps the whole loop, so a bad element stops parsing there; players read
            // before it are kept and shown.
            try {
                for (int i = 0; i < jsonArrayTeams.length(); i++) {
                    jsonObject = jsonArrayTeams.getJSONObject(i);
                    // Player is built from the JSON with the flag true, whereas the
                    // team-verification path builds it with false.
                    playerModel = new Player(jsonObject, true);
                    playersModel.add(playerModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        progressBar.setVisibility(View.GONE);
        if (playerAdapter == null) {
            players.addAll(playersModel);
            playerAdapter = new PlayerSearchAdapter(R.layout.raw_player_search, players, getActivity(), false);
            playerAdapter.setEnableLoadMore(true);
            recyclerView.setAdapter(playerAdapter);

            recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (adapter != null && adapter.getData().size() > 0) {
                        // The host activity is cast to AppCompatActivity to open the tapped
                        // player's profile; the cast fails if the host is another Activity type.
                        AppUtils.openPlayerProfile((androidx.appcompat.app.AppCompatActivity) GlobalSearchFragment.this.getActivity(),
                                ((ArrayList<Player>) adapter.getData()).get(position).getPkPlayerId(), null, null);
                    }
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    // A tap on the teams child view opens the list of teams that player belongs
                    // to.
                    if (view.getId() == R.id.tvTeams) {
                        Player player = playerAdapter.getData().get(position);
                        showPlayerTeams(player);
                    }
                }
            });
            playerAdapter.setOnLoadMoreListener(GlobalSearchFragment.this, recyclerView);
            dataLoaded = false;
            // The same 10-row rule as the team list decides whether paging stops after the first
            // page.
            if (playerAdapter.getData().size() < 10) {
                playerAdapter.loadMoreEnd(true);
            }
        } else {
            playerAdapter.addData(playersModel);
            playerAdapter.loadMoreComplete();
        }

        dataLoaded = true;
        if (players.size() == 0) {
            txt_error.setText(R.string.no_team_found);
            txt_error.setVisibility(View.VISIBLE);
        } else {
            txt_error.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the API for the teams of one player, passing only the player id and null for every
     * other argument, then shows TeamListFragment as a dialog under the same verify tag used for
     * team verification.
     */
    private void showPlayerTeams(Player playerModel) {
        Dialog dialog = AppUtils.showProgress(getActivity(), true);
        NorviRex.authClient.getPlayerTeams(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                playerModel.getPkPlayerId(),
                null, null, null, null, null, null, null).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse res) {
                AppUtils.dismissProgress(dialog);
                // As with team verification, a reply that arrives after the fragment has detached
                // is dropped once the dialog is closed.
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    com.orhanobut.logger.Logger.d("getTeamPlayer err " + err);
                    // On an error the user gets a toast and no dialog is shown.
                    AppUtils.showToast(getActivity(), getString(R.string.not_teams_for_player), 3, false);
                    return;
                }

                // This local list shadows the teams field, so the team search results are left
                // unchanged.
                ArrayList<TeamData> teams = new ArrayList<>();
                JsonArray jsonArray = (JsonArray) res.getData();
                try {
                    JSONArray jsonArrayTournaments = new JSONArray(jsonArray.toString());
                    com.orhanobut.logger.Logger.d("getPlayerTeams " + jsonArray);
                    for (int i = 0; i < jsonArrayTournaments.length(); i++) {

                        JSONObject jsonObjectTournaments = jsonArrayTournaments.getJSONObject(i);
                        teams.add(new TeamData(jsonObjectTournaments));
                    }

                    androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack((String) null);
                    TeamListFragment fragment = TeamListFragment.newInstance(playerModel, teams);
                    fragment.setStyle(1, 0);
                    fragment.show(getActivity().getSupportFragmentManager(), getString(R.string.verify));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * There is no isVisible() check here, so the bound views must already exist. With a null array nothing
     * is built and only the spinner is hidden.
     */
    public void showTournaments(JSONArray jsonArraytournaments, final boolean canSelectTournament) {
        // Any JSONException in parsing or setup skips the rest of the try; the lines after the
        // catch still hide the spinner and set dataLoaded, so paging can go on.
        try {

            title = getString(R.string.title_tournament);
            dataLoaded = false;

            txt_error.setVisibility(View.GONE);
            if (tournamentAdapter == null) {
                recyclerView.setPadding(0, 16, 0, 16);
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }

            recyclerView.setVisibility(View.VISIBLE);
            List<TournamentModel> tournamentsList = new ArrayList<>();

            TournamentModel tournamentModel;
            JSONObject jsonObject;
            if (jsonArraytournaments != null) {
                for (int i = 0; i < jsonArraytournaments.length(); i++) {
                    jsonObject = jsonArraytournaments.getJSONObject(i);
                    tournamentModel = new TournamentModel(jsonObject);
                    tournamentsList.add(tournamentModel);
                }

                // Unlike the team and player lists, the spinner is hidden here only when the array
                // is non-null; the lines after the catch cover the null case.
                progressBar.setVisibility(View.GONE);
                if (tournamentAdapter == null) {
                    tournaments.addAll(tournamentsList);
                    tournamentAdapter = new TournamentAdapter(getActivity(), R.layout.raw_tournament, tournaments);
                    // Per-row notification handling is switched off on the adapter for search
                    // results.
                    tournamentAdapter.notificationEnabled = false;
                    tournamentAdapter.setEnableLoadMore(true);
                    recyclerView.setAdapter(tournamentAdapter);

                    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                            // In picker mode the tapped tournament goes back to the calling
                            // activity with RESULT_OK and this activity finishes; otherwise the
                            // tournament's matches screen opens. The Parcelable cast fails at run
                            // time unless TournamentModel implements Parcelable.
                            if (canSelectTournament) {
                                Intent data = new Intent();
                                data.putExtra("tournaments", (Parcelable) tournamentAdapter.getData().get(position));
                                GlobalSearchFragment.this.getActivity().setResult(Activity.RESULT_OK, data);
                                GlobalSearchFragment.this.getActivity().finish();
                            } else {

                                Intent intent = new Intent(GlobalSearchFragment.this.getActivity(), TournamentMatchesActivity.class);
                                intent.putExtra("title", tournamentAdapter.getData().get(position).getName());
                                intent.putExtra("tournamentId", tournamentAdapter.getData().get(position).getTournamentId());
                                intent.putExtra("tournament_logo", tournamentAdapter.getData().get(position).getLogo());
                                intent.putExtra("tournament_cover", tournamentAdapter.getData().get(position).getCoverPhoto());
                                GlobalSearchFragment.this.startActivity(intent);
                            }
                        }

                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            super.onItemChildClick(adapter, view, position);

                            // The bell needs a login; when logged in it opens notification
                            // settings for the tournament with match_id -1 and type "tournaments",
                            // and canChagne is false only for a tournament of type 3.
                            if (view.getId() == R.id.imgNotification) {
                                if (NorviRex.getInstance().isLoggedOut()) {
                                    AppUtils.showToast(GlobalSearchFragment.this.getActivity(), GlobalSearchFragment.this.getString(R.string.please_login_msg), 3, false);
                                } else if (adapter != null && adapter.getData().size() > 0) {
                                    Intent intent = new Intent(GlobalSearchFragment.this.getActivity(), NotificationSettingsActivityKt.class);

                                    intent.putExtra("match_id", -1);
                                    intent.putExtra("tournament_id", tournamentAdapter.getData().get(position).getTournamentId());
                                    intent.putExtra("type", "tournaments");
                                    intent.putExtra("canChagne", tournamentAdapter.getData().get(position).getType() != 3);
                                    GlobalSearchFragment.this.startActivity(intent);
                                    AppUtils.animateActivityTransition(GlobalSearchFragment.this.getActivity(), true);
                                }
                            } else if (view.getId() == R.id.btnFollow) {
                                if (NorviRex.getInstance().isLoggedOut()) {
                                    AppUtils.showToast(GlobalSearchFragment.this.getActivity(), GlobalSearchFragment.this.getActivity().getString(R.string.please_login_msg), 3, false);
                                } else {
                                    toggleTournamentFavorite(position);
                                }
                            }
                        }
                    });
                    tournamentAdapter.setOnLoadMoreListener(GlobalSearchFragment.this, recyclerView);
                    // The same 10-row rule ends paging when the first tournament page is short.
                    if (tournamentAdapter.getData().size() < 10) {
                        tournamentAdapter.loadMoreEnd(true);
                    }
                } else {
                    tournamentAdapter.addData(tournamentsList);
                    tournamentAdapter.loadMoreComplete();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs on every path, including a null array and a parse failure, so the spinner never
        // stays up and the next load-more can be forwarded.
        progressBar.setVisibility(View.GONE);
        dataLoaded = true;
    }

    /**
     * Flips the favourite flag of the tournament at this position: a current value of 1 requests
     * 0, and any other value requests 1. The model is changed only after the server answers, so a
     * failed call leaves the row as it was.
     */
    private void toggleTournamentFavorite(int position) {
        SetTournametAsFavoriteRequest request = new SetTournametAsFavoriteRequest(tournaments.get(position).getTournamentId(),
                (tournaments.get(position).getIsFavourite() == 1) ? 0 : 1);

        ApiCallManager.enqueue("endorse-player", NorviRex.authClient.setTournamentAsFavorite(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse res) {
                // On an error the result is only logged; the row keeps its old state and the user
                // gets no message.
                if (err != null) {
                    com.orhanobut.logger.Logger.d("err " + err);
                    return;
                }

                JsonObject jsonObject = (JsonObject) res.getData();
                // With no data in the reply nothing is updated, even though no error was reported.
                if (jsonObject != null) {
                    com.orhanobut.logger.Logger.d("jsonObject " + jsonObject.toString());
                    try {
                        JSONObject joPlayer = new JSONObject(jsonObject.toString());

                        // The server's message is toasted only when following, not when
                        // unfollowing.
                        if (request.isFavourite == 1)
                            AppUtils.showToast(getActivity(), joPlayer.optString("message"), 2, false);
                        // The requested value, not one read from the reply, is written back, then
                        // the whole list is redrawn so the follow button shows it.
                        tournaments.get(position).setIsFavourite(request.isFavourite);

                        tournamentAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same page flow as showTournaments but for matches: parse into MultipleMatchItem, build the
     * adapter and handlers once, append later pages, and hide the spinner and set dataLoaded on
     * every path, including failure.
     */
    public void showMatches(JSONArray jsonArrayMatch) {
        try {
            title = getString(R.string.title_matches);
            dataLoaded = false;

            txt_error.setVisibility(View.GONE);
            if (matchAdapter == null) {
                recyclerView.setPadding(0, 16, 0, 16);
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }

            recyclerView.setVisibility(View.VISIBLE);

            List<MultipleMatchItem> matchList = new ArrayList<>();

            MultipleMatchItem matchModel;
            JSONObject jsonObject;
            if (jsonArrayMatch != null) {
                for (int i = 0; i < jsonArrayMatch.length(); i++) {
                    jsonObject = jsonArrayMatch.getJSONObject(i);
                    matchModel = new MultipleMatchItem(jsonObject);
                    matchList.add(matchModel);
                }

                progressBar.setVisibility(View.GONE);
                if (matchAdapter == null) {
                    matchItems.addAll(matchList);
                    matchAdapter = new MatchesAdapter(getActivity(), matchItems, false);
                    // Extra match details are turned off in the search rows.
                    matchAdapter.showDetails = false;
                    matchAdapter.setEnableLoadMore(true);
                    recyclerView.setAdapter(matchAdapter);

                    recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                            if (adapter != null && adapter.getData().size() > 0) {
                                MultipleMatchItem item = ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position);
                                // Types 1 and 3 go to the scoreboard, except abandoned or walkover
                                // matches, which reach it only when either team has innings and
                                // otherwise open the match info screen; any other type always
                                // opens the match info screen.
                                if (item.getType() == 1 || item.getType() == 3) {

                                    // Abandoned and walkover are found by comparing the result and
                                    // win-by text, case-insensitively, with localized strings.
                                    if (item.getMatchResult().equalsIgnoreCase(GlobalSearchFragment.this.getString(R.string.abandoned)) || item.getWinby().equalsIgnoreCase(GlobalSearchFragment.this.getString(R.string.walkover))) {
                                        if ((item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0) || (item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0)) {
                                            Intent i = new Intent(GlobalSearchFragment.this.getActivity(), ScoreBoardActivity.class);
                                            i.putExtra("fromMatch", true);
                                            i.putExtra("showHeroes", true);
                                            i.putExtra("isLiveMatch", false);
                                            // The team that batted first is always sent as team1
                                            // and teamId_A; with team A id 5, team B id 8 and
                                            // bat-first id 8, team1 is B with teamId_A 8 and
                                            // teamId_B 5.
                                            if (item.getBatFirstTeamId() == item.getTeamAId()) {
                                                i.putExtra("team1", item.getTeamA());
                                                i.putExtra("team2", item.getTeamB());
                                                i.putExtra("teamId_A", item.getTeamAId());
                                                i.putExtra("teamId_B", item.getTeamBId());
                                                i.putExtra("team_A_logo", item.getTeamALogo());
                                                i.putExtra("team_B_logo", item.getTeamBLogo());
                                            } else {
                                                i.putExtra("team1", item.getTeamB());
                                                i.putExtra("team2", item.getTeamA());
                                                i.putExtra("teamId_A", item.getTeamBId());
                                                i.putExtra("teamId_B", item.getTeamAId());
                                                i.putExtra("team_A_logo", item.getTeamBLogo());
                                                i.putExtra("team_B_logo", item.getTeamALogo());
                                            }
                                            i.putExtra("groundName", item.getGroundName());
                                            i.putExtra("match_id", item.getMatchId());
                                            GlobalSearchFragment.this.startActivity(i);
                                            AppUtils.animateActivityTransition(GlobalSearchFragment.this.getActivity(), true);
                                        } else {
                                            // With no innings at all there is no scoreboard to
                                            // show, so the match info screen opens with the teams
                                            // in their stored A/B order.
                                            Intent intentMatch = new Intent(GlobalSearchFragment.this.getActivity(), UpcomingMatchInfoActivityKt.class);
                                            intentMatch.putExtra("matchId", item.getMatchId());
                                            intentMatch.putExtra("team1", item.getTeamA());
                                            intentMatch.putExtra("team2", item.getTeamB());
                                            intentMatch.putExtra("team_A", item.getTeamAId());
                                            intentMatch.putExtra("team_B", item.getTeamBId());
                                            intentMatch.putExtra("tournament_id", item.getTournamentId());
                                            GlobalSearchFragment.this.startActivity(intentMatch);
                                        }
                                    } else {
                                        Intent i = new Intent(GlobalSearchFragment.this.getActivity(), ScoreBoardActivity.class);
                                        i.putExtra("fromMatch", true);
                                        // Type 1 opens the scoreboard as live without heroes; type
                                        // 3 opens it as finished with heroes.
                                        if (item.getType() == 1) {
                                            i.putExtra("showHeroes", false);
                                            i.putExtra("isLiveMatch", true);
                                        } else {
                                            i.putExtra("showHeroes", true);
                                            i.putExtra("isLiveMatch", false);
                                        }

                                        if (item.getBatFirstTeamId() == item.getTeamAId()) {
                                            i.putExtra("team1", item.getTeamA());
                                            i.putExtra("team2", item.getTeamB());
                                            i.putExtra("teamId_A", item.getTeamAId());
                                            i.putExtra("teamId_B", item.getTeamBId());
                                            i.putExtra("team_A_logo", item.getTeamALogo());
                                            i.putExtra("team_B_logo", item.getTeamBLogo());
                                        } else {
                                            i.putExtra("team1", item.getTeamB());
                                            i.putExtra("team2", item.getTeamA());
                                            i.putExtra("teamId_A", item.getTeamBId());
                                            i.putExtra("teamId_B", item.getTeamAId());
                                            i.putExtra("team_A_logo", item.getTeamBLogo());
                                            i.putExtra("team_B_logo", item.getTeamALogo());
                                        }
                                        i.putExtra("groundName", item.getGroundName());
                                        i.putExtra("match_id", item.getMatchId());
                                        GlobalSearchFragment.this.startActivity(i);
                                        AppUtils.animateActivityTransition(GlobalSearchFragment.this.getActivity(), true);
                                    }
                                } else {
                                    // The match info screen gets the teams in stored A/B order,
                                    // not bat-first order.
                                    Intent intentMatch = new Intent(GlobalSearchFragment.this.getActivity(), UpcomingMatchInfoActivityKt.class);
                                    intentMatch.putExtra("matchId", item.getMatchId());
                                    intentMatch.putExtra("team1", item.getTeamA());
                                    intentMatch.putExtra("team2", item.getTeamB());
                                    intentMatch.putExtra("team_A", item.getTeamAId());
                                    intentMatch.putExtra("team_B", item.getTeamBId());
                                    intentMatch.putExtra("tournament_id", item.getTournamentId());
                                    GlobalSearchFragment.this.startActivity(intentMatch);
                                    AppUtils.animateActivityTransition(GlobalSearchFragment.this.getActivity(), true);
                                }
                            }

                        }

                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            super.onItemChildClick(adapter, view, position);

                            // The match bell needs a login; canChagne is false only for a match of
                            // type 3.
                            if (view.getId() == R.id.imgNotification) {
                                if (NorviRex.getInstance().isLoggedOut()) {
                                    AppUtils.showToast(GlobalSearchFragment.this.getActivity(), GlobalSearchFragment.this.getString(R.string.please_login_msg), 3, false);
                                } else if (matchAdapter != null && matchAdapter.getData().size() > 0) {
                                    MultipleMatchItem item = matchAdapter.getData().get(position);

                                    Intent intent = new Intent(GlobalSearchFragment.this.getActivity(), NotificationSettingsActivityKt.class);
                                    intent.putExtra("match_id", item.getMatchId());
                                    intent.putExtra("tournament_id", item.getTournamentId());
                                    intent.putExtra("type", "matches");
                                    intent.putExtra("canChagne", item.getType() != 3);
                                    GlobalSearchFragment.this.startActivity(intent);
                                    AppUtils.animateActivityTransition(GlobalSearchFragment.this.getActivity(), true);
                                }
                            }
                        }
                    });
                    // Registers this fragment as the load-more listener; onLoadMoreRequested() forwards the request
                    // to the host.
                    matchAdapter.setOnLoadMoreListener(this, recyclerView);
                    // A first page of fewer than 10 matches ends paging at once, the same as the
                    // other lists.
                    if (matchAdapter.getData().size() < 10) {
                        matchAdapter.loadMoreEnd(true);
                    }
                } else {
                    matchAdapter.addData(matchList);
                    matchAdapter.loadMoreComplete();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // As in showTournaments, these run even after a parse failure or a null array, so the next
        // load-more can still be forwarded.
        progressBar.setVisibility(View.GONE);
        dataLoaded = true;
    }

    /**
     * Marks data as loaded at once, then after 600 ms calls loadMoreEnd on the adapter whose tab
     * string matches tabName case-insensitively. A name matching no tab, or a tab whose adapter is
     * not built, ends nothing.
     */
    public void enableLoadMoreForTab(final String tabName) {
        dataLoaded = true;
        // The no-argument Handler uses the calling thread's Looper, so this has to be called from
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay can outlast the fragment, so it returns if the fragment is no longer
                // attached before resolving strings with getString().
                if (!isAdded()) {
                    return;
                }
                // The tab strings are the same resources the show methods store in title, so the
                // value the host got from onLoadMoreRequested selects its own adapter.
                if (tabName.equalsIgnoreCase(getString(R.string.fr_players)) && playerAdapter != null)
                    playerAdapter.loadMoreEnd(true);
                if (tabName.equalsIgnoreCase(getString(R.string.title_teams)) && teamAdapter != null)
                    teamAdapter.loadMoreEnd(true);
                if (tabName.equalsIgnoreCase(getString(R.string.title_tournament)) && tournamentAdapter != null)
                    tournamentAdapter.loadMoreEnd(true);
                if (tabName.equalsIgnoreCase(getString(R.string.title_matches)) && matchAdapter != null)
                    matchAdapter.loadMoreEnd(true);
            }
        }, 600);
    }

    /**
     * Forwards a load-more to the host only when dataLoaded is true, clearing it first; it stays
     * false until a show method or enableLoadMoreForTab sets it again, so repeated triggers from
     * scrolling send no duplicate requests.
     */
    @Override
    public void onLoadMoreRequested() {
        if (dataLoaded) {
            dataLoaded = false;
            // The host gets the current tab title and is expected to answer by calling the
            // matching show method with the next page.
            scoreBoardListener.loadMoreResults(title);
        } else {
            // No page is ready yet: end load-more on every adapter after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task ends load-more on all four adapters, not just the current
                    // tab's; adapters not built yet are skipped.
                    if (playerAdapter != null)
                        playerAdapter.loadMoreEnd(true);
                    if (teamAdapter != null)
                        teamAdapter.loadMoreEnd(true);
                    if (tournamentAdapter != null)
                        tournamentAdapter.loadMoreEnd(true);
                    if (matchAdapter != null)
                        matchAdapter.loadMoreEnd(true);

                }
            }, 1000);
        }
    }

}
