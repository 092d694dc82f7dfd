/*
 * Gathers everything needed to begin a match and carries the setup through to the first innings.
 * The two sides and their squads are picked in child screens; their answers land in teamA, teamB,
 * squadA and squadB and are saved when the activity is recreated. createMatch, addSquad and
 * openToss then run as a chain of callbacks: the server match, side A's squad, side B's squad, the
 * local match row and the toss, with one progress dialog passed along. The toss answer drives
 * startFirstInnings, which writes the score rows and hands on to StartInningsActivity while
 * forwarding its result.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.AddPlayingSquadRequest;
import com.norvirex.norvirex.api.request.CreateMatchRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.DbContract;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.Team;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The start-a-match hub: the two teams of the match being set up (extras selected_team_a/b and match when a
 * scheduled match is started from MatchResumeManager, tournament_id / tournament_round_id, none from MatchesActivity).
 * Tapping a side without a team picks one with MyMatchTeamSelection, tapping it again picks its playing squad with
 * PlayingSquadActivityNew (each answers the squad, captain and keeper). With the overs, ball type and match type set,
 * the match is created (or updated) on the server with its squads, kept in the local scoring tables, the toss is
 * taken in TossActivity, the sides' score rows are made and the openers and bowler are picked in StartInningsActivity.
 * MatchDelayDialogFragment reports a pause of play to it.
 */
public class StartMatchActivityNew extends BaseActivity implements View.OnClickListener {
    /**
     * A team pick and a squad pick for each side, plus TOSS; onActivityResult sorts answers by
     * these codes.
     */
    static final int PICK_TEAM_A = 1, PICK_TEAM_B = 2, SQUAD_A = 3, SQUAD_B = 4, TOSS = 5;

