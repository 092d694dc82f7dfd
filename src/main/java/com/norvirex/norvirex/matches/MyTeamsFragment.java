/*
 * Shows teams from the server in a three-column, paged grid and lets the user pick one, open a
 * team's profile, or unfollow a followed team. There are three kinds of list: the user's own
 * teams, opponent teams, and followed teams. The host calls setOpponentMode or showFollowingTeams,
 * which drops the adapter and calls loadMyTeams or loadFollowingTeams. Their callbacks parse the
 * page, build or update the TeamAdapter and keep the response for paging, and onRefresh and
 * onLoadMoreRequested reuse those loaders behind the loading and dataLoaded flags. Host activity,
 * selected team, fixed team id and tournament id are static fields, set in onAttach and
 * onCreateView and read by every callback. Picking a team leads to PlayingSquadActivityNew, and
 * its result finishes the host with the team.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.superdad.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the swipe-to-refresh listener in onCreateView and as the adapter's load-more
 * listener when a loader builds the adapter.
 */
public class MyTeamsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView. Being static, it is
     * shared by every instance and holds the activity attached last.
     */
    private static Activity hostActivity;

    /**
     * Back-stack name used when showAddOrSearchFragment pushes its transaction.
     */
    private static String fragmentTag = "myMatchFragment";
    @BindView(in.netcore.smartechfcm.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(R.id.rvTeams)
    RecyclerView mRecyclerView;
    @BindView(R.id.layoutEmptyView)
    RelativeLayout layoutEmptyView;
    @BindView(R.id.layoutTeamData)
    RelativeLayout layoutTeamData;
    @BindView(R.id.tvMsgEmpty)
    TextView tvMsgEmpty;
    @BindView(R.id.btnAddOrSearch)
    Button btnAddOrSearchTeam;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Read from the host intent's "MainActivity" extra, false when absent. When true, tapping a
     * team opens its profile; otherwise a tap only marks it selected.
     */
    boolean fromMainActivity = false;
    /**
     * A null adapter makes the next successful load build a fresh adapter and attach it to the
     * grid, replacing any earlier one.
     */
    TeamAdapter adapter;
    /**
     * Passed to each newly built adapter. Refresh clears and refills it, and its size decides
     * whether the empty state is shown.
     */
    ArrayList<Team> teamList = new ArrayList<>();
    /**
     * Last successful page response. Its page info tells the load-more logic whether another page
     * exists and which page and datetime to request.
     */
    private BaseResponse lastResponse;
    private boolean opponentMode = false;
    private boolean followingMode = false;
    /**
     * False from the start of a load until a response is handled. The progress bar is shown only
     * when a load starts while this is false, so the first load shows the spinner but later
     * refreshes and pages do not.
     */
    private boolean dataLoaded;
    /**
     * True while a list request is in flight; onRefresh and onLoadMoreRequested do nothing while
     * it is set.
     */
    private boolean loading = false;

    /**
     * Static selection state shared by the Done button, the server check and onActivityResult. A
     * non-zero selectedTeamId means one side of the match is already fixed: that team is dropped
     * from loaded lists, and the opposing pick must pass checkUserCreateMatch.
     */
    private static Team selectedTeam;
    private static int selectedTeamId;
    private static int tournamentId;

    static void onTeamSelected(Team team) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_my_match, container, false);
        ButterKnife.bind(this, view);
        // Clears any static values left by an earlier instance before the host intent is read, so
        // absent extras leave 0 and null.
        selectedTeamId = 0;
        tournamentId = 0;
        selectedTeam = null;
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);
        // For example, an extra teamId=7 hides team 7 from the grid, and Done then checks team 7
        // against the chosen team.
        if (hostActivity.getIntent().hasExtra("teamId"))
            selectedTeamId = hostActivity.getIntent().getExtras().getInt("teamId");
        if (hostActivity.getIntent().hasExtra("tournament_id"))
            tournamentId = hostActivity.getIntent().getExtras().getInt("tournament_id");
        fromMainActivity = hostActivity.getIntent().getBooleanExtra("MainActivity", false);

        // Stays hidden until a team is tapped in selection mode, where onSimpleItemClick shows it.
        btnDone.setVisibility(View.GONE);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(hostActivity, 3);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read from the adapter at click time rather than cached at tap
                // time.
                selectedTeam = adapter.getSelectedTeam();
                // With a fixed team the server must approve the pairing before moving on. Without
                // one, the screen goes straight to the playing squad. With no selection nothing
                // happens.
                if (selectedTeamId != 0 && selectedTeam != null) {
                    checkUserCreateMatch(selectedTeamId, selectedTeam.getPk_teamID(), tournamentId);
                } else {
                    if (selectedTeam == null)
                        return;
                    Intent returnIntent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                    returnIntent.putExtra("selected_team_name", selectedTeam);
                    // Request code 12 is handled in onActivityResult, which finishes the host with
                    // selectedTeam.
                    startActivityForResult(returnIntent, 12);
                    AppUtils.animateActivityTransition(getActivity(), true);
                }
            }

        });

        btnAddOrSearchTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: a TeamsActivityKt host opens its own add/search screen, and a
                // main-activity launch first looks for tournaments the user scores. Any other host
                // switches to its last tab.
                if (hostActivity instanceof TeamsActivityKt) {
                    ((TeamsActivityKt) hostActivity).openAddOrSearchTeam();
                } else {
                    if (fromMainActivity) {
                        if (hostActivity instanceof MyMatchTeamSelection)
                            ((MyMatchTeamSelection) hostActivity).btnCreateTeam.setVisibility(View.GONE);
                        openTournamentSelection();
                    } else {
                        // The host layout must contain tabLayout with at least one tab, or the
                        // lookup or getTabAt returns null.
                        TabLayout tabs = hostActivity.findViewById(R.id.tabLayout);
                        tabs.getTabAt(tabs.getTabCount() - 1).select();
                    }
                }
            }
        });

        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // The team and the tapped position are captured now. The confirm dialog uses the
                // team's name and id, and a successful unfollow removes the row at this position.
                Team team = (Team) adapter.getData().get(position);

                // Only the delete button inside a cell is handled; other child clicks are ignored.
                if (view.getId() == com.norvirex.norvirex.R.id.btnDelete) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    // Removing the row waits for the server reply in unfollowTeam;
                                    // dismissing the dialog alone changes nothing.
                                    unfollowTeam(team.getPk_teamID(), position);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    AppUtils.showAlertDialog(MyTeamsFragment.this.getActivity(),
                            MyTeamsFragment.this.getString(com.norvirex.norvirex.R.string.following),
                            MyTeamsFragment.this.getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, team.getName()),
                            MyTeamsFragment.this.getString(com.norvirex.norvirex.R.string.unfollow),
                            MyTeamsFragment.this.getString(com.norvirex.norvirex.R.string.btn_cancel), dialogClickListener, true);
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (fromMainActivity) {
                    // Ignores taps on an empty list, on a negative position, or while the fragment
                    // has no activity.
                    if (adapter != null && adapter.getData().size() > 0 && position >= 0 && MyTeamsFragment.this.getActivity() != null) {
                        Team teamObj = (Team) adapter.getData().get(position);
                        // Opponent and followed teams open TeamDetailProfileActivity with the id
                        // passed as a string, plus isArrangeMatch in opponent mode only. The
                        // user's own teams open TeamProfileActivity with the whole Team object.
                        if (opponentMode || followingMode) {
                            Intent playerInfoIntent = new Intent(MyTeamsFragment.this.getActivity(), TeamDetailProfileActivity.class);
                            playerInfoIntent.putExtra("teamId", String.valueOf(teamObj.getPk_teamID()));
                            if (opponentMode)
                                playerInfoIntent.putExtra("isArrangeMatch", true);
                            MyTeamsFragment.this.startActivity(playerInfoIntent);
                        } else {
                            com.orhanobut.logger.Logger.d("CITY ID " + teamObj.getFk_cityID());

                            Intent myTeamIntent = new Intent(hostActivity, TeamProfileActivity.class);
                            myTeamIntent.putExtra("team_name", teamObj);
                            // Request code 11 matches no case in onActivityResult, so that result
                            // falls to the default branch.
                            startActivityForResult(myTeamIntent, 11);
                        }
                    }
                } else {
                    //set the position of selected item
                    MyTeamsFragment.this.adapter.setSelectedIndex(position);
                    // Done is revealed by the first selection and never hidden again by this
                    // listener.
                    btnDone.setVisibility(View.VISIBLE);
                }
            }

        });

        return view;
    }

    /**
     * Must be called after onCreateView, since it touches bound views. Dropping the adapter makes
     * the response rebuild the grid in the new mode. Offline, only the error text is shown and the
     * current grid stays.
     */
    public void setOpponentMode(boolean opponentMode) {
        this.opponentMode = opponentMode;
        adapter = null;
        if (AppUtils.isNetworkAvailable(hostActivity)) {
            loadMyTeams(null, null, false);
        } else {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
        }
    }

    /**
     * Sets followingMode once; afterwards onRefresh and load-more go to the following-teams
     * loader.
     */
    public void showFollowingTeams() {
        this.followingMode = true;
        adapter = null;
        if (AppUtils.isNetworkAvailable(hostActivity)) {
            loadFollowingTeams(null, null, false);
        } else {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
        }
    }

    /**
     * Looks up tournaments where the user is scorer. A non-empty result opens
     * TournamentSelectionActivity for result 13. An error, an empty list or a parse failure goes
     * straight to the add/search fragment.
     */
    private void openTournamentSelection() {
        final Dialog progressDialog = AppUtils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("get-tournaments-by-scorer", NorviRex.client.getTournamentByScorer(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errResposne, BaseResponse br) {
                // The progress dialog is dismissed before the isAdded check, so it closes even if
                // the fragment has left its activity.
                AppUtils.dismissProgress(progressDialog);
                if (!isAdded())
                    return;
                if (errResposne != null) {
                    com.orhanobut.logger.Logger.d("err " + errResposne);
                    showAddOrSearchFragment();
                } else {
                    try {
                        // The response data is turned back into a string and re-parsed, so it must
                        // serialise to a JSON array.
                        JSONArray tournamentArray = new JSONArray(br.getData().toString());
                        ArrayList<TournamentModel> tournamentsModelList = new ArrayList<>();

                        for (int i = 0; i < tournamentArray.length(); i++) {
                            TournamentModel tournamentModel = new TournamentModel(tournamentArray.getJSONObject(i));
                            tournamentsModelList.add(tournamentModel);
                        }

                        if (tournamentsModelList.size() > 0) {
                            Intent intent = new Intent(getActivity(), TournamentSelectionActivity.class);
                            intent.putParcelableArrayListExtra("tournaments", tournamentsModelList);
                            startActivityForResult(intent, 13);
                            AppUtils.animateActivityTransition(getActivity(), true);
                        } else {
                            showAddOrSearchFragment();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAddOrSearchFragment();
                    }
                }
            }
        });
    }

    /**
     * Null page and datetime request the first page, used for the initial load and for refresh.
     * Later pages pass values from lastResponse, and the last argument asks for 12 teams per page.
     */
    private void loadFollowingTeams(Long nextPage, Long datetime, boolean isRefresh) {
        if (!dataLoaded)
            progressBar.setVisibility(View.VISIBLE);
        dataLoaded = false;
        loading = true;

        ApiCallManager.enqueue("my_team", NorviRex.client.getMyFollowingTeam(AppUtils.getDeviceId(hostActivity),
                NorviRex.getInstance().getAccessToken2(),
                nextPage, datetime, 12), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errResponse, BaseResponse br) {
                // Stops before any view is touched once the fragment is detached; the flags then
                // stay as the load left them.
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // On error the current list is left in place and the empty view shows the
                // no-followings message. Both flags are cleared so refresh and paging work again.
                if (errResponse != null) {
                    dataLoaded = true;
                    loading = false;
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_followings));
                    return;
                } else {
                    lastResponse = br;
                    com.orhanobut.logger.Logger.d("JSON " + br);
                }
                try {
                    JSONArray jsonArray = br.getJsonArray();
                    ArrayList<Team> teamList = new ArrayList<>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonOBJ = jsonArray.getJSONObject(i);
                            Team team = new Team(jsonOBJ);
                            // Drops the fixed team. For example, with selectedTeamId 7 and page
                            // ids 5, 7, 9, the page keeps 5 and 9; with selectedTeamId 0, only a
                            // team whose id is 0 would be dropped.
                            if (selectedTeamId != team.getPk_teamID())
                                teamList.add(team);

                        }
                    }
                    // First load: the page goes into the fragment's list, which backs the new
                    // adapter. The adapter is flagged as showing followed teams and wired for
                    // load-more. A response with no page info ends load-more at once.
                    if (adapter == null) {
                        MyTeamsFragment.this.teamList.clear();
                        MyTeamsFragment.this.teamList.addAll(teamList);
                        adapter = new TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, MyTeamsFragment.this.teamList, hostActivity, fromMainActivity);
                        adapter.following = true;
                        adapter.setEnableLoadMore(true);
                        mRecyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(MyTeamsFragment.this, mRecyclerView);

                        if (lastResponse != null && !lastResponse.hasPage())
                            adapter.loadMoreEnd(true);
                    } else {
                        // A refresh replaces the contents of both the adapter data and the
                        // fragment list with the new page. A paging call appends to the adapter
                        // and marks that load finished.
                        if (isRefresh) {
                            adapter.getData().clear();
                            MyTeamsFragment.this.teamList.clear();
                            MyTeamsFragment.this.teamList.addAll(teamList);
                            adapter.setNewData(teamList);
                            adapter.setEnableLoadMore(true);
                        } else {
                            adapter.addData((Collection) teamList);
                            adapter.loadMoreComplete();
                        }
                        // A next page of 0 means this was the last page, so the load-more footer
                        // is ended.
                        if (lastResponse != null && lastResponse.hasPage()) {
                            if (lastResponse.getPage().getNextPage() == 0)
                                adapter.loadMoreEnd(true);
                        }
                    }
                    swipeLayout.setRefreshing(false);
                    // Flags are reset only after the adapter is updated, so a load-more fired by
                    // the new rows cannot start before this response is done.
                    dataLoaded = true;
                    loading = false;
                    if (isAdded()) {
                        // An empty fragment list, for example when every returned team was the
                        // fixed one, shows the generic no-team message.
                        if (MyTeamsFragment.this.teamList.size() == 0) {
                            showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                        } else
                            showEmptyState(false, "");
                    }
                } catch (JSONException e1) {
                    // Parse or other errors are printed and leave the grid unchanged.
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a follow/unfollow request for the team. On a reply with a non-null data object, it
     * removes row pos from the adapter and shows the empty message once no rows remain. An error
     * is only logged and the row stays.
     */
    private void unfollowTeam(int teamId, final int pos) {
        ApiCallManager.enqueue("follow-team", NorviRex.client.followUnfollowTeam(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                teamId, 0), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errResposne, BaseResponse br) {
                if (!isAdded())
                    return;
                if (errResposne != null) {
                    com.orhanobut.logger.Logger.d("err " + errResposne);

                } else {
                    JsonObject jsonOBJ = (JsonObject) br.getData();
                    if (jsonOBJ != null) {
                        com.orhanobut.logger.Logger.d("jsonObject " + jsonOBJ.toString());

                        // pos is the position captured when delete was tapped, so any change to
                        // the list in the meantime shifts which row goes.
                        adapter.getData().remove(pos);
                        // While rows remain, only the removed item is announced; when the list
                        // becomes empty the whole grid is refreshed.
                        if (adapter.getData().size() > 0)
                            adapter.notifyItemRemoved(pos);
                        else
                            adapter.notifyDataSetChanged();
                        if (adapter.getData().size() == 0)
                            showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_followings));
                    }
                }
            }
        });
    }

    /**
     * Puts a new AddOrSearchMatchFragment in fragment_container and records the change under
     * fragmentTag, so Back returns to this grid. It does nothing when getFragmentManager returns
     * null.
     */
    private void showAddOrSearchFragment() {
        AddOrSearchMatchFragment ftr = new AddOrSearchMatchFragment();
        androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(com.norvirex.norvirex.R.id.fragment_container, ftr);
            fragmentTransaction.addToBackStack(fragmentTag);
            fragmentTransaction.commit();
        }
    }

    /**
     * The caller passes tournamentId as the third argument. A server error shows its message in a
     * dialog whose one button just closes it, so the user can pick another team. Success opens the
     * playing squad for result 12, the same as the path without a fixed team.
     */
    private void checkUserCreateMatch(int scoredTeamId, int oppositionTeamId, int scoreType) {
        final Dialog progressDialog = AppUtils.showProgress(hostActivity, true);
        CheckUserCreateMatchRequest checkPermissionRequest = new CheckUserCreateMatchRequest(scoredTeamId, oppositionTeamId, scoreType);
        ApiCallManager.enqueue("check_user_create_match", NorviRex.client.checkUserCreateMatch(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), checkPermissionRequest),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errResposne, BaseResponse br) {
                        AppUtils.dismissProgress(progressDialog);
                        if (!isAdded())
                            return;
                        if (errResposne != null) {
                            com.orhanobut.logger.Logger.d("err " + errResposne);

                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            };
                            AppUtils.showAlertDialog(hostActivity, getString(com.norvirex.norvirex.R.string.msg_team_selection), errResposne.getMessage(),
                                    getString(com.norvirex.norvirex.R.string.btn_another_team), "", dialogClickListener, true);

                        } else {
                            com.orhanobut.logger.Logger.d("Response  " + br.getData().toString());
                            // Stops without moving on if the selection was cleared while the
                            // request ran.
                            if (selectedTeam == null)
                                return;
                            Intent returnIntent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                            returnIntent.putExtra("selected_team_name", selectedTeam);
                            startActivityForResult(returnIntent, 12);
                            AppUtils.animateActivityTransition(getActivity(), true);
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Called by the host; does nothing once the fragment is detached.
     */
    public void finishWithSelectedTeam() {

        if (!isAdded())
            return;
        Team team = null;
        // A missing adapter, for example before any list has loaded, counts as nothing selected.
        if (adapter != null)
            team = adapter.getSelectedTeam();

        // With nothing selected the user must confirm leaving and the host finishes with RESULT_OK
        // and an empty result intent; otherwise the result carries the team as "Selected Team".
        if (team == null) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            Intent returnIntent = new Intent();
                            hostActivity.setResult(Activity.RESULT_OK, returnIntent);
                            hostActivity.finish();
                            AppUtils.animateActivityTransition(hostActivity, false);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };
            AppUtils.showAlertDialog(hostActivity, getString(com.norvirex.norvirex.R.string.msg_team_selection),
                    getString(com.norvirex.norvirex.R.string.title_confirm_leave_without_selection_a_team), getString(com.norvirex.norvirex.R.string.btn_leave),
                    getString(com.norvirex.norvirex.R.string.btn_no), dialogClickListener, true);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("Selected Team", team);
            hostActivity.setResult(Activity.RESULT_OK, returnIntent);
            hostActivity.finish();
            AppUtils.animateActivityTransition(hostActivity, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used; cancelled screens leave this fragment as it was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 12:
                        // The playing-squad result intent is passed on to the host with the chosen
                        // team and from_search set false, then the host finishes. An OK result
                        // must carry a non-null intent here.
                        data.putExtra("Selected Team", selectedTeam);
                        data.putExtra("from_search", false);
                        hostActivity.setResult(Activity.RESULT_OK, data);
                        hostActivity.finish();
                        break;
                    case 13:
                        // Stores the chosen tournament (0 if the extra is missing) before opening
                        // add/search, so showEmptyState and later Done checks see it.
                        tournamentId = data.getIntExtra("tournament_id", 0);
                        showAddOrSearchFragment();
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        // A swipe while a load is in flight starts no second request.
        if (!loading) {
            if (followingMode)
                loadFollowingTeams(null, null, true);
            else
                loadMyTeams(null, null, true);
        }
    }

    /**
     * Opponent mode calls the opponent-team endpoint and otherwise the user's own teams, both 12
     * per page. Error handling, filtering, adapter update and flag reset match loadFollowingTeams,
     * except that an error shows the server's own message and the adapter is not flagged as
     * following.
     */
    private void loadMyTeams(Long nextPage, Long datetime, boolean isRefresh) {
        if (!dataLoaded)
            progressBar.setVisibility(View.VISIBLE);
        dataLoaded = false;
        loading = true;

        ApiCallManager.enqueue("my_team", opponentMode ? NorviRex.client.getMyOpponentTeam(AppUtils.getDeviceId(hostActivity),
                NorviRex.getInstance().getAccessToken2(), "", nextPage, datetime, 12) :
                NorviRex.client.getMyTeam(AppUtils.getDeviceId(hostActivity),
                        NorviRex.getInstance().getAccessToken2(),
                        nextPage, datetime, 12), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errResponse, BaseResponse br) {
                // This callback touches views before any isAdded check, so it relies on the view
                // still being present when the reply arrives.
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);

                if (errResponse != null) {
                    dataLoaded = true;
                    loading = false;
                    showEmptyState(true, errResponse.getMessage());
                    return;
                } else {
                    lastResponse = br;
                    com.orhanobut.logger.Logger.d("JSON " + br);
                }
                try {
                    JSONArray jsonArray = br.getJsonArray();
                    ArrayList<Team> teamList = new ArrayList<>();


                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonOBJ = jsonArray.getJSONObject(i);
                            Team team = new Team(jsonOBJ);
                            if (selectedTeamId != team.getPk_teamID())
                                teamList.add(team);

                        }
                    }
                    if (adapter == null) {
                        MyTeamsFragment.this.teamList.clear();
                        MyTeamsFragment.this.teamList.addAll(teamList);
                        adapter = new TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, MyTeamsFragment.this.teamList, hostActivity, fromMainActivity);
                        adapter.setEnableLoadMore(true);
                        mRecyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(MyTeamsFragment.this, mRecyclerView);
                        // A response with no page info means no paging, so load-more is ended
                        // straight after the first page.
                        if (lastResponse != null && !lastResponse.hasPage())
                            adapter.loadMoreEnd(true);
                    } else {
                        if (isRefresh) {
                            adapter.getData().clear();
                            MyTeamsFragment.this.teamList.clear();
                            MyTeamsFragment.this.teamList.addAll(teamList);
                            adapter.setNewData(teamList);
                            adapter.setEnableLoadMore(true);
                        } else {
                            adapter.addData((Collection) teamList);
                            adapter.loadMoreComplete();
                        }
                        // A next page of 0 marks the last page and ends the load-more footer.
                        if (lastResponse != null && lastResponse.hasPage()) {
                            if (lastResponse.getPage().getNextPage() == 0)
                                adapter.loadMoreEnd(true);
                        }
                    }
                    swipeLayout.setRefreshing(false);
                    dataLoaded = true;
                    loading = false;
                    if (isAdded()) {
                        if (MyTeamsFragment.this.teamList.size() == 0) {
                            showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                        } else
                            showEmptyState(false, "");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing once detached. Showing hides the grid and shows the empty layout.
     */
    private void showEmptyState(boolean isShow, String msg) {
        if (!isAdded())
            return;
        if (isShow) {
            layoutTeamData.setVisibility(View.GONE);
            layoutEmptyView.setVisibility(View.VISIBLE);
            //hide add team button in opponent mode
            if (opponentMode) {
                btnAddOrSearchTeam.setVisibility(View.GONE);
                tvMsgEmpty.setText(msg);
            } else {
                if (!fromMainActivity) {
                    if (tournamentId == 0) {
                        TabLayout tabs = hostActivity.findViewById(R.id.tabLayout);
                        tabs.getTabAt(tabs.getTabCount() - 1).select();
                    }
                } else {
                    btnAddOrSearchTeam.setVisibility(View.GONE);
                    tvMsgEmpty.setText(msg);
                }
            }
        } else {
            layoutTeamData.setVisibility(View.VISIBLE);
            layoutEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, or this cast throws.
        hostActivity = (Activity) context;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending calls by their enqueue tags. The list calls in this file use the
        // "my_team" tag, which is not among these.
        ApiCallManager.cancelCall("get_my_player");
        ApiCallManager.cancelCall("get_team_player");
        ApiCallManager.cancelCall("get_my_player");
        ApiCallManager.cancelCall("check_user_create_match");
        super.onDestroyView();
    }

    @Override
    public void onLoadMoreRequested() {
        com.orhanobut.logger.Logger.d("onLoadMoreRequested");

        // Fetches the next page only when nothing is loading, the last load finished, and the last
        // response reports a next page; the page number and datetime from that response are passed
        // on.
        if (!loading && dataLoaded && lastResponse != null && lastResponse.hasPage()
                && lastResponse.getPage().hasNextPage())

            if (followingMode)
                loadFollowingTeams(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
            else
                loadMyTeams(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        else {
            // Otherwise load-more is ended 1.5 seconds later. dataLoaded is read when the timer
            // fires, so if a load is running then, the footer is left alone.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (dataLoaded)
                        adapter.loadMoreEnd(true);
                }
            }, 1500);


        }
    }
}
