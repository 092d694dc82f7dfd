/*
 * Builds the choice list once in onCreate from the match's squad in the local database, filters it
 * by mode and shows it as a three-column grid. A tap on a player, or an ended innings, sets the
 * result and finishes. The caller therefore gets either a Player or the end-of-innings flags,
 * never both.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.scorecard.DeclareInningFragment;

import java.util.ArrayList;

/**
 * Picks a player of a side's playing squad (local database) while a match is scored, for the
 * dismissal screens (CaughtOutActivity, RunOutActivity). Extras: teamId, match_id, team_name and
 * select_bowler, the mode: "PlayerSelectionOut" picks the next batsman (squad players not out and
 * not batting; End innings opens DeclareInningFragment instead), any other mode ("Select Fielder",
 * "Select Fielder Out") picks a fielder, substitutes included. The pick is answered as
 * "Selected Player" (RESULT_OK); an innings ended here answers end_inning and is_declare.
 */
public class TeamPlayerActivity extends BaseActivity {

    public static final String MODE_NEXT_BATSMAN = "PlayerSelectionOut";
    /** Picks the bowler of an over: squad players, substitutes left out. */
    public static final String MODE_BOWLER = "Select Bowler";

    /**
     * The grid adapter and the tap listener share this list, so a tapped position indexes the same
     * rows the grid draws. It is filled only in onCreate.
     */
    final ArrayList<Player> players = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_player);
        // If the select_bowler extra is missing, both flags are false, which gives the fielder
        // mode and its title.
        boolean nextBatsman = MODE_NEXT_BATSMAN.equals(getIntent().getStringExtra("select_bowler"));
        boolean bowler = MODE_BOWLER.equals(getIntent().getStringExtra("select_bowler"));
        setTitle(getString(nextBatsman ? R.string.title_select_next_batsman : bowler ? R.string.title_select_bowler : R.string.title_select_fielder));
        // The next-batsman flag is passed as the query's last argument. match_id and teamId
        // default to 0 when they are absent.
        for (Player player : NorviRex.database.getSquadPlayers(getIntent().getIntExtra("match_id", 0),
                getIntent().getIntExtra("teamId", 0), nextBatsman)) {
            // In bowler mode a player is dropped when he is a substitute or when his id equals
            // bowler_id. For example, with bowler_id 12 the player with id 12 is left out; with no
            // extra, the default 0 is compared. The other modes keep every row.
            if (!(bowler && (player.isSubstitute() || player.getPkPlayerId() == getIntent().getIntExtra("bowler_id", 0)))) {
                players.add(player);
            }
        }

        RecyclerView rvPlayers = findViewById(R.id.rvPlayers);
        rvPlayers.setLayoutManager(new GridLayoutManager(this, 3));
        PlayerGridAdapter adapter = new PlayerGridAdapter(R.layout.raw_team_player_grid_activity, players, this);
        rvPlayers.setAdapter(adapter);
        rvPlayers.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                setResult(Activity.RESULT_OK, new Intent().putExtra("Selected Player", players.get(position)));
                finish();
            }
        });
        // When the filter leaves nobody, this view is shown in place of an empty grid.
        findViewById(R.id.layoutNoPlayer).setVisibility(players.isEmpty() ? View.VISIBLE : View.GONE);

        Button btnEndInning = findViewById(R.id.btnEndInning);
        // Only the next-batsman pick offers a way to end the innings.
        btnEndInning.setVisibility(nextBatsman ? View.VISIBLE : View.GONE);
        btnEndInning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeclareInningFragment.newInstance(TeamPlayerActivity.this).show(getSupportFragmentManager(), "declare_inning");
            }
        });
    }

    /** DeclareInningFragment's answer: isEnd ends the innings here, declared when isDeclare is 1. */
    public void onInningEndResult(boolean isEnd, int isDeclare) {
        // A cancelled dialog leaves the screen open and sets no result.
        if (!isEnd) {
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("end_inning", true).putExtra("is_declare", isDeclare));
        finish();
    }
}
