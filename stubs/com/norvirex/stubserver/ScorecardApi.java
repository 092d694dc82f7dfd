/*
 * Part of the stand-in server (see StubServer): the match viewer's endpoints besides the live score (LiveScore) — the
 * summary of a finished match, the ball-by-ball commentary, the match's officials and its gallery. Worked out from the
 * Store's match row, the scorer's syncs of its innings (table "scoring_sync", as LiveScore reads them; the seed holds
 * those of the past matches), "match_official" (match_id, service_id, name, primary_mobile, profile_photo) and
 * "match_media" (match_id and the keys model/Media reads) and "match_chat" (the match's chat messages), under the keys
 * scorecard/SummaryFragment, MatchInfoFragment, CommentaryDetailFragment, MediaFragment and MatchChatActivity read.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
                batsman.addProperty("is_out", UserApi.text(batsman, "how_to_out").equals("not out") ? 0 : 1);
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

    /**
     * The match's playing squads, [{team_id, team_name, players}]: each side's players as stored when the match was
     * started (table "playing_squad"), else those of the scorer's syncs who batted, bowled or fielded for it, else
     * the team's members (a match not started); each with the name the syncs give.
     */
    JsonObject squads(Request request) {
        String matchId = request.param("matchId");
        JsonObject match = store.first("match", "match_id", matchId);
        if (match == null) {
            throw new ApiError(404, 404, "No such match");
        }
        JsonArray squads = new JsonArray();
        for (String side : new String[]{"team_a", "team_b"}) {
            String teamId = UserApi.text(match, side + "_id");
            List<String> ids = new ArrayList<>();
            for (JsonObject row : store.where("playing_squad", "match_id", matchId)) {
                if (UserApi.text(row, "team_id").equals(teamId)) {
                    ids.add(UserApi.text(row, "player_id"));
                }
            }
            for (JsonObject row : ids.isEmpty() ? PlayerApi.performances(store, "match_id", matchId) : new ArrayList<JsonObject>()) {
                if (UserApi.text(row, "team_id").equals(teamId)) {
                    ids.add(UserApi.text(row, "player_id"));
                }
            }
            for (JsonObject row : ids.isEmpty() ? store.where("player", "team_id", teamId) : new ArrayList<JsonObject>()) {
                ids.add(UserApi.text(row, "player_id"));
            }
            JsonArray players = new JsonArray();
            for (String id : ids) {
                JsonObject stored = store.first("player", "player_id", id);
                JsonObject player = stored == null ? new JsonObject() : Store.reply(stored);
                player.addProperty("player_id", Long.parseLong(id));
                for (JsonObject sync : store.where("scoring_sync", "match_id", matchId)) {
                    String name = liveScore.name(sync.getAsJsonObject("tables"), id);
                    if (!name.isEmpty()) {
                        player.addProperty("name", name);
                    }
                }
                players.add(player);
            }
            JsonObject squad = new JsonObject();
            squad.addProperty("team_id", Long.parseLong(teamId));
            squad.add("team_name", match.get(side));
            squad.add("players", players);
            squads.add(squad);
        }
        return StubServer.data(squads);
    }

    /**
     * Body {match_id}: whether the signed-in user may add photos to the match's gallery: a player of either team (a
     * player row of their mobile in it); 403 otherwise.
     */
    JsonObject canUploadMedia(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject match = store.first("match", "match_id", UserApi.text(request.body(), "match_id"));
        for (JsonObject player : store.where("player", "mobile", UserApi.text(user, "mobile"))) {
            if (match != null && (UserApi.text(player, "team_id").equals(UserApi.text(match, "team_a_id"))
                    || UserApi.text(player, "team_id").equals(UserApi.text(match, "team_b_id")))) {
                return StubServer.message("You can add photos to this match");
            }
        }
        throw new ApiError(403, 403, "Only the players of this match can add photos to it");
    }

    /** The uploader (the path's uploadedById, the signed-in user) removes a photo of a match's gallery. */
    JsonObject removeMedia(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject media = store.first("match_media", "media_id", request.param("mediaId"));
        if (media == null || !UserApi.text(media, "uploaded_by_id").equals(UserApi.text(user, "user_id"))
                || !request.param("uploadedById").equals(UserApi.text(user, "user_id"))) {
            throw new ApiError(403, 403, "Only the one who added this photo can remove it");
        }
        store.remove("match_media", media);
        return StubServer.message("The photo has been removed");
    }

    /** The messages published on the match's chat topic (LivePublisher keeps them), oldest first. */
    JsonObject chat(Request request) {
        return StubServer.list(store.where("match_chat", "match_id", request.param("matchId")));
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

    /**
     * The overs of the innings (null: the last synced), as commentary_with_over_summary lists them; each over's
     * summary names the batsmen of its last ball and its bowler and the one before, with their figures at its end
     * (a batsman faces every ball but a wide; a bowler is charged all runs but byes and leg byes, and the wickets of
     * the ways out credited to him).
     */
    JsonArray commentary(String matchId, String inning, String teamId, boolean wickets, boolean boundaries) {
        Map<Integer, List<JsonObject>> overs = new TreeMap<>(Collections.reverseOrder());
        JsonObject tables = new JsonObject();
        for (JsonObject sync : store.where("scoring_sync", "match_id", matchId)) {
            if (inning == null || UserApi.text(sync, "current_inning").equals(inning)) {
                tables = sync.getAsJsonObject("tables");
            }
        }
        List<JsonObject> scores = LiveScore.rows(tables, "match_score");
        JsonObject team = store.first("team", "team_id", teamId != null || scores.isEmpty() ? teamId : UserApi.text(scores.get(0), "team_id"));
        String teamName = team == null ? "" : UserApi.text(team, "team_name");
        for (JsonObject ball : LiveScore.rows(tables, "ball_statistics")) {
            int over = LiveScore.count(ball, "current_over");
            if (!overs.containsKey(over)) {
                overs.put(over, new ArrayList<JsonObject>());
            }
            overs.get(over).add(ball);
        }
        int runs = 0, outs = 0;
        Map<Integer, String> scoreAfter = new TreeMap<>();
        Map<Integer, JsonObject> players = new TreeMap<>();
        Map<String, int[]> batsmen = new HashMap<>(), bowlers = new HashMap<>();
        String previousBowler = "";
        Map<Integer, List<JsonObject>> oversPlayed = new TreeMap<>();
        oversPlayed.putAll(overs);
        for (Map.Entry<Integer, List<JsonObject>> over : oversPlayed.entrySet()) {
            JsonObject last = null;
            int conceded = 0, legal = 0;
            for (JsonObject ball : over.getValue()) {
                runs += LiveScore.count(ball, "run") + LiveScore.count(ball, "extra_run") + LiveScore.count(ball, "extra_type_run");
                outs += LiveScore.count(ball, "is_out");
                String extra = code("extra_type", ball);
                int[] batsman = figures(batsmen, UserApi.text(ball, "striker_id"));
                batsman[0] += LiveScore.count(ball, "run");
                batsman[1] += extra.equals("WD") ? 0 : 1;
                int[] bowler = figures(bowlers, UserApi.text(ball, "bowler_id"));
                int charged = extra.equals("B") || extra.equals("LB") ? LiveScore.count(ball, "run") + LiveScore.count(ball, "extra_type_run")
                        : LiveScore.count(ball, "run") + LiveScore.count(ball, "extra_run") + LiveScore.count(ball, "extra_type_run");
                JsonObject out = store.first("dismiss_type", "dismiss_type_id", UserApi.text(ball, "dismiss_type_id"));
                bowler[0] += LiveScore.count(ball, "is_count_ball");
                bowler[1] += charged;
                bowler[2] += LiveScore.count(ball, "is_out") == 1 && out != null && LiveScore.count(out, "is_bowler_wicket") == 1 ? 1 : 0;
                conceded += charged;
                legal += LiveScore.count(ball, "is_count_ball");
                last = ball;
            }
            String bowlerId = last == null ? "" : UserApi.text(last, "bowler_id");
            if (last != null && legal == 6 && conceded == 0) {
                figures(bowlers, bowlerId)[3]++;
            }
            JsonObject summary = new JsonObject();
            if (last != null) {
                String[] ids = {UserApi.text(last, "striker_id"), UserApi.text(last, "non_striker_id"), bowlerId, previousBowler};
                for (int i = 0; i < 4; i++) {
                    String key = i < 2 ? "batsman" + (i + 1) : "bowler" + (i - 1);
                    int[] figures = figures(i < 2 ? batsmen : bowlers, ids[i]);
                    summary.addProperty(key + "_name", ids[i].isEmpty() ? "" : liveScore.name(tables, ids[i]));
                    summary.addProperty(key + "_run", figures[i < 2 ? 0 : 1]);
                    if (i < 2) {
                        summary.addProperty(key + "_ball", figures[1]);
                    } else {
                        summary.addProperty(key + "_over", figures[0] / 6 + "." + figures[0] % 6);
                        summary.addProperty(key + "_maiden", figures[3]);
                        summary.addProperty(key + "_wicket", figures[2]);
                    }
                }
                previousBowler = bowlerId.equals(previousBowler) ? "" : bowlerId;
            }
            players.put(over.getKey(), summary);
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
                summary = players.get(over.getKey());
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
        line.addProperty("extra_type_code", code("extra_type", ball));
        line.addProperty("dismiss_type_code", code("dismiss_type", ball));
        if (LiveScore.count(ball, "is_out") == 1) {
            JsonObject out = new JsonObject();
            out.add("is_out", ball.get("is_out"));
            out.add("dismiss_type_id", ball.get("dismiss_type_id"));
            out.add("bowler_id", ball.get("bowler_id"));
            out.add("fielder_id", ball.get("fielder_id"));
            String outId = UserApi.text(ball, "out_player_id").isEmpty() ? UserApi.text(ball, "striker_id") : UserApi.text(ball, "out_player_id");
            line.addProperty("out_how", liveScore.name(tables, outId) + " " + liveScore.wayOut(tables, out));
        }
        String what = LiveScore.count(ball, "is_out") == 1 ? "OUT" : run + (run == 1 ? " run" : " runs") + (extra > 0 ? ", " + extra + " extra" : "");
        line.addProperty("commentary", liveScore.name(tables, UserApi.text(ball, "bowler_id")) + " to "
                + liveScore.name(tables, UserApi.text(ball, "striker_id")) + ", " + what);
        return line;
    }

    /** The code of the ball's extra_type_id or dismiss_type_id (tables "extra_type", "dismiss_type"), or "". */
    private String code(String table, JsonObject ball) {
        JsonObject type = store.first(table, table + "_id", UserApi.text(ball, table + "_id"));
        return type == null ? "" : UserApi.text(type, table + "_code");
    }

    /** A player's figures so far (a batsman's runs and balls; a bowler's balls, runs, wickets and maidens). */
    private static int[] figures(Map<String, int[]> players, String playerId) {
        if (!players.containsKey(playerId)) {
            players.put(playerId, new int[4]);
        }
        return players.get(playerId);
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

    /** The row with the most of key, ties to the fewest of tieKey (a bowler who bowled no ball is none); null when there are none. */
    private static JsonObject best(JsonElement rows, String key, String tieKey) {
        JsonObject best = null;
        for (JsonElement element : rows == null ? new JsonArray() : rows.getAsJsonArray()) {
            JsonObject row = element.getAsJsonObject();
            if (row.has("overs") && LiveScore.balls(UserApi.text(row, "overs")) == 0) {
                continue;
            }
            if (best == null || LiveScore.count(row, key) > LiveScore.count(best, key)
                    || (LiveScore.count(row, key) == LiveScore.count(best, key) && LiveScore.count(row, tieKey) < LiveScore.count(best, tieKey))) {
                best = row;
            }
        }
        return best;
    }
}
