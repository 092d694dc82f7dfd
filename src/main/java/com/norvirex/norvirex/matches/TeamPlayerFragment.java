/*
 * Shows a team's players in a three-column grid and lets the user move them into or out of a
 * playing squad. The host feeds data through setTeamPlayers, a flat list with squad actions, or
 * setPlayerSections, a grouped list that only opens profiles. In hero-change mode a tap selects a
 * player and reports the selection to MatchTeamActivity; otherwise a tap opens a profile, and in
 * draft mode the first card opens AddPlayerActivity with request code 2. Players returned from
 * that screen go through addPlayersToTeam, then addPlayersToSquad, then addPlayerToSquad, which
 * updates the server, the local tables and the grid. The team and squadId those calls use are set
 * by the last non-empty setTeamPlayers, so it must run first.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.DbContract;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.superdad.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPlayerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Cached host activity, refreshed in onAttach, onCreateView, onActivityCreated and
     * getHostActivity, so getHostActivity can still return it while getActivity() is null.
     */
    private Activity activity;

    /**
     * Built by the first non-empty setPlayerSections call and then reused, so its click listener
     * is attached only once.
     */
    private TeamPlayerSectionAdapter sectionAdapter;
    /**
     * Replaced on each non-empty setTeamPlayers call; addPlayers, addPlayersToSquad and the squad
     * callbacks read it without a null check, so they need that call first.
     */
    private PlayerAdapter playerAdapter;
    /**
     * Kept so the next setTeamPlayers call can detach it; without that, each tap would run once
     * per earlier call.
     */
    private RecyclerView.OnItemTouchListener teamPlayerListener;
    /**
     * Backing list of playerAdapter: cleared and refilled by setTeamPlayers, appended to by
     * addPlayers.
     */
    private ArrayList<Player> players;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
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

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * teamId comes from the "team_A" argument and is what addPlayersToSquad and savePlayerToSquad
     * use; teamPosition is the last position given to setTeamPlayers and is sent back in
     * refreshTeamPlayers.
     */
    int teamId, teamPosition;
    /**
     * Set by setTeamPlayers; addPlayersToTeam stops early while it is null, and addPlayerToSquad
     * reads its id on success.
     */
    private Team team;
    /**
     * When true, taps select players instead of opening profiles.
     */
    boolean changeHero;
    /**
     * Squad id stored by setTeamPlayers, read by addPlayersToSquad and savePlayerToSquad.
     */
    private int squadId;


    /**
     * Returns the cached activity when the fragment is detached, so callers get the last host
     * instead of null; before any attach it is null.
     */
    @Override
    public Context getContext() {
        return getHostActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);

        // Both keys must be present; otherwise teamId stays 0 and changeHero stays false.
        if (getArguments() != null && getArguments().containsKey("team_A") && getArguments().containsKey("changeHero")) {
            teamId = getArguments().getInt("team_A");
            changeHero = getArguments().getBoolean("changeHero");
        }

        // Three spans; 1 is the vertical orientation constant of StaggeredGridLayoutManager.
        WrapContentStaggeredGridLayoutManager staggeredGridLayoutManager = new WrapContentStaggeredGridLayoutManager(3, 1);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        // Padding values are raw pixels, not dp.
        recyclerView.setPadding(0, 16, 0, 16);
        activity = getActivity();
        progressBar.setVisibility(View.GONE);
        // The list is created here, so setTeamPlayers and addPlayers must not run before the view
        // exists.
        players = new ArrayList<>();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }


    /**
     * Prefers the live activity and refreshes the cache with it; falls back to the cached one only
     * when getActivity() returns null.
     */
    public Activity getHostActivity() {
        if (getActivity() != null) {
            activity = getActivity();
            return activity;

        } else {
            return activity;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels work under the tag shared by addPlayerToSquad and removePlayerFromSquad; the
        // call in addPlayersToTeam uses another tag and is not cancelled here.
        ApiCallManager.cancelCall("get_team_player");
        super.onDestroyView();
    }


    @Override
    public void onRefresh() {
        // Only stops the spinner; nothing is reloaded on pull.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * An empty list shows the empty view and leaves the adapter, team and squadId as they were.
     * Each non-empty call builds a new adapter and replaces its item listener on the
     * RecyclerView.
     */
    public void setTeamPlayers(ArrayList<Player> arrayList, int position, final int teamId, final boolean draft, int squadId, Team team) {
        if (arrayList.size() > 0) {
            teamPosition = position;
            players.clear();
            this.team = team;
            this.squadId = squadId;
            players.addAll(arrayList);

            // Each call makes a new adapter over the shared players list, so any earlier selection
            // or appended cards are dropped.
            playerAdapter = new PlayerAdapter(com.norvirex.norvirex.R.layout.raw_team_player_grid_activity, players, getHostActivity(), position);
            playerAdapter.isEditable = false;
            playerAdapter.isDeletable = false;
            playerAdapter.showRole = false;
            // Profile viewing is turned off in hero-change mode because taps select players there.
            playerAdapter.isViewProfile = !changeHero;
            playerAdapter.isChangeSquad = draft;

            // Outside draft mode the wrap-content manager set in onCreateView stays in place.
            if (draft) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, 1);

                recyclerView.setLayoutManager(staggeredGridLayoutManager);
            }
            recyclerView.setAdapter(playerAdapter);

            // Detach the previous listener before attaching the new one, so one tap never fires
            // twice.
            if (teamPlayerListener != null)
                recyclerView.removeOnItemTouchListener(teamPlayerListener);
            teamPlayerListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Hero change: mark the tapped card, then have the activity refresh this team,
                    // then push the new selection; the host must be a MatchTeamActivity or the
                    // cast fails.
                    if (changeHero) {
                        Player player = (Player) playerAdapter.getItem(position);

                        playerAdapter.selectPlayer(view, player, position);
                        MatchTeamActivity matchTeamActivity = ((MatchTeamActivity) getActivity());

                        // let the activity refresh this team and pick up the new selection
                        matchTeamActivity.refreshTeamPlayers(teamPosition);
                        matchTeamActivity.setSelectedPlayers(playerAdapter.getSelectedPlayers());
                    } else {
                        // An empty adapter ignores taps, so get(position) below is never called on
                        // an empty list.
                        if (adapter != null && adapter.getData().size() > 0) {
                            if (draft) {
                                // the first card opens the add player screen
                                if (position == 0) {
                                    Intent iAddPlayer = new Intent(getActivity(), AddPlayerActivity.class);
                                    // The Team object itself is passed under the "team_name" key,
                                    // along with no captain and an empty id string.
                                    iAddPlayer.putExtra("team_name", team);
                                    iAddPlayer.putExtra("captain_id", 0);
                                    iAddPlayer.putExtra("player_ids", "");

                                    iAddPlayer.putExtra("change_playing_squad", true);

                                    // Request code 2 is the one onActivityResult handles.
                                    startActivityForResult(iAddPlayer, 2);
                                    AppUtils.animateActivityTransition(getActivity(), true);
                                    return;
                                }
                            }
                            // Every other position, and position 0 outside draft mode, opens the
                            // tapped player's profile by id.
                            AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), ((ArrayList<Player>) adapter.getData()).get(position).getPkPlayerId(), null, null);
                        }
                    }
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    super.onItemChildClick(adapter, view, position);
                    // The item is taken from playerAdapter, the adapter this listener is attached
                    // to.
                    final Player player = (Player) playerAdapter.getItem(position);
                    switch (view.getId()) {

                        // Only the modify button is handled; other child clicks end after the base
                        // handler.
                        case com.norvirex.norvirex.R.id.btnModify:
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            dialog.dismiss();

                                            // Only a regular member (in squad and not a
                                            // substitute) is removed; anything else, including a
                                            // substitute already in the squad, goes to the add
                                            // call, which sends its substitute flag as 1.
                                            if (player.getIsInSquad() == 1 && !player.isSubstitute()) {
                                                removePlayerFromSquad(player, teamId, squadId, position);
                                                ((MatchTeamActivity) getActivity()).isSquadChanged = true;
                                            } else {
                                                addPlayerToSquad(player, teamId, squadId, position);
                                                ((MatchTeamActivity) getActivity()).isSquadChanged = true;
                                            }
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            };

                            // The prompt uses the same test as the confirm handler, so the text
                            // always matches the action taken.
                            if (player.getIsInSquad() == 1 && !player.isSubstitute())
                                AppUtils.showAlertDialog(getActivity(), TeamPlayerFragment.this.getString(com.norvirex.norvirex.R.string.alert_title_remove_player),
                                        TeamPlayerFragment.this.getString(com.norvirex.norvirex.R.string.alert_msg_remove_player_from_squad, player.getName()), "YES", "NO", onClickListener, false);
                            else
                                AppUtils.showAlertDialog(getActivity(), TeamPlayerFragment.this.getString(com.norvirex.norvirex.R.string.alert_title_add_player),
                                        TeamPlayerFragment.this.getString(com.norvirex.norvirex.R.string.alert_msg_add_player_to_squad, player.getName()), "YES", "NO", onClickListener, false);
                            break;
                    }
                }
            };
            recyclerView.addOnItemTouchListener(teamPlayerListener);


        } else {
            // The adapter, team and squadId from an earlier call stay as they were.
            showEmptyView(true, getString(com.norvirex.norvirex.R.string.msg_no_player));
        }
    }

    /**
     * The first non-empty call builds the adapter and its listener; later calls only swap data, so
     * no listener is added twice.
     */
    public void setPlayerSections(ArrayList<PlayerSection> arrayList) {
        if (arrayList.size() > 0) {
            if (sectionAdapter == null) {

                sectionAdapter = new TeamPlayerSectionAdapter(com.norvirex.norvirex.R.layout.raw_team_player_grid_activity,
                        com.norvirex.norvirex.R.layout.raw_sponsor_pro_header, arrayList, getActivity());
                sectionAdapter.isEditable = false;
                sectionAdapter.isDeletable = false;
                // Unlike the flat list, this view shows roles and section headers.
                sectionAdapter.showRole = true;
                sectionAdapter.showSectionHeader = true;
                sectionAdapter.isViewProfile = true;

                recyclerView.setAdapter(sectionAdapter);

                recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Header rows carry no player, so taps on them are ignored; item rows hold
                        // their player in t.
                        if (adapter != null && adapter.getData().size() > 0
                                && !((ArrayList<PlayerSection>) adapter.getData()).get(position).isHeader)
                            AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), ((ArrayList<PlayerSection>) adapter.getData()).get(position).t.getPkPlayerId(), null, null);
                    }
                });

            } else {
                // Clears the old rows before handing the adapter the new list.
                sectionAdapter.getData().clear();
                sectionAdapter.setNewData(arrayList);

            }

        } else {
            // An empty list leaves the section adapter and its data unchanged.
            showEmptyView(true, getString(com.norvirex.norvirex.R.string.msg_no_player));
        }
    }

    /**
     * On success the server's message is shown, the local squad row is deleted, the player is
     * marked out and only its card is redrawn; on error a toast is shown and nothing local
     * changes.
     */
    private void removePlayerFromSquad(final Player player, int teamId, final int squadId, final int position) {
        // Hidden again in the callback on both success and error.
        progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get_team_player", NorviRex.authClient.removePlayerFromPlayingSquad(AppUtils.getDeviceId(getHostActivity()),
                NorviRex.getInstance().getAccessToken2(), squadId, teamId, player.getPkPlayerId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {

                    Logger.d("err " + errorResponse);
                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, true);

                } else {
                    Logger.d("team player " + baseResponse);

                    try {
                        JSONObject respObj = baseResponse.getJsonObject();
                        AppUtils.showToast(getActivity(), respObj.optString("message"), 2, true);
                        NorviRex.getInstance();
                        NorviRex.database.deleteSquadPlayer(squadId, teamId, player.getPkPlayerId());
                        player.setIsInSquad(0);
                        playerAdapter.notifyItemChanged(position);

                    } catch (JSONException e1) {
                        // A response without a readable JSON body is only logged, leaving local
                        // state and the card unchanged.
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Does nothing before setTeamPlayers has built an adapter.
     */
    public void clearSelection() {
        if (playerAdapter != null)
            playerAdapter.clearSelection();
    }

    /**
     * false hides only the container; true shows the image, hides the detail text and puts the
     * message in the title.
     */
    private void showEmptyView(boolean empty, String message) {
        if (!empty) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.GONE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.team_member_card_empty);
            tvTitle.setText(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the add player screen, started with code 2, are handled.
        if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {

                // A single pick under "Selected Player" is wrapped in a one-element list;
                // otherwise the whole list under "player_list" is used; with RESULT_OK the intent
                // must not be null.
                if (data.hasExtra("Selected Player")) {
                    Player player = data.getExtras().getParcelable("Selected Player");
                    ArrayList<Player> players = new ArrayList<>();
                    players.add(player);
                    addPlayersToTeam(players);
                } else {
                    addPlayersToTeam(data.getParcelableArrayListExtra("player_list"));
                }
            }
        }

    }


    /**
     * Sends the picked ids to the server as one request, then works out from the response which
     * players to pass on to addPlayersToSquad.
     */
    private void addPlayersToTeam(final ArrayList<Player> players) {
        JsonArray jPlayers = new JsonArray();
        for (int i = 0; i < players.size(); i++) {
            jPlayers.add(players.get(i).getPkPlayerId());
        }
        Logger.d("PLAYER IDS " + jPlayers);

        // Returns before any progress dialog is shown, so with no team the pick is silently
        // dropped.
        if (team == null) {
            return;
        }

        AddPlayerToTeamRequest request = new AddPlayerToTeamRequest(jPlayers, String.valueOf(team.getPk_teamID()));
        final Dialog progressDialog = AppUtils.showProgress(getActivity(), true);

        ApiCallManager.enqueue("add_player_team", NorviRex.authClient.addPlayerToTeam(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                AppUtils.dismissProgress(progressDialog);
                if (errorResponse != null) {

                    Logger.d("err " + errorResponse);

                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);

                } else {


                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.d("addPlayersToTeam JSON " + jsonObject);

                    try {
                        // The Gson object is serialized and parsed again to read it through
                        // org.json.
                        JSONObject respObj = new JSONObject(jsonObject.toString());
                        // Both arrays must be in the response, since their lengths are read
                        // without a null check.
                        JSONArray jaNotAdded = respObj.optJSONArray("not_added_players");
                        JSONArray jaAlreadyAdded = respObj.optJSONArray("already_added_players");
                        ArrayList<Player> teamPlayers = new ArrayList<>();

                        // The flag marks an id listed in not_added_players; every player not
                        // listed is kept. Example: ids 5, 7, 9 with not_added 7, 9 keeps 5.
                        if (jaNotAdded.length() > 0) {
                            //find player info from player list
                            boolean isPlayerAlreadyAdded = false;
                            for (int i = 0; i < players.size(); i++) {
                                isPlayerAlreadyAdded = false;
                                for (int j = 0; j < jaNotAdded.length(); j++) {
                                    if (jaNotAdded.optInt(j) == players.get(i).getPkPlayerId()) {
                                        isPlayerAlreadyAdded = true;
                                        break;
                                    }

                                }
                                if (!isPlayerAlreadyAdded)
                                    teamPlayers.add(players.get(i));
                            }
                        }

                        // Players listed in already_added_players are also kept, but only when
                        // some were not added. Continuing the example with already_added 9, the
                        // result is 5 and 9.
                        if (jaAlreadyAdded.length() > 0 && jaNotAdded.length() > 0) {

                            //find player info from player list
                            boolean isPlayerAlreadyAdded = false;
                            for (int i = 0; i < players.size(); i++) {
                                isPlayerAlreadyAdded = false;
                                for (int j = 0; j < jaAlreadyAdded.length(); j++) {
                                    if (jaAlreadyAdded.optInt(j) == players.get(i).getPkPlayerId()) {
                                        isPlayerAlreadyAdded = true;
                                        break;
                                    }

                                }
                                if (isPlayerAlreadyAdded)
                                    teamPlayers.add(players.get(i));
                            }

                        }

                        // no player was rejected
                        if (jaNotAdded.length() == 0) {
                            teamPlayers.addAll(players);
                        }
                        addPlayersToSquad(teamPlayers);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    /**
     * Every player is checked against the current squad and a toast is shown for each duplicate.
     * Each player that is not a duplicate is sent to the server.
     */
    private void addPlayersToSquad(ArrayList<Player> players) {
        int i;
        boolean isAllReadyInSquad;
        for (i = 0; i < players.size(); i++) {
            Player player = players.get(i);
            // added players join as regular squad members
            player.setSubstitute(false);
            isAllReadyInSquad = false;
            // Duplicates are found by player id in the adapter's current data.
            for (int j = 0; j < playerAdapter.getData().size(); j++) {
                if (((Player) playerAdapter.getData().get(j)).getPkPlayerId() == player.getPkPlayerId()) {

                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.alert_msg_player_already_in_squade, player.getName()), 3, true);
                    isAllReadyInSquad = true;
                    break;
                }

            }
            if (!isAllReadyInSquad) {
                // Position -1 makes the success handler append a new card instead of redrawing
                // one.
                addPlayerToSquad(player, teamId, squadId, -1);
            }

        }
    }

    /**
     * Writes one playing-squad row using the fields squadId and teamId, not the values captured by
     * the grid's click handler, with captain, keeper, substitute, out and batting all 0.
     */
    private void savePlayerToSquad(Player player) {
        ContentValues values = new ContentValues();
        values.put(DbContract.PlayingSquadTable.COLUMN_SQUAD_ID, squadId);
        values.put(DbContract.PlayingSquadTable.COLUMN_TEAM_ID, teamId);
        values.put(DbContract.PlayingSquadTable.COLUMN_PLAYER_ID, player.getPkPlayerId());
        values.put(DbContract.PlayingSquadTable.COLUMN_PLAYER_NAME, player.getName());
        values.put(DbContract.PlayingSquadTable.COLUMN_IS_CAPTAIN, 0);
        values.put(DbContract.PlayingSquadTable.COLUMN_IS_WICKET_KEEPER, 0);
        values.put(DbContract.PlayingSquadTable.COLUMN_IS_SUBSTITUTE, 0);
        values.put(DbContract.PlayingSquadTable.COLUMN_IS_OUT, 0);
        values.put(DbContract.PlayingSquadTable.COLUMN_IS_BATTING, 0);

        NorviRex.getInstance();
        NorviRex.database.insert(DbContract.PlayingSquadTable.TABLE_NAME, values);
    }

    /**
     * On success the player is marked in the squad and no longer a substitute, then a squad row, a
     * player row and a team-player row are written and the grid is updated; on error only a toast
     * is shown.
     */
    private void addPlayerToSquad(final Player player, int teamId, final int squadId, final int position) {
        progressBar.setVisibility(View.VISIBLE);
        // Uses the same tag as removePlayerFromSquad, so onDestroyView cancels both.
        ApiCallManager.enqueue("get_team_player", NorviRex.authClient.AddPlayerInPlayingSquad(AppUtils.getDeviceId(getHostActivity()),
                NorviRex.getInstance().getAccessToken2(), squadId, teamId, player.getPkPlayerId(), player.isSubstitute() ? 1 : 0), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {

                    Logger.d("err " + errorResponse);

                    AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, true);

                } else {


                    Logger.d("team player " + baseResponse);

                    try {
                        player.setIsInSquad(1);
                        if (player.isSubstitute()) {
                            player.setSubstitute(false);
                        }
                        baseResponse.getJsonObject();
                        boolean isUser;
                        // The team-player row is flagged 1 only when this player's id equals the
                        // current user's id.
                        isUser = NorviRex.getInstance().getCurrentUser().getUserId() == player.getPkPlayerId();
                        ContentValues[] teamPlayerValues = new ContentValues[1];
                        ContentValues[] playerValues = new ContentValues[1];
                        teamPlayerValues[0] = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(), isUser == true ?
                                1 : 0, player.getPlayerSkill()).getContentValue();
                        // Taken after the substitute flag is cleared, so the stored player row
                        // reflects that.
                        playerValues[0] = player.getContentValue();

                        savePlayerToSquad(player);

                        // Only a position above 0 redraws an existing card; -1 from
                        // addPlayersToSquad, and also 0, append the player as a new card.
                        if (position > 0) {
                            playerAdapter.notifyItemChanged(position);
                        } else {
                            playerAdapter.addData(player);
                            playerAdapter.notifyDataSetChanged();
                        }

                        NorviRex.getInstance();
                        NorviRex.database.insert(DbContract.PlayerTable.TABLE_NAME, playerValues);

                        NorviRex.getInstance();
                        NorviRex.database.insert(DbContract.TeamPlayerTable.TABLE_NAME, teamPlayerValues);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Appends to the backing list and hands it to the adapter again; needs a prior non-empty
     * setTeamPlayers, since playerAdapter is read without a check.
     */
    public void addPlayers(ArrayList<Player> arrayList) {
        players.addAll(arrayList);
        playerAdapter.setNewData(players);
        playerAdapter.notifyDataSetChanged();
    }

}
