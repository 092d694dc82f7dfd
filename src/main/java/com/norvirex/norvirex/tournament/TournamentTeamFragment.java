/*
 * Shows a tournament's teams in a three-column grid and lets the user add or remove teams, open
 * team screens, or pick an opponent team for a match. The host activity pushes data in through
 * setAddTeamOptions, loadTeams and loadTeamsGroupWise, or triggers paged loading through
 * refreshTeams. Scrolling then pulls further pages through onLoadMoreRequested. Add and remove
 * actions call the server, and a successful add re-fetches the tournament detail, which rebuilds
 * the grid through loadTeams. The static sourceTeamId and selectedTeam, read from the host intent
 * and the adapters, drive the Done flow: an optional server match check, then the squad screen,
 * whose result is handed back to the host before it finishes.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.showcase.AppHelper;
import com.norvirex.android.showcase.ShowcaseClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.AddTeamsToTournamentRequestKt;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.AlertDialogFragment;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.TeamInsighsActivity;
import com.norvirex.norvirex.insights.TournamentInsightsActivityKt;
import com.norvirex.norvirex.matches.PlayingSquadActivityNew;
import com.norvirex.norvirex.matches.TeamAdapter;
import com.norvirex.norvirex.matches.TeamProfileActivity;
import com.norvirex.norvirex.matches.TeamSelectionActivity;
import com.norvirex.norvirex.matches.TeamSelectionAdapter;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamsSection;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements the quick-adapter load-more callback so that scrolling near the end of the list asks
 * for the next page fetched by loadTournamentTeams.
 */
