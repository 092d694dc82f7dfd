/*
 * Loads two lists in a fixed chain and lets the user tick rounds to add. Only the callback of
 * loadTournamentRounds starts loadAllRounds, so existingRoundIds is filled before any round of the
 * full list is pre-ticked from it. The one progress dialog stays up across both calls and closes
 * in the second. Rounds the tournament already has stay ticked and locked, and onClick sends only
 * the rounds ticked beyond them. The three request tags used here are the ones onDestroy cancels.
 */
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
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.AddRoundsToTournamentRequestKt;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Round;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A tournament's rounds (extra "tournament_id"), first step of its standings setup (StandingsFragment): all rounds,
 * those the tournament already has ticked; Done adds the newly ticked ones and marks the step done for the
 * standings page (PrefKeys.isRoundAdded + tournament id).
 */
public class TournamentRoundsActivityKt extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the "tournament_id" extra, 0 when the extra is missing, and sent as a string in
     * the add request.
     */
    private int tournamentId;
    /**
     * Holds every round in the adapter's order, so a click position indexes straight into it.
     */
    private final ArrayList<Round> rounds = new ArrayList<>();
    /**
     * Ids the tournament already holds; they decide both what starts ticked and what onClick
     * leaves out.
     */
    private final Set<Integer> existingRoundIds = new HashSet<>();
    private RoundSelectionAdapter adapter;
    private RecyclerView rvRounds;
    private Button btnDone;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rounds);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.title_activity_add_rounds));
        tournamentId = getIntent().getIntExtra("tournament_id", 0);
        ((TextView) findViewById(R.id.tvRoundRobin)).setText(R.string.rounds);
        rvRounds = (RecyclerView) findViewById(R.id.rvRoundRobin);
        rvRounds.setLayoutManager(new LinearLayoutManager(this));
        rvRounds.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                Round round = rounds.get(position);
                // A round already in the tournament stays ticked, and a tap on it does nothing.
                if (!existingRoundIds.contains(round.getRoundId())) {
                    round.setSelected(!round.isSelected());
                    // Redraws only the tapped row so its tick follows the flipped flag.
                    adapter.notifyItemChanged(position);
                }
            }
        });
        btnDone = (Button) findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);
        loadTournamentRounds();
    }

    @Override
    protected void onDestroy() {
        ApiCallManager.cancelCall("get_tournament_rounds");
        ApiCallManager.cancelCall("get_all_rounds");
        ApiCallManager.cancelCall("add_tournament_round");
        super.onDestroy();
    }

    /** The rounds the tournament already has (an error means none yet), then all rounds. */
    private void loadTournamentRounds() {
        progressDialog = AppUtils.showProgress(this, true);
        ApiCallManager.enqueue("get_tournament_rounds", NorviRex.client.getTournamentRound(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // Any error counts as a tournament with no rounds yet, so the full list still
                // loads with nothing pre-ticked.
                if (errorResponse == null) {
                    for (Round round : parseRounds((JsonArray) response.getData())) {
                        existingRoundIds.add(round.getRoundId());
                    }
                }
                // Runs on success and on error alike; the dialog opened above is closed only in
                // this second call.
                loadAllRounds();
            }
        });
    }

    private void loadAllRounds() {
        ApiCallManager.enqueue("get_all_rounds", NorviRex.client.getAllRounds(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                AppUtils.dismissProgress(progressDialog);
                // Without the full list no adapter is set and the list stays empty; the message is
                // shown as a toast.
                if (errorResponse != null) {
                    AppUtils.showToast(TournamentRoundsActivityKt.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                rounds.clear();
                for (Round round : parseRounds((JsonArray) response.getData())) {
                    // Pre-ticks by id: with existing ids {3, 5}, rounds 3 and 5 start ticked and
                    // locked, and the rest start unticked.
                    round.setSelected(existingRoundIds.contains(round.getRoundId()));
                    rounds.add(round);
                }
                adapter = new RoundSelectionAdapter(R.layout.raw_add_rounds, rounds, TournamentRoundsActivityKt.this, false, true);
                rvRounds.setAdapter(adapter);
                // With no rounds there is nothing to add, so Done is hidden.
                btnDone.setVisibility(rounds.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Converts the Gson array to org.json through its text form, one Round per object. A null
     * array becomes the text "null", which org.json rejects, so the result is empty. An element
     * that is not an object stops the loop, and the rounds read before it are returned.
     */
    static ArrayList<Round> parseRounds(JsonArray data) {
        ArrayList<Round> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(String.valueOf(data));
            for (int i = 0; i < array.length(); i++) {
                list.add(new Round(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onClick(View view) {
        JsonArray roundIds = new JsonArray();
        for (Round round : rounds) {
            // Existing rounds are ticked too, so they are filtered out here; only ids new to the
            // tournament are sent.
            if (round.isSelected() && !existingRoundIds.contains(round.getRoundId())) {
                roundIds.add(round.getRoundId());
            }
        }
        // Nothing new is ticked, so a toast replaces the request and the step is not marked done.
        if (roundIds.size() == 0) {
            AppUtils.showToast(this, getString(R.string.add_Rounds_msg), 3, false);
            return;
        }
        progressDialog = AppUtils.showProgress(this, true);
        // The done key joins the prefix and the id: tournament 42 gives PrefKeys.isRoundAdded
        // followed by "42", one flag per tournament.
        ApiCallManager.enqueue("add_tournament_round", NorviRex.client.addTournamentRound(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), new AddRoundsToTournamentRequestKt(roundIds, String.valueOf(tournamentId))),
                stepDone(this, progressDialog, PrefKeys.isRoundAdded + tournamentId));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The answer to Done on a step of the standings setup (the rounds here, a group on TournamentGroupsActivityKt): the
     * step is marked done (doneKey) and the screen closes; an error shows as a toast.
     */
    static CallbackAdapter stepDone(final AppCompatActivity screen, final Dialog progress, final String doneKey) {
        return new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // The dialog closes on both outcomes. On error the screen stays open and the flag
                // stays unset, so Done can be tried again.
                AppUtils.dismissProgress(progress);
                if (errorResponse != null) {
                    AppUtils.showToast(screen, errorResponse.getMessage(), 1, false);
                    return;
                }
                PreferenceStore.getInstance(screen, PrefKeys.norvirexPref).putBoolean(doneKey, true);
                screen.finish();
            }
        };
    }
}
