/*
 * Part of the stand-in server (see StubServer): the live score of a match, worked out from what the scorer's app
 * synced (ScoringApi keeps one row of table "scoring_sync" an inning, holding the app's scoring tables: match_score,
 * batting, bowling, playing_squad, over_summary, fall_of_wicket, partnership) and the match's row of the Store. It
 * answers scorecard/get-mini-scorecard and scorecard/get-scorecard, and after each sync it publishes the same to the
 * live-score broker (LivePublisher), under the keys that scorecard/SummaryFragment, TeamScoreCardFragment and
 * MatchScoreNotificationService read.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class LiveScore {

    private final Store store;

    LiveScore(Store store) {
        this.store = store;
    }

    JsonObject miniScorecard(Request request) {
        return StubServer.data(mini(request.param("match_id")));
    }

    JsonObject scorecard(Request request) {
        return StubServer.data(full(request.param("match_id")));
    }

    /**
     * The match as the summary shows it: both sides' innings, the batsmen in, the bowler, the last over, the last 5
     * overs, the last wicket and the current partnership (the runs and balls since the last wicket).
     */
    JsonObject mini(String matchId) {
        JsonObject live = header(matchId);
        List<JsonObject> syncs = store.where("scoring_sync", "match_id", matchId);
        JsonObject current = null;
        for (JsonObject sync : syncs) {
            if (current == null || sync.get("current_inning").getAsInt() >= current.get("current_inning").getAsInt()) {
                current = sync;
            }
        }
        JsonObject batsmen = new JsonObject();
        JsonObject bowlers = new JsonObject();
        live.addProperty("recent_over", "");
        live.addProperty("last_wicket", "-");
        live.addProperty("current_partnership", "");
        if (current != null) {
            JsonObject tables = current.getAsJsonObject("tables");
            for (JsonObject batting : rows(tables, "batting")) {
                String status = UserApi.text(batting, "status");
                if (UserApi.text(batting, "is_out").equals("1") || !(status.equals("SB") || status.equals("NSB"))) {
                    continue;
                }
                JsonObject batsman = batsman(tables, batting);
                batsman.addProperty("status", status);
                batsman.addProperty("is_out", 0);
                batsmen.add(status.toLowerCase(Locale.ROOT), batsman);
            }
            JsonObject score = last(rows(tables, "match_score"));
            String bowlerId = score == null ? "" : UserApi.text(score, "bowler_id");
            for (JsonObject bowling : rows(tables, "bowling")) {
                if (UserApi.text(bowling, "player_id").equals(bowlerId)) {
                    bowlers.add("sb", bowler(tables, bowling));
                }
            }
            JsonObject over = last(rows(tables, "over_summary"));
            if (over != null) {
                live.addProperty("recent_over", UserApi.text(over, "summary"));
            }
            JsonObject wicket = last(rows(tables, "fall_of_wicket"));
            if (wicket != null) {
                live.addProperty("last_wicket", name(tables, UserApi.text(wicket, "player_id")) + " " + UserApi.text(wicket, "team_run")
                        + "/" + UserApi.text(wicket, "wicket_no") + " (" + UserApi.text(wicket, "over") + " Ov)");
            }
            if (score != null) {
                // the innings' last 5 overs summed (fewer at its start): their runs and wickets, the run rate over their balls
                // (an over under way has no summary yet: its balls are left out)
                TreeMap<Integer, JsonObject> overs = new TreeMap<>();
                for (JsonObject row : rows(tables, "over_summary")) {
                    if (UserApi.text(row, "inning").equals(UserApi.text(score, "inning"))) {
                        overs.put(count(row, "over"), row);
                    }
                }
                int lastOver = overs.isEmpty() ? 0 : overs.lastKey();
                int runs = 0, wickets = 0;
                for (JsonObject row : overs.tailMap(lastOver - 4).values()) {
                    runs += count(row, "runs");
                    wickets += count(row, "wickets");
                }
                int balls = Math.min(balls(UserApi.text(score, "overs_played")), lastOver * 6) - Math.max(0, lastOver - 5) * 6;
                if (balls > 0) {
                    JsonObject last5 = new JsonObject();
                    last5.addProperty("runs", runs);
                    last5.addProperty("wickets", wickets);
                    last5.addProperty("runrate", String.format(Locale.ROOT, "%.2f", runs * 6.0 / balls));
                    live.add("last5_over", last5);
                }
            }
            if (score != null && batsmen.size() == 2) {
                // the two batsmen in: the runs and balls since the last wicket (or since the innings began); with the balls
                // synced, the balls they faced (no balls too, wides not), else the legal balls of the overs
                int runs = count(score, "total_run") - (wicket == null ? 0 : count(wicket, "team_run"));
                int balls = balls(UserApi.text(score, "overs_played")) - (wicket == null ? 0 : balls(UserApi.text(wicket, "over")));
                List<JsonObject> faced = rows(tables, "ball_statistics");
                if (!faced.isEmpty()) {
                    balls = 0;
                    for (JsonObject ball : faced) {
                        balls = count(ball, "is_out") == 1 ? 0 : balls + (count(ball, "extra_type_id") == 1 ? 0 : 1);
                    }
                }
                live.addProperty("current_partnership", runs + "(" + balls + ")");
            }
        }
        live.add("commentary_with_over_summary", current == null ? new JsonArray()
                : new ScorecardApi(store).commentary(matchId, UserApi.text(current, "current_inning"), null, false, false));
        live.add("batsmen", batsmen);
        if (bowlers.size() > 0) {
            live.add("bowlers", bowlers);
        }
        return live;
    }

    /** The full scorecard: each side's innings with its batting and bowling rows, extras and fall of wickets. */
    JsonObject full(String matchId) {
        JsonObject card = header(matchId);
        for (String side : new String[]{"team_a", "team_b"}) {
            for (JsonElement inning : card.getAsJsonObject(side).getAsJsonArray("innings")) {
                JsonObject innings = inning.getAsJsonObject();
                JsonArray batting = new JsonArray();
                JsonArray bowling = new JsonArray();
                for (JsonObject sync : store.where("scoring_sync", "match_id", matchId)) {
                    if (!UserApi.text(sync, "current_inning").equals(UserApi.text(innings, "inning"))) {
                        continue;
                    }
                    JsonObject tables = sync.getAsJsonObject("tables");
                    for (JsonObject row : rows(tables, "batting")) {
                        JsonObject batsman = batsman(tables, row);
                        batsman.addProperty("how_to_out", wayOut(tables, row));
                        batsman.add("SR", batsman.get("strike_rate"));
                        batting.add(batsman);
                    }
                    int wides = 0, noBalls = 0;
                    for (JsonObject row : rows(tables, "bowling")) {
                        bowling.add(bowler(tables, row));
                        wides += count(row, "wide");
                        noBalls += count(row, "noball");
                    }
                    JsonObject score = last(rows(tables, "match_score"));
                    if (score != null && !UserApi.text(score, "total_extra").isEmpty()) {
                        int total = count(score, "total_extra");
                        JsonObject extras = new JsonObject();
                        extras.addProperty("total", total);
                        extras.addProperty("summary", "(b/lb " + (total - wides - noBalls) + ", w " + wides + ", nb " + noBalls + ")");
                        innings.add("extras", extras);
                    }
                    JsonArray wickets = new JsonArray();
                    for (JsonObject row : rows(tables, "fall_of_wicket")) {
                        JsonObject wicket = new JsonObject();
                        wicket.addProperty("dismiss_player_name", name(tables, UserApi.text(row, "player_id")));
                        wicket.add("run", row.get("team_run"));
                        wicket.add("wicket", row.get("wicket_no"));
                        wicket.add("over", row.get("over"));
                        wickets.add(wicket);
                    }
                    JsonObject fallOfWicket = new JsonObject();
                    fallOfWicket.add("data", wickets);
                    innings.add("fall_of_wicket", fallOfWicket);
                }
                innings.add("batting", batting);
                innings.add("bowling", bowling);
            }
        }
        return card;
    }

    /** What both forms share: the match's details, its status and each side's innings. */
    private JsonObject header(String matchId) {
        JsonObject match = store.first("match", "match_id", matchId);
        List<JsonObject> syncs = store.where("scoring_sync", "match_id", matchId);
        if (match == null && syncs.isEmpty()) {
            throw new ApiError(404, 404, "No such match");
        }
        JsonObject live = match == null ? new JsonObject() : Store.reply(match);
        live.addProperty("match_id", Long.parseLong(matchId));
        boolean ended = false;
        int currentInning = live.has("current_inning") ? live.get("current_inning").getAsInt() : 1;
        JsonObject matchRow = null;
        for (JsonObject sync : syncs) {
            ended |= UserApi.text(sync, "is_match_end").equals("1");
            currentInning = Math.max(currentInning, sync.get("current_inning").getAsInt());
            JsonObject row = last(rows(sync.getAsJsonObject("tables"), "match"));
            matchRow = row == null ? matchRow : row;
        }
        if (matchRow != null) {
            for (String key : new String[]{"team_a_id", "team_b_id", "overs"}) {
                live.add(key, matchRow.get(key));
            }
        }
        if (!syncs.isEmpty()) {
            live.addProperty("type", ended ? 3 : 1);
        }
        int type = live.has("type") ? live.get("type").getAsInt() : 2;
        live.addProperty("status", type == 1 ? "live" : type == 3 ? "past" : "upcoming");
        live.addProperty("current_inning", currentInning);
        JsonObject summary = new JsonObject();
        summary.addProperty("summary", type == 1 ? "" : UserApi.text(live, "match_summary"));
        live.add("match_summary", summary);
        live.addProperty("start_datetime", UserApi.text(live, "match_start_time"));
        if (!live.has("is_display_view")) {
            live.addProperty("is_display_view", 1); // its viewers are shown, unless the match row says 0
        }
        if (!live.has("match_notes")) {
            live.add("match_notes", new JsonArray());
        }
        live.add("team_a", side(live, "team_a", syncs));
        live.add("team_b", side(live, "team_b", syncs));
        if (type == 1 && count(live, "match_inning") <= 1) {
            chase(live, summary, currentInning);
        }
        return live;
    }

    /**
     * A live limited-overs match: in its first innings the projected score (the runs at the run rate so far over all
     * the match's overs); in its second, the chase: "<side> need N runs in B balls" (the target is the first innings'
     * runs and one, the balls those of the match's overs not yet bowled), the target and the required run rate (runs
     * needed an over of the balls left).
     */
    private static void chase(JsonObject live, JsonObject summary, int currentInning) {
        JsonObject first = null, second = null;
        String chasing = "";
        for (String side : new String[]{"team_a", "team_b"}) {
            for (JsonElement element : live.getAsJsonObject(side).getAsJsonArray("innings")) {
                JsonObject inning = element.getAsJsonObject();
                if (count(inning, "inning") == 1) {
                    first = inning;
                } else if (count(inning, "inning") == 2) {
                    second = inning;
                    chasing = UserApi.text(live.getAsJsonObject(side), "name");
                }
            }
        }
        if (currentInning == 1 && first != null) {
            int bowled = balls(UserApi.text(first, "overs_played"));
            live.addProperty("projected_score", bowled == 0 ? "-"
                    : String.valueOf(Math.round(count(first, "total_run") * 6.0 * count(live, "overs") / bowled)));
        }
        if (currentInning != 2 || first == null || second == null) {
            return;
        }
        int target = count(first, "total_run") + 1;
        int need = target - count(second, "total_run");
        int left = count(live, "overs") * 6 - balls(UserApi.text(second, "overs_played"));
        summary.addProperty("summary", chasing + " need " + need + " runs in " + left + " balls");
        summary.addProperty("target", String.valueOf(target));
        summary.addProperty("rrr", left <= 0 ? "-" : String.format(Locale.ROOT, "%.2f", need * 6.0 / left));
    }

    /**
     * The match row as the match lists, the points table and the team pages read it, from the scorer's syncs: each
     * side's innings (team_a_innings, team_b_innings), the summary and, once the match has ended, its result. Rule:
     * the side with more runs (over all its innings) has won; by the runs it made more when it batted first, else
     * by the wickets it had left (its players in the syncs' playing squads less one, 10 without one, less the wickets it lost
     * in the last innings); as many runs each is a tie; a match ended before both sides batted is abandoned, with no
     * winner. Then the badges earned in the match (BadgeApi.record).
     */
    void record(JsonObject match) {
        JsonObject card = header(UserApi.text(match, "match_id"));
        synchronized (store) {
            int[] runs = new int[2];
            int last = 0, lastSide = 0, lastWickets = 0, sidesBatted = 0;
            for (int i = 0; i < 2; i++) {
                String side = i == 0 ? "team_a" : "team_b";
                JsonArray innings = new JsonArray();
                for (JsonElement element : card.getAsJsonObject(side).getAsJsonArray("innings")) {
                    JsonObject inning = new JsonObject();
                    for (String key : new String[]{"inning", "team_id", "total_run", "total_wicket", "overs_played"}) {
                        inning.add(key, element.getAsJsonObject().get(key));
                    }
                    innings.add(inning);
                    runs[i] += count(inning, "total_run");
                    if (count(inning, "inning") > last) {
                        last = count(inning, "inning");
                        lastSide = i;
                        lastWickets = count(inning, "total_wicket");
                    }
                }
                match.add(side + "_innings", innings);
                sidesBatted += innings.size() > 0 ? 1 : 0;
            }
            String summary = UserApi.text(card.getAsJsonObject("match_summary"), "summary");
            if (card.get("type").getAsInt() == 3 && sidesBatted < 2) {
                match.addProperty("winning_team", "");
                match.addProperty("match_result", "Abandoned");
                match.addProperty("win_by", "");
                summary = "Abandoned";
            } else if (card.get("type").getAsInt() == 3) {
                int winner = runs[0] == runs[1] ? -1 : runs[0] > runs[1] ? 0 : 1;
                String name = winner < 0 ? "" : UserApi.text(card.getAsJsonObject(winner == 0 ? "team_a" : "team_b"), "name");
                Set<String> players = new HashSet<>();
                String chasingTeam = UserApi.text(card.getAsJsonObject(lastSide == 0 ? "team_a" : "team_b"), "id");
                for (JsonObject sync : store.where("scoring_sync", "match_id", UserApi.text(match, "match_id"))) {
                    for (JsonObject squad : rows(sync.getAsJsonObject("tables"), "playing_squad")) {
                        if (UserApi.text(squad, "team_id").equals(chasingTeam)) {
                            players.add(UserApi.text(squad, "player_id"));
                        }
                    }
                }
                int margin = winner != lastSide ? Math.abs(runs[0] - runs[1]) : (players.isEmpty() ? 10 : players.size() - 1) - lastWickets;
                match.addProperty("winning_team", name);
                match.addProperty("match_result", winner < 0 ? "Match tied" : name + " won");
                match.addProperty("win_by", winner < 0 ? "" : "by " + margin + (winner != lastSide ? " run" : " wicket") + (margin == 1 ? "" : "s"));
                summary = (UserApi.text(match, "match_result") + " " + UserApi.text(match, "win_by")).trim();
            }
            match.addProperty("match_summary", summary);
            BadgeApi.record(store, UserApi.text(match, "match_id"));
        }
    }

    /**
     * How the batsman of the batting row got out: the out_how of its dismiss_type_id (table "dismiss_type") with the
     * bowler's and the fielder's names, "out" for a way not known, "not out" while in.
     */
    String wayOut(JsonObject tables, JsonObject batting) {
        if (count(batting, "is_out") == 0) {
            return "not out";
        }
        JsonObject type = store.first("dismiss_type", "dismiss_type_id", UserApi.text(batting, "dismiss_type_id"));
        return type == null ? "out" : UserApi.text(type, "out_how").replace("{bowler}", name(tables, UserApi.text(batting, "bowler_id")))
                .replace("{fielder}", name(tables, UserApi.text(batting, "fielder_id")));
    }

    /**
     * One side: id, name, logo, its innings (the match row's, each replaced by the scorer's sync of that inning) and
     * their scores as one line (summary: "162/7", "Yet to bat").
     */
    private JsonObject side(JsonObject live, String side, List<JsonObject> syncs) {
        String teamId = UserApi.text(live, side + "_id");
        JsonObject team = new JsonObject();
        team.addProperty("id", teamId.isEmpty() ? 0 : Long.parseLong(teamId));
        JsonObject stored = store.first("team", "team_id", teamId);
        String name = live.has(side) && live.get(side).isJsonPrimitive() ? UserApi.text(live, side)
                : stored != null ? UserApi.text(stored, "team_name") : "Team " + teamId;
        team.addProperty("name", name);
        team.addProperty("logo", UserApi.text(live, side + "_logo"));
        Map<String, JsonObject> byInning = new TreeMap<>();
        if (live.has(side + "_innings")) {
            for (JsonElement score : live.getAsJsonArray(side + "_innings")) {
                byInning.put(UserApi.text(score.getAsJsonObject(), "inning"), score.getAsJsonObject());
            }
        }
        for (JsonObject sync : syncs) {
            for (JsonObject score : rows(sync.getAsJsonObject("tables"), "match_score")) {
                if (UserApi.text(score, "team_id").equals(teamId) && !UserApi.text(score, "overs_played").isEmpty()
                        && UserApi.text(score, "inning").equals(UserApi.text(sync, "current_inning"))) {
                    byInning.put(UserApi.text(score, "inning"), score);
                }
            }
        }
        JsonArray innings = new JsonArray();
        StringBuilder summary = new StringBuilder();
        for (JsonObject score : byInning.values()) {
            JsonObject inning = inning(score, name, live.get("current_inning").getAsInt());
            innings.add(inning);
            summary.append(summary.length() == 0 ? "" : " & ").append(UserApi.text(inning, "score_summary"));
        }
        team.add("innings", innings);
        team.addProperty("summary", innings.size() == 0 ? "Yet to bat" : summary.toString());
        return team;
    }

    /** An innings as model/MatchInning reads it, with the batting side's name, its score, overs and run rate. */
    static JsonObject inning(JsonObject score, String teamName, int currentInning) {
        JsonObject inning = new JsonObject();
        inning.addProperty("team_a", teamName);
        for (String key : new String[]{"inning", "team_id", "total_run", "total_wicket", "overs_played", "penalty_run", "is_forfeited"}) {
            if (score.has(key)) {
                inning.add(key, score.get(key));
            }
        }
        int runs = score.has("total_run") ? score.get("total_run").getAsInt() : 0;
        String overs = UserApi.text(score, "overs_played");
        inning.addProperty("current_inning", currentInning);
        inning.addProperty("score_summary", runs + "/" + (score.has("total_wicket") ? score.get("total_wicket").getAsInt() : 0));
        inning.addProperty("over_summary", "(" + overs + " Ov)");
        inning.addProperty("run_rate_summary", runRate(runs, overs));
        return inning;
    }

    /** The balls of overs as the app writes them: "15.3" is 93. */
    static int balls(String overs) {
        String[] parts = overs.isEmpty() ? new String[]{"0"} : overs.split("\\.");
        return Integer.parseInt(parts[0]) * 6 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    /** Runs an over, the overs given as the app writes them: "15.3" is 15 overs and 3 balls. */
    static String runRate(int runs, String overs) {
        String[] parts = overs.isEmpty() ? new String[]{"0"} : overs.split("\\.");
        int balls = Integer.parseInt(parts[0]) * 6 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        return balls == 0 ? "0.00" : String.format(Locale.ROOT, "%.2f", runs * 6.0 / balls);
    }

    private JsonObject batsman(JsonObject tables, JsonObject batting) {
        JsonObject batsman = new JsonObject();
        int runs = batting.has("runs") ? batting.get("runs").getAsInt() : 0;
        int balls = batting.has("balls") ? batting.get("balls").getAsInt() : 0;
        batsman.add("player_id", batting.get("player_id"));
        batsman.addProperty("name", name(tables, UserApi.text(batting, "player_id")));
        batsman.addProperty("runs", runs);
        batsman.addProperty("balls", balls);
        batsman.addProperty("4s", batting.has("fours") ? batting.get("fours").getAsInt() : 0);
        batsman.addProperty("6s", batting.has("sixes") ? batting.get("sixes").getAsInt() : 0);
        batsman.addProperty("strike_rate", balls == 0 ? "0.00" : String.format(Locale.ROOT, "%.2f", runs * 100.0 / balls));
        return batsman;
    }

    private JsonObject bowler(JsonObject tables, JsonObject bowling) {
        JsonObject bowler = new JsonObject();
        int runs = bowling.has("run") ? bowling.get("run").getAsInt() : 0;
        String overs = UserApi.text(bowling, "overs");
        bowler.add("player_id", bowling.get("player_id"));
        bowler.addProperty("name", name(tables, UserApi.text(bowling, "player_id")));
        bowler.addProperty("overs", overs.isEmpty() ? "0" : overs);
        bowler.addProperty("maidens", bowling.has("maidens") ? bowling.get("maidens").getAsInt() : 0);
        bowler.addProperty("runs", runs);
        bowler.addProperty("wickets", bowling.has("wickets") ? bowling.get("wickets").getAsInt() : 0);
        bowler.addProperty("economy_rate", runRate(runs, overs));
        return bowler;
    }

    /** A player's name: from the match's playing squad, else the Store's players. */
    String name(JsonObject tables, String playerId) {
        for (JsonObject squad : rows(tables, "playing_squad")) {
            if (UserApi.text(squad, "player_id").equals(playerId)) {
                return UserApi.text(squad, "player_name");
            }
        }
        JsonObject player = store.first("player", "player_id", playerId);
        return player == null ? "" : UserApi.text(player, "name");
    }

    static List<JsonObject> rows(JsonObject tables, String table) {
        List<JsonObject> rows = new ArrayList<>();
        if (tables.has(table)) {
            for (JsonElement row : tables.getAsJsonArray(table)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** A count of the row (the scorer's rows may leave it out or null): 0 when there is none. */
    static int count(JsonObject row, String key) {
        String value = UserApi.text(row, key);
        return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }

    private static JsonObject last(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }
}
