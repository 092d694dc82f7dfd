/*
 * Lists one team's players for a match and opens a player's profile on tap. onCreate picks the
 * team from the "position" extra, binds the list to the names list and enqueues one server call.
 * Its callback fills names and playerIds in step, refreshes the adapter, and shows a message when
 * nothing was added. The call is tagged "get_match_players" so onDestroy can cancel it by the same
 * tag.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Players of one team of a match, opened from the info tab with match_id, team_A, team_B and position (0 = team A,
 * 1 = team B): titled with that team's name, the team's playing squad from the server; a tap shows the player's
 * mini profile.
 */
public class MatchTeamPlayerActivity extends BaseActivity {

    /**
     * Row labels shown by the list; the adapter wraps this very list, so rows appear by adding
     * here and then calling notifyDataSetChanged.
     */
    final ArrayList<String> names = new ArrayList<>();
    /**
     * Parallel to names: the entry at index i is the id of the player in row i, so both lists must
     * always be appended together.
     */
    final ArrayList<Integer> playerIds = new ArrayList<>();
    ListView lvPlayers;
    TextView txtError;
    View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_team_player);
        // 0, also the default when the extra is missing, means team A; the same number later
        // indexes the squad array, so for 0 and 1 the title and the players belong to the same
        // team.
        final int position = getIntent().getIntExtra("position", 0);
        setTitle(position == 0 ? getIntent().getStringExtra("team_A") : getIntent().getStringExtra("team_B"));
        lvPlayers = findViewById(R.id.lvPlayers);
        txtError = findViewById(R.id.txt_error);
        progressBar = findViewById(R.id.progressBar);
        lvPlayers.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvPlayers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The row index maps straight into playerIds because both lists were filled in the
                // same order.
                AppUtils.openPlayerProfile(MatchTeamPlayerActivity.this, playerIds.get(index), null, null);
            }
        });
        // The match id is sent as a string, "0" when the extra is missing.
        ApiCallManager.enqueue("get_match_players", NorviRex.client.getMatchPlayers(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(getIntent().getIntExtra("match_id", 0))), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // Hidden before either branch, so the spinner stops on failure as well as on
                // success.
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    showError(errorResponse.getMessage());
                    return;
                }
                try {
                    JSONArray squads = response.getJsonArray();
                    // The response holds the squads in position order; if it has too few, players
                    // stays null, the loop adds nothing and the blank-team message appears.
                    // Example: position 1 with a one-squad array gives null.
                    JSONArray players = squads.length() > position ? squads.getJSONObject(position).optJSONArray("players") : null;
                    // optString and optInt give "" and 0 for missing fields, so a player without
                    // an id still gets a row and opens profile 0.
                    for (int i = 0; players != null && i < players.length(); i++) {
                        JSONObject player = players.getJSONObject(i);
                        names.add(player.optString("name"));
                        playerIds.add(player.optInt("player_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((ArrayAdapter<?>) lvPlayers.getAdapter()).notifyDataSetChanged();
                // Covers both an empty squad and a response that failed before any player was
                // added.
                if (names.isEmpty()) {
                    showError(getString(R.string.member_blank_stat_team));
                }
            }
        });
    }

    /**
     * Used for both server errors and the empty case.
     */
    void showError(String message) {
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(message);
    }

    @Override
    protected void onDestroy() {
        // Cancels the request started in onCreate by the tag it was enqueued under.
        ApiCallManager.cancelCall("get_match_players");
        super.onDestroy();
    }
}