public class TournamentTeamFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private TeamAdapter teamAdapter;
    private TeamSelectionAdapter sectionAdapter;
    /**
     * Progress dialog shared by fetchTournamentDetail, removeTeam and addTeamsToTournament; each
     * of them overwrites it, so the callback dismisses whichever dialog was shown most recently.
     */
    Dialog progressDialog;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnAddTeam)
    Button btnAddTeam;
    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;

    /**
     * Read from the host intent in onCreateView, then overwritten by loadTeams; it is sent in
     * every tournament request and makes up the tutorial preference key.
     */
    int tournamentId = 0;
    /**
     * Together with userRole != 3, this decides whether the add-teams tile, the add button in the
     * empty view and the adapter's delete mode are offered.
     */
    Boolean canAddTeams = false;
    /**
     * Static, so it is shared by every instance of this fragment; onCreateView resets it to 0 and
     * then reads "teamId" from the intent. A non-zero value is excluded from the lists and
     * triggers the server match check on Done.
     */
    private static int sourceTeamId = 0;

    /**
     * Static team picked on Done. It is read again when the squad screen returns (request 12) and
     * is returned to the host as "Selected Team".
     */
    private static Team selectedTeam;

    /**
     * False while a page request is running. It keeps the progress bar to the first load only and
     * lets a delayed load-more end fire only once no page is pending.
     */
    private boolean pageLoaded;
    /**
     * Most recent successful paged response; its page info supplies the next page number and
     * datetime for onLoadMoreRequested.
     */
    private BaseResponse lastResponse;
    private boolean requestInFlight = false;
    /**
     * Rows currently shown by teamAdapter. In the loadTeams path it may begin with the add-teams
     * tile, so its indices line up with adapter positions.
     */
    private ArrayList<Team> teams;
    /**
     * Flattened headers and team rows built by loadTeamsGroupWise, also read by getTeamIds.
     */
    private ArrayList<TeamsSection> teamSections;

    /**
     * Set through setAddTeamOptions; the value 3 turns off adding, editing and deleting wherever
     * the code checks it.
     */
    private int userRole;

    public AppHelper showcase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        ButterKnife.bind(this, rootView);
        // Three columns, vertical; the wrap-content manager is used because nested scrolling is
        // turned off just below.
        WrapContentStaggeredGridLayoutManager mLayoutManager = new WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Sets up the empty view's title and buttons for the current flags; it is hidden again
        // further down while the first load shows the progress bar.
        showEmptyState(true);

        // TeamSelectionActivity hosts get their item click handling from loadTeamsGroupWise
        // instead, where a tap selects a team rather than opening a screen.
        if (!(getActivity() instanceof TeamSelectionActivity)) {
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Editing hosts that allow team edits send taps to the add or profile screens.
                    // All other hosts open insights or the public team detail, indexing into teams
                    // by the adapter position.
                    if (getActivity() instanceof TournamentMatchesActivity &&
                            ((TournamentMatchesActivity) getActivity()).canEditTeams && userRole != 3) {
                        // The first tile opens the add-teams screen
                        if (position == 0) {
                            addTeams();
                        } else {
                            Intent intent = new Intent(getActivity(), TeamProfileActivity.class);
                            // Passes the tapped Team itself as a Parcelable under the "team_name"
                            // key; request code 14 is not handled in onActivityResult.
                            intent.putExtra("team_name", (Parcelable) teamAdapter.getData().get(position));
                            intent.putExtra("is_tournament_match", true);
                            startActivityForResult(intent, 14);
                        }
                    } else {
                        if (getActivity() instanceof TournamentInsightsActivityKt) {
                            showTeamInsights(teams.get(position).getPk_teamID());
                        } else {
                            Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                            intent.putExtra("teamId", teams.get(position).getPk_teamID() + "");
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    // Only the delete button inside a tile starts removal; the position is passed
                    // on so that removeTeam can drop the same index from teams.
                    if (view.getId() == com.norvirex.norvirex.R.id.btnDelete) {
                        confirmDeleteTeam((Team) adapter.getData().get(position), position);
                    }
                }
            });
        }

        // From here until a loader finishes, only the progress bar is visible.
        showEmptyState(false);
        progressBar.setVisibility(View.VISIBLE);
        // The static fields outlive the view, so they are cleared before being re-read from the
        // intent; a missing extra leaves them at 0 or null.
        sourceTeamId = 0;
        tournamentId = 0;
        selectedTeam = null;
        if (getActivity().getIntent().hasExtra("teamId")) {
            sourceTeamId = getActivity().getIntent().getExtras().getInt("teamId");
        }
        if (getActivity().getIntent().hasExtra("tournament_id")) {
            tournamentId = getActivity().getIntent().getExtras().getInt("tournament_id");
        }

        // Done prefers the plain grid's selection over the grouped list's. With a known source
        // team, the pair is first checked on the server by checkUserCreateMatch. Otherwise the
        // squad screen opens right away, and nothing happens if no team is selected.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teamAdapter != null) {
                    selectedTeam = teamAdapter.getSelectedTeam();
                } else if (sectionAdapter != null) {
                    selectedTeam = sectionAdapter.getSelectedTeam();
                }
                if (sourceTeamId != 0 && selectedTeam != null) {
                    checkUserCreateMatch(sourceTeamId, selectedTeam.getPk_teamID(), tournamentId);
                } else {
                    if (selectedTeam == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                    intent.putExtra("selected_team_name", selectedTeam);
                    startActivityForResult(intent, 12);
                    AppUtils.animateActivityTransition(getActivity(), true);
                }
            }
        });

        return rootView;
    }

    /**
     * Picks the destination by account state: logged-out users get a toast, pro users on a valid
     * device open team insights, pro users on another device see the alert dialog, and everyone
     * else is sent to the upgrade screen tagged with "TOURNAMENT_PRO".
     */
    private void showTeamInsights(int pkTeamID) {
        if (NorviRex.getInstance().isLoggedOut()) {
            AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            if (user.getIsPro() == 1) {
                if (user.getIsValidDevice() == 1) {
                    Intent intent = new Intent(getActivity(), TeamInsighsActivity.class);
                    intent.putExtra("teamId", String.valueOf(pkTeamID));
                    startActivity(intent);
                } else {
                    FragmentManager fm = getChildFragmentManager();
                    AlertDialogFragment newFragment = AlertDialogFragment.Companion.newInstance();
                    newFragment.setStyle(1, 0);
                    newFragment.setCancelable(true);
                    newFragment.show(fm, "fragment_alert");
                }
            } else {
                Intent intent = new Intent(getActivity(), GoProActivityKt.class);
                intent.putExtra("pro_from_tag", "TOURNAMENT_PRO");
                intent.putExtra("isCallFrom", "team");
                startActivity(intent);
                AppUtils.animateActivityTransition(getActivity(), true);
            }
        }
    }

    /**
     * Asks before deleting; only the positive button calls removeTeam, with the team's id for the
     * server and the list position for the local removal.
     */
    public void confirmDeleteTeam(Team team, int position) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        removeTeam(team.getPk_teamID(), position);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        AppUtils.showAlertDialog(getContext()
                , getString(com.norvirex.norvirex.R.string.remove), getString(com.norvirex.norvirex.R.string.alert_msg_confirmed_delete_team), "YES", "NO", onClickListener, true);
    }

    /**
     * Bound to both the header add button and the empty-view action button, and also called when
     * the leading tile is tapped. Request code 13 brings the chosen teams back into
     * onActivityResult.
     */
    @OnClick({R.id.btnAddTeam, R.id.btnAction})
    public void addTeams() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), AddTeamsInTournamentActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            intent.putExtra("is_tournament_match", true);
            // The city id is forwarded only when the host is a TournamentMatchesActivity that
            // already holds tournament data; optInt yields 0 if the key is absent.
            if (getActivity() instanceof TournamentMatchesActivity
                    && ((TournamentMatchesActivity) getActivity()).tournamentData != null) {
                intent.putExtra("city_id", ((TournamentMatchesActivity) getActivity()).tournamentData.optInt("city_id"));
            }

            startActivityForResult(intent, 13);
        }
    }

    /**
     * Must be called before loadTeams or showEmptyState for the add tile, delete mode and
     * empty-view button to match the user's rights.
     */
    public void setAddTeamOptions(boolean addTeams, int userRole) {
        this.canAddTeams = addTeams;
        this.userRole = userRole;
    }

    /**
     * Rebuilds the whole grid from a tournament-detail "teams" array. Each element maps team_id,
     * team_name, logo and city_id through opt getters, so missing keys become 0 or empty strings.
     * A null array yields an empty list and the empty view.
     */
    public void loadTeams(JSONArray teamsArray, int tournamentId) {
        this.tournamentId = tournamentId;
        showEmptyState(false);
        progressBar.setVisibility(View.GONE);
        teams = new ArrayList<>();
        if (teamsArray != null) {
            for (int i = 0; i < teamsArray.length(); i++) {
                Team team = null;
                try {
                    team = new Team();
                    JSONObject jTeams = teamsArray.getJSONObject(i);
                    team.setPk_teamID(jTeams.optInt("team_id"));
                    team.setName(jTeams.optString("team_name"));
                    team.setTeamLogoUrl(jTeams.optString("logo"));
                    team.setFk_cityID(jTeams.optInt("city_id"));
                    teams.add(team);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        com.orhanobut.logger.Logger.e("TournamentTeamFragment", "= " + teams.size());
        if (teams.size() > 0) {
            btnAddTeam.setVisibility(View.GONE);
            // When the user may add teams, a placeholder Team with id -1 is put at index 0 so that
            // position 0 is the add tile. For example, three teams become four rows and the real
            // teams sit at positions 1 to 3. The host cast means this branch needs a
            // TournamentMatchesActivity host.
            if (canAddTeams && userRole != 3) {
                // Leading tile that opens the add-teams screen
                Team itemSCLevelTwo = new Team();
                itemSCLevelTwo.setPk_teamID(-1);
                itemSCLevelTwo.setName(getString(com.norvirex.norvirex.R.string.add_teams).toUpperCase());
                itemSCLevelTwo.setTeamLogoUrl("");
                teams.add(0, itemSCLevelTwo);
                ((TournamentMatchesActivity) getActivity()).onAddTeamsOptionShown();
            }

            showEmptyState(false);
            // The adapter is reused when it exists, so the previous adapter's load-more settings
            // stay in place; refreshTeams nulls it to force a new one.
            if (teamAdapter == null) {
                teamAdapter = new TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, teams, getActivity(), true);
                recyclerView.setAdapter(teamAdapter);
            } else {
                teamAdapter.setNewData(teams);
                teamAdapter.notifyDataSetChanged();
            }
            // Delete icons are enabled only for editing users on a known tournament; tournamentId
            // 0 keeps them off.
            teamAdapter.deleteMode = canAddTeams && tournamentId != 0 && userRole != 3;
        } else {
            showEmptyState(true);
        }
    }

    /**
     * Passing false only hides the view. Passing true also picks one of three layouts: an add
     * button plus the one-time tutorial for editors, the scorer title without a button for team
     * selection, or the plain blank-state text.
     */
    private void showEmptyState(boolean visible) {
        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);

            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.teams_blank_state);
            tvDetail.setVisibility(View.GONE);
            if (canAddTeams && userRole != 3) {
                btnAddTeam.setVisibility(View.GONE);
                tvTitle.setText(com.norvirex.norvirex.R.string.teams_blank_stat_scorer);
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText("ADD TEAMS");
                showAddTeamsTutorial();
            } else if (getActivity() instanceof TeamSelectionActivity) {
                tvTitle.setText(com.norvirex.norvirex.R.string.teams_blank_stat_scorer);
                btnAction.setVisibility(View.GONE);
            } else {
                tvTitle.setText(com.norvirex.norvirex.R.string.teams_blank_stat);
                btnAction.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request 13 is the add-teams screen and request 12 is the
        // squad screen; other codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 13) {
                // Three cases for the add screen: a single team from search sent as a Parcelable,
                // a list of teams sent as a Serializable, or neither, in which case the teams are
                // simply re-fetched from the server.
                if (data.hasExtra("from_search")) {
                    Team team = data.getExtras().getParcelable("Selected Team");

                    JsonArray idsArray = new JsonArray();
                    JsonObject idsObj = new JsonObject();
                    idsObj.addProperty("team_id", team.getPk_teamID());
                    idsObj.addProperty("name", team.getName());
                    idsArray.add(idsObj);
                    addTeamsToTournament(idsArray);
                } else if (data.hasExtra("Selected Team")) {
                    ArrayList<Team> list = (ArrayList<Team>) data.getExtras().getSerializable("Selected Team");
                    addSelectedTeams(list);
                } else {
                    fetchTournamentDetail();
                }
            } else if (requestCode == 12) {
                // Adds the chosen opponent to the squad screen's result, marks it as not from
                // search, and passes it to the host activity, which then finishes.
                data.putExtra("Selected Team", selectedTeam);
                data.putExtra("from_search", false);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    /**
     * Turns each Team into an object holding team_id and name, in list order, so a list of two
     * teams becomes a two-element array for one add request.
     */
    private void addSelectedTeams(ArrayList<Team> list) {
        JsonArray idsArray = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject idsObj = new JsonObject();
            idsObj.addProperty("team_id", list.get(i).getPk_teamID());
            idsObj.addProperty("name", list.get(i).getName());
            idsArray.add(idsObj);
        }
        addTeamsToTournament(idsArray);
    }

    /**
     * Loads the full tournament detail and hands its "teams" array to loadTeams. This is the
     * refresh step after adding teams and after a bare return from the add screen.
     */
    public void fetchTournamentDetail() {
        Call<JsonObject> call = NorviRex.client.getTournamentDetail(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId);

        progressDialog = AppUtils.showProgress(getActivity(), false);

        ApiCallManager.enqueue("get_tournament_detail", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse br) {
                // On error, the server message is shown as a toast and the grid stays unchanged.
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d((Object) ("err " + errorResponse));
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
                    AppUtils.dismissProgress(progressDialog);
                    return;
                }

                JsonObject objJsonData = (JsonObject) br.getData();

                com.orhanobut.logger.Logger.d((Object) ("getTournamentDetail " + objJsonData));
                if (objJsonData != null) {
                    try {
                        // The Gson object is turned into an org.json object through its string
                        // form because loadTeams parses with org.json.
                        JSONObject join = new JSONObject(objJsonData.toString());
                        JSONArray teamsArray = join.optJSONArray("teams");
                        // The response can arrive after the fragment is detached; loadTeams
                        // touches views and resources, so it runs only while the fragment is
                        // added.
                        if (isAdded()) {
                            loadTeams(teamsArray, tournamentId);
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                AppUtils.dismissProgress(progressDialog);
            }
        });
    }

    /**
     * Deletes one team on the server and, on success, removes the same index from teams locally
     * instead of reloading the list.
     */
    public void removeTeam(int teamId, int position) {
        Call<JsonObject> call = NorviRex.client.removeTeamFromTournament(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                tournamentId, teamId);

        progressDialog = AppUtils.showProgress(getActivity(), true);

        ApiCallManager.enqueue("deleteTeamFromTournament", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse br) {
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d((Object) ("err " + errorResponse));
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
                    AppUtils.dismissProgress(progressDialog);
                    return;
                }

                if (teamAdapter != null && teams != null) {
                    teams.remove(position);
                    teamAdapter.notifyDataSetChanged();
                }
                // A single remaining entry is cleared and the empty view shown. With the loadTeams
                // layout, that last entry is the add-teams tile, so removing the last real team
                // collapses the grid to the empty state.
                if (teams.size() == 1) {
                    teams.clear();
                    teamAdapter.notifyDataSetChanged();
                    showEmptyState(true);
                }
                AppUtils.dismissProgress(progressDialog);
            }
        });
    }

    /**
     * Sends the team id and name array together with the tournament id as a string. On success,
     * the list is rebuilt through fetchTournamentDetail rather than from this response's data.
     */
    private void addTeamsToTournament(JsonArray teamsIds) {
        com.orhanobut.logger.Logger.d((Object) ("teams IDS " + teamsIds));

        AddTeamsToTournamentRequestKt objAddTeams = new AddTeamsToTournamentRequestKt(teamsIds, String.valueOf(tournamentId));

        progressDialog = AppUtils.showProgress(getActivity(), true);

        ApiCallManager.enqueue("add_tournament_team", NorviRex.client.addTeamsToTournament(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                objAddTeams), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The dialog is dismissed before the outcome is checked, so both the success and
                // error paths close it.
                AppUtils.dismissProgress(progressDialog);
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d((Object) ("err " + errorResponse));
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
                    AppUtils.dismissProgress(progressDialog);
                    return;
                }

                fetchTournamentDetail();
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                com.orhanobut.logger.Logger.d((Object) ("add_tournament_team JSON " + jsonArray));
            }
        });
    }

    /**
     * Dropping the adapter makes loadTournamentTeams build a fresh one with load-more enabled,
     * starting from the first page, since page and datetime are null. Without a network, the empty
     * view is shown instead.
     */
    public void refreshTeams() {
        teamAdapter = null;
        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadTournamentTeams(null, null, false);
        } else {
            showEmptyState(true);
        }
    }

    /**
     * Fetches one page of 12 teams. Null page and datetime ask for the first page; later pages
     * pass the values from lastResponse. isRefreshEnable replaces the current rows instead of
     * appending.
     */
    private void loadTournamentTeams(final Long page, final Long datetime, final boolean isRefreshEnable) {
        // The progress bar appears only when no page has finished yet, so later pages rely on the
        // adapter's own load-more footer.
        if (!pageLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

        pageLoaded = false;
        requestInFlight = true;

        ApiCallManager.enqueue("my_team", NorviRex.client.getTournamentTeams(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId,
                page,
                datetime,
                12), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse br) {
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    pageLoaded = true;
                    requestInFlight = false;
                    // When rows are already on screen, a failed page only marks load-more as
                    // failed; otherwise the empty view is shown.
                    if (teamAdapter != null && TournamentTeamFragment.this.teams != null && TournamentTeamFragment.this.teams.size() > 0) {
                        teamAdapter.loadMoreFail();
                    } else {
                        showEmptyState(true);
                    }
                    return;
                }

                lastResponse = br;

                com.orhanobut.logger.Logger.d((Object) ("JSON " + br));

                try {
                    JSONArray teamsArray = br.getJsonArray();
                    ArrayList<Team> teams = new ArrayList<>();
                    if (teamsArray != null && teamsArray.length() > 0) {
                        for (int i = 0; i < teamsArray.length(); i++) {
                            Team team = null;
                            JSONObject jTeams = teamsArray.getJSONObject(i);
                            team = new Team(jTeams);
                            // The source team is left out so that it cannot be picked as its own
                            // opponent.
                            if (sourceTeamId != team.getPk_teamID()) {
                                teams.add(team);
                            }
                        }
                    }

                    // First page: the fragment's teams list becomes the adapter's data and
                    // load-more is wired to this fragment. A response with no page info ends
                    // load-more at once.
                    if (teamAdapter == null) {
                        TournamentTeamFragment.this.teams = new ArrayList<>();
                        TournamentTeamFragment.this.teams.clear();
                        TournamentTeamFragment.this.teams.addAll(teams);

                        teamAdapter = new TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, TournamentTeamFragment.this.teams, getActivity(), false);
                        teamAdapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(teamAdapter);
                        recyclerView.setNestedScrollingEnabled(true);
                        teamAdapter.setOnLoadMoreListener(TournamentTeamFragment.this, recyclerView);


                        if (lastResponse != null && !lastResponse.hasPage()) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    } else {

                        // Refresh replaces the rows; otherwise the page is appended and the
                        // load-more footer is reset. A next page of 0 in the page info ends
                        // load-more.
                        if (isRefreshEnable) {
                            teamAdapter.getData().clear();
                            TournamentTeamFragment.this.teams.clear();
                            TournamentTeamFragment.this.teams.addAll(teams);
                            teamAdapter.setNewData(teams);
                            teamAdapter.setEnableLoadMore(true);
                        } else {
                            teamAdapter.addData((Collection) teams);
                            teamAdapter.loadMoreComplete();
                        }

                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    }

                    // Both flags are reset only after parsing succeeds. If parsing throws,
                    // pageLoaded stays false and requestInFlight stays true, which blocks
                    // onLoadMoreRequested from starting another page.
                    pageLoaded = true;
                    requestInFlight = false;

                    if (isAdded()) {
                        if (TournamentTeamFragment.this.teams.size() == 0) {
                            showEmptyState(true);
                        } else {
                            showEmptyState(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Only the grouped request is cancelled by tag here; the other requests this fragment
        // starts are left running.
        ApiCallManager.cancelCall("getTournamentTeamsGroupWise");
        super.onDestroyView();
    }

    /**
     * Loads teams for opponent selection. Grouped data becomes a header row with group_name
     * followed by that group's teams, and groups left empty after filtering get no header. A flat
     * "teams" array is used without headers when no groups are present.
     */
    public void loadTeamsGroupWise(int tournamentId) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        ApiCallManager.enqueue("getTournamentTeamsGroupWise", NorviRex.client.getTournamentTeamsGroupWise(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse br) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d((Object) ("getTournamentTeamsGroupWise err " + errorResponse));
                    showEmptyState(true);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                ArrayList<TeamsSection> teamsList;

                com.orhanobut.logger.Logger.d((Object) ("getTournamentTeamsGroupWise " + br));

                teamSections = new ArrayList<>();
                try {
                    showEmptyState(false);
                    JSONObject jsonObject = br.getJsonObject();
                    // Grouped teams take priority; the flat "teams" array is read only when
                    // "group_wise_teams" is missing or empty.
                    if (jsonObject.optJSONArray("group_wise_teams") != null && jsonObject.optJSONArray("group_wise_teams").length() > 0) {
                        JSONArray groupTeams = jsonObject.optJSONArray("group_wise_teams");

                        if (groupTeams != null) {
                            for (int i = 0; i < groupTeams.length(); i++) {
                                teamsList = parseTeamSections(groupTeams.getJSONObject(i));
                                if (teamsList.size() > 0) {
                                    teamSections.add(new TeamsSection(true, groupTeams.getJSONObject(i).optString("group_name")));
                                    teamSections.addAll(teamsList);
                                }
                            }
                        }
                    } else if (jsonObject.optJSONArray("teams") != null && jsonObject.optJSONArray("teams").length() > 0) {
                        teamsList = parseTeamSections(jsonObject);

                        teamSections.addAll(teamsList);
                    }

                    if (teamSections.size() > 0) {
                        // A new section adapter and a new click listener are added each time a
                        // non-empty result arrives.
                        sectionAdapter = new TeamSelectionAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, com.norvirex.norvirex.R.layout.raw_sponsor_pro_header, teamSections, getActivity(), false);
                        recyclerView.setAdapter(sectionAdapter);
                        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // A tap only marks the row as selected and reveals Done; the team
                                // is read from the adapter when Done is pressed.
                                sectionAdapter.setSelectedPosition(position);
                                btnDone.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        showEmptyState(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Converts one group's "teams" array into team rows, skipping the source team. getJSONArray
     * throws if the key is missing, which fails the whole load. For example, teams [5, 9] with
     * sourceTeamId 9 give one row for team 5.
     */
    private ArrayList<TeamsSection> parseTeamSections(JSONObject group) throws JSONException {
        ArrayList<TeamsSection> teams = new ArrayList<>();
        Team team;
        JSONObject jTeams;
        JSONArray teamsArray = group.getJSONArray("teams");
        for (int i = 0; i < teamsArray.length(); i++) {
            jTeams = teamsArray.getJSONObject(i);
            team = new Team();
            team.setPk_teamID(jTeams.optInt("team_id"));
            team.setName(jTeams.optString("team_name"));
            team.setTeamLogoUrl(jTeams.optString("logo"));
            if (sourceTeamId != team.getPk_teamID()) {
                teams.add(new TeamsSection(team));
            }
        }

        return teams;
    }

    private void showAddTeamsTutorial() {
        // The "already shown" flag is stored per tournament, e.g. "keyAddTeams42" for tournament
        // 42, so the guide appears at most once for each tournament id.
        if (PreferenceStore.getInstance(getActivity(), PrefKeys.norvirexPref).getBoolean("keyAddTeams" + tournamentId, false)) {
            return;
        }
        // The flag is saved as soon as the guide is scheduled, so it counts as shown even if the
        // delayed call later returns early because the fragment was detached.
        if (btnAction != null && btnAction.getVisibility() == View.VISIBLE) {
            // The one-second delay gives the button time to be laid out before the showcase
            // anchors to it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTutorial(btnAction);
                }
            }, 1000);

            PreferenceStore.getInstance(getActivity(), PrefKeys.norvirexPref).putBoolean("keyAddTeams" + tournamentId, true);
        }
    }

    /**
     * Shows a single showcase over the anchor, dismissing any previous one first. Tapping the
     * anchor closes it; the language option opens the language dialog and then rebuilds the
     * showcase so its text uses the new language.
     */
    private void showTutorial(final View anchor) {
        try {
            if (!isAdded()) {
                return;
            }

            if (anchor == null)
                return;

            ShowcaseClickListener clickListener = new ShowcaseClickListener() {
                @Override
                public void onClick(int viewId, View view) {
                    if (viewId == anchor.getId()) {
                        showcase.dismiss();
                    } else if (viewId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                        AppUtils.showLanguageDialog(getActivity());
                        showcase.dismiss();
                        showTutorial(anchor);
                    }
                }
            };

            if (showcase != null) {
                showcase.dismiss();
            }

            showcase = new AppHelper(getActivity(), anchor);
            showcase.setType(1).setTitle(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.add_teams))
                    .setDescription(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.add_teams_help))
                    .setLanguageText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.guide_language)).setCancelable(true).addClickListener(anchor.getId(), clickListener);
            showcase.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether a match between the source and chosen teams in this tournament is
     * allowed. Only a success response opens the squad screen with request code 12.
     */
    private void checkUserCreateMatch(int sourceTeamId, int destTeamId, int tournamentId) {
        Dialog progressDialog = AppUtils.showProgress(getActivity(), true);
        CheckUserCreateMatchRequest checkUserCreateMatchRequest = new CheckUserCreateMatchRequest(sourceTeamId, destTeamId, tournamentId);

        ApiCallManager.enqueue("check_user_create_match",
                NorviRex.client.checkUserCreateMatch(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                        checkUserCreateMatchRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // If the fragment is no longer added, the callback exits before dismissing the
                // local progress dialog or starting anything.
                if (!isAdded()) {
                    return;
                }
                AppUtils.dismissProgress(progressDialog);
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d((Object) ("err " + errorResponse));
                    DialogInterface.OnClickListener onSelectListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // -1 is DialogInterface.BUTTON_POSITIVE, the only button offered,
                            // labelled to pick another team.
                            if (which == -1) {
                                dialog.dismiss();
                            }
                        }
                    };

                    AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.msg_team_selection), errorResponse.getMessage(), getString(com.norvirex.norvirex.R.string.btn_another_team), "", onSelectListener, true);
                    return;
                }

                com.orhanobut.logger.Logger.d((Object) ("Response  " + baseResponse.getData().toString()));

                if (selectedTeam == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                intent.putExtra("selected_team_name", selectedTeam);
                startActivityForResult(intent, 12);
                AppUtils.animateActivityTransition(getActivity(), true);
            }
        });
    }

    /**
     * Starts the next page only when no request is running, the last page finished, and its page
     * info reports another page. Otherwise, load-more is ended after 1.5 seconds, but only if no
     * page is pending at that moment.
     */
    @Override
    public void onLoadMoreRequested() {
        com.orhanobut.logger.Logger.d((Object) "onLoadMoreRequested");
        if (requestInFlight || !pageLoaded || lastResponse == null || !lastResponse.hasPage() || !lastResponse.getPage().hasNextPage()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pageLoaded) {
                        teamAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);

        } else {
            loadTournamentTeams(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        }

    }

    /**
     * Collects the ids of every team row, skipping headers, from the last grouped load. It returns
     * an empty list when loadTeamsGroupWise has not produced any rows.
     */
    public ArrayList<Integer> getTeamIds() {
        ArrayList<Integer> checkedTeamIds = new ArrayList<>();
        if (teamSections == null || teamSections.size() <= 0) {
            return checkedTeamIds;
        }
        for (int i = 0; i < teamSections.size(); i++) {
            if (!teamSections.get(i).isHeader) {
                checkedTeamIds.add(teamSections.get(i).t.getPk_teamID());
            }
        }

        return checkedTeamIds;
    }
}
