/*
 * Lets the user choose which of a team's players play a match, then hands that squad back to the
 * screen that opened this one. onCreate shows the players in a three-column grid whose first cell
 * is an add-player card. loadPlayers refills the shared players list from the server and keeps
 * earlier ticks, while the adapter's selectedPlayers holds the current choice. Next needs at least
 * MIN_SQUAD ticks before CaptainSelectionActivity opens as request 2, and its OK answer is merged
 * with the ticked players into this screen's result. AddPlayerActivity, request 1, answers players
 * that are added to the team on the server before the grid reloads.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The playing squad of a team chosen for a match (extra selected_team_name, from MyTeamsFragment /
 * TournamentTeamFragment, request 12): the team's players as a grid to tick (the first card opens AddPlayerActivity:
 * a player it created is in the team already, one it found is added to the team here), Next picks the captain, keeper and substitute in
 * CaptainSelectionActivity, then answers RESULT_OK with player_list, captain_id, extra_keeper_id
 * and extra_substitute_id.
 */
public class PlayingSquadActivityNew extends BaseActivity {

    /** A side needs two batsmen at the crease. */
    static final int MIN_SQUAD = 2;

    /**
     * The team from extra selected_team_name; its id drives both the player fetch and the
     * add-to-team call, and onCreate reads its name with no null check, so the extra must be
     * present.
     */
    Team team;
    /**
     * Backs the adapter; after every load index 0 is the add-player card, so a grid position
     * indexes this list directly.
     */
    final ArrayList<Player> players = new ArrayList<>();
    /**
     * Its selectedPlayers list is the tick state: loadPlayers rebuilds it, and selectCaptain and
     * onActivityResult read it.
     */
    PlayerGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_squad);
        team = getIntent().getParcelableExtra("selected_team_name");
        setTitle(getString(R.string.title_playing_squad, team.getName()));
        RecyclerView rvPlayers = findViewById(R.id.rvPlayers);
        rvPlayers.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PlayerGridAdapter(R.layout.raw_team_player_grid_activity, players, this);
        adapter.selectionMode = true;
        rvPlayers.setAdapter(adapter);
        rvPlayers.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Position 0 is the add-player card rather than a real player, so it opens
                // AddPlayerActivity instead of changing a tick; captain_id 0 and an empty
                // player_ids are sent as they stand.
                if (position == 0) {
                    Intent intent = new Intent(PlayingSquadActivityNew.this, AddPlayerActivity.class);
                    intent.putExtra("team_name", team);
                    intent.putExtra("captain_id", 0);
                    intent.putExtra("player_ids", "");
                    // Request 1 is answered in onActivityResult, which adds any chosen players to
                    // the team and reloads the grid.
                    startActivityForResult(intent, 1);
                } else {
                    // Any other cell goes to the adapter with its Player; the card at index 0
                    // keeps grid positions and list indexes equal.
                    adapter.onPlayerClicked(view, players.get(position), position);
                }
            }
        });
        ((Button) findViewById(R.id.btnNext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCaptain();
            }
        });
        // The grid stays empty, without even the add-player card, until this first fetch answers.
        loadPlayers();
    }

    void loadPlayers() {
        // Tagged get_squad_players; onStop cancels by this same string, so the two must stay
        // equal.
        ApiCallManager.enqueue("get_squad_players", NorviRex.client.getTeamPlayer(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 1000), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // On error only a toast is shown; the grid and the ticks stay as they were.
                if (errorResponse != null) {
                    AppUtils.showToast(PlayingSquadActivityNew.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                // Ticks are remembered by player id rather than by object because the reload
                // builds new Player objects; with players 7 and 9 ticked, the new objects for 7
                // and 9 are ticked again and any newly returned player starts unticked.
                ArrayList<Integer> ticked = new ArrayList<>();
                for (Player player : adapter.selectedPlayers) {
                    ticked.add(player.getPkPlayerId());
                }
                players.clear();
                // Rebuilt in the loop below so it refers only to objects in the new list; a ticked
                // player the server no longer returns drops out of the selection.
                adapter.selectedPlayers.clear();
                // A bare Player carrying only a display name; it never enters selectedPlayers
                // because clicks at position 0 never reach the adapter.
                Player addCard = new Player();
                addCard.setName(getString(R.string.add_player));
                players.add(addCard);
                try {
                    JSONArray list = response.getJsonArray();
                    for (int i = 0; i < list.length(); i++) {
                        Player player = new Player(list.getJSONObject(i));
                        player.setSelected(ticked.contains(player.getPkPlayerId()));
                        if (player.isSelected()) {
                            adapter.selectedPlayers.add(player);
                        }
                        players.add(player);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on both outcomes, so the card shows even when parsing fails.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Guards the minimum, then opens CaptainSelectionActivity with the ticked players and an empty
     * substitute list; the answer to request 2 finishes this screen.
     */
    void selectCaptain() {
        // With one player ticked, 1 < 2, so a toast shows and the screen stays.
        if (adapter.selectedPlayers.size() < MIN_SQUAD) {
            AppUtils.showToast(this, getString(R.string.error_min_squad, MIN_SQUAD), 1, false);
            return;
        }
        Intent intent = new Intent(this, CaptainSelectionActivity.class);
        intent.putExtra("selected_team_name", team);
        // A new ArrayList built from the selection at this moment.
        intent.putParcelableArrayListExtra("player_list", new ArrayList<>(adapter.selectedPlayers));
        intent.putParcelableArrayListExtra("player_list_substitute", new ArrayList<Player>());
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty answer is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The ticked players come from this screen and the captain, keeper and substitute ids from
        // the answer; a missing id becomes 0.
        if (requestCode == 2) {
            Intent squad = new Intent();
            squad.putParcelableArrayListExtra("player_list", new ArrayList<>(adapter.selectedPlayers));
            squad.putExtra("captain_id", data.getIntExtra("captain_id", 0));
            squad.putExtra("extra_keeper_id", data.getIntExtra("extra_keeper_id", 0));
            squad.putExtra("extra_substitute_id", data.getIntExtra("extra_substitute_id", 0));
            setResult(Activity.RESULT_OK, squad);
            finish();
        } else if (requestCode == 1) {
            // players picked from My players or found by search join the team; one created there is in it already
            JsonArray ids = new JsonArray();
            // Two answer shapes: a player_list, or from_search set with a single Selected Player;
            // with neither, or an empty list, ids stays empty.
            ArrayList<Player> picked = data.getParcelableArrayListExtra("player_list");
            if (picked != null) {
                for (Player player : picked) {
                    ids.add(player.getPkPlayerId());
                }
            } else if (data.getBooleanExtra("from_search", false) && data.hasExtra("Selected Player")) {
                ids.add(((Player) data.getParcelableExtra("Selected Player")).getPkPlayerId());
            }
            // An empty id list skips the server call and only refreshes the grid.
            if (ids.size() == 0) {
                loadPlayers();
                return;
            }
            // After the server accepts, the reload shows the new players unticked while the
            // earlier ticks are kept by id.
            ApiCallManager.enqueue("add_squad_team_player", NorviRex.client.addPlayerToTeam(AppUtils.getDeviceId(this),
                    NorviRex.getInstance().getAccessToken2(), new AddPlayerToTeamRequest(ids, String.valueOf(team.getPk_teamID()))),
                    new CallbackAdapter() {
                        @Override
                        public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                            // On failure the grid is not reloaded.
                            if (errorResponse != null) {
                                AppUtils.showToast(PlayingSquadActivityNew.this, errorResponse.getMessage(), 1, false);
                                return;
                            }
                            loadPlayers();
                        }
                    });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Uses the tag loadPlayers enqueues with; the add-to-team call is enqueued under a
        // different tag.
        ApiCallManager.cancelCall("get_squad_players");
    }
}
