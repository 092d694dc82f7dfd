/*
 * Keeps the team's members in players, which only loadPlayers fills, from the server. Every change
 * made here (remove, skill update, add, verification) ends by calling loadPlayers again rather
 * than editing the list locally. isAdmin decides what a tap does and whether Add player and the
 * verify mode appear. Fragments and dialogs answer through the public callback methods.
 * setResult(RESULT_OK) tells the caller that the team changed.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.RemovePlayerFromTeamRequest;
import com.norvirex.norvirex.api.request.UpdatePlayerRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.TeamSelectionListener;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.norvirex.search.SearchActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * One of my teams (extra team_name, from MyTeamsFragment / TournamentTeamFragment): its members;
 * an admin taps a member for PlayerSkillFragment (skills, captain, admin, verify, remove, edit),
 * verifies a member by code (VerificationCodeDialogFragment) and adds players found with
 * SearchActivity;
 * any member can leave the team. Answers RESULT_OK when the team changed.
 */
public class TeamProfileActivity extends BaseActivity implements TeamSelectionListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    LinearLayout layoutNoInternet;
    SwipeRefreshLayout swipeLayout;
    LinearLayout layoutNoPlayer;
    Button btnAddPlayer;
    Button btnLeaveTeam;
    Toolbar toolbar;

    /**
     * This extra must be present: onCreate reads the team's name right away, and its id keys every
     * request made here.
     */
    Team team;
    /**
     * Starts true when the team's creator-admin flag is 1 or the signed-in user created the team.
     * loadPlayers can only turn it on, never off.
     */
    boolean isAdmin;
    /**
     * The grid's backing list, cleared and refilled on each successful load. Positions from taps
     * index into it.
     */
    final ArrayList<TeamPlayers> players = new ArrayList<>();
    private PlayerAdapter2 adapter;
    private RecyclerView rvPlayers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_profile);
        ButterKnife.bind(this);
        team = getIntent().getParcelableExtra("team_name");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(team.getName());
        // A logged-out user counts as id 0, and the check below requires a non-zero id, so such a
        // user never matches a team's creator.
        int userId = NorviRex.getInstance().isLoggedOut() ? 0 : NorviRex.getInstance().getCurrentUser().getUserId();
        isAdmin = team.getIsCreatorTeamAdmin() == 1 || (userId != 0 && team.getFk_createdBy() == userId);

        rvPlayers = findViewById(R.id.rvPlayers);
        rvPlayers.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PlayerAdapter2(R.layout.raw_team_player, players, this);
        rvPlayers.setAdapter(adapter);
        // A tap on a card opens the member. A tap on the card's verify child goes straight to code
        // verification, skipping the editing sheet.
        rvPlayers.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                openMember(position);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                if (view.getId() == R.id.tvVerify) {
                    onTeamSelected(players.get(position));
                }
            }
        });
        swipeLayout.setOnRefreshListener(this);
        btnAddPlayer.setOnClickListener(this);
        btnLeaveTeam.setOnClickListener(this);
        // Both hints start hidden; the first load's answer sets them.
        layoutNoInternet.setVisibility(View.GONE);
        layoutNoPlayer.setVisibility(View.GONE);
        loadPlayers();
    }

    /**
     * Fetches the team's members and rebuilds players. It runs on create, on pull-to-refresh and
     * after every successful change, and it is the only place that updates the list, isAdmin and
     * the admin controls.
     */
    void loadPlayers() {
        ApiCallManager.enqueue("get_team_players", NorviRex.client.getTeamPlayer(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 1000), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // The spinner stops on either outcome. On failure the old list stays on screen and
                // the no-internet hint appears.
                swipeLayout.setRefreshing(false);
                if (errorResponse != null) {
                    layoutNoInternet.setVisibility(View.VISIBLE);
                    AppUtils.showToast(TeamProfileActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                layoutNoInternet.setVisibility(View.GONE);
                players.clear();
                // Read again for each response, so the current sign-in state is used; logged out
                // gives 0.
                int userId = NorviRex.getInstance().isLoggedOut() ? 0 : NorviRex.getInstance().getCurrentUser().getUserId();
                try {
                    JSONArray members = response.getJsonArray();
                    for (int i = 0; i < members.length(); i++) {
                        TeamPlayers member = member(members.getJSONObject(i));
                        players.add(member);
                        // The signed-in user's own row grants admin rights. For example, user 7
                        // listed with is_admin 1 turns isAdmin on even when the team's flags did
                        // not.
                        if (member.getPlayerId() == userId && member.getIsAdmin() == 1) {
                            isAdmin = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter mode and the Add player button follow isAdmin as it stands after
                // this load.
                adapter.verifyMode = isAdmin;
                adapter.notifyDataSetChanged();
                layoutNoPlayer.setVisibility(players.isEmpty() ? View.VISIBLE : View.GONE);
                btnAddPlayer.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Maps one server row to TeamPlayers with the org.json opt getters. A missing number field
     * becomes 0 and a missing text field an empty string instead of throwing, so a row without
     * is_admin reads as not an admin.
     */
    static TeamPlayers member(JSONObject json) {
        TeamPlayers member = new TeamPlayers();
        member.setPlayerId(json.optInt("player_id"));
        member.setName(json.optString("name"));
        member.setCountryCod(json.optString("country_code"));
        member.setMobile(json.optString("mobile"));
        member.setProfilePhoto(json.optString("profile_photo"));
        member.setPlayerSkills(json.optString("player_skill"));
        member.setIsVerified(json.optInt("is_verified"));
        member.setIsCaptain(json.optInt("is_captain"));
        member.setIsAdmin(json.optInt("is_admin"));
        member.setIsPlayerPro(json.optInt("is_player_pro"));
        member.setAssociationTag(json.optString("association_tag", ""));
        return member;
    }

    void openMember(int position) {
        TeamPlayers member = players.get(position);
        // Non-admins only see the tapped member's public profile. Admins get the editing sheet,
        // which is told whether the member is verified (is_verified 1) and which position was
        // tapped.
        if (!isAdmin) {
            AppUtils.openPlayerProfile(this, member.getPlayerId(), null, null);
            return;
        }
        PlayerSkillFragment.newInstance(member, member.getIsVerified() == 1, true, team, position)
                .show(getSupportFragmentManager(), "player_skill");
    }

    /** PlayerSkillFragment's Verify: sends a code to the member's number. */
    @Override
    public void onTeamSelected(TeamPlayers member) {
        // The extras go into the argument bundle that newInstance created, so they must be added
        // before show.
        VerificationCodeDialogFragment dialog = VerificationCodeDialogFragment.newInstance(VerificationAction.SENDVERIFICATIONCODE);
        Bundle args = dialog.getArguments();
        args.putString("countryCode", member.getCountryCod());
        args.putString("number", member.getMobile());
        args.putString("name", member.getName());
        args.putParcelable("Selected Player", member);
        args.putParcelable("team_name", team);
        dialog.show(getSupportFragmentManager(), "verification_code");
    }

    /** PlayerSkillFragment's Remove: takes the member off the team. */
    @Override
    public void onSelectionChanged(final int playerId, int position) {
        // The player id comes from the sheet and the team id from this screen.
        ApiCallManager.enqueue("remove_team_player", NorviRex.client.removePlayerFromTeam(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), new RemovePlayerFromTeamRequest(team.getPk_teamID(), playerId)),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                        if (errorResponse != null) {
                            AppUtils.showToast(TeamProfileActivity.this, errorResponse.getMessage(), 1, false);
                            return;
                        }
                        // On success the team is marked changed and the list is reloaded instead
                        // of the row being removed locally.
                        setResult(Activity.RESULT_OK);
                        loadPlayers();
                    }
                });
    }

    @Override
    public void onCleared() {
    }

    /** VerificationCodeDialogFragment's answer: the member's code was right. */
    public void onPlayerVerified(Team team) {
        // The member's verified state is taken from a fresh load rather than set locally.
        loadPlayers();
    }

    /** PlayerSkillFragment's Done: the member's skills and captain / admin flags. */
    public void updatePlayerSkills(String skills, int playerId, TeamPlayers member) {
        // The captain and admin flags are read from member, so the sheet must set them on that
        // object before calling; the request sends them together with the new skills.
        UpdatePlayerRequest request = new UpdatePlayerRequest(team.getPk_teamID(), playerId, skills,
                member.getIsCaptain(), member.getIsAdmin());
        ApiCallManager.enqueue("update_team_player", NorviRex.client.updatePlayer(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    AppUtils.showToast(TeamProfileActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                loadPlayers();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Request code 1 is the one handled by the add branch of onActivityResult.
        if (view == btnAddPlayer) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("extra_search_type", "player");
            intent.putExtra("hasAddOption", true);
            startActivityForResult(intent, 1);
        } else if (view == btnLeaveTeam) {
            // The dialog is dismissed on any button, and only BUTTON_POSITIVE leaves the team.
            AppUtils.showAlertDialog(this, getString(R.string.btn_leave), getString(R.string.alert_msg_leave_team, team.getName()),
                    getString(R.string.btn_leave), getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                leaveTeam();
                            }
                        }
                    }, true);
        }
    }

    /**
     * On success the screen closes with RESULT_OK, since the user is no longer a member. On
     * failure it stays open with a toast.
     */
    private void leaveTeam() {
        ApiCallManager.enqueue("leave_team", NorviRex.client.leftTeam(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), team.getPk_teamID()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    AppUtils.showToast(TeamProfileActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no data are ignored for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Code 22 only needs a reload. Code 1 carries the players picked in SearchActivity.
        if (requestCode == 22) {
            loadPlayers();
        } else if (requestCode == 1) {
            JsonArray ids = new JsonArray();
            // A list result takes precedence over a single pick because player_list is checked
            // first. Either way only each player's id is collected; for example, picks 4 and 9
            // give the array [4, 9].
            if (data.hasExtra("player_list")) {
                ArrayList<Player> added = data.getParcelableArrayListExtra("player_list");
                for (Player player : added) {
                    ids.add(player.getPkPlayerId());
                }
            } else if (data.hasExtra("Selected Player")) {
                ids.add(((Player) data.getParcelableExtra("Selected Player")).getPkPlayerId());
            }
            // All picked ids go in one request, with the team id sent as a string.
            ApiCallManager.enqueue("add_team_players", NorviRex.client.addPlayerToTeam(AppUtils.getDeviceId(this),
                    NorviRex.getInstance().getAccessToken2(), new AddPlayerToTeamRequest(ids, String.valueOf(team.getPk_teamID()))),
                    new CallbackAdapter() {
                        @Override
                        public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                            if (errorResponse != null) {
                                AppUtils.showToast(TeamProfileActivity.this, errorResponse.getMessage(), 1, false);
                                return;
                            }
                            // The team is marked changed and the list is reloaded from the server.
                            setResult(Activity.RESULT_OK);
                            loadPlayers();
                        }
                    });
        }
    }

    @Override
    public void onRefresh() {
        loadPlayers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back, so any RESULT_OK already set is what the caller receives.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the list fetch is cancelled when the screen stops; the remove, update, add and
        // leave requests are left to finish.
        ApiCallManager.cancelCall("get_team_players");
    }
}
