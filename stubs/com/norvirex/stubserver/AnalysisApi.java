/*
 * Part of the stand-in server (see StubServer): the match viewer's analysis, MVP and heroes tabs, worked out from the
 * scorer's syncs of the match's innings (table "scoring_sync": over_summary, batting, bowling, fall_of_wicket,
 * playing_squad, partnership, as LiveScore reads them) and the Store's match and player rows, under the keys
 * scorecard/GraphFragment (model/MatchGraphData, MatchGraphPartnership), MatchMVPFragment (model/MVPPLayerModel) and
 * HeroesFragment (model/Player) read.
 * MVP rule: batting = runs / 10 + (fours + 2 x sixes) / 10; bowling = 2.5 a wicket + 1 a maiden; fielding = 1 a catch,
 * stumping or run out (the fielder of a dismissal, PlayerApi.fielding); total = their sum; ranked by total, highest first.
 * Heroes: the player of the match is the one a signed-in user set for the match (match/update-match-heroes, table
 * "match_hero"), else the most MVP points; the best batsman the most runs (then the fewer balls), the best bowler, of
 * those who bowled a ball, the most wickets (then the fewer runs), each in his first innings; each hero's endorsements
 * are the users' who endorsed that hero of the match (player/endorse-player, table "endorse"; a tournament's hero: of
 * the tournament, match "0"). A match has heroes once it has ended (a sync ended it).
 * Graphs of the scorer's synced rows: the ways out of each innings (its batting rows' dismiss_type_id), and each
 * ball's runs (type of runs) and where it went (the ball's wagon_wheel, "angle,percentage" as the scorer's
 * WagonWheelActivityKt returns them).
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class AnalysisApi {

    private final Store store;
    private final LiveScore liveScore;

    AnalysisApi(Store store) {
        this.store = store;
        this.liveScore = new LiveScore(store);
    }

    /** Over by over of each innings: its runs, the side's score and run rate at its end, the wickets in it. */
    JsonObject overSummary(Request request) {
        String matchId = request.param("matchId");
        List<JsonObject> syncs = syncs(matchId);
        JsonArray graph = new JsonArray();
        for (JsonObject sync : syncs) {
            JsonObject tables = sync.getAsJsonObject("tables");
            int total = 0;
            // the balls of the innings: its last over may be short of six
            int bowled = LiveScore.rows(tables, "match_score").isEmpty() ? 0 : balls(UserApi.text(LiveScore.rows(tables, "match_score").get(0), "overs_played"));
            for (JsonObject over : LiveScore.rows(tables, "over_summary")) {
                int number = LiveScore.count(over, "over");
                total += LiveScore.count(over, "runs");
                JsonArray wickets = new JsonArray();
                for (JsonObject fall : LiveScore.rows(tables, "fall_of_wicket")) {
                    int ball = balls(UserApi.text(fall, "over"));
                    if (ball > (number - 1) * 6 && ball <= number * 6) {
                        JsonObject wicket = new JsonObject();
                        wicket.addProperty("commentary", liveScore.name(tables, UserApi.text(fall, "player_id")) + " "
                                + UserApi.text(fall, "team_run") + "/" + UserApi.text(fall, "wicket_no") + " (" + UserApi.text(fall, "over") + " Ov)");
                        wickets.add(wicket);
                    }
                }
                JsonObject row = new JsonObject();
                row.add("inning", over.get("inning"));
                row.add("team_id", over.get("team_id"));
                row.addProperty("over", String.valueOf(number));
                row.addProperty("runs", LiveScore.count(over, "runs"));
                row.addProperty("total_score", total);
                row.addProperty("run_rate", LiveScore.runRate(total, InsightsApi.overs(bowled > 0 ? Math.min(number * 6, bowled) : number * 6)));
                row.add("wicket", wickets);
                graph.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("match_info", matchInfo(matchId));
        reply.add("graph_data", graph);
        return StubServer.data(reply);
    }

    /** The partnerships of each innings, as the scorer synced them (table "partnership"), with the batsmen's names. */
    JsonObject partnerships(Request request) {
        String matchId = request.param("matchId");
        JsonObject info = matchInfo(matchId);
        JsonArray graph = new JsonArray();
        for (JsonObject sync : syncs(matchId)) {
            JsonObject tables = sync.getAsJsonObject("tables");
            for (JsonObject stored : LiveScore.rows(tables, "partnership")) {
                JsonObject row = new JsonObject();
                row.add("inning", stored.get("inning"));
                row.add("team_id", stored.get("team_id"));
                row.addProperty("player_name_a", liveScore.name(tables, UserApi.text(stored, "player_a_id")));
                row.addProperty("player_name_b", liveScore.name(tables, UserApi.text(stored, "player_b_id")));
                row.addProperty("player_run_a", LiveScore.count(stored, "player_a_run"));
                row.addProperty("player_run_b", LiveScore.count(stored, "player_b_run"));
                row.addProperty("player_ball_a", LiveScore.count(stored, "player_a_ball"));
                row.addProperty("player_ball_b", LiveScore.count(stored, "player_b_ball"));
                row.addProperty("total_runs", LiveScore.count(stored, "run"));
                row.addProperty("total_balls", LiveScore.count(stored, "ball"));
                graph.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("match_info", info);
        reply.add("graph_data", graph);
        return StubServer.data(reply);
    }

    /** The match's players by MVP points (see the rule above), ranked. */
    JsonObject mvp(Request request) {
        String matchId = request.param("matchId");
        List<JsonObject> players = new ArrayList<>(performances(matchId).values());
        if (players.isEmpty()) {
            throw new ApiError(404, 404, "The MVP is worked out once the match is scored");
        }
        players.sort((a, b) -> Double.compare(b.get("points").getAsDouble(), a.get("points").getAsDouble()));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject player : players) {
            JsonObject row = profile(player);
            row.add("name", player.get("player_name"));
            row.addProperty("batting", format(player.get("batting_points").getAsDouble()));
            row.addProperty("bowling", format(player.get("bowling_points").getAsDouble()));
            row.addProperty("fielding", format(player.get("fielding_points").getAsDouble()));
            row.addProperty("total", format(player.get("points").getAsDouble()));
            row.addProperty("rank", list.size() + 1);
            list.add(row);
        }
        return StubServer.list(list);
    }

    /**
     * The match's heroes: the player of the match (the one set for it, else the most MVP points), the best batsman (most runs, then fewest
     * balls) and the best bowler (most wickets, then fewest runs), each with their innings and endorsements; none
     * before the match has ended.
     */
    JsonObject heroes(Request request) {
        return StubServer.data(heroesOf(request.param("match_id"), PlayerApi.viewer(store, request)));
    }

    /** The heroes of the match by the rule above, with the viewer's endorsements (viewer null: none). */
    JsonObject heroesOf(String matchId, JsonObject viewer) {
        JsonObject reply = new JsonObject();
        boolean ended = false;
        for (JsonObject sync : syncs(matchId)) {
            ended |= UserApi.text(sync, "is_match_end").equals("1");
        }
        if (!ended) {
            return reply;
        }
        JsonObject mvp = null, batsman = null, bowler = null;
        Map<String, JsonObject> players = performances(matchId);
        JsonObject chosen = store.first("match_hero", "match_id", matchId);
        if (chosen != null) {
            mvp = players.get(UserApi.text(chosen, "player_of_the_match"));
        }
        for (JsonObject player : players.values()) {
            if (chosen == null && (mvp == null || player.get("points").getAsDouble() > mvp.get("points").getAsDouble())) {
                mvp = player;
            }
            JsonObject bat = first(player, "batting");
            if (bat != null && (batsman == null || better(bat, first(batsman, "batting"), "runs", "ball_faced"))) {
                batsman = player;
            }
            JsonObject bowl = first(player, "bowling");
            if (bowl != null && balls(UserApi.text(bowl, "overs")) > 0 && (bowler == null || better(bowl, first(bowler, "bowling"), "wickets", "runs"))) {
                bowler = player;
            }
        }
        String[] keys = {"player_of_the_match", "best_batsman", "best_bowler"};
        JsonObject[] heroes = {mvp, batsman, bowler};
        for (int i = 0; i < keys.length; i++) {
            if (heroes[i] != null) {
                JsonObject hero = hero(heroes[i]);
                int endorsed = 0;
                List<JsonObject> endorsements = endorsements(matchId, "0", String.valueOf(i + 1), UserApi.text(hero, "player_id"));
                for (JsonObject endorse : endorsements) {
                    endorsed |= viewer != null && UserApi.text(endorse, "user_id").equals(UserApi.text(viewer, "user_id")) ? 1 : 0;
                }
                hero.addProperty("total_endorse_count", endorsements.size());
                hero.addProperty("is_loggedin_endorse", endorsed);
                reply.add(keys[i], hero);
            }
        }
        return reply;
    }

    /** Each player of the match with their innings' batting and bowling (as model/Player reads them) and points. */
    private Map<String, JsonObject> performances(String matchId) {
        JsonObject info = matchInfo(matchId);
        Map<String, JsonObject> players = new LinkedHashMap<>();
        for (JsonObject sync : syncs(matchId)) {
            JsonObject tables = sync.getAsJsonObject("tables");
            String inning = UserApi.text(sync, "current_inning");
            JsonObject score = LiveScore.rows(tables, "match_score").isEmpty() ? new JsonObject() : LiveScore.rows(tables, "match_score").get(0);
            String battingTeam = UserApi.text(score, "team_id");
            boolean teamABats = battingTeam.equals(UserApi.text(info, "team_a_id"));
            String batName = UserApi.text(info, teamABats ? "team_a_name" : "team_b_name");
            String bowlName = UserApi.text(info, teamABats ? "team_b_name" : "team_a_name");
            for (JsonObject row : LiveScore.rows(tables, "batting")) {
                JsonObject player = player(players, tables, row, batName);
                int runs = LiveScore.count(row, "runs"), balls = LiveScore.count(row, "balls");
                JsonObject bat = new JsonObject();
                bat.addProperty("innings", inning);
                bat.addProperty("team_name", batName);
                bat.addProperty("runs", runs);
                bat.addProperty("ball_faced", balls);
                bat.addProperty("4s", LiveScore.count(row, "fours"));
                bat.addProperty("6s", LiveScore.count(row, "sixes"));
                bat.addProperty("SR", balls == 0 ? "0.00" : String.format(Locale.ROOT, "%.2f", runs * 100.0 / balls));
                bat.addProperty("is_out", LiveScore.count(row, "is_out"));
                player.getAsJsonArray("batting").add(bat);
                add(player, "batting_points", runs / 10.0 + (LiveScore.count(row, "fours") + 2 * LiveScore.count(row, "sixes")) / 10.0);
            }
            for (JsonObject row : LiveScore.rows(tables, "bowling")) {
                JsonObject player = player(players, tables, row, bowlName);
                JsonObject bowl = new JsonObject();
                bowl.addProperty("innings", inning);
                bowl.addProperty("team_name", bowlName);
                bowl.addProperty("overs", UserApi.text(row, "overs"));
                bowl.addProperty("maidens", LiveScore.count(row, "maidens"));
                bowl.addProperty("runs", LiveScore.count(row, "run"));
                bowl.addProperty("wickets", LiveScore.count(row, "wickets"));
                bowl.addProperty("economy", LiveScore.runRate(LiveScore.count(row, "run"), UserApi.text(row, "overs")));
                player.getAsJsonArray("bowling").add(bowl);
                add(player, "bowling_points", 2.5 * LiveScore.count(row, "wickets") + LiveScore.count(row, "maidens"));
            }
            for (JsonObject row : LiveScore.rows(tables, "batting")) {
                if (!PlayerApi.fielding(store, row).isEmpty()) {
                    JsonObject fielder = new JsonObject();
                    fielder.add("player_id", row.get("fielder_id"));
                    add(player(players, tables, fielder, bowlName), "fielding_points", 1);
                }
            }
        }
        for (JsonObject player : players.values()) {
            player.addProperty("points", player.get("batting_points").getAsDouble() + player.get("bowling_points").getAsDouble()
                    + player.get("fielding_points").getAsDouble());
        }
        return players;
    }

    private JsonObject player(Map<String, JsonObject> players, JsonObject tables, JsonObject row, String teamName) {
        String id = UserApi.text(row, "player_id");
        if (!players.containsKey(id)) {
            JsonObject player = new JsonObject();
            player.addProperty("player_id", Long.parseLong(id));
            player.addProperty("player_name", liveScore.name(tables, id));
            player.addProperty("team_name", teamName);
            player.add("batting", new JsonArray());
            player.add("bowling", new JsonArray());
            player.addProperty("batting_points", 0.0);
            player.addProperty("bowling_points", 0.0);
            player.addProperty("fielding_points", 0.0);
            players.put(id, player);
        }
        return players.get(id);
    }

    /** The player's public profile keys (photo, pro, tag) from the Store's player row, when they have one. */
    private JsonObject profile(JsonObject player) {
        JsonObject row = new JsonObject();
        JsonObject stored = store.first("player", "player_id", UserApi.text(player, "player_id"));
        row.add("player_id", player.get("player_id"));
        row.add("team_name", player.get("team_name"));
        row.addProperty("profile_photo", stored == null ? "" : UserApi.text(stored, "profile_photo"));
        row.addProperty("is_player_pro", stored == null ? 0 : LiveScore.count(stored, "is_player_pro"));
        row.addProperty("association_tag", stored == null ? "" : UserApi.text(stored, "association_tag"));
        return row;
    }

    private JsonObject hero(JsonObject player) {
        JsonObject hero = profile(player);
        hero.add("player_name", player.get("player_name"));
        hero.add("batting", player.get("batting"));
        hero.add("bowling", player.get("bowling"));
        return hero;
    }

    /**
     * The sides as the analysis reads them (team A the side that batted first: the graphs count team A's balls in the
     * first innings, team B's in the second), and the innings a side plays (the match row's match_inning).
     */
    private JsonObject matchInfo(String matchId) {
        JsonObject match = store.first("match", "match_id", matchId);
        if (match == null) {
            throw new ApiError(404, 404, "No such match");
        }
        JsonObject info = new JsonObject();
        boolean bFirst = InsightsApi.battedFirst(match).equals(UserApi.text(match, "team_b_id"));
        for (String key : new String[]{"team_a", "team_b"}) {
            String side = bFirst == key.equals("team_a") ? "team_b" : "team_a";
            JsonObject team = store.first("team", "team_id", UserApi.text(match, side + "_id"));
            info.addProperty(key + "_id", LiveScore.count(match, side + "_id"));
            info.addProperty(key + "_name", match.has(side) ? UserApi.text(match, side) : team == null ? "" : UserApi.text(team, "team_name"));
        }
        info.addProperty("inning", match.has("match_inning") ? LiveScore.count(match, "match_inning") : 1);
        return info;
    }

    /** The scorer's syncs of the match, in the order its innings were played. */
    private List<JsonObject> syncs(String matchId) {
        List<JsonObject> syncs = new ArrayList<>(store.where("scoring_sync", "match_id", matchId));
        syncs.sort((a, b) -> LiveScore.count(a, "current_inning") - LiveScore.count(b, "current_inning"));
        return syncs;
    }

    private static JsonObject first(JsonObject player, String key) {
        JsonArray rows = player.getAsJsonArray(key);
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    /** More of key than the other, or as much and less of tieKey. */
    private static boolean better(JsonObject row, JsonObject other, String key, String tieKey) {
        return LiveScore.count(row, key) > LiveScore.count(other, key) || (LiveScore.count(row, key) == LiveScore.count(other, key) && LiveScore.count(row, tieKey) < LiveScore.count(other, tieKey));
    }

    private static void add(JsonObject player, String key, double points) {
        player.addProperty(key, player.get(key).getAsDouble() + points);
    }

    private static String format(double points) {
        return String.format(Locale.ROOT, "%.2f", points);
    }

    /** The balls of overs as the app writes them: "3.2" is 20. */
    private static int balls(String overs) {
        String[] parts = overs.isEmpty() ? new String[]{"0"} : overs.split("\\.");
        return Integer.parseInt(parts[0]) * 6 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    /**
     * Body {match_id, tournament_id, type (the hero: 1 player of the match, 2 best batsman, 3 best bowler; a tournament's
     * heroes are type 0 of match "0"), player_id, action (1 endorse, 0 take back)}.
     */
    JsonObject endorse(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        String matchId = UserApi.text(body, "match_id"), type = UserApi.text(body, "type"), playerId = UserApi.text(body, "player_id");
        String tournamentId = matchId.equals("0") ? UserApi.text(body, "tournament_id") : "0";
        synchronized (store) {
            for (JsonObject endorse : endorsements(matchId, tournamentId, type, playerId)) {
                if (UserApi.text(endorse, "user_id").equals(UserApi.text(user, "user_id"))) {
                    store.remove("endorse", endorse);
                }
            }
            if (UserApi.text(body, "action").equals("1")) {
                JsonObject endorse = new JsonObject();
                endorse.addProperty("match_id", matchId);
                endorse.addProperty("tournament_id", tournamentId);
                endorse.addProperty("type", type);
                endorse.addProperty("player_id", playerId);
                endorse.add("user_id", user.get("user_id"));
                store.insert("endorse", "endorse_id", endorse);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_endorse_count", endorsements(matchId, tournamentId, type, playerId).size());
        data.addProperty("is_loggedin_endorse", UserApi.text(body, "action").equals("1") ? 1 : 0);
        return StubServer.data(data);
    }

    /** Body {match_id, player_of_the_match (a player of the match's syncs; "0" keeps it)}: the signed-in user sets the player of the match. */
    JsonObject updateHeroes(Request request) {
        UserApi.currentUser(store, request);
        JsonObject body = request.body();
        String matchId = UserApi.text(body, "match_id");
        if (!performances(matchId).containsKey(UserApi.text(body, "player_of_the_match"))) {
            throw new ApiError(400, 400, "The player did not play this match");
        }
        synchronized (store) {
            store.remove("match_hero", store.first("match_hero", "match_id", matchId));
            JsonObject hero = new JsonObject();
            hero.addProperty("match_id", matchId);
            hero.add("player_of_the_match", body.get("player_of_the_match"));
            store.insert("match_hero", "match_hero_id", hero);
        }
        return StubServer.message("The heroes of the match are updated");
    }

    /** The endorsements of the hero: of the match, else (match "0") of the tournament. */
    List<JsonObject> endorsements(String matchId, String tournamentId, String type, String playerId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject endorse : store.where("endorse", "match_id", matchId)) {
            if (UserApi.text(endorse, "type").equals(type) && UserApi.text(endorse, "player_id").equals(playerId)
                    && UserApi.text(endorse, "tournament_id").equals(tournamentId)) {
                found.add(endorse);
            }
        }
        return found;
    }

    /** The ways out of each innings: {inning, team_id, dismiss_type_id, dismiss_type, total_count}, from the synced batting rows. */
    JsonObject wickets(Request request) {
        String matchId = request.param("matchId");
        JsonObject info = matchInfo(matchId);
        Map<String, JsonObject> counts = new LinkedHashMap<>();
        for (JsonObject sync : syncs(matchId)) {
            for (JsonObject row : LiveScore.rows(sync.getAsJsonObject("tables"), "batting")) {
                JsonObject type = store.first("dismiss_type", "dismiss_type_id", UserApi.text(row, "dismiss_type_id"));
                if (LiveScore.count(row, "is_out") == 0 || type == null) {
                    continue;
                }
                String key = UserApi.text(sync, "current_inning") + "-" + UserApi.text(type, "dismiss_type_id");
                if (!counts.containsKey(key)) {
                    JsonObject count = new JsonObject();
                    count.add("inning", sync.get("current_inning"));
                    count.add("team_id", row.get("team_id"));
                    count.add("dismiss_type_id", type.get("dismiss_type_id"));
                    count.add("dismiss_type", type.get("dismiss_type"));
                    count.addProperty("total_count", 0);
                    counts.put(key, count);
                }
                counts.get(key).addProperty("total_count", counts.get(key).get("total_count").getAsInt() + 1);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("match_info", info);
        reply.add("graph_data", Store.toArray(new ArrayList<>(counts.values())));
        return StubServer.data(reply);
    }

    /** Each ball of the match as the type of runs graph reads it, with the players of its balls. */
    JsonObject typeOfRuns(Request request) {
        return StubServer.data(balls(request.param("matchId"), "type_of_runs_graph_data"));
    }

    /** Each ball of the match with where it went (wagon_degrees, wagon_percentage; "0" when not marked), with the players of its balls. */
    JsonObject wagonWheel(Request request) {
        return StubServer.data(balls(request.param("matchId"), "wagon_wheel_data"));
    }

    private JsonObject balls(String matchId, String key) {
        JsonObject info = matchInfo(matchId);
        JsonObject reply = new JsonObject();
        reply.add("match_info", info);
        JsonArray balls = new JsonArray();
        Map<String, JsonObject> players = new LinkedHashMap<>();
        for (JsonObject sync : syncs(matchId)) {
            JsonObject tables = sync.getAsJsonObject("tables");
            for (JsonObject ball : LiveScore.rows(tables, "ball_statistics")) {
                String[] wagon = UserApi.text(ball, "wagon_wheel").split(",");
                JsonObject row = new JsonObject();
                row.add("inning", sync.get("current_inning"));
                boolean teamABats = !UserApi.text(ball, "team_id").equals(UserApi.text(info, "team_a_id")); // a ball carries the bowling side
                row.addProperty("team_id", LiveScore.count(info, teamABats ? "team_a_id" : "team_b_id"));
                row.add("bat_player_id", ball.get("striker_id"));
                row.add("bowl_player_id", ball.get("bowler_id"));
                row.addProperty("run", LiveScore.count(ball, "run"));
                row.addProperty("extra_run", LiveScore.count(ball, "extra_run"));
                row.addProperty("wagon_degrees", wagon.length == 2 ? wagon[0] : "0");
                row.addProperty("wagon_percentage", wagon.length == 2 ? wagon[1] : "0");
                row.addProperty("is_boundary", LiveScore.count(ball, "is_boundary"));
                row.addProperty("is_out", LiveScore.count(ball, "is_out"));
                balls.add(row);
                for (String side : new String[]{"striker_id", "bowler_id"}) {
                    String id = UserApi.text(ball, side);
                    if (!id.isEmpty() && !players.containsKey(id)) {
                        JsonObject player = new JsonObject();
                        boolean batsman = side.equals("striker_id");
                        player.addProperty("player_id", LiveScore.count(ball, side));
                        player.addProperty("team_id", LiveScore.count(info, batsman == teamABats ? "team_a_id" : "team_b_id"));
                        player.addProperty("player_name", liveScore.name(tables, id));
                        players.put(id, player);
                    }
                }
            }
        }
        reply.add("player_data", Store.toArray(new ArrayList<>(players.values())));
        reply.add(key, balls);
        return reply;
    }
}
