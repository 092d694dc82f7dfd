/*
 * Part of the stand-in server (see StubServer): the player/... endpoints of a player's profile (the mini profile
 * dialog, the profile screen, its batting / bowling / fielding tabs, follow and unfollow), from the Store's tables
 * "player" (the association's players, each of one team; a player the synced squads name without a row there is
 * known from them, see squadPlayer), "scoring_sync" (the scorer's syncs of each innings, as
 * LiveScore reads them: their batting and bowling rows give each player's figures of a match, the fielder and the way
 * out of each dismissal the fielding figures) and "follow" (user_id,
 * player_id). Statistics are worked out from those rows; TeamApi's leaderboards use the same sums.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class PlayerApi {

    private final Store store;

    PlayerApi(Store store) {
        this.store = store;
    }

    /** The profile screen's header: the player row with the viewer's is_follow and the player's city and role. */
    JsonObject profile(Request request) {
        return StubServer.data(profileOf(request, request.param("player_id")));
    }

    /** The mini profile dialog: the profile with its statistics (matches, runs, wickets) and the viewer's pro flags. */
    JsonObject mini(Request request) {
        JsonObject profile = profileOf(request, request.param("player_id"));
        Totals totals = Totals.of(performances(store, "player_id", request.param("player_id")));
        JsonArray statistics = new JsonArray();
        statistics.add(stat("Matches", totals.matches.size()));
        statistics.add(stat("Runs", totals.runs));
        statistics.add(stat("Wickets", totals.wickets));
        profile.add("statistics", statistics);
        JsonObject viewer = viewer(store, request);
        profile.addProperty("is_pro", 0);
        profile.addProperty("is_valid_device", 0);
        if (viewer != null) {
            InsightsPaymentApi.addProStatus(store, viewer, request.udid, profile);
        }
        return StubServer.data(profile);
    }

    /**
     * The player's batting, bowling and fielding figures ({title, value} lists under those keys), from the matches
     * of the query's teamId, tournamentId, ballType, matchInning and matchOver (each left out for all).
     */
    JsonObject statistics(Request request) {
        player(request.param("playerId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : performances(store, "player_id", request.param("playerId"))) {
            if (MatchApi.in(request.query("teamId"), UserApi.text(row, "team_id")) && TeamApi.inMatch(store, row,
                    request.query("tournamentId"), request.query("ballType"), request.query("matchInning"), request.query("matchOver"))) {
                rows.add(row);
            }
        }
        Totals totals = Totals.of(rows);
        JsonArray batting = new JsonArray();
        batting.add(stat("Matches", totals.matches.size()));
        batting.add(stat("Innings", totals.innings));
        batting.add(stat("Runs", totals.runs));
        batting.add(stat("Highest", totals.highest));
        batting.add(stat("Average", ratio(totals.runs, totals.outs, 1)));
        batting.add(stat("Strike rate", ratio(totals.runs * 100, totals.balls, 1)));
        batting.add(stat("Not out", totals.innings - totals.outs));
        batting.add(stat("50s", totals.fifties));
        batting.add(stat("100s", totals.hundreds));
        batting.add(stat("4s", totals.fours));
        batting.add(stat("6s", totals.sixes));
        JsonArray bowling = new JsonArray();
        bowling.add(stat("Matches", totals.matches.size()));
        bowling.add(stat("Innings", totals.bowlingInnings));
        bowling.add(stat("Overs", totals.overs()));
        bowling.add(stat("Wickets", totals.wickets));
        bowling.add(stat("Runs", totals.runsConceded));
        bowling.add(stat("Best", totals.best()));
        bowling.add(stat("Economy", ratio(totals.runsConceded * 6, totals.ballsBowled, 1)));
        bowling.add(stat("Average", ratio(totals.runsConceded, totals.wickets, 1)));
        bowling.add(stat("Maidens", totals.maidens));
        JsonArray fielding = new JsonArray();
        fielding.add(stat("Matches", totals.matches.size()));
        fielding.add(stat("Catches", totals.catches));
        fielding.add(stat("Run outs", totals.runOuts));
        fielding.add(stat("Stumpings", totals.stumpings));
        fielding.add(stat("Dismissals", totals.dismissals()));
        JsonObject data = new JsonObject();
        data.add("batting", batting);
        data.add("bowling", bowling);
        data.add("fielding", fielding);
        return StubServer.data(data);
    }

    /** Body {player_id}: the signed-in user follows the player (once). */
    JsonObject follow(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject player = player(UserApi.text(request.body(), "player_id"));
        if (followOf(user, player) == null) {
            JsonObject follow = new JsonObject();
            follow.add("user_id", user.get("user_id"));
            follow.add("player_id", player.get("player_id"));
            store.insert("follow", "follow_id", follow);
        }
        return followState(user, player);
    }

    /** Body {player_id}: the signed-in user no longer follows the player. */
    JsonObject unfollow(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject player = player(UserApi.text(request.body(), "player_id"));
        store.remove("follow", followOf(user, player));
        return followState(user, player);
    }

    private JsonObject followState(JsonObject user, JsonObject player) {
        JsonObject data = new JsonObject();
        data.add("player_id", player.get("player_id"));
        data.addProperty("is_follow", followOf(user, player) == null ? 0 : 1);
        data.addProperty("followers", store.where("follow", "player_id", UserApi.text(player, "player_id")).size());
        return StubServer.data(data);
    }

    private JsonObject followOf(JsonObject user, JsonObject player) {
        for (JsonObject follow : store.where("follow", "player_id", UserApi.text(player, "player_id"))) {
            if (follow.get("user_id").equals(user.get("user_id"))) {
                return follow;
            }
        }
        return null;
    }

    /** A copy of the player row with the viewer's is_follow, the team's city and the role its skill names. */
    private JsonObject profileOf(Request request, String playerId) {
        JsonObject profile = Store.reply(player(playerId));
        JsonObject viewer = viewer(store, request);
        profile.addProperty("is_follow", viewer != null && followOf(viewer, profile) != null ? 1 : 0);
        JsonObject team = store.first("team", "team_id", UserApi.text(profile, "team_id"));
        profile.addProperty("team_name", team == null ? "" : UserApi.text(team, "team_name"));
        profile.addProperty("city_name", team == null ? "" : UserApi.text(team, "city_name"));
        profile.addProperty("playing_role", role(UserApi.text(profile, "player_skill")));
        return profile;
    }

    private JsonObject player(String playerId) {
        JsonObject player = store.first("player", "player_id", playerId);
        if (player == null) {
            player = squadPlayer(playerId);
        }
        if (player == null) {
            throw new ApiError(404, 404, "No such player");
        }
        return player;
    }

    /**
     * A player of a synced playing squad who has no row of "player" (the squads the scorer's app syncs name them): his
     * id and name there, and the team he played for: the squad row's team_id, else the side he batted for, else the
     * side he bowled for (the other of the match's sides). Null when no squad names him.
     */
    private JsonObject squadPlayer(String playerId) {
        JsonObject player = null;
        String teamId = "";
        for (JsonObject sync : store.all("scoring_sync")) {
            JsonObject tables = sync.getAsJsonObject("tables");
            for (JsonObject squad : LiveScore.rows(tables, "playing_squad")) {
                if (player == null && UserApi.text(squad, "player_id").equals(playerId)) {
                    player = new JsonObject();
                    player.addProperty("player_id", Long.parseLong(playerId));
                    player.add("name", squad.get("player_name"));
                    teamId = UserApi.text(squad, "team_id");
                }
            }
            JsonObject score = LiveScore.rows(tables, "match_score").isEmpty() ? new JsonObject() : LiveScore.rows(tables, "match_score").get(0);
            JsonObject match = store.first("match", "match_id", UserApi.text(sync, "match_id"));
            String batting = UserApi.text(score, "team_id");
            for (JsonObject row : LiveScore.rows(tables, "batting")) {
                teamId = teamId.isEmpty() && UserApi.text(row, "player_id").equals(playerId) ? batting : teamId;
            }
            for (JsonObject row : LiveScore.rows(tables, "bowling")) {
                if (teamId.isEmpty() && match != null && UserApi.text(row, "player_id").equals(playerId)) {
                    teamId = UserApi.text(match, batting.equals(UserApi.text(match, "team_a_id")) ? "team_b_id" : "team_a_id");
                }
            }
        }
        if (player != null) {
            player.addProperty("team_id", teamId.isEmpty() ? 0 : Long.parseLong(teamId));
        }
        return player;
    }

    private static String role(String skill) {
        switch (skill) {
            case "BAT":
                return "Batsman";
            case "BOWL":
                return "Bowler";
            case "ALL":
                return "All-rounder";
            case "WK":
                return "Wicket-keeper";
            default:
                return "";
        }
    }

    /**
     * One row a player a match, from the scorer's syncs: match_id, team_id, player_id, the batting figures (runs,
     * balls, fours, sixes, is_out) and the bowling ones (balls_bowled, runs_conceded, wickets, maidens); only the
     * rows whose key holds the value.
     */
    static List<JsonObject> performances(Store store, String key, String value) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject sync : store.all("scoring_sync")) {
            JsonObject match = store.first("match", "match_id", UserApi.text(sync, "match_id"));
            JsonObject tables = sync.getAsJsonObject("tables");
            if (match == null || tables == null) {
                continue;
            }
            String battingTeam = "";
            for (JsonObject row : LiveScore.rows(tables, "batting")) {
                JsonObject performance = performance(rows, match, UserApi.text(row, "player_id"), UserApi.text(row, "team_id"));
                battingTeam = UserApi.text(row, "team_id");
                for (String figure : new String[]{"runs", "balls", "fours", "sixes", "is_out"}) {
                    add(performance, figure, row, figure);
                }
            }
            String bowlingTeam = UserApi.text(match, battingTeam.equals(UserApi.text(match, "team_a_id")) ? "team_b_id" : "team_a_id");
            for (JsonObject row : LiveScore.rows(tables, "bowling")) {
                JsonObject performance = performance(rows, match, UserApi.text(row, "player_id"), bowlingTeam);
                String[] overs = (UserApi.text(row, "overs").isEmpty() ? "0" : UserApi.text(row, "overs")).split("\\.");
                performance.addProperty("balls_bowled", performance.get("balls_bowled").getAsLong()
                        + Long.parseLong(overs[0]) * 6 + (overs.length > 1 ? Long.parseLong(overs[1]) : 0));
                add(performance, "runs_conceded", row, "run");
                add(performance, "wickets", row, "wickets");
                add(performance, "maidens", row, "maidens");
            }
            for (JsonObject row : LiveScore.rows(tables, "batting")) {
                String fielding = fielding(store, row);
                if (!fielding.isEmpty()) {
                    JsonObject performance = performance(rows, match, UserApi.text(row, "fielder_id"), bowlingTeam);
                    performance.addProperty(fielding, performance.get(fielding).getAsLong() + 1);
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows.values()) {
            if (UserApi.text(row, key).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    private static JsonObject performance(Map<String, JsonObject> rows, JsonObject match, String playerId, String teamId) {
        String id = UserApi.text(match, "match_id") + "-" + playerId;
        if (!rows.containsKey(id)) {
            JsonObject row = new JsonObject();
            row.add("match_id", match.get("match_id"));
            row.addProperty("team_id", teamId);
            row.addProperty("player_id", playerId);
            for (String figure : new String[]{"runs", "balls", "fours", "sixes", "is_out", "balls_bowled", "runs_conceded", "wickets", "maidens",
                    "catches", "run_outs", "stumpings"}) {
                row.addProperty(figure, 0);
            }
            rows.put(id, row);
        }
        return rows.get(id);
    }

    /**
     * The fielder's credit for the dismissal of the batting row: "catches", "stumpings" or "run_outs" (the fielding
     * of its dismiss_type_id, table "dismiss_type"), when the batsman is out and a fielder is named; else "".
     */
    static String fielding(Store store, JsonObject batting) {
        JsonObject type = store.first("dismiss_type", "dismiss_type_id", UserApi.text(batting, "dismiss_type_id"));
        return type == null || LiveScore.count(batting, "is_out") == 0 || LiveScore.count(batting, "fielder_id") == 0 ? ""
                : UserApi.text(type, "fielding");
    }

    private static void add(JsonObject performance, String figure, JsonObject row, String key) {
        String value = UserApi.text(row, key);
        performance.addProperty(figure, performance.get(figure).getAsLong() + (value.isEmpty() ? 0 : Long.parseLong(value)));
    }

    /** The signed-in user of the request, or null for a request without a session (reads open to all). */
    static JsonObject viewer(Store store, Request request) {
        try {
            return UserApi.currentUser(store, request);
        } catch (ApiError e) {
            return null;
        }
    }

    static JsonObject stat(String title, Object value) {
        JsonObject stat = new JsonObject();
        stat.addProperty("title", title);
        stat.addProperty("value", String.valueOf(value));
        return stat;
    }

    /** a / b to the given decimals, "-" when b is 0. */
    static String ratio(long a, long b, int decimals) {
        return b == 0 ? "-" : String.format(Locale.US, "%." + decimals + "f", (double) a / b);
    }

    /** The sums of performance rows (one player's, or one player's of a team). */
    static class Totals {
        final Set<String> matches = new HashSet<>();
        long innings, runs, balls, outs, highest, fours, sixes, fifties, hundreds;
        long bowlingInnings, ballsBowled, runsConceded, wickets, maidens, bestWickets, bestRuns;
        long catches, runOuts, stumpings;

        static Totals of(List<JsonObject> rows) {
            Totals totals = new Totals();
            for (JsonObject row : rows) {
                totals.matches.add(UserApi.text(row, "match_id"));
                long runs = LiveScore.count(row, "runs");
                if (LiveScore.count(row, "balls") > 0) {
                    totals.innings++;
                    totals.runs += runs;
                    totals.balls += LiveScore.count(row, "balls");
                    totals.outs += LiveScore.count(row, "is_out");
                    totals.highest = Math.max(totals.highest, runs);
                    totals.fours += LiveScore.count(row, "fours");
                    totals.sixes += LiveScore.count(row, "sixes");
                    totals.fifties += runs >= 50 && runs < 100 ? 1 : 0;
                    totals.hundreds += runs >= 100 ? 1 : 0;
                }
                if (LiveScore.count(row, "balls_bowled") > 0) {
                    long wickets = LiveScore.count(row, "wickets");
                    long conceded = LiveScore.count(row, "runs_conceded");
                    totals.bowlingInnings++;
                    totals.ballsBowled += LiveScore.count(row, "balls_bowled");
                    totals.runsConceded += conceded;
                    totals.wickets += wickets;
                    totals.maidens += LiveScore.count(row, "maidens");
                    if (totals.bowlingInnings == 1 || wickets > totals.bestWickets
                            || (wickets == totals.bestWickets && conceded < totals.bestRuns)) {
                        totals.bestWickets = wickets;
                        totals.bestRuns = conceded;
                    }
                }
                totals.catches += LiveScore.count(row, "catches");
                totals.runOuts += LiveScore.count(row, "run_outs");
                totals.stumpings += LiveScore.count(row, "stumpings");
            }
            return totals;
        }

        String overs() {
            return ballsBowled / 6 + "." + ballsBowled % 6;
        }

        String best() {
            return bowlingInnings == 0 ? "-" : bestWickets + "/" + bestRuns;
        }

        long dismissals() {
            return catches + runOuts + stumpings;
        }
    }

    // ---- the signed-in user's players (add players to a team, team download) ----

    /**
     * The signed-in user's players: the players of the user's teams (TeamApi.myTeams) and those the user created, the
     * user left out, each once, by name; a page at a time.
     */
    JsonObject myPlayers(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        Set<String> teams = new HashSet<>();
        for (JsonObject team : store.all("team")) {
            if (UserApi.text(team, "created_by").equals(UserApi.text(user, "user_id"))) {
                teams.add(UserApi.text(team, "team_id"));
            }
        }
        for (JsonObject member : store.where("player", "mobile", UserApi.text(user, "mobile"))) {
            teams.add(UserApi.text(member, "team_id"));
        }
        Map<String, JsonObject> players = new LinkedHashMap<>();
        for (JsonObject player : store.all("player")) {
            String id = UserApi.text(player, "player_id");
            if (!UserApi.text(player, "mobile").equals(UserApi.text(user, "mobile")) && !players.containsKey(id)
                    && (teams.contains(UserApi.text(player, "team_id")) || UserApi.text(player, "created_by").equals(UserApi.text(user, "user_id")))) {
                players.put(id, player);
            }
        }
        List<JsonObject> rows = new ArrayList<>(players.values());
        rows.sort((a, b) -> UserApi.text(a, "name").compareToIgnoreCase(UserApi.text(b, "name")));
        return StubServer.page(request, rows);
    }

    // ---- a player's profile pages: awards, badges, connections, matches, teams, photos ----

    /**
     * The player's awards, newest match first: "matches" (the path's filterType; the default) lists each hero title
     * the player has in a scored match (AnalysisApi: player of the match, best batsman, best bowler), with the match
     * and the player's innings; a tournament award is its hero, which no scored tournament keeps yet, so "tournament"
     * lists none. A page at a time.
     */
    JsonObject awards(Request request) {
        String playerId = request.param("playerId") == null ? request.param("player_id") : request.param("playerId");
        player(playerId);
        List<JsonObject> rows = new ArrayList<>();
        String[] keys = {"player_of_the_match", "best_batsman", "best_bowler"};
        String[] titles = {"Player of the match", "Best batsman", "Best bowler"};
        for (JsonObject match : newestFirst(store.all("match"))) {
            String matchId = UserApi.text(match, "match_id");
            if ("tournament".equals(request.param("filterType")) || store.where("scoring_sync", "match_id", matchId).isEmpty()) {
                continue;
            }
            JsonObject heroes = new AnalysisApi(store).heroesOf(matchId, viewer(store, request));
            for (int i = 0; i < keys.length; i++) {
                JsonObject hero = heroes.getAsJsonObject(keys[i]);
                if (hero != null && UserApi.text(hero, "player_id").equals(playerId)) {
                    boolean teamA = UserApi.text(hero, "team_name").equals(UserApi.text(match, "team_a"));
                    JsonObject award = hero.deepCopy();
                    award.addProperty("name", titles[i]);
                    award.add("match_id", match.get("match_id"));
                    award.add("tournament_name", match.get("tournament_name"));
                    award.addProperty("opposite_team_name", UserApi.text(match, teamA ? "team_b" : "team_a"));
                    award.add("ground_name", match.get("ground_name"));
                    award.add("match_date_time", match.get("match_start_time"));
                    award.add("total_overs", match.get("overs"));
                    award.addProperty("share_message", UserApi.text(hero, "player_name") + ": " + titles[i] + ", "
                            + UserApi.text(match, "team_a") + " vs " + UserApi.text(match, "team_b"));
                    rows.add(award);
                }
            }
        }
        return StubServer.page(request, rows);
    }

    /** The badges the player earned (table "player_gamification", each with its badge of "gamification"), newest first; a page at a time. */
    JsonObject badges(Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject earned : store.where("player_gamification", "player_id", request.param("playerId"))) {
            JsonObject badge = store.first("gamification", "gamification_id", UserApi.text(earned, "gamification_id"));
            JsonObject row = badge == null ? new JsonObject() : Store.reply(badge);
            for (String key : earned.keySet()) {
                row.add(key, earned.get(key));
            }
            row.addProperty("is_locked", 0);
            rows.add(0, row);
        }
        return StubServer.page(request, rows);
    }

    /**
     * The player's connections: "following", the players the player follows (a user and the player of the same
     * mobile have one id), and "follower", those who follow the player; each with the viewer's is_follow.
     */
    JsonObject connections(Request request) {
        String playerId = UserApi.text(player(request.param("playerId")), "player_id");
        JsonObject viewer = viewer(store, request);
        JsonObject data = new JsonObject();
        data.add("following", new JsonArray());
        data.add("follower", new JsonArray());
        for (JsonObject follow : store.all("follow")) {
            boolean following = UserApi.text(follow, "user_id").equals(playerId);
            if (following || UserApi.text(follow, "player_id").equals(playerId)) {
                String id = UserApi.text(follow, following ? "player_id" : "user_id");
                JsonObject person = store.first("player", "player_id", id);
                JsonObject row = person == null ? Store.reply(store.first("user", "user_id", id)) : Store.reply(person);
                row.addProperty("player_id", Long.parseLong(id));
                row.addProperty("is_follow", viewer != null && person != null && followOf(viewer, person) != null ? 1 : 0);
                data.getAsJsonArray(following ? "following" : "follower").add(row);
            }
        }
        return StubServer.data(data);
    }

    /**
     * The matches the player played (a row of theirs in the scorer's syncs) of the query's teamId, tournamentId,
     * ballType, matchInning and matchOver (each left out for all), newest first; a page at a time.
     */
    JsonObject matches(Request request) {
        player(request.param("playerId"));
        Set<String> played = new HashSet<>();
        for (JsonObject row : performances(store, "player_id", request.param("playerId"))) {
            if (MatchApi.in(request.query("teamId"), UserApi.text(row, "team_id")) && TeamApi.inMatch(store, row,
                    request.query("tournamentId"), request.query("ballType"), request.query("matchInning"), request.query("matchOver"))) {
                played.add(UserApi.text(row, "match_id"));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject match : newestFirst(store.all("match"))) {
            if (played.contains(UserApi.text(match, "match_id"))) {
                rows.add(match);
            }
        }
        return StubServer.page(request, rows);
    }

    /** The teams the player is a member of (their player rows of the same mobile), with the teams' records; a page at a time. */
    JsonObject teams(Request request) {
        JsonObject player = player(request.param("playerId") == null ? request.param("player_id") : request.param("playerId"));
        List<JsonObject> teams = new ArrayList<>();
        String mobile = UserApi.text(player, "mobile");
        for (JsonObject member : mobile.isEmpty() ? java.util.Collections.singletonList(player) : store.where("player", "mobile", mobile)) {
            JsonObject team = store.first("team", "team_id", UserApi.text(member, "team_id"));
            if (team != null && !teams.contains(team)) {
                teams.add(team);
            }
        }
        return StubServer.page(request, TeamApi.withRecords(store, teams));
    }

    /** The photos and videos of the matches the player played (table "match_media"), newest first; a page at a time. */
    JsonObject media(Request request) {
        Set<String> played = new HashSet<>();
        for (JsonObject row : performances(store, "player_id", request.param("playerId"))) {
            played.add(UserApi.text(row, "match_id"));
        }
        return StubServer.page(request, TeamApi.mediaOf(store, played));
    }

    /** The matches by their start, newest first. */
    static List<JsonObject> newestFirst(List<JsonObject> matches) {
        matches.sort((a, b) -> UserApi.text(b, "match_start_time").compareTo(UserApi.text(a, "match_start_time")));
        return matches;
    }

    // ---- adding and searching players (add players to a team, with verification) ----

    /**
     * The players whose name holds the path's text (ignoring case), each once, with is_secured (1: a registered user,
     * who must confirm being added) and their team's name; a page at a time, is_user_is_tournament_scorer 0.
     */
    JsonObject searchPlayers(Request request) {
        String text = request.param("name").toLowerCase(Locale.ROOT);
        Map<String, JsonObject> players = new LinkedHashMap<>();
        for (JsonObject player : store.all("player")) {
            String id = UserApi.text(player, "player_id");
            if (UserApi.text(player, "name").toLowerCase(Locale.ROOT).contains(text) && !players.containsKey(id)) {
                JsonObject row = Store.reply(player);
                row.addProperty("is_secured", store.first("user", "mobile", UserApi.text(player, "mobile")) == null ? 0 : 1);
                JsonObject team = store.first("team", "team_id", UserApi.text(player, "team_id"));
                row.addProperty("team_name", team == null ? "" : UserApi.text(team, "team_name"));
                players.put(id, row);
            }
        }
        JsonObject reply = StubServer.page(request, new ArrayList<>(players.values()));
        reply.addProperty("is_user_is_tournament_scorer", 0);
        return reply;
    }

    /** Body {country_code, mobile, name}: the player of that number (data), or 404 when there is none. */
    JsonObject checkPlayerExists(Request request) {
        UserApi.currentUser(store, request);
        JsonObject player = byMobile(UserApi.text(request.body(), "mobile"));
        if (player == null) {
            throw new ApiError(404, 404, "No player has this number");
        }
        return StubServer.data(Store.reply(player));
    }

    /**
     * Body {country_code, mobile, name, team_id}: a new player of that name and number (a number no player has) in the
     * team, made by the signed-in user; data: the player.
     */
    JsonObject createPlayer(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        JsonObject team = store.first("team", "team_id", UserApi.text(body, "team_id"));
        if (team == null) {
            throw new ApiError(404, 404, "No such team");
        }
        return StubServer.data(Store.reply(newPlayer(body, user, team.get("team_id").getAsLong())));
    }

    /** A new player row of the body's name and number (teamId 0: in no team yet). */
    JsonObject newPlayer(JsonObject body, JsonObject user, long teamId) {
        String name = UserApi.text(body, "name").trim();
        String mobile = Store.digits(UserApi.text(body, "mobile"));
        if (name.isEmpty()) {
            throw new ApiError(400, 400, "Please enter the player's name");
        }
        if (mobile.length() < 6 || mobile.length() > 15) {
            throw new ApiError(400, UserApi.INVALID_MOBILE, "Please enter a valid mobile number");
        }
        if (byMobile(mobile) != null) {
            throw new ApiError(400, 400, "A player with this number is already registered");
        }
        JsonObject player = new JsonObject();
        player.addProperty("team_id", teamId);
        player.addProperty("name", name);
        player.addProperty("country_code", "+" + Store.digits(UserApi.text(body, "country_code")));
        player.addProperty("mobile", mobile);
        player.addProperty("profile_photo", "");
        player.addProperty("player_skill", "");
        player.addProperty("is_verified", 0);
        player.addProperty("is_captain", 0);
        player.addProperty("is_admin", 0);
        player.addProperty("is_player_pro", 0);
        player.add("created_by", user.get("user_id"));
        synchronized (store) {
            long id = 0;
            for (String table : new String[]{"player", "user"}) {
                for (JsonObject row : store.all(table)) {
                    id = Math.max(id, row.has(table + "_id") ? row.get(table + "_id").getAsLong() : 0);
                }
            }
            player.addProperty("player_id", id + 1);
            return store.insert("player", "player_id", player);
        }
    }

    /** Body {players: [player ids], team_id}: the players join the team (each once); data: the team's players. */
    JsonObject addPlayersToTeam(Request request) {
        UserApi.currentUser(store, request);
        JsonObject body = request.body();
        String teamId = UserApi.text(body, "team_id");
        if (store.first("team", "team_id", teamId) == null) {
            throw new ApiError(404, 404, "No such team");
        }
        for (com.google.gson.JsonElement id : body.getAsJsonArray("players")) {
            JsonObject player = player(id.getAsString());
            boolean member = false;
            for (JsonObject row : store.where("player", "player_id", id.getAsString())) {
                member |= UserApi.text(row, "team_id").equals(teamId);
            }
            if (!member) {
                JsonObject row = Store.reply(player);
                row.addProperty("team_id", Long.parseLong(teamId));
                row.addProperty("is_captain", 0);
                row.addProperty("is_admin", 0);
                store.insert("player", "player_id", row);
            }
        }
        return StubServer.list(store.where("player", "team_id", teamId));
    }

    /**
     * Body {mobile, country_code}: a registered player is asked to confirm being added to a team; the adder confirms
     * with the last five digits of the player's number (search/AddPlayerVerificationFragment).
     */
    JsonObject askPlayerToConfirm(Request request) {
        UserApi.currentUser(store, request);
        JsonObject player = byMobile(UserApi.text(request.body(), "mobile"));
        if (player == null) {
            throw new ApiError(404, 404, "No player has this number");
        }
        System.out.println("[stub-server] " + UserApi.text(player, "name") + " is asked to confirm being added to a team");
        return StubServer.message("We have told " + UserApi.text(player, "name")
                + ". Ask them for the last five digits of their mobile number to add them.");
    }

    private JsonObject byMobile(String mobile) {
        String digits = Store.digits(mobile);
        for (JsonObject player : store.all("player")) {
            if (!digits.isEmpty() && Store.digits(UserApi.text(player, "mobile")).equals(digits)) {
                return player;
            }
        }
        return null;
    }
}