    /**
     * Null until picked or given in the extras; showTeams shows a select prompt for a null side.
     */
    Team teamA, teamB;
    /**
     * Non-null at first only for a scheduled match from the extras, which makes createMatch update
     * rather than create; openToss and startFirstInnings replace it with the match built from the
     * server's answer.
     */
    Match match;
    /** What the squad screens answered for each side: player_list, captain_id, extra_keeper_id, extra_substitute_id. */
    Bundle squadA, squadB;
    /** The match as the server answered it, kept to add the toss to. */
    JSONObject matchJson;
    /** The reason of the last pause of play, as MatchDelayDialogFragment gave it. */
    String pauseReason;
    TextView tvTeamAName, tvTeamBName, tvTeamASquad, tvTeamBSquad;
    EditText edtOvers;
    RadioGroup rgBallType, rgMatchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_match);
        setTitle(getString(R.string.title_start_match));
        teamA = getIntent().getParcelableExtra("selected_team_a");
        teamB = getIntent().getParcelableExtra("selected_team_b");
        match = getIntent().getParcelableExtra("match");
        // On recreation the saved state takes precedence over the intent extras, so teams and
        // squads picked since launch survive.
        if (savedInstanceState != null) {
            teamA = savedInstanceState.getParcelable("selected_team_a");
            teamB = savedInstanceState.getParcelable("selected_team_b");
            match = savedInstanceState.getParcelable("match");
            squadA = savedInstanceState.getBundle("squad_a");
            squadB = savedInstanceState.getBundle("squad_b");
            // Saved as a string; if parsing fails, matchJson stays null.
            String json = savedInstanceState.getString("match_json");
            if (json != null) {
                try {
                    matchJson = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        tvTeamAName = findViewById(R.id.tvTeamAName);
        tvTeamBName = findViewById(R.id.tvTeamBName);
        tvTeamASquad = findViewById(R.id.tvTeamASquad);
        tvTeamBSquad = findViewById(R.id.tvTeamBSquad);
        edtOvers = findViewById(R.id.edtOvers);
        rgBallType = findViewById(R.id.rgBallType);
        rgMatchType = findViewById(R.id.rgMatchType);
        // A scheduled match fills in the form: its overs, and a match with two innings shows as a
        // test match.
        if (match != null) {
            edtOvers.setText(match.getOvers());
            rgMatchType.check(match.getInning() == 2 ? R.id.rbTestMatch : R.id.rbLimitedOvers);
        }
        tvTeamAName.setOnClickListener(this);
        tvTeamBName.setOnClickListener(this);
        findViewById(R.id.btnStartMatch).setOnClickListener(this);
        showTeams();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selected_team_a", teamA);
        outState.putParcelable("selected_team_b", teamB);
        outState.putParcelable("match", match);
        outState.putBundle("squad_a", squadA);
        outState.putBundle("squad_b", squadB);
        if (matchJson != null) {
            outState.putString("match_json", matchJson.toString());
        }
    }

    void showTeams() {
        // An unpicked side shows the select_team prompt.
        tvTeamAName.setText(teamA != null ? teamA.getName() : getString(R.string.select_team));
        tvTeamBName.setText(teamB != null ? teamB.getName() : getString(R.string.select_team));
        tvTeamASquad.setText(squadSummary(teamA, squadA));
        tvTeamBSquad.setText(squadSummary(teamB, squadB));
    }

    /**
     * Returns empty text for a side with no team and a pick-squad prompt until its squad is
     * answered; after that it gives the player count and the captain's name, so 11 players with
     * captain_id 42 gives squad_summary with 11 and the name of player 42.
     */
    String squadSummary(Team team, Bundle squad) {
        if (team == null) {
            return "";
        }
        if (squad == null) {
            return getString(R.string.msg_pick_squad);
        }
        ArrayList<Player> players = squad.getParcelableArrayList("player_list");
        return getString(R.string.squad_summary, players.size(), name(players, squad.getInt("captain_id")));
    }

    /**
     * A linear search by id; an id that matches no player in the list gives "-".
     */
    static String name(ArrayList<Player> players, int playerId) {
        for (Player player : players) {
            if (player.getPkPlayerId() == playerId) {
                return player.getName();
            }
        }
        return "-";
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnStartMatch) {
            createMatch();
            return;
        }
        // Every click other than Start comes from a team name, and any view that is not side A's
        // name counts as side B.
        boolean sideA = view.getId() == R.id.tvTeamAName;
        Team team = sideA ? teamA : teamB;
        Team other = sideA ? teamB : teamA;
        // The first tap on an empty side picks a team; once the side has a team, the same tap
        // picks its squad.
        if (team == null) {
            Intent intent = new Intent(this, MyMatchTeamSelection.class);
            // The tournament id is passed through, as 0 when the extra is absent.
            intent.putExtra("tournament_id", getIntent().getIntExtra("tournament_id", 0));
            // When the other side is already chosen, its id goes along as teamId.
            if (other != null) {
                intent.putExtra("teamId", other.getPk_teamID());
            }
            startActivityForResult(intent, sideA ? PICK_TEAM_A : PICK_TEAM_B);
        } else {
            Intent intent = new Intent(this, PlayingSquadActivityNew.class);
            intent.putExtra("selected_team_name", team);
            startActivityForResult(intent, sideA ? SQUAD_A : SQUAD_B);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Both ids default to 0 when missing.
        if (requestCode == TOSS) {
            startFirstInnings(data.getIntExtra("toss_won_team_id", 0), data.getIntExtra("batting_team_id", 0));
            return;
        }
        if (requestCode == PICK_TEAM_A || requestCode == PICK_TEAM_B) {
            Team team = data.getParcelableExtra("Selected Team");
            // An answer without Selected Team is ignored and the current team is kept.
            if (team == null) {
                return;
            }
            if (requestCode == PICK_TEAM_A) {
                teamA = team;
            } else {
                teamB = team;
            }
            // When the team picker also answered a squad, this falls through and the answer is
            // kept like a squad answer below.
            if (!data.hasExtra("player_list")) {
                // a team added or found by search: its squad next
                showTeams();
                // Reuses the click handler; the side now has a team, so this opens
                // PlayingSquadActivityNew for it.
                onClick(requestCode == PICK_TEAM_A ? tvTeamAName : tvTeamBName);
                return;
            }
        }
        // A squad answer without player_list is ignored.
        if (!data.hasExtra("player_list")) {
            return;
        }
        if (requestCode == PICK_TEAM_A || requestCode == SQUAD_A) {
            // The whole extras bundle is kept, so player_list, captain_id, extra_keeper_id and
            // extra_substitute_id stay together; PICK_TEAM_B and SQUAD_B answers go to side B.
            squadA = data.getExtras();
        } else {
            squadB = data.getExtras();
        }
        showTeams();
    }

    /**
     * Maps the checked radio button to the server's string; with nothing checked, or any other
     * button, it gives LEATHER.
     */
    String ballType() {
        int checked = rgBallType.getCheckedRadioButtonId();
        return checked == R.id.rbTennis ? "TENNIS" : checked == R.id.rbOther ? "OTHER" : "LEATHER";
    }

    /** Creates the match (or sets a scheduled one's overs, ball and match type) once both squads and the overs are set. */
    void createMatch() {
        // The checks stop at the first gap: teams first, then squads, then overs.
        if (teamA == null || teamB == null) {
            AppUtils.showToast(this, getString(R.string.msg_select_teams), 1, false);
            return;
        }
        if (squadA == null || squadB == null) {
            AppUtils.showToast(this, getString(R.string.error_pick_squads), 1, false);
            return;
        }
        String overs = edtOvers.getText().toString().trim();
        // Input is trimmed first, so blank or spaces-only input and "0" are all refused.
        if (overs.isEmpty() || Integer.parseInt(overs) == 0) {
            AppUtils.showToast(this, getString(R.string.error_enter_overs), 1, false);
            return;
        }
        // A test match has 2 innings; any other choice has 1.
        int innings = rgMatchType.getCheckedRadioButtonId() == R.id.rbTestMatch ? 2 : 1;
        // A scheduled match sends its id and uses the update call; a new match sends null.
        // Tournament and round ids default to 0.
        CreateMatchRequest request = new CreateMatchRequest(match != null ? match.getPkMatchId() : null, teamA.getPk_teamID(),
                teamB.getPk_teamID(), overs, ballType(), innings, getIntent().getIntExtra("tournament_id", 0),
                getIntent().getIntExtra("tournament_round_id", 0));
        // One dialog spans the whole chain; it is passed down, dismissed on a server error, and
        // dismissed before the toss opens.
        final Dialog progress = AppUtils.showProgress(this, false);
        String udid = AppUtils.getDeviceId(this);
        String token = NorviRex.getInstance().getAccessToken2();
        ApiCallManager.enqueue("create_match", match != null ? NorviRex.client.updateMatch(udid, token, request)
                : NorviRex.client.createMatch(udid, token, request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    AppUtils.dismissProgress(progress);
                    AppUtils.showToast(StartMatchActivityNew.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                try {
                    // The answer's data becomes matchJson, from which addSquad reads the match id
                    // and to which the toss is later added; side A's squad is sent first.
                    matchJson = new JSONObject(response.getData().toString());
                    addSquad(teamA, squadA, progress);
                } catch (JSONException e) {
                    AppUtils.dismissProgress(progress);
                    e.printStackTrace();
                }
            }
        });
    }

    /** Sends the side's squad, keeps it with its players and team in the local tables, then the other side's, then the toss. */
    void addSquad(final Team team, Bundle squad, final Dialog progress) throws JSONException {
        // The server's match id ties every squad row to this match; if the key is missing, a
        // JSONException goes back to the caller.
        final int matchId = matchJson.getInt(DbContract.MatchTable.COLUMN_PK_MATCH_ID);
        ArrayList<Player> players = squad.getParcelableArrayList("player_list");
        JsonArray rows = new JsonArray();
        // Holds one local row per player, in the same order as the rows sent to the server.
        ContentValues[] local = new ContentValues[players.size()];
        for (int i = 0; i < players.size(); i++) {
            Player player = players.get(i);
            JsonObject row = new JsonObject();
            row.addProperty(DbContract.PlayingSquadTable.COLUMN_PLAYER_ID, player.getPkPlayerId());
            row.addProperty(DbContract.PlayingSquadTable.COLUMN_PLAYER_NAME, player.getName());
            // Each flag is 1 only for the player whose id equals the answered id; with captain_id
            // 42, the row for 42 gets captain 1 and every other row gets 0.
            row.addProperty(DbContract.PlayingSquadTable.COLUMN_IS_CAPTAIN, player.getPkPlayerId() == squad.getInt("captain_id") ? 1 : 0);
            row.addProperty(DbContract.PlayingSquadTable.COLUMN_IS_WICKET_KEEPER, player.getPkPlayerId() == squad.getInt("extra_keeper_id") ? 1 : 0);
            row.addProperty(DbContract.PlayingSquadTable.COLUMN_IS_SUBSTITUTE, player.getPkPlayerId() == squad.getInt("extra_substitute_id") ? 1 : 0);
            rows.add(row);
            // The local row copies the server row's fields and adds the match id as squad id and
            // the side's team id, converted through PlayingSquad.
            JSONObject squadRow = new JSONObject(row.toString()).put(DbContract.PlayingSquadTable.COLUMN_SQUAD_ID, matchId)
                    .put(DbContract.PlayingSquadTable.COLUMN_TEAM_ID, team.getPk_teamID());
            local[i] = new PlayingSquad(squadRow).getContentValues();
            // Players are written to the local player table inside this loop, before the squad
            // call is sent.
            NorviRex.database.insert(DbContract.PlayerTable.TABLE_NAME, player.getContentValue());
        }
        ApiCallManager.enqueue("add_playing_squad", NorviRex.client.addPlayingSquad(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), new AddPlayingSquadRequest(matchId, team.getPk_teamID(), rows)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (errorResponse != null) {
                    AppUtils.dismissProgress(progress);
                    AppUtils.showToast(StartMatchActivityNew.this, errorResponse.getMessage(), 1, false);
                    return;
                }
                // The team and squad rows are stored locally only after the server accepts this
                // side's squad.
                NorviRex.database.insert(DbContract.TeamTable.TABLE_NAME, team.getContentValue());
                NorviRex.database.insert(DbContract.PlayingSquadTable.TABLE_NAME, local);
                try {
                    // A reference comparison picks the next step: success for side A sends side
                    // B's squad, and success for side B ends the chain at the toss.
                    if (team == teamA) {
                        addSquad(teamB, squadB, progress);
                    } else {
                        AppUtils.dismissProgress(progress);
                        openToss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void openToss() {
        // The local match row is built from the server's answer before the toss, so TossActivity
        // gets the server's match.
        match = new Match(matchJson);
        NorviRex.database.insert(DbContract.MatchTable.TABLE_NAME, match.getContentValueAll());
        Intent intent = new Intent(this, TossActivity.class);
        intent.putExtra("team_A", teamA);
        intent.putExtra("team_B", teamB);
        intent.putExtra("match", match);
        startActivityForResult(intent, TOSS);
    }

    /** After the toss: the match's first innings, the sides' score rows (batting side inning 1, the other 2), then the openers. */
    void startFirstInnings(int tossWonTeamId, int battingTeamId) {
        // The side whose id equals batting_team_id bats; any other id, including 0, makes side B
        // bat.
        Team batting = battingTeamId == teamA.getPk_teamID() ? teamA : teamB;
        Team bowling = batting == teamA ? teamB : teamA;
        try {
            // The toss winner, current inning 1 and the sides batting and fielding first are added
            // to the server's match JSON, and the local match row is then rewritten from it.
            matchJson.put(DbContract.MatchTable.COLUMN_FK_TOSS_WON_TEAM_ID, tossWonTeamId)
                    .put(DbContract.MatchTable.COLUMN_CURRENT_INNING, 1)
                    .put("bat_first_team_id", batting.getPk_teamID())
                    .put("field_first_team_id", bowling.getPk_teamID());
            match = new Match(matchJson);
            NorviRex.database.insert(DbContract.MatchTable.TABLE_NAME, match.getContentValueAll());
            // Existing score rows for the match are deleted first, so only the two made here
            // remain: the batting side with inning 1 and the fielding side with inning 2.
            NorviRex.database.deleteByMatchId(DbContract.ScoreTable.TABLE_NAME, match.getPkMatchId());
            // The objects returned by insertMatchScore are the ones passed on as the batting and
            // bowling rows.
            MatchScore batScore = NorviRex.database.insertMatchScore(new MatchScore(scoreRow(batting, 1)));
            MatchScore bowlScore = NorviRex.database.insertMatchScore(new MatchScore(scoreRow(bowling, 2)));
            Intent intent = new Intent(this, StartInningsActivity.class);
            intent.putExtra("team_A", batting);
            intent.putExtra("team_B", bowling);
            intent.putExtra("match", match);
            intent.putExtra("bat_match_detail", batScore);
            intent.putExtra("bowl_match_detail", bowlScore);
            intent.putExtra("FromStartMatch", true);
            // StartInningsActivity forwards in turn to the scoring screen, so the final result
            // reaches the screen that opened this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh score row for the given team and inning with overs played as the string "0";
     * team 5 and inning 2 give this match's id, team 5, inning 2 and "0".
     */
    JSONObject scoreRow(Team team, int inning) throws JSONException {
        return new JSONObject().put(DbContract.ScoreTable.COLUMN_FK_MATCH_ID, match.getPkMatchId())
                .put(DbContract.ScoreTable.COLUMN_FK_TEAM_ID, team.getPk_teamID()).put(DbContract.ScoreTable.COLUMN_INNING, inning)
                .put(DbContract.ScoreTable.COLUMN_OVERS_PLAYED, "0");
    }

    /**
     * Keeps the reason and shows it in a toast, adding the description after a colon when there is
     * one, for example "Rain: light drizzle".
     */
    public void pauseInning(String reason, String description) {
        pauseReason = reason;
        AppUtils.showToast(this, AppUtils.isEmptyString(description) ? reason : reason + ": " + description, 1, false);
    }
}
