/*
 * Part of the stand-in server (see StubServer): the match viewer's endpoints besides the live score (LiveScore) — the
 * summary of a finished match, the ball-by-ball commentary, the match's officials and its gallery. Worked out from the
 * Store's match row, the scorer's syncs of its innings (table "scoring_sync", as LiveScore reads them; the seed holds
 * those of the past matches), "match_official" (match_id, service_id, name, primary_mobile, profile_photo) and
 * "match_media" (match_id and the keys model/Media reads), under the keys scorecard/SummaryFragment, MatchInfoFragment,
 * CommentaryDetailFragment and MediaFragment read.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class ScorecardApi {

    private final Store store;
    private final LiveScore liveScore;

    ScorecardApi(Store store) {
        this.store = store;
        this.liveScore = new LiveScore(store);
    }

    /**
     * The summary of a finished match: the scorecard's header (teams, innings, tournament, ground), its result as the
     * summary line, the best batsman and bowler of each innings, the officials and the notes.
     */
    JsonObject summary(Request request) {
        String matchId = request.param("match_id");
        JsonObject card = liveScore.full(matchId);
        if (UserApi.text(card.getAsJsonObject("match_summary"), "summary").isEmpty()) {
            String result = (UserApi.text(card, "match_result") + " " + UserApi.text(card, "win_by")).trim();
            card.getAsJsonObject("match_summary").addProperty("summary", result);
        }
        JsonArray bestBatting = new JsonArray();
        JsonArray bestBowling = new JsonArray();
        for (JsonObject inning : inningsInOrder(card)) {
            JsonObject batsman = best(inning.remove("batting"), "runs", "balls");
            JsonObject bowler = best(inning.remove("bowling"), "wickets", "runs");
            if (batsman != null) {
                batsman.add("player_name", batsman.get("name"));
                batsman.addProperty("is_out", UserApi.text(batsman, "how_to_out").equals("out") ? 1 : 0);
                batsman.addProperty("team_name", UserApi.text(inning, "team_a"));
                bestBatting.add(batsman);
            }
            if (bowler != null) {
                bowler.add("player_name", bowler.get("name"));
                bowler.addProperty("team_name", UserApi.text(other(card, inning), "name"));
                bestBowling.add(bowler);
            }
            inning.remove("extras");
            inning.remove("fall_of_wicket");
        }
        JsonObject best = new JsonObject();
        best.add("batting", bestBatting);
        best.add("bowling", bestBowling);
        card.add("best_performances", best);
        card.add("match_official", Store.toArray(store.where("match_official", "match_id", matchId)));
        return StubServer.data(card);
    }

    JsonObject officials(Request request) {
        return StubServer.list(store.where("match_official", "match_id", request.param("matchId")));
    }

    JsonObject media(Request request) {
        return StubServer.page(request, store.where("match_media", "match_id", request.param("match_id")));
    }

    /**
     * The commentary of one innings (the query's inning; teamId names the batting side), newest over first, each over
     * with its summary (runs, wickets, the side's score at its end) and its balls, newest first; wickets=1 keeps only
     * the wickets, boundaries=1 only the fours and sixes (then without the over summaries).
     */
    JsonObject commentary(Request request) {
        String matchId = request.param("match_id");
        if (store.first("match", "match_id", matchId) == null && store.where("scoring_sync", "match_id", matchId).isEmpty()) {
            throw new ApiError(404, 404, "No such match");
        }
        JsonObject reply = new JsonObject();
        reply.add("commentary_with_over_summary", commentary(matchId, request.query("inning"), request.query("teamId"),
                "1".equals(request.query("wickets")), "1".equals(request.query("boundaries"))));
        return StubServer.data(reply);
    }

    /** The overs of the innings (null: the last synced), as commentary_with_over_summary lists them. */
    JsonArray commentary(String matchId, String inning, String teamId, boolean wickets, boolean boundaries) {
        String teamName = "";
        JsonObject team = store.first("team", "team_id", teamId);
        if (team != null) {
            teamName = UserApi.text(team, "team_name");
        }
        Map<Integer, List<JsonObject>> overs = new TreeMap<>(Collections.reverseOrder());
        JsonObject tables = new JsonObject();
        for (JsonObject sync : store.where("scoring_sync", "match_id", matchId)) {
            if (inning == null || UserApi.text(sync, "current_inning").equals(inning)) {
                tables = sync.getAsJsonObject("tables");
            }
        }
        for (JsonObject ball : LiveScore.rows(tables, "ball_statistics")) {
            int over = LiveScore.count(ball, "current_over");
            if (!overs.containsKey(over)) {
                overs.put(over, new ArrayList<JsonObject>());
            }
            overs.get(over).add(ball);
        }
        int runs = 0, outs = 0;
        Map<Integer, String> scoreAfter = new TreeMap<>();
        Map<Integer, List<JsonObject>> oversPlayed = new TreeMap<>();
        oversPlayed.putAll(overs);
        for (Map.Entry<Integer, List<JsonObject>> over : oversPlayed.entrySet()) {
            for (JsonObject ball : over.getValue()) {
                runs += LiveScore.count(ball, "run") + LiveScore.count(ball, "extra_run") + LiveScore.count(ball, "extra_type_run");
                outs += LiveScore.count(ball, "is_out");
            }
            scoreAfter.put(over.getKey(), runs + "/" + outs);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> over : overs.entrySet()) {
            JsonArray balls = new JsonArray();
            int overRuns = 0, overWickets = 0;
            for (int i = over.getValue().size() - 1; i >= 0; i--) {
                JsonObject ball = over.getValue().get(i);
                overRuns += LiveScore.count(ball, "run") + LiveScore.count(ball, "extra_run") + LiveScore.count(ball, "extra_type_run");
                overWickets += LiveScore.count(ball, "is_out");
                if ((wickets && LiveScore.count(ball, "is_out") == 0) || (boundaries && LiveScore.count(ball, "is_boundary") == 0)) {
                    continue;
                }
                balls.add(commentaryBall(tables, ball));
            }
            JsonObject summary = new JsonObject();
            if (!wickets && !boundaries) {
                summary.addProperty("over", over.getKey());
                summary.addProperty("run", overRuns);
                summary.addProperty("wicket", overWickets);
                summary.addProperty("team_name", teamName);
                summary.addProperty("score", scoreAfter.get(over.getKey()));
            }
            if (balls.size() > 0 || summary.size() > 0) {
                JsonObject entry = new JsonObject();
                entry.add("match_over_summary", summary);
                entry.add("match_over_balls", balls);
                list.add(entry);
            }
        }
        return list;
    }

    /** A ball as model/CommentaryModel reads it, with its line: "Bowler to Batsman, 4 runs". */
    private JsonObject commentaryBall(JsonObject tables, JsonObject ball) {
        int run = LiveScore.count(ball, "run");
        int extra = LiveScore.count(ball, "extra_run") + LiveScore.count(ball, "extra_type_run");
        JsonObject line = new JsonObject();
        line.add("current_over", ball.get("current_over"));
        line.addProperty("ball", UserApi.text(ball, "ball"));
        line.addProperty("run", run);
        line.addProperty("extra_run", extra);
        line.addProperty("is_boundry", LiveScore.count(ball, "is_boundary"));
        line.addProperty("is_out", LiveScore.count(ball, "is_out"));
        String what = LiveScore.count(ball, "is_out") == 1 ? "OUT" : run + (run == 1 ? " run" : " runs") + (extra > 0 ? ", " + extra + " extra" : "");
        line.addProperty("commentary", liveScore.name(tables, UserApi.text(ball, "bowler_id")) + " to "
                + liveScore.name(tables, UserApi.text(ball, "striker_id")) + ", " + what);
        return line;
    }

    /** The innings of both sides, in the order they were played. */
    private static List<JsonObject> inningsInOrder(JsonObject card) {
        Map<Integer, JsonObject> innings = new TreeMap<>();
        for (String side : new String[]{"team_a", "team_b"}) {
            for (JsonElement inning : card.getAsJsonObject(side).getAsJsonArray("innings")) {
                innings.put(inning.getAsJsonObject().get("inning").getAsInt(), inning.getAsJsonObject());
            }
        }
        return new ArrayList<>(innings.values());
    }

    /** The side that bowled the innings. */
    private static JsonObject other(JsonObject card, JsonObject inning) {
        JsonObject teamA = card.getAsJsonObject("team_a");
        return UserApi.text(teamA, "id").equals(UserApi.text(inning, "team_id")) ? card.getAsJsonObject("team_b") : teamA;
    }

    /** The row with the most of key, ties to the fewest of tieKey; null when there are none. */
    private static JsonObject best(JsonElement rows, String key, String tieKey) {
        JsonObject best = null;
        for (JsonElement element : rows == null ? new JsonArray() : rows.getAsJsonArray()) {
            JsonObject row = element.getAsJsonObject();
            if (best == null || LiveScore.count(row, key) > LiveScore.count(best, key)
                    || (LiveScore.count(row, key) == LiveScore.count(best, key) && LiveScore.count(row, tieKey) < LiveScore.count(best, tieKey))) {
                best = row;
            }
        }
        return best;
    }
}
