package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.AddGroupToTournamentRequestKt;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.Round;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new group of a tournament (extra "tournament_id"), second step of its standings setup (StandingsFragment):
 * the round it belongs to, its name and its teams. Done adds it and marks the step done for the standings page
 * (PrefKeys.isGroupAdded + tournament id).
 */
public class TournamentGroupsActivityKt extends AppCompatActivity implements View.OnClickListener {

    private int tournamentId;
    private final ArrayList<Round> rounds = new ArrayList<>();
    private final ArrayList<FilterModel> teams = new ArrayList<>();
    private RoundSelectionAdapter roundsAdapter;
    private FilterAdapter teamsAdapter;
    private RecyclerView rvRounds;
    private RecyclerView rvTeams;
    private EditText edtGroupName;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_groups);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.groups_title));
        tournamentId = getIntent().getIntExtra("tournament_id", 0);
        edtGroupName = (EditText) findViewById(R.id.edtGroupName);
        rvRounds = (RecyclerView) findViewById(R.id.rvRoundRobin);
        rvRounds.setLayoutManager(new LinearLayoutManager(this));
        rvRounds.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                roundsAdapter.setSelectedPosition(position);
                roundsAdapter.notifyDataSetChanged();
            }
        });
        rvTeams = (RecyclerView) findViewById(R.id.rvTeams);
        rvTeams.setLayoutManager(new LinearLayoutManager(this));
        rvTeams.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                teamsAdapter.toggleItem(position);
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(this);
        loadRounds();
        loadTeams();
    }

    @Override
    protected void onDestroy() {
        ApiCallManager.cancelCall("get_group_rounds");
        ApiCallManager.cancelCall("get_group_teams");
        ApiCallManager.cancelCall("add_tournament_group");
        super.onDestroy();
    }

    private void loadRounds() {
        ApiCallManager.enqueue("get_group_rounds", NorviRex.client.getTournamentRound(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    AppUtils.showToast(TournamentGroupsActivityKt.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                rounds.clear();
                rounds.addAll(TournamentRoundsActivityKt.parseRounds((JsonArray) response.getData()));
                roundsAdapter = new RoundSelectionAdapter(R.layout.raw_add_rounds, rounds, TournamentGroupsActivityKt.this, true, false);
                roundsAdapter.setSelectedPosition(rounds.size() == 1 ? 0 : -1);
                rvRounds.setAdapter(roundsAdapter);
            }
        });
    }

    private void loadTeams() {
        ApiCallManager.enqueue("get_group_teams", NorviRex.client.getTournamentTeams(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), tournamentId, null, null, 100), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    AppUtils.showToast(TournamentGroupsActivityKt.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                teams.clear();
                try {
                    JSONArray array = response.getJsonArray();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject team = array.getJSONObject(i);
                        FilterModel model = new FilterModel();
                        model.setId(team.optString("team_id"));
                        model.setName(team.optString("team_name"));
                        teams.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                teamsAdapter = new FilterAdapter(TournamentGroupsActivityKt.this, R.layout.raw_filter, teams, true);
                rvTeams.setAdapter(teamsAdapter);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (roundsAdapter == null || roundsAdapter.getSelectedPosition() < 0) {
            AppUtils.showToast(this, getString(R.string.error_group_round), 3, false);
            return;
        }
        String name = edtGroupName.getText().toString().trim();
        if (name.isEmpty()) {
            AppUtils.showToast(this, getString(R.string.error_group_name), 3, false);
            return;
        }
        JsonArray teamIds = new JsonArray();
        for (FilterModel team : teams) {
            if (team.isCheck()) {
                teamIds.add(Integer.parseInt(team.getId()));
            }
        }
        if (teamIds.size() == 0) {
            AppUtils.showToast(this, getString(R.string.msg_select_teams), 3, false);
            return;
        }
        int roundId = rounds.get(roundsAdapter.getSelectedPosition()).getRoundId();
        progressDialog = AppUtils.showProgress(this, true);
        ApiCallManager.enqueue("add_tournament_group", NorviRex.client.addTournamentGroup(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), new AddGroupToTournamentRequestKt(String.valueOf(tournamentId), roundId, name, teamIds)),
                TournamentRoundsActivityKt.stepDone(this, progressDialog, PrefKeys.isGroupAdded + tournamentId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
