/*
 * Part of the stand-in server (see StubServer): the insights (insights/...), worked out from the Store's matches
 * (their innings, toss_won_team_id / toss_choice, winning_team, ground), the scorer's synced innings (table
 * "scoring_sync", as LiveScore reads it: match_score, batting, bowling, over_summary, fall_of_wicket, partnership,
 * playing_squad and the balls, ball_statistics), players, teams, grounds and tournaments. Each handler's rule is
 * written above it; the common ones:
 * - A team's history is its past matches (type 3), the match asked about left out; its squad the players who batted
 *   or bowled for it in them (a bowling row belongs to the side not batting in that innings).
 * - A player's figures add up his synced batting and bowling rows: average = runs / outs (runs when never out),
 *   strike rate = runs x 100 / balls, economy = runs given x 6 / balls bowled, bowling average = runs given / wickets,
 *   bowling strike rate = balls / wickets; dots, where his shots went and how he took his wickets come from the balls.
 * - In a match's own insights, side A is the side that batted first; each innings is listed in its order.
 * - Ball rows: run (off the bat), extra_run (byes, leg byes, runs on a wide), extra_type_id with extra_type_run (the
 *   wide or no-ball penalty; table extra_type), is_count_ball, is_boundary, is_out with dismiss_type_id (table
 *   dismiss_type), out_player_id, fielder_id, wagon_wheel ("angle,percentage" where the shot went).
 * - An innings synced without balls: its overs are its over summaries (runs, wickets, the bowler); fours and sixes
 *   come from its batting rows, wides and no balls from its bowling rows, the ways out from its batting rows; what
 *   only balls tell (dot balls, ones to threes, byes and leg byes, who faced an over) is left at none.
 * Graphs are answered in the shape the screens read: graph_config (name, colours, titles, keys), match_info (the two
 * sides), statement and graph_data. Also team/get-team-filter (the team insights' filter) and
 * scorecard/get-match-player-wagon-wheel (a player's shots in a match), which the insights screens call.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class InsightsApi {

    static final String[] COLORS = {"#1E88E5", "#E53935", "#43A047", "#FB8C00", "#8E24AA", "#00ACC1", "#6D4C41",
            "#FDD835", "#3949AB", "#D81B60", "#546E7A"};
    /** The eight parts of the field a shot's angle falls in, from straight down the ground clockwise. */
    static final String[] REGIONS = {"Long on", "Mid wicket", "Square leg", "Fine leg", "Third man", "Point",
            "Cover", "Long off"};

    private final Store store;
    private final LiveScore names;

    InsightsApi(Store store) {
        this.store = store;
        this.names = new LiveScore(store);
    }

    // =====================================================================================================
    // What the rules read: innings, histories, figures
    // =====================================================================================================

    /** One innings the scorer synced: its match, number, batting and bowling sides and the scorer's tables. */
    static final class Innings {
        final JsonObject match;
        final int number;
        final String batting;
        final String bowling;
        final JsonObject tables;

        Innings(JsonObject match, int number, String batting, String bowling, JsonObject tables) {
            this.match = match;
            this.number = number;
            this.batting = batting;
            this.bowling = bowling;
            this.tables = tables;
        }

        /** The table's rows of this innings (a row without an inning counts for it). */
        List<JsonObject> rows(String table) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : LiveScore.rows(tables, table)) {
                if (!row.has("inning") || LiveScore.count(row, "inning") == number) {
                    rows.add(row);
                }
            }
            return rows;
        }

        String matchId() {
            return UserApi.text(match, "match_id");
        }
    }

    private JsonObject match(String matchId) {
        JsonObject match = store.first("match", "match_id", matchId);
        if (match == null) {
            throw new ApiError(404, 404, "No such match");
        }
        return match;
    }

    /** The match's synced innings, in order. */
    List<Innings> innings(JsonObject match) {
        TreeMap<Integer, Innings> byNumber = new TreeMap<>();
        for (JsonObject sync : store.where("scoring_sync", "match_id", UserApi.text(match, "match_id"))) {
            int number = LiveScore.count(sync, "current_inning");
            JsonObject tables = sync.getAsJsonObject("tables");
            String batting = "";
            for (JsonObject score : LiveScore.rows(tables, "match_score")) {
                if (LiveScore.count(score, "inning") == number) {
                    batting = UserApi.text(score, "team_id");
                }
            }
            String a = UserApi.text(match, "team_a_id");
            byNumber.put(number, new Innings(match, number, batting, batting.equals(a) ? UserApi.text(match, "team_b_id") : a, tables));
        }
        return new ArrayList<>(byNumber.values());
    }

    /** The past matches (type 3) the team played, but the one left out, oldest first. */
    List<JsonObject> pastMatches(String teamId, String leftOut) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject match : store.where("match", "type", "3")) {
            if (!UserApi.text(match, "match_id").equals(leftOut) && (teamId == null
                    || teamId.equals(UserApi.text(match, "team_a_id")) || teamId.equals(UserApi.text(match, "team_b_id")))) {
                matches.add(match);
            }
        }
        matches.sort(Comparator.comparing(m -> UserApi.text(m, "match_start_time")));
        return matches;
    }

    List<Innings> innings(List<JsonObject> matches) {
        List<Innings> all = new ArrayList<>();
        for (JsonObject match : matches) {
            all.addAll(innings(match));
        }
        return all;
    }

    /** Each side's innings of the match row: number -> {team_id, total_run, total_wicket, overs_played}. */
    static TreeMap<Integer, JsonObject> scores(JsonObject match) {
        TreeMap<Integer, JsonObject> scores = new TreeMap<>();
        for (String side : new String[]{"team_a_innings", "team_b_innings"}) {
            if (match.has(side) && match.get(side).isJsonArray()) {
                for (JsonElement inning : match.getAsJsonArray(side)) {
                    scores.put(LiveScore.count(inning.getAsJsonObject(), "inning"), inning.getAsJsonObject());
                }
            }
        }
        return scores;
    }

    String teamName(String teamId) {
        JsonObject team = store.first("team", "team_id", teamId);
        return team == null ? "" : UserApi.text(team, "team_name");
    }

    /** The id of the side that won the past match, "" when none did. */
    static String winner(JsonObject match) {
        String winner = UserApi.text(match, "winning_team");
        for (String side : new String[]{"team_a", "team_b"}) {
            if (!winner.isEmpty() && winner.equals(UserApi.text(match, side))) {
                return UserApi.text(match, side + "_id");
            }
        }
        return "";
    }

    /** The side that batted first: the first innings' side, else the match row's bat_first_team_id. */
    static String battedFirst(JsonObject match) {
        JsonObject first = scores(match).get(1);
        return first != null ? UserApi.text(first, "team_id") : UserApi.text(match, "bat_first_team_id");
    }

    static int balls(String overs) {
        if (overs.isEmpty()) {
            return 0;
        }
        String[] parts = overs.split("\\.");
        return Integer.parseInt(parts[0]) * 6 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    static String overs(int balls) {
        return balls / 6 + "." + balls % 6;
    }

    static String ratio(double value, double by) {
        return by == 0 ? "0.00" : String.format(Locale.ROOT, "%.2f", value / by);
    }

    /** A ball that the batsman faced: all but a wide. */
    static boolean faced(JsonObject ball) {
        return LiveScore.count(ball, "extra_type_id") != 1;
    }

    /** Runs a ball cost the bowler: off the bat and the wide or no-ball penalty with what was run on a wide. */
    static int conceded(JsonObject ball) {
        int type = LiveScore.count(ball, "extra_type_id");
        return LiveScore.count(ball, "run") + LiveScore.count(ball, "extra_type_run") + (type == 1 ? LiveScore.count(ball, "extra_run") : 0);
    }

    static int total(JsonObject ball) {
        return LiveScore.count(ball, "run") + LiveScore.count(ball, "extra_run") + LiveScore.count(ball, "extra_type_run");
    }

    /** The dismissal type's row; a run out, retirement or obstruction is not the bowler's wicket. */
    JsonObject dismissal(JsonObject ball) {
        return store.first("dismiss_type", "dismiss_type_id", UserApi.text(ball, "dismiss_type_id"));
    }

    boolean bowlersWicket(JsonObject ball) {
        JsonObject type = dismissal(ball);
        String code = type == null ? "" : UserApi.text(type, "dismiss_type_code");
        return LiveScore.count(ball, "is_out") == 1 && !code.equals("RO") && !code.equals("RH") && !code.equals("RT") && !code.equals("OF");
    }

    /** The scorer's tables' name for the player, else the Store's. */
    String name(Innings innings, String playerId) {
        return names.name(innings.tables, playerId);
    }

    /** A player's batting and bowling figures, added up over innings. */
    final class Figures {
        final String playerId;
        String name = "";
        String teamId = "";
        final Set<String> matches = new LinkedHashSet<>();
        int innings, runs, faced, outs, fours, sixes, dots, bowlingInnings, bowled, given, wickets, maidens, dotsBowled, foursGiven, sixesGiven;
        final int[] regions = new int[REGIONS.length];

        Figures(String playerId) {
            this.playerId = playerId;
        }

        String average() {
            return outs == 0 ? runs + ".00" : ratio(runs, outs);
        }

        String strikeRate() {
            return ratio(runs * 100.0, faced);
        }

        String economy() {
            return ratio(given * 6.0, bowled);
        }

        /** The part of the field where most of his runs went, "" when his shots were not marked. */
        String region() {
            int best = -1;
            for (int i = 0; i < regions.length; i++) {
                if (regions[i] > 0 && (best < 0 || regions[i] > regions[best])) {
                    best = i;
                }
            }
            return best < 0 ? "" : REGIONS[best];
        }

        /** As model/TopBatsman reads a batsman. */
        JsonObject batsman() {
            JsonObject row = player();
            row.addProperty("total_match", matches.size());
            row.addProperty("total_runs", runs);
            row.addProperty("balls", faced);
            row.addProperty("is_out", outs > 0 ? 1 : 0);
            row.addProperty("average", average());
            row.addProperty("SR", strikeRate());
            row.addProperty("4s", String.valueOf(fours));
            row.addProperty("6s", String.valueOf(sixes));
            row.addProperty("0s", String.valueOf(dots));
            row.addProperty("scoring_region", region());
            return row;
        }

        /** As model/TopBatsman reads a bowler. */
        JsonObject bowler() {
            JsonObject row = player();
            row.addProperty("total_match", matches.size());
            row.addProperty("overs", overs(bowled));
            row.addProperty("maidens", String.valueOf(maidens));
            row.addProperty("total_runs", given);
            row.addProperty("wickets", wickets);
            row.addProperty("economy_rate", economy());
            row.addProperty("average", wickets == 0 ? "-" : ratio(given, wickets));
            row.addProperty("SR", wickets == 0 ? "-" : ratio(bowled, wickets));
            row.addProperty("0s", String.valueOf(dotsBowled));
            row.addProperty("4s", String.valueOf(foursGiven));
            row.addProperty("6s", String.valueOf(sixesGiven));
            return row;
        }

        private JsonObject player() {
            JsonObject row = new JsonObject();
            row.addProperty("player_id", Long.parseLong(playerId));
            row.addProperty("team_id", teamId.isEmpty() ? 0 : Long.parseLong(teamId));
            row.addProperty("player_name", name);
            JsonObject stored = store.first("player", "player_id", playerId);
            row.addProperty("profile_photo", stored == null ? "" : UserApi.text(stored, "profile_photo"));
            row.addProperty("is_player_pro", stored == null ? 0 : LiveScore.count(stored, "is_player_pro"));
            return row;
        }
    }

    /** Figures of the players who batted or bowled for the team (null: for any side) in the innings. */
    Map<String, Figures> figures(List<Innings> list, String teamId) {
        Map<String, Figures> figures = new LinkedHashMap<>();
        for (Innings innings : list) {
            if (teamId == null || teamId.equals(innings.batting)) {
                for (JsonObject row : innings.rows("batting")) {
                    Figures f = figure(figures, innings, UserApi.text(row, "player_id"), innings.batting);
                    f.matches.add(innings.matchId());
                    f.innings++;
                    f.runs += LiveScore.count(row, "runs");
                    f.faced += LiveScore.count(row, "balls");
                    f.outs += LiveScore.count(row, "is_out");
                    f.fours += LiveScore.count(row, "fours");
                    f.sixes += LiveScore.count(row, "sixes");
                }
                for (JsonObject ball : innings.rows("ball_statistics")) {
                    Figures f = figures.get(UserApi.text(ball, "striker_id"));
                    if (f == null) {
                        continue;
                    }
                    f.dots += faced(ball) && LiveScore.count(ball, "run") == 0 ? 1 : 0;
                    String[] wagon = UserApi.text(ball, "wagon_wheel").split(",");
                    if (wagon.length == 2 && LiveScore.count(ball, "run") > 0) {
                        f.regions[(int) (Double.parseDouble(wagon[0]) % 360 / 45)] += LiveScore.count(ball, "run");
                    }
                }
            }
            if (teamId == null || teamId.equals(innings.bowling)) {
                for (JsonObject row : innings.rows("bowling")) {
                    Figures f = figure(figures, innings, UserApi.text(row, "player_id"), innings.bowling);
                    f.matches.add(innings.matchId());
                    f.bowlingInnings++;
                    f.bowled += balls(UserApi.text(row, "overs"));
                    f.given += LiveScore.count(row, "run");
                    f.wickets += LiveScore.count(row, "wickets");
                    f.maidens += LiveScore.count(row, "maidens");
                }
                for (JsonObject ball : innings.rows("ball_statistics")) {
                    Figures f = figures.get(UserApi.text(ball, "bowler_id"));
                    if (f != null) {
                        f.dotsBowled += LiveScore.count(ball, "is_count_ball") == 1 && conceded(ball) == 0 ? 1 : 0;
                        f.foursGiven += LiveScore.count(ball, "run") == 4 ? 1 : 0;
                        f.sixesGiven += LiveScore.count(ball, "run") == 6 ? 1 : 0;
                    }
                }
            }
        }
        return figures;
    }

    private Figures figure(Map<String, Figures> figures, Innings innings, String playerId, String teamId) {
        Figures f = figures.get(playerId);
        if (f == null) {
            f = new Figures(playerId);
            f.name = name(innings, playerId);
            figures.put(playerId, f);
        }
        f.teamId = teamId;
        return f;
    }

    // =====================================================================================================
    // The answers' common parts
    // =====================================================================================================

    static JsonObject config(String name, int colors, String... titles) {
        JsonObject config = new JsonObject();
        config.addProperty("name", name);
        config.addProperty("help_text", "");
        config.addProperty("share_text", name);
        JsonArray color = new JsonArray();
        for (int i = 0; i < colors; i++) {
            color.add(COLORS[i]);
        }
        config.add("color", color);
        config.add("titles", strings(titles));
        return config;
    }

    static JsonArray strings(Iterable<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    static JsonArray strings(String... values) {
        return strings(java.util.Arrays.asList(values));
    }

    JsonObject info(String teamA, String teamB, int inning) {
        JsonObject info = new JsonObject();
        info.addProperty("team_a_id", teamA.isEmpty() ? 0 : Long.parseLong(teamA));
        info.addProperty("team_b_id", teamB.isEmpty() ? 0 : Long.parseLong(teamB));
        info.addProperty("team_a_name", teamName(teamA));
        info.addProperty("team_b_name", teamName(teamB));
        info.addProperty("inning", inning);
        return info;
    }

    static JsonObject graph(JsonObject config, JsonObject info, JsonElement data, String... statements) {
        JsonObject graph = new JsonObject();
        graph.add("graph_config", config);
        graph.add("match_info", info);
        graph.add("statement", strings(statements));
        graph.add("graph_data", data);
        return graph;
    }

    /** The two sides of a match as its own insights put them: the side that batted first is side A. */
    String[] sides(JsonObject match) {
        String first = battedFirst(match);
        String a = UserApi.text(match, "team_a_id");
        String b = UserApi.text(match, "team_b_id");
        return first.isEmpty() || first.equals(a) ? new String[]{a, b} : new String[]{b, a};
    }

    JsonObject matchInfo(JsonObject match) {
        String[] sides = sides(match);
        return info(sides[0], sides[1], Math.max(1, LiveScore.count(match, "match_inning")));
    }

    /** Each side's score as model/MatchScoreModel and UpcomingMatchDetail read it. */
    JsonObject side(JsonObject match, String teamId, String key) {
        JsonObject side = new JsonObject();
        side.addProperty("name", teamName(teamId));
        JsonArray innings = new JsonArray();
        StringBuilder summary = new StringBuilder();
        String overs = "";
        for (JsonObject score : scores(match).values()) {
            if (!UserApi.text(score, "team_id").equals(teamId)) {
                continue;
            }
            summary.append(summary.length() > 0 ? " & " : "").append(LiveScore.count(score, "total_run")).append("/")
                    .append(LiveScore.count(score, "total_wicket"));
            overs = UserApi.text(score, "overs_played");
            JsonObject inning = new JsonObject();
            inning.add("inning", score.get("inning"));
            inning.add("total_run", score.get("total_run"));
            inning.addProperty("overs_played", overs);
            JsonObject rate = new JsonObject();
            rate.addProperty("rr", ratio(LiveScore.count(score, "total_run") * 6.0, balls(overs)));
            inning.add("summary", rate);
            innings.add(inning);
        }
        side.addProperty("summary", summary.length() == 0 ? "Yet to bat" : summary.toString());
        side.addProperty("overs_played", overs);
        side.add(key, innings);
        return side;
    }

    /** The list of rows of both sides (model/TopThreeBatsman: graph_data {team_a, team_b}). */
    JsonObject sidesGraph(String name, JsonObject info, JsonArray teamA, JsonArray teamB, String... titles) {
        JsonObject data = new JsonObject();
        data.add("team_a", teamA);
        data.add("team_b", teamB);
        return graph(config(name, 2, titles), info, data);
    }

    // =====================================================================================================
    // Before and during a match: from the two sides' histories
    // =====================================================================================================

    /** The match's two sides (its team_a and team_b), the header of the upcoming and live insights. */
    private JsonObject teamsInfo(JsonObject match) {
        return info(UserApi.text(match, "team_a_id"), UserApi.text(match, "team_b_id"), Math.max(1, LiveScore.count(match, "match_inning")));
    }

    /** A side's figures over its history, the match asked about left out. */
    private List<Figures> history(JsonObject match, String side) {
        String teamId = UserApi.text(match, side + "_id");
        return new ArrayList<>(figures(innings(pastMatches(teamId, UserApi.text(match, "match_id"))), teamId).values());
    }

    interface Pick {
        JsonArray of(List<Figures> squad);
    }

    private JsonObject bothSides(Request request, String name, Pick pick, String... titles) {
        JsonObject match = match(request.param("matchId"));
        return StubServer.data(sidesGraph(name, teamsInfo(match), pick.of(history(match, "team_a")),
                pick.of(history(match, "team_b")), titles));
    }

    private static JsonArray top(List<Figures> squad, Comparator<Figures> order, java.util.function.Predicate<Figures> counts,
                                 java.util.function.Function<Figures, JsonObject> row, int limit) {
        List<Figures> list = new ArrayList<>();
        for (Figures f : squad) {
            if (counts.test(f)) {
                list.add(f);
            }
        }
        list.sort(order);
        JsonArray rows = new JsonArray();
        for (int i = 0; i < list.size() && i < limit; i++) {
            rows.add(row.apply(list.get(i)));
        }
        return rows;
    }

    /** Top batting: each squad's three highest run-scorers over its history (more runs first, then fewer balls). */
    JsonObject topBatting(Request request) {
        return bothSides(request, "Top batting performances", squad -> top(squad,
                Comparator.<Figures>comparingInt(f -> -f.runs).thenComparingInt(f -> f.faced), f -> f.innings > 0, Figures::batsman, 3));
    }

    /** Top bowling: each squad's three leading wicket-takers (more wickets first, then the lower economy). */
    JsonObject topBowling(Request request) {
        return bothSides(request, "Top bowling performances", squad -> top(squad,
                Comparator.<Figures>comparingInt(f -> -f.wickets).thenComparing(f -> Double.parseDouble(f.economy())),
                f -> f.bowled > 0, Figures::bowler, 3));
    }

    /** Bowlers to attack: each squad's three most expensive bowlers, the highest economy first (an over bowled at least). */
    JsonObject manageableBowlers(Request request) {
        return bothSides(request, "Bowlers to attack", squad -> top(squad,
                Comparator.<Figures>comparingDouble(f -> -Double.parseDouble(f.economy())), f -> f.bowled >= 6, Figures::bowler, 3));
    }

    /** Attacking batsmen: each squad's three highest strike rates (six balls faced at least), with where they score most. */
    JsonObject attackingBatsmen(Request request) {
        return bothSides(request, "Attacking batsmen", squad -> top(squad,
                Comparator.<Figures>comparingDouble(f -> -Double.parseDouble(f.strikeRate())), f -> f.faced >= 6, Figures::batsman, 3));
    }

    /** Wicket-taking bowlers: each squad's three bowlers with the most wickets a match (wickets: that average, rounded). */
    JsonObject wicketTakers(Request request) {
        return bothSides(request, "Wicket-taking bowlers", squad -> top(squad,
                Comparator.<Figures>comparingDouble(f -> -(double) f.wickets / f.matches.size()), f -> f.wickets > 0, f -> {
                    JsonObject row = f.bowler();
                    row.addProperty("wickets", Math.round((double) f.wickets / f.matches.size()));
                    return row;
                }, 3));
    }

    /**
     * Suggested batting order: each squad's batsmen by batting average, highest first (then strike rate): the first
     * three the top order, the next four the middle order, the rest the lower order.
     */
    JsonObject suggestedBatting(Request request) {
        return bothSides(request, "Suggested batting order", squad -> top(squad,
                Comparator.<Figures>comparingDouble(f -> -Double.parseDouble(f.average()))
                        .thenComparingDouble(f -> -Double.parseDouble(f.strikeRate())),
                f -> f.innings > 0, Figures::batsman, 11), "Top order", "Middle order", "Lower order");
    }

    /**
     * Suggested bowling order: the match's overs in three spells (the first, middle and last third); for each spell
     * each side's two bowlers with the lowest economy in those overs of its history, with how they took their wickets.
     */
    JsonObject suggestedBowling(Request request) {
        JsonObject match = match(request.param("matchId"));
        int overs = Math.max(3, LiveScore.count(match, "overs"));
        int[] ends = {(overs + 2) / 3, (2 * overs + 2) / 3, overs};
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            keys.add("Overs " + (i == 0 ? 1 : ends[i - 1] + 1) + "-" + ends[i]);
        }
        JsonObject data = new JsonObject();
        for (String side : new String[]{"team_a", "team_b"}) {
            String teamId = UserApi.text(match, side + "_id");
            List<Innings> history = innings(pastMatches(teamId, UserApi.text(match, "match_id")));
            JsonObject spells = new JsonObject();
            for (int spell = 0; spell < 3; spell++) {
                int from = spell == 0 ? 1 : ends[spell - 1] + 1;
                Map<String, int[]> bowlers = new LinkedHashMap<>();
                Map<String, List<String>> ways = new HashMap<>();
                Map<String, String> named = new HashMap<>();
                for (Innings innings : history) {
                    if (!teamId.equals(innings.bowling)) {
                        continue;
                    }
                    for (JsonObject ball : innings.rows("ball_statistics")) {
                        int over = LiveScore.count(ball, "current_over");
                        if (over < from || over > ends[spell]) {
                            continue;
                        }
                        String bowler = UserApi.text(ball, "bowler_id");
                        named.put(bowler, name(innings, bowler));
                        int[] f = bowlers.computeIfAbsent(bowler, k -> new int[3]);
                        f[0] += LiveScore.count(ball, "is_count_ball");
                        f[1] += conceded(ball);
                        if (bowlersWicket(ball)) {
                            f[2]++;
                            ways.computeIfAbsent(bowler, k -> new ArrayList<>()).add(UserApi.text(dismissal(ball), "dismiss_type"));
                        }
                    }
                }
                List<String> order = new ArrayList<>(bowlers.keySet());
                order.sort(Comparator.comparingDouble(b -> Double.parseDouble(ratio(bowlers.get(b)[1] * 6.0, bowlers.get(b)[0]))));
                JsonArray rows = new JsonArray();
                for (int i = 0; i < order.size() && i < 2; i++) {
                    int[] f = bowlers.get(order.get(i));
                    JsonObject row = new JsonObject();
                    row.addProperty("player_id", Long.parseLong(order.get(i)));
                    row.addProperty("player_name", named.get(order.get(i)));
                    JsonObject stored = store.first("player", "player_id", order.get(i));
                    row.addProperty("profile_photo", stored == null ? "" : UserApi.text(stored, "profile_photo"));
                    row.addProperty("avg", f[2] == 0 ? "-" : ratio(f[1], f[2]));
                    row.addProperty("sr", f[2] == 0 ? "-" : ratio(f[0], f[2]));
                    row.addProperty("eco", ratio(f[1] * 6.0, f[0]));
                    row.add("wk", strings(ways.getOrDefault(order.get(i), new ArrayList<>())));
                    rows.add(row);
                }
                spells.add(keys.get(spell), rows);
            }
            data.add(side, spells);
        }
        JsonObject config = config("Suggested bowling order", 2);
        config.add("keys", strings(keys));
        return StubServer.data(graph(config, teamsInfo(match), data));
    }

    /**
     * Fighting total for the query's overs ("0" or none: the match's own overs): at the match's ground and for each
     * side, over its past matches of those overs, bat_1 = the average first-innings total and bat_2 = the average
     * second-innings total (a side's: its own, batting first and second); matches = how many there were.
     * filter_data.overs: the overs of the past matches at the ground and of both sides.
     */
    JsonObject fightingTotal(Request request) {
        JsonObject match = match(request.param("matchId"));
        String asked = request.query("overs");
        int overs = asked == null || asked.isEmpty() || asked.equals("0") ? LiveScore.count(match, "overs") : Integer.parseInt(asked);
        String id = UserApi.text(match, "match_id");
        List<JsonObject> atGround = new ArrayList<>();
        for (JsonObject past : pastMatches(null, id)) {
            if (sameGround(past, match)) {
                atGround.add(past);
            }
        }
        Set<Integer> filter = new TreeSet<>();
        for (List<JsonObject> list : java.util.Arrays.asList(atGround, pastMatches(UserApi.text(match, "team_a_id"), id),
                pastMatches(UserApi.text(match, "team_b_id"), id))) {
            for (JsonObject past : list) {
                filter.add(LiveScore.count(past, "overs"));
            }
        }
        JsonObject data = new JsonObject();
        JsonObject ground = fighting(atGround, null, overs, "No past matches of " + overs + " overs at this ground");
        ground.addProperty("ground", UserApi.text(match, "ground_name"));
        data.add("ground", ground);
        for (String side : new String[]{"team_a", "team_b"}) {
            String teamId = UserApi.text(match, side + "_id");
            JsonObject row = fighting(pastMatches(teamId, id), teamId, overs, "No past matches of " + overs + " overs");
            row.addProperty("ground", "");
            data.add(side, row);
        }
        JsonObject graph = graph(config("Fighting total", 2), teamsInfo(match), data);
        JsonObject filterData = new JsonObject();
        JsonArray overList = new JsonArray();
        filter.forEach(overList::add);
        filterData.add("overs", overList);
        graph.add("filter_data", filterData);
        return StubServer.data(graph);
    }

    private boolean sameGround(JsonObject a, JsonObject b) {
        return a.has("ground_id") && b.has("ground_id") ? UserApi.text(a, "ground_id").equals(UserApi.text(b, "ground_id"))
                : UserApi.text(a, "ground_name").equals(UserApi.text(b, "ground_name"));
    }

    private JsonObject fighting(List<JsonObject> matches, String teamId, int overs, String blank) {
        int[] sum = new int[2];
        int[] count = new int[2];
        int played = 0;
        for (JsonObject past : matches) {
            if (LiveScore.count(past, "overs") != overs) {
                continue;
            }
            played++;
            for (JsonObject score : scores(past).values()) {
                int inning = LiveScore.count(score, "inning");
                if (inning <= 2 && (teamId == null || teamId.equals(UserApi.text(score, "team_id")))) {
                    sum[inning - 1] += LiveScore.count(score, "total_run");
                    count[inning - 1]++;
                }
            }
        }
        JsonObject row = new JsonObject();
        if (played == 0) {
            row.addProperty("blank_stat_text", blank);
            return row;
        }
        row.addProperty("overs", overs);
        row.addProperty("matches", String.valueOf(played));
        row.addProperty("bat_1", count[0] == 0 ? "-" : String.valueOf(Math.round((double) sum[0] / count[0])));
        row.addProperty("bat_2", count[1] == 0 ? "-" : String.valueOf(Math.round((double) sum[1] / count[1])));
        return row;
    }

    /**
     * Toss: for each side over its past matches with a toss, how often it won the toss and chose to bat or to field,
     * and how often it then won the match.
     */
    JsonObject toss(Request request) {
        JsonObject match = match(request.param("matchId"));
        JsonObject data = new JsonObject();
        for (String side : new String[]{"team_a", "team_b"}) {
            String teamId = UserApi.text(match, side + "_id");
            int[] counts = new int[4];
            for (JsonObject past : pastMatches(teamId, UserApi.text(match, "match_id"))) {
                if (!teamId.equals(UserApi.text(past, "toss_won_team_id"))) {
                    continue;
                }
                int field = "BOWL".equalsIgnoreCase(UserApi.text(past, "toss_choice")) ? 1 : 0;
                counts[field]++;
                counts[2 + field] += teamId.equals(winner(past)) ? 1 : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("toss_won_bat_first", counts[0]);
            row.addProperty("toss_won_field_first", counts[1]);
            row.addProperty("toss_won_bat_first_and_win", counts[2]);
            row.addProperty("toss_won_field_first_and_win", counts[3]);
            data.add(side, row);
        }
        return StubServer.data(graph(config("Toss insights", 2), teamsInfo(match), data));
    }

    /** Outcome of all matches at the match's ground: how many past matches were won batting first and bowling first. */
    JsonObject outcomes(Request request) {
        JsonObject match = match(request.param("matchId"));
        int total = 0, batFirst = 0, bowlFirst = 0;
        for (JsonObject past : pastMatches(null, UserApi.text(match, "match_id"))) {
            if (sameGround(past, match)) {
                total++;
                String winner = winner(past);
                batFirst += !winner.isEmpty() && winner.equals(battedFirst(past)) ? 1 : 0;
                bowlFirst += !winner.isEmpty() && !winner.equals(battedFirst(past)) ? 1 : 0;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_matches", total);
        data.addProperty("bat_first_won", batFirst);
        data.addProperty("bowl_first_won", bowlFirst);
        return StubServer.data(graph(config("Outcome of all matches at " + UserApi.text(match, "ground_name"), 2), teamsInfo(match), data));
    }

    /** The header of the upcoming and live insights (model/UpcomingMatchDetail): the match and each side's innings. */
    JsonObject matchDetail(Request request) {
        JsonObject match = match(request.param("matchId"));
        explored(request, "match", UserApi.text(match, "match_id"), UserApi.text(match, "team_a") + " vs " + UserApi.text(match, "team_b"), match);
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"ball_type", "tournament_name", "city_name", "overs"}) {
            detail.addProperty(key, UserApi.text(match, key));
        }
        detail.addProperty("match_inning", Math.max(1, LiveScore.count(match, "match_inning")));
        detail.addProperty("current_inning", LiveScore.count(match, "current_inning"));
        detail.addProperty("start_datetime", UserApi.text(match, "match_start_time"));
        detail.addProperty("team_a_name", teamName(UserApi.text(match, "team_a_id")));
        detail.addProperty("team_b_name", teamName(UserApi.text(match, "team_b_id")));
        detail.add("team_a", side(match, UserApi.text(match, "team_a_id"), "innings"));
        detail.add("team_b", side(match, UserApi.text(match, "team_b_id"), "innings"));
        detail.addProperty("match_summary", UserApi.text(match, "match_summary"));
        TreeMap<Integer, JsonObject> scores = scores(match);
        String rrr = "";
        if (LiveScore.count(match, "current_inning") == 2 && scores.containsKey(1) && scores.containsKey(2)) {
            int need = LiveScore.count(scores.get(1), "total_run") + 1 - LiveScore.count(scores.get(2), "total_run");
            int left = LiveScore.count(match, "overs") * 6 - balls(UserApi.text(scores.get(2), "overs_played"));
            rrr = ratio(need * 6.0, left);
        }
        detail.addProperty("rrr", rrr);
        return StubServer.data(detail);
    }

    /** The batting order the live match's sides have used so far: each innings' batsmen in the order they came in. */
    JsonObject actualBattingOrder(Request request) {
        JsonObject match = match(request.param("matchId"));
        Map<String, JsonArray> orders = new HashMap<>();
        for (Innings innings : innings(match)) {
            JsonArray order = orders.computeIfAbsent(innings.batting, k -> new JsonArray());
            List<JsonObject> rows = innings.rows("batting");
            rows.sort(Comparator.comparingInt(r -> LiveScore.count(r, "position")));
            for (JsonObject row : rows) {
                Figures f = new Figures(UserApi.text(row, "player_id"));
                f.name = name(innings, f.playerId);
                f.teamId = innings.batting;
                f.runs = LiveScore.count(row, "runs");
                f.faced = LiveScore.count(row, "balls");
                f.outs = LiveScore.count(row, "is_out");
                f.fours = LiveScore.count(row, "fours");
                f.sixes = LiveScore.count(row, "sixes");
                JsonObject batsman = f.batsman();
                batsman.addProperty("status", UserApi.text(row, "status"));
                order.add(batsman);
            }
        }
        return StubServer.data(sidesGraph("Actual batting order", teamsInfo(match),
                orders.getOrDefault(UserApi.text(match, "team_a_id"), new JsonArray()),
                orders.getOrDefault(UserApi.text(match, "team_b_id"), new JsonArray()), "Top order", "Middle order", "Lower order"));
    }

    /**
     * Over-wise runs comparison of the live match: each innings' overs (over_summary), with the runs of the over, the
     * side's score and run rate at its end and the wickets that fell in it; side A is the side that batted first.
     */
    JsonObject overWiseComparison(Request request) {
        JsonObject match = match(request.param("matchId"));
        JsonArray data = new JsonArray();
        List<String> statement = new ArrayList<>();
        int[] at = new int[3];
        int common = Integer.MAX_VALUE;
        for (Innings innings : innings(match)) {
            int total = 0, overs = 0;
            // the balls of the innings: its last over may be short of six
            int bowled = innings.rows("match_score").isEmpty() ? 0 : balls(UserApi.text(innings.rows("match_score").get(0), "overs_played"));
            for (JsonObject over : innings.rows("over_summary")) {
                int number = LiveScore.count(over, "over");
                total += LiveScore.count(over, "runs");
                JsonObject row = new JsonObject();
                row.addProperty("inning", innings.number);
                row.addProperty("team_id", Long.parseLong(innings.batting));
                row.addProperty("over", String.valueOf(number));
                row.addProperty("runs", LiveScore.count(over, "runs"));
                row.addProperty("total_score", total);
                row.addProperty("run_rate", ratio(total * 6.0, bowled > 0 ? Math.min(number * 6, bowled) : number * 6));
                JsonArray wickets = new JsonArray();
                for (JsonObject fall : innings.rows("fall_of_wicket")) {
                    int ball = balls(UserApi.text(fall, "over"));
                    if (ball > (number - 1) * 6 && ball <= number * 6) {
                        JsonObject wicket = new JsonObject();
                        wicket.addProperty("commentary", name(innings, UserApi.text(fall, "player_id")) + " out at "
                                + UserApi.text(fall, "team_run") + "/" + UserApi.text(fall, "wicket_no"));
                        wickets.add(wicket);
                    }
                }
                row.add("wicket", wickets);
                data.add(row);
                overs = bowled == 0 || number * 6 <= bowled ? number : overs;
            }
            common = Math.min(common, overs);
        }
        List<Innings> list = innings(match);
        if (list.size() >= 2 && common > 0) {
            for (int i = 0; i < 2; i++) {
                for (JsonObject over : list.get(i).rows("over_summary")) {
                    at[i] += LiveScore.count(over, "over") <= common ? LiveScore.count(over, "runs") : 0;
                }
            }
            statement.add("After " + common + " overs " + teamName(list.get(0).batting) + " had " + at[0] + " runs, "
                    + teamName(list.get(1).batting) + " have " + at[1]);
        }
        JsonObject config = config("Over-wise runs comparison", 2);
        config.addProperty("x_axis_text", "Overs");
        config.addProperty("y_axis_text", "Runs");
        return StubServer.data(graph(config, matchInfo(match), data, statement.toArray(new String[0])));
    }

    /** The set-target card's title; the screen works the required rate out itself. */
    JsonObject targetScore(Request request) {
        JsonObject match = match(request.param("matchId"));
        return StubServer.data(graph(config("Set a target score", 2), teamsInfo(match), new JsonObject()));
    }

    // =====================================================================================================
    // A match that is over: batting and bowling
    // =====================================================================================================

    /** The score card of the match's insights (model/MatchScoreModel): side A batted first. */
    JsonObject matchScore(Request request) {
        JsonObject match = match(request.param("matchId"));
        explored(request, "match", UserApi.text(match, "match_id"), UserApi.text(match, "team_a") + " vs " + UserApi.text(match, "team_b"), match);
        String[] sides = sides(match);
        JsonObject score = new JsonObject();
        score.addProperty("match_summary", (UserApi.text(match, "match_result") + " " + UserApi.text(match, "win_by")).trim());
        score.addProperty("match_inning", Math.max(1, LiveScore.count(match, "match_inning")));
        score.add("team_a", side(match, sides[0], "innings"));
        score.add("team_b", side(match, sides[1], "innings"));
        return StubServer.data(score);
    }

    interface PerInnings {
        void add(Innings innings, JsonArray data);
    }

    private JsonObject perInnings(Request request, String name, int colors, PerInnings rule) {
        JsonObject match = match(request.param("matchId"));
        JsonArray data = new JsonArray();
        for (Innings innings : innings(match)) {
            rule.add(innings, data);
        }
        return StubServer.data(graph(config(name, colors), matchInfo(match), data));
    }

    private static JsonObject row(Innings innings, String teamId) {
        JsonObject row = new JsonObject();
        row.addProperty("inning", innings.number);
        row.addProperty("team_id", teamId.isEmpty() ? 0 : Long.parseLong(teamId));
        return row;
    }

    /**
     * Runs comparison: each innings' balls faced by what the batsman scored off them (0s are dot balls). The card sets
     * both sides' side by side, so a match without both innings synced has none (404: its card hides).
     */
    JsonObject runsComparison(Request request) {
        if (innings(match(request.param("matchId"))).size() < 2) {
            throw new ApiError(404, 404, "The runs are compared once both innings are synced");
        }
        return perInnings(request, "Runs comparison", 2, (innings, data) -> {
            int[] counts = new int[7];
            for (JsonObject ball : innings.rows("ball_statistics")) {
                if (faced(ball)) {
                    counts[Math.min(6, LiveScore.count(ball, "run"))]++;
                }
            }
            for (JsonObject batting : innings.rows("ball_statistics").isEmpty() ? innings.rows("batting") : new ArrayList<JsonObject>()) {
                counts[4] += LiveScore.count(batting, "fours");
                counts[6] += LiveScore.count(batting, "sixes");
            }
            JsonObject row = row(innings, innings.batting);
            for (int run : new int[]{0, 1, 2, 3, 4, 6}) {
                row.addProperty(run + "s", counts[run]);
            }
            data.add(row);
        });
    }

    /** The overs of an innings: over number -> its balls, in order. */
    private static TreeMap<Integer, List<JsonObject>> overs(Innings innings) {
        TreeMap<Integer, List<JsonObject>> overs = new TreeMap<>();
        for (JsonObject ball : innings.rows("ball_statistics")) {
            overs.computeIfAbsent(LiveScore.count(ball, "current_over"), k -> new ArrayList<>()).add(ball);
        }
        return overs;
    }

    private JsonObject overBall(JsonObject ball) {
        JsonObject row = new JsonObject();
        row.addProperty("ball", UserApi.text(ball, "ball"));
        row.addProperty("run", LiveScore.count(ball, "run"));
        row.addProperty("is_out", LiveScore.count(ball, "is_out"));
        JsonObject type = store.first("extra_type", "extra_type_id", UserApi.text(ball, "extra_type_id"));
        row.addProperty("extra_type_code", type == null ? "" : UserApi.text(type, "extra_type_code"));
        row.addProperty("extra_run", LiveScore.count(ball, "extra_run") + LiveScore.count(ball, "extra_type_run"));
        row.addProperty("sb_player_id", LiveScore.count(ball, "striker_id"));
        row.addProperty("current_over", LiveScore.count(ball, "current_over"));
        return row;
    }

    private JsonObject playerItem(Innings innings, String playerId, String teamId) {
        JsonObject item = new JsonObject();
        item.addProperty("player_id", Long.parseLong(playerId));
        item.addProperty("team_id", Long.parseLong(teamId));
        item.addProperty("player_name", name(innings, playerId));
        return item;
    }

    /** One over of an innings: its runs, wickets, dot balls, fours and sixes, its batsmen's and bowlers' ids, its balls. */
    private static final class Over {
        final int number;
        int runs, wickets, dots, fours, sixes;
        final Set<String> batsmen = new LinkedHashSet<>();
        final Set<String> bowlers = new LinkedHashSet<>();
        final List<JsonObject> balls = new ArrayList<>();

        Over(int number) {
            this.number = number;
        }
    }

    /** The innings' overs in order: from its balls, else from its over summaries (see the top of this file). */
    private static List<Over> overList(Innings innings) {
        List<Over> list = new ArrayList<>();
        for (Map.Entry<Integer, List<JsonObject>> balls : overs(innings).entrySet()) {
            Over over = new Over(balls.getKey());
            for (JsonObject ball : balls.getValue()) {
                over.balls.add(ball);
                over.runs += total(ball);
                over.wickets += LiveScore.count(ball, "is_out");
                over.dots += faced(ball) && total(ball) == 0 ? 1 : 0;
                over.fours += LiveScore.count(ball, "run") == 4 ? 1 : 0;
                over.sixes += LiveScore.count(ball, "run") == 6 ? 1 : 0;
                over.batsmen.add(UserApi.text(ball, "striker_id"));
                over.bowlers.add(UserApi.text(ball, "bowler_id"));
            }
            list.add(over);
        }
        for (JsonObject summary : list.isEmpty() ? innings.rows("over_summary") : new ArrayList<JsonObject>()) {
            Over over = new Over(LiveScore.count(summary, "over"));
            over.runs = LiveScore.count(summary, "runs");
            over.wickets = LiveScore.count(summary, "wickets");
            if (!UserApi.text(summary, "bowler_id").isEmpty()) {
                over.bowlers.add(UserApi.text(summary, "bowler_id"));
            }
            list.add(over);
        }
        return list;
    }

    /**
     * Highest runs in an over: each innings' over with the most runs (the first of equals), ball by ball. The card sets
     * both sides' side by side, so a match without both innings synced has none (404: its card hides).
     */
    JsonObject highestRunsInOver(Request request) {
        if (innings(match(request.param("matchId"))).size() < 2) {
            throw new ApiError(404, 404, "The highest overs are compared once both innings are synced");
        }
        return perInnings(request, "Highest runs in an over", 4, (innings, data) -> {
            Over best = null;
            for (Over over : overList(innings)) {
                if (best == null || over.runs > best.runs) {
                    best = over;
                }
            }
            JsonObject row = row(innings, innings.batting);
            row.addProperty("total_run", best == null ? 0 : best.runs);
            JsonArray balls = new JsonArray();
            JsonArray batting = new JsonArray();
            JsonArray bowling = new JsonArray();
            if (best != null) {
                best.balls.forEach(ball -> balls.add(overBall(ball)));
                best.batsmen.forEach(id -> batting.add(playerItem(innings, id, innings.batting)));
                best.bowlers.forEach(id -> bowling.add(playerItem(innings, id, innings.bowling)));
            }
            row.add("over_data", balls);
            row.add("batsmen_data", batting);
            row.add("bowler_data", bowling);
            data.add(row);
        });
    }

    /** The overs in slots of five: "1-5", "6-10", ... */
    private static String slot(int over) {
        int from = (over - 1) / 5 * 5 + 1;
        return from + "-" + (from + 4);
    }

    /** Overs comparison: each innings' runs and wickets in each slot of five overs. */
    JsonObject oversComparison(Request request) {
        return perInnings(request, "Overs comparison", 2, (innings, data) -> {
            Map<String, int[]> slots = new LinkedHashMap<>();
            for (JsonObject over : innings.rows("over_summary")) {
                int[] slot = slots.computeIfAbsent(slot(LiveScore.count(over, "over")), k -> new int[2]);
                slot[0] += LiveScore.count(over, "runs");
                slot[1] += LiveScore.count(over, "wickets");
            }
            for (Map.Entry<String, int[]> slot : slots.entrySet()) {
                JsonObject row = row(innings, innings.batting);
                row.addProperty("over_slot", slot.getKey());
                row.addProperty("total_run", slot.getValue()[0]);
                row.addProperty("total_wicket", slot.getValue()[1]);
                data.add(row);
            }
        });
    }

    /** Boundaries comparison: each innings' fours and sixes off the bat in each slot of five overs. */
    JsonObject boundariesComparison(Request request) {
        return perInnings(request, "Boundaries comparison", 4, (innings, data) -> {
            Map<String, int[]> slots = new LinkedHashMap<>();
            for (List<JsonObject> over : overs(innings).values()) {
                int[] slot = slots.computeIfAbsent(slot(LiveScore.count(over.get(0), "current_over")), k -> new int[2]);
                for (JsonObject ball : over) {
                    slot[0] += LiveScore.count(ball, "run") == 4 ? 1 : 0;
                    slot[1] += LiveScore.count(ball, "run") == 6 ? 1 : 0;
                }
            }
            for (Map.Entry<String, int[]> slot : slots.entrySet()) {
                JsonObject row = row(innings, innings.batting);
                row.addProperty("over_slot", slot.getKey());
                row.addProperty("4s", slot.getValue()[0]);
                row.addProperty("6s", slot.getValue()[1]);
                data.add(row);
            }
        });
    }

    /**
     * The best five overs of each innings, five overs in a row: for the batting side the most runs, for the bowling
     * side the fewest runs (then the most wickets); with the dot balls, fours, sixes and the players in them.
     */
    private JsonObject fiveOvers(Request request, String name, boolean batting) {
        JsonObject answer = perInnings(request, name, 2, (innings, data) -> {
            List<Over> overs = overList(innings);
            int best = -1;
            int[] bestFigures = null;
            for (int start = 0; start + Math.min(5, overs.size()) <= overs.size() && !overs.isEmpty(); start++) {
                int[] f = new int[2];
                for (int i = start; i < start + Math.min(5, overs.size()); i++) {
                    f[0] += overs.get(i).runs;
                    f[1] += overs.get(i).wickets;
                }
                boolean better = bestFigures == null || (batting ? f[0] > bestFigures[0]
                        : f[0] < bestFigures[0] || (f[0] == bestFigures[0] && f[1] > bestFigures[1]));
                if (better) {
                    best = start;
                    bestFigures = f;
                }
            }
            JsonObject row = row(innings, batting ? innings.batting : innings.bowling);
            int[] counts = new int[3];
            Set<String> batsmen = new LinkedHashSet<>();
            Set<String> bowlers = new LinkedHashSet<>();
            if (best >= 0) {
                for (int i = best; i < best + Math.min(5, overs.size()); i++) {
                    Over over = overs.get(i);
                    counts[0] += over.dots;
                    counts[1] += over.fours;
                    counts[2] += over.sixes;
                    over.batsmen.forEach(id -> batsmen.add(name(innings, id)));
                    over.bowlers.forEach(id -> bowlers.add(name(innings, id)));
                }
                row.addProperty("slot", overs.get(best).number + "-" + overs.get(best + Math.min(5, overs.size()) - 1).number);
            }
            row.addProperty("runs", bestFigures == null ? 0 : bestFigures[0]);
            row.addProperty("wicket", bestFigures == null ? 0 : bestFigures[1]);
            row.addProperty("0s", counts[0]);
            row.addProperty("4s", counts[1]);
            row.addProperty("6s", counts[2]);
            row.add("batsmen_list", strings(batsmen));
            row.add("bowlers_list", strings(bowlers));
            data.add(row);
        });
        // the bowling card fills side A's column from row 0 only when it is side A's: side A's spell (the second innings') first
        JsonObject graph = answer.getAsJsonObject("data");
        JsonArray rows = graph.getAsJsonArray("graph_data");
        for (int i = 1; !batting && i < rows.size(); i++) {
            if (rows.get(i).getAsJsonObject().get("team_id").equals(graph.getAsJsonObject("match_info").get("team_a_id"))) {
                JsonArray ordered = new JsonArray();
                ordered.add(rows.remove(i));
                ordered.addAll(rows);
                graph.add("graph_data", ordered);
                break;
            }
        }
        return answer;
    }

    /** As above; the card sets both sides' side by side, so a match without both innings synced has none (404: its card hides). */
    JsonObject bestBattingFiveOvers(Request request) {
        if (innings(match(request.param("matchId"))).size() < 2) {
            throw new ApiError(404, 404, "The best five overs are compared once both innings are synced");
        }
        return fiveOvers(request, "Best five overs", true);
    }

    /** As best five overs: the card sets both sides' side by side, so a match without both innings synced has none (404: its card hides). */
    JsonObject bestBowlingFiveOvers(Request request) {
        if (innings(match(request.param("matchId"))).size() < 2) {
            throw new ApiError(404, 404, "The best five overs are compared once both innings are synced");
        }
        return fiveOvers(request, "Best five overs of bowling", false);
    }

    /** Maiden overs: each innings' overs of six balls that cost the bowler no run, with the batsmen who faced them. */
    JsonObject maidenOvers(Request request) {
        return perInnings(request, "Maiden overs", 2, (innings, data) -> {
            for (List<JsonObject> over : overs(innings).values()) {
                int legal = 0, given = 0;
                Set<String> batsmen = new LinkedHashSet<>();
                for (JsonObject ball : over) {
                    legal += LiveScore.count(ball, "is_count_ball");
                    given += conceded(ball);
                    batsmen.add(name(innings, UserApi.text(ball, "striker_id")));
                }
                if (legal == 6 && given == 0) {
                    JsonObject row = row(innings, innings.batting);
                    row.addProperty("over", String.valueOf(LiveScore.count(over.get(0), "current_over")));
                    row.add("batsmen_list", strings(batsmen));
                    row.add("bowlers_list", strings(name(innings, UserApi.text(over.get(0), "bowler_id"))));
                    data.add(row);
                }
            }
        });
    }

    /** Best batting performances: each innings' three highest scores (then the fewer balls). */
    JsonObject bestBatsmen(Request request) {
        return perInnings(request, "Best batting performances", 2, (innings, data) -> {
            List<Figures> list = new ArrayList<>(figures(java.util.Collections.singletonList(innings), innings.batting).values());
            for (JsonElement row : top(list, Comparator.<Figures>comparingInt(f -> -f.runs).thenComparingInt(f -> f.faced),
                    f -> f.innings > 0, Figures::batsman, 3)) {
                row.getAsJsonObject().addProperty("inning", innings.number);
                data.add(row);
            }
        });
    }

    /** Best bowling performances: each innings' three best bowlers (most wickets, then the fewer runs given). */
    JsonObject bestBowlers(Request request) {
        return perInnings(request, "Best bowling performances", 2, (innings, data) -> {
            List<Figures> list = new ArrayList<>(figures(java.util.Collections.singletonList(innings), innings.bowling).values());
            for (JsonElement row : top(list, Comparator.<Figures>comparingInt(f -> -f.wickets).thenComparingInt(f -> f.given),
                    f -> f.bowled > 0, Figures::bowler, 3)) {
                row.getAsJsonObject().addProperty("inning", innings.number);
                data.add(row);
            }
        });
    }

    /**
     * Best partnership: each innings' partnership with the most runs (the scorer's partnership rows, else worked out
     * from the balls between wickets), with both batsmen's share, and the overs and score it ran between.
     */
    JsonObject bestPartnership(Request request) {
        return perInnings(request, "Best partnership", 4, (innings, data) -> {
            List<JsonObject> parts = innings.rows("partnership");
            int best = -1;
            for (int i = 0; i < parts.size(); i++) {
                if (best < 0 || LiveScore.count(parts.get(i), "run") > LiveScore.count(parts.get(best), "run")) {
                    best = i;
                }
            }
            if (best < 0) {
                return;
            }
            JsonObject part = parts.get(best);
            int fromRun = 0, fromBall = 0;
            for (int i = 0; i < best; i++) {
                fromRun += LiveScore.count(parts.get(i), "run");
            }
            List<JsonObject> falls = innings.rows("fall_of_wicket");
            if (best > 0 && best - 1 < falls.size()) {
                fromBall = balls(UserApi.text(falls.get(best - 1), "over"));
            }
            JsonObject row = row(innings, innings.batting);
            row.addProperty("for_wicket", best + 1);
            row.addProperty("runs", LiveScore.count(part, "run"));
            row.addProperty("balls", LiveScore.count(part, "ball"));
            for (String p : new String[]{"a", "b"}) {
                String id = UserApi.text(part, "player_" + p + "_id");
                JsonObject stored = store.first("player", "player_id", id);
                row.addProperty("player_" + p + "_name", name(innings, id));
                row.addProperty("player_" + p + "_profile_photo", stored == null ? "" : UserApi.text(stored, "profile_photo"));
                row.addProperty("is_player_" + p + "_pro", stored == null ? 0 : LiveScore.count(stored, "is_player_pro"));
                row.addProperty("player_" + p + "_runs", LiveScore.count(part, "player_" + p + "_run"));
                row.addProperty("player_" + p + "_balls", LiveScore.count(part, "player_" + p + "_ball"));
            }
            row.addProperty("from_over", overs(fromBall));
            row.addProperty("to_over", best < falls.size() ? UserApi.text(falls.get(best), "over") : overs(balls(scoreOvers(innings))));
            row.addProperty("from_run", String.valueOf(fromRun));
            row.addProperty("to_run", String.valueOf(fromRun + LiveScore.count(part, "run")));
            data.add(row);
        });
    }

    private static String scoreOvers(Innings innings) {
        List<JsonObject> scores = innings.rows("match_score");
        return scores.isEmpty() ? "" : UserApi.text(scores.get(0), "overs_played");
    }

    /**
     * Extras given: each innings' wides, no balls, byes and leg byes (in runs) by the bowling side. The card sets both
     * sides' side by side (and draws itself again once the best bowlers come), so a side that has not bowled in the
     * first two innings gave none: an innings not synced counts no extras.
     */
    JsonObject extrasGiven(Request request) {
        PerInnings rule = (innings, data) -> {
            int[] extras = new int[5];
            for (JsonObject ball : innings.rows("ball_statistics")) {
                int type = LiveScore.count(ball, "extra_type_id");
                if (type >= 1 && type <= 4) {
                    extras[type - 1] += (type <= 2 ? LiveScore.count(ball, "extra_type_run") : 0) + LiveScore.count(ball, "extra_run");
                }
            }
            for (JsonObject bowling : innings.rows("ball_statistics").isEmpty() ? innings.rows("bowling") : new ArrayList<JsonObject>()) {
                extras[0] += LiveScore.count(bowling, "wide");
                extras[1] += LiveScore.count(bowling, "noball");
            }
            JsonObject row = row(innings, innings.bowling);
            String[] keys = {"wides", "no_balls", "byes", "leg_byes", "penalty"};
            for (int i = 0; i < keys.length; i++) {
                row.addProperty(keys[i], extras[i]);
            }
            data.add(row);
        };
        JsonObject answer = perInnings(request, "Extras given", 2, rule);
        JsonObject match = match(request.param("matchId"));
        String[] sides = sides(match);
        for (int number = innings(match).size() + 1; number <= 2; number++) {
            rule.add(new Innings(match, number, sides[number - 1], sides[2 - number], new JsonObject()),
                    answer.getAsJsonObject("data").getAsJsonArray("graph_data"));
        }
        answer.getAsJsonObject("data").getAsJsonObject("graph_config").add("axis_text",
                strings("Wides", "No balls", "Byes", "Leg byes", "Penalty"));
        return answer;
    }

    /** Types of wickets: each innings' wickets by how the batsmen were out (team_id: the bowling side). */
    JsonObject typesOfWickets(Request request) {
        JsonObject answer = perInnings(request, "Types of wickets", COLORS.length, (innings, data) -> {
            Map<String, Integer> counts = new TreeMap<>(Comparator.comparingInt(Integer::parseInt));
            List<JsonObject> balls = innings.rows("ball_statistics");
            for (JsonObject out : balls.isEmpty() ? innings.rows("batting") : balls) {
                if (LiveScore.count(out, "is_out") == 1 && dismissal(out) != null) {
                    counts.merge(UserApi.text(out, "dismiss_type_id"), 1, Integer::sum);
                }
            }
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                JsonObject row = row(innings, innings.bowling);
                row.addProperty("dismiss_type_id", Integer.parseInt(count.getKey()));
                row.addProperty("dismiss_type", UserApi.text(store.first("dismiss_type", "dismiss_type_id", count.getKey()), "dismiss_type"));
                row.addProperty("total_count", count.getValue());
                data.add(row);
            }
        });
        return answer;
    }

    /** Boundaries given on the first or last ball of an over: each such over, its bowler, runs and balls. */
    JsonObject boundariesInOver(Request request) {
        return perInnings(request, "Boundaries on the first or last ball of an over", 2, (innings, data) -> {
            for (List<JsonObject> over : overs(innings).values()) {
                List<JsonObject> legal = new ArrayList<>();
                int runs = 0;
                for (JsonObject ball : over) {
                    runs += total(ball);
                    if (LiveScore.count(ball, "is_count_ball") == 1) {
                        legal.add(ball);
                    }
                }
                if (legal.isEmpty() || !(LiveScore.count(legal.get(0), "is_boundary") == 1
                        || LiveScore.count(legal.get(legal.size() - 1), "is_boundary") == 1)) {
                    continue;
                }
                JsonObject row = row(innings, innings.bowling);
                row.addProperty("bowler_name", name(innings, UserApi.text(over.get(0), "bowler_id")));
                row.addProperty("total_runs", runs);
                JsonArray balls = new JsonArray();
                over.forEach(ball -> balls.add(overBall(ball)));
                row.add("over_data", balls);
                data.add(row);
            }
        });
    }

    // =====================================================================================================
    // Players: profile, face-off, comparison, wagon wheel, types of wickets
    // =====================================================================================================

    private JsonObject player(String playerId) {
        JsonObject player = store.first("player", "player_id", playerId);
        String name = player == null ? "" : UserApi.text(player, "name");
        for (Innings innings : innings(pastMatches(null, null))) {
            if (name.isEmpty()) {
                name = names.name(innings.tables, playerId);
            }
        }
        if (name.isEmpty()) {
            throw new ApiError(404, 404, "No such player");
        }
        JsonObject row = new JsonObject();
        row.addProperty("player_id", Long.parseLong(playerId));
        row.addProperty("name", name);
        row.addProperty("profile_photo", player == null ? "" : UserApi.text(player, "profile_photo"));
        row.addProperty("player_skill", player == null ? "" : UserApi.text(player, "player_skill"));
        return row;
    }

    /** The player's name and photo heading his insights. */
    JsonObject playerProfile(Request request) {
        JsonObject player = player(request.param("playerId"));
        explored(request, "player", request.param("playerId"), UserApi.text(player, "name"), null);
        return StubServer.data(player);
    }

    /**
     * The players to pick for a face-off (call_from FaceOff: those who bowled to him or whom he bowled to, in the
     * synced balls) or a comparison (Compare: every other player with synced figures); most balls between them first.
     */
    JsonObject faceOffPlayers(Request request) {
        String playerId = request.param("playerId");
        boolean compare = "Compare".equalsIgnoreCase(request.query("call_from"));
        Map<String, Integer> met = new LinkedHashMap<>();
        Map<String, String> named = new HashMap<>();
        List<Innings> all = innings(pastMatches(null, null));
        for (Innings innings : all) {
            for (JsonObject ball : innings.rows("ball_statistics")) {
                String striker = UserApi.text(ball, "striker_id");
                String bowler = UserApi.text(ball, "bowler_id");
                String other = striker.equals(playerId) ? bowler : bowler.equals(playerId) ? striker : null;
                if (other != null) {
                    met.merge(other, 1, Integer::sum);
                    named.put(other, name(innings, other));
                }
            }
        }
        if (compare) {
            for (Figures f : figures(all, null).values()) {
                if (!f.playerId.equals(playerId)) {
                    met.putIfAbsent(f.playerId, 0);
                    named.putIfAbsent(f.playerId, f.name);
                }
            }
        }
        List<String> ids = new ArrayList<>(met.keySet());
        ids.sort(Comparator.comparingInt(id -> -met.get(id)));
        JsonArray players = new JsonArray();
        for (String id : ids) {
            JsonObject stored = store.first("player", "player_id", id);
            JsonObject row = new JsonObject();
            row.addProperty("player_id", Long.parseLong(id));
            row.addProperty("player_name", named.get(id));
            row.addProperty("profile_photo", stored == null ? "" : UserApi.text(stored, "profile_photo"));
            row.addProperty("player_skill", stored == null ? "" : UserApi.text(stored, "player_skill"));
            row.addProperty("batting_hand", stored == null ? "" : UserApi.text(stored, "batting_hand"));
            players.add(row);
        }
        return StubServer.data(players);
    }

    private static JsonObject titleValue(String title, Object value) {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("value", String.valueOf(value));
        return row;
    }

    /**
     * Face-off: the balls the batsman faced from the bowler in the synced matches: balls, runs, dot balls, fours,
     * sixes, the times the bowler got him out and the strike rate.
     */
    private JsonArray faceOff(String batsman, String bowler) {
        int balls = 0, runs = 0, dots = 0, fours = 0, sixes = 0, outs = 0;
        for (Innings innings : innings(pastMatches(null, null))) {
            for (JsonObject ball : innings.rows("ball_statistics")) {
                if (!UserApi.text(ball, "striker_id").equals(batsman) || !UserApi.text(ball, "bowler_id").equals(bowler)) {
                    continue;
                }
                balls += faced(ball) ? 1 : 0;
                runs += LiveScore.count(ball, "run");
                dots += faced(ball) && LiveScore.count(ball, "run") == 0 ? 1 : 0;
                fours += LiveScore.count(ball, "run") == 4 ? 1 : 0;
                sixes += LiveScore.count(ball, "run") == 6 ? 1 : 0;
                outs += bowlersWicket(ball) ? 1 : 0;
            }
        }
        JsonArray rows = new JsonArray();
        if (balls == 0) {
            return rows;
        }
        rows.add(titleValue("Balls", balls));
        rows.add(titleValue("Runs", runs));
        rows.add(titleValue("Dot balls", dots));
        rows.add(titleValue("Fours", fours));
        rows.add(titleValue("Sixes", sixes));
        rows.add(titleValue("Dismissals", outs));
        rows.add(titleValue("Strike rate", ratio(runs * 100.0, balls)));
        return rows;
    }

    /** The player batting against the other player. */
    JsonObject faceOffBatting(Request request) {
        return StubServer.data(faceOff(request.param("playerId"), request.param("secondPlayerId")));
    }

    /** The player bowling to the other player (the same balls seen from the bowler's end). */
    JsonObject faceOffBowling(Request request) {
        return StubServer.data(faceOff(request.param("secondPlayerId"), request.param("playerId")));
    }

    /** The synced innings the comparison filters keep (teamId, tournamentId, ballType; null or empty: all). */
    private List<Innings> filtered(Request request) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject match : pastMatches(request.query("teamId") == null || request.query("teamId").isEmpty() ? null : request.query("teamId"), null)) {
            String tournament = request.query("tournamentId");
            String ballType = request.query("ballType");
            if ((tournament == null || tournament.isEmpty() || java.util.Arrays.asList(tournament.split(",")).contains(UserApi.text(match, "tournament_id")))
                    && (ballType == null || ballType.isEmpty() || ballType.equalsIgnoreCase(UserApi.text(match, "ball_type")))) {
                matches.add(match);
            }
        }
        return innings(matches);
    }

    interface Compare {
        JsonArray rows(Figures f, String playerId, List<Innings> innings);
    }

    private JsonObject compare(Request request, Compare rule) {
        List<Innings> innings = filtered(request);
        Map<String, Figures> figures = figures(innings, null);
        JsonObject data = new JsonObject();
        String[] keys = {"player_a", "player_b"};
        String[] ids = {request.param("playerId"), request.param("secondPlayerId")};
        for (int i = 0; i < 2; i++) {
            Figures f = figures.get(ids[i]);
            data.add(keys[i], rule.rows(f == null ? new Figures(ids[i]) : f, ids[i], innings));
        }
        return StubServer.data(data);
    }

    /** Batting comparison: both players' matches, innings, runs, average, strike rate, fours, sixes and best score. */
    JsonObject compareBatting(Request request) {
        return compare(request, (f, id, innings) -> {
            int best = 0;
            for (Innings inning : innings) {
                for (JsonObject row : inning.rows("batting")) {
                    if (UserApi.text(row, "player_id").equals(id)) {
                        best = Math.max(best, LiveScore.count(row, "runs"));
                    }
                }
            }
            JsonArray rows = new JsonArray();
            rows.add(titleValue("Matches", f.matches.size()));
            rows.add(titleValue("Innings", f.innings));
            rows.add(titleValue("Runs", f.runs));
            rows.add(titleValue("Average", f.average()));
            rows.add(titleValue("Strike rate", f.strikeRate()));
            rows.add(titleValue("Fours", f.fours));
            rows.add(titleValue("Sixes", f.sixes));
            rows.add(titleValue("Highest score", best));
            return rows;
        });
    }

    /** Bowling comparison: both players' innings bowled, overs, wickets, economy, average, strike rate and maidens. */
    JsonObject compareBowling(Request request) {
        return compare(request, (f, id, innings) -> {
            JsonArray rows = new JsonArray();
            rows.add(titleValue("Innings", f.bowlingInnings));
            rows.add(titleValue("Overs", overs(f.bowled)));
            rows.add(titleValue("Wickets", f.wickets));
            rows.add(titleValue("Economy", f.economy()));
            rows.add(titleValue("Average", f.wickets == 0 ? "-" : ratio(f.given, f.wickets)));
            rows.add(titleValue("Strike rate", f.wickets == 0 ? "-" : ratio(f.bowled, f.wickets)));
            rows.add(titleValue("Maidens", f.maidens));
            return rows;
        });
    }

    /** Fielding comparison: the dismissals each player took part in as the fielder, by kind (the dismiss_type's fielding). */
    JsonObject compareFielding(Request request) {
        return compare(request, (f, id, innings) -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            counts.put("catches", 0);
            counts.put("stumpings", 0);
            counts.put("run_outs", 0);
            for (Innings inning : innings) {
                List<JsonObject> balls = inning.rows("ball_statistics");
                for (JsonObject ball : balls.isEmpty() ? inning.rows("batting") : balls) {
                    JsonObject type = dismissal(ball);
                    if (LiveScore.count(ball, "is_out") == 1 && UserApi.text(ball, "fielder_id").equals(id) && type != null
                            && counts.containsKey(UserApi.text(type, "fielding"))) {
                        counts.merge(UserApi.text(type, "fielding"), 1, Integer::sum);
                    }
                }
            }
            JsonArray rows = new JsonArray();
            rows.add(titleValue("Catches", counts.get("catches")));
            rows.add(titleValue("Stumpings", counts.get("stumpings")));
            rows.add(titleValue("Run outs", counts.get("run_outs")));
            return rows;
        });
    }

    /** A ball as model/WagonWheelDataItem reads it. */
    private JsonObject wagonBall(Innings innings, JsonObject ball) {
        JsonObject item = new JsonObject();
        item.addProperty("inning", innings.number);
        item.addProperty("team_id", Long.parseLong(innings.batting));
        item.addProperty("bat_player_id", LiveScore.count(ball, "striker_id"));
        item.addProperty("bowl_player_id", LiveScore.count(ball, "bowler_id"));
        item.addProperty("run", LiveScore.count(ball, "run"));
        item.addProperty("extra_run", LiveScore.count(ball, "extra_run"));
        String[] wagon = UserApi.text(ball, "wagon_wheel").split(",");
        item.addProperty("wagon_degrees", wagon[0]);
        item.addProperty("wagon_percentage", wagon[1]);
        item.addProperty("wagon_part", String.valueOf((int) (Double.parseDouble(wagon[0]) % 360 / 45) + 1));
        item.addProperty("is_boundary", LiveScore.count(ball, "is_boundary"));
        item.addProperty("is_out", LiveScore.count(ball, "is_out"));
        return item;
    }

    /**
     * The shots whose place the scorer marked (wagon_wheel) of the player's balls: as batsman (the balls he faced) or
     * bowler (the balls he bowled), for the team (-1 or none: any) in the matches given.
     */
    private JsonObject wagonWheel(List<JsonObject> matches, String playerId, String teamId, boolean batsman) {
        JsonArray shots = new JsonArray();
        for (Innings innings : innings(matches)) {
            String side = batsman ? innings.batting : innings.bowling;
            if (teamId != null && !teamId.equals("-1") && !teamId.equals(side)) {
                continue;
            }
            for (JsonObject ball : innings.rows("ball_statistics")) {
                if (UserApi.text(ball, batsman ? "striker_id" : "bowler_id").equals(playerId)
                        && UserApi.text(ball, "wagon_wheel").split(",").length == 2) {
                    shots.add(wagonBall(innings, ball));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("wagon_wheel_data", shots);
        return StubServer.data(data);
    }

    JsonObject batsmanWagonWheel(Request request) {
        return wagonWheel(pastMatches(null, null), request.param("playerId"), request.param("teamId"), true);
    }

    JsonObject bowlerWagonWheel(Request request) {
        return wagonWheel(pastMatches(null, null), request.param("playerId"), request.param("teamId"), false);
    }

    /** scorecard/get-match-player-wagon-wheel: the player's shots in that match. */
    JsonObject matchPlayerWagonWheel(Request request) {
        return wagonWheel(java.util.Collections.singletonList(match(request.param("matchId"))), request.param("playerId"), null, true);
    }

    /** The bowler's wickets (his own, not run outs) for the team (-1: any) in past matches, by dismissal type. */
    JsonObject bowlerTypesOfWickets(Request request) {
        String playerId = request.param("playerId");
        String teamId = request.param("teamId");
        Map<Integer, Integer> counts = new TreeMap<>();
        for (Innings innings : innings(pastMatches(null, null))) {
            if (!teamId.equals("-1") && !teamId.equals(innings.bowling)) {
                continue;
            }
            List<JsonObject> balls = innings.rows("ball_statistics");
            for (JsonObject ball : balls.isEmpty() ? innings.rows("batting") : balls) {
                if (UserApi.text(ball, "bowler_id").equals(playerId) && bowlersWicket(ball)) {
                    counts.merge(LiveScore.count(ball, "dismiss_type_id"), 1, Integer::sum);
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<Integer, Integer> count : counts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("dismiss_type_id", count.getKey());
            row.addProperty("dismiss_type", UserApi.text(store.first("dismiss_type", "dismiss_type_id", String.valueOf(count.getKey())), "dismiss_type"));
            row.addProperty("total_count", count.getValue());
            rows.add(row);
        }
        return StubServer.data(rows);
    }

    // =====================================================================================================
    // Teams
    // =====================================================================================================

    private List<JsonObject> teamMatches(String teamId, String tournamentIds) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject match : pastMatches(teamId, null)) {
            if (tournamentIds == null || tournamentIds.isEmpty()
                    || java.util.Arrays.asList(tournamentIds.split(",")).contains(UserApi.text(match, "tournament_id"))) {
                matches.add(match);
            }
        }
        return matches;
    }

    private JsonObject team(String teamId) {
        JsonObject team = store.first("team", "team_id", teamId);
        if (team == null) {
            throw new ApiError(404, 404, "No such team");
        }
        return team;
    }

    /** The team heading its insights: its row, with its past matches and the tournaments they were in (query's tournaments). */
    JsonObject teamProfile(Request request) {
        JsonObject team = Store.reply(team(request.param("teamId")));
        List<JsonObject> matches = teamMatches(request.param("teamId"), request.query("tournamentId"));
        Set<String> tournaments = new TreeSet<>();
        for (JsonObject match : matches) {
            if (LiveScore.count(match, "tournament_id") > 0) {
                tournaments.add(UserApi.text(match, "tournament_id"));
            }
        }
        team.addProperty("total_matches", String.valueOf(matches.size()));
        team.addProperty("total_tournaments", String.valueOf(tournaments.size()));
        explored(request, "team", request.param("teamId"), UserApi.text(team, "team_name"), null);
        return StubServer.data(team);
    }

    /**
     * A team's figures over its past matches (in the query's tournaments): matches, won, lost, win %, its highest and
     * lowest total, average first-innings total, runs an over, fours and sixes, its top run-scorer and wicket-taker.
     */
    private JsonArray teamRows(String teamId, String tournamentIds) {
        List<JsonObject> matches = teamMatches(teamId, tournamentIds);
        int won = 0, lost = 0, highest = -1, lowest = -1, firstSum = 0, firsts = 0, runs = 0, balls = 0;
        for (JsonObject match : matches) {
            String winner = winner(match);
            won += teamId.equals(winner) ? 1 : 0;
            lost += !winner.isEmpty() && !teamId.equals(winner) ? 1 : 0;
            for (JsonObject score : scores(match).values()) {
                if (!teamId.equals(UserApi.text(score, "team_id"))) {
                    continue;
                }
                int total = LiveScore.count(score, "total_run");
                highest = Math.max(highest, total);
                lowest = lowest < 0 ? total : Math.min(lowest, total);
                runs += total;
                balls += balls(UserApi.text(score, "overs_played"));
                if (LiveScore.count(score, "inning") == 1) {
                    firstSum += total;
                    firsts++;
                }
            }
        }
        List<Figures> squad = new ArrayList<>(figures(innings(matches), teamId).values());
        JsonArray topBat = top(squad, Comparator.<Figures>comparingInt(f -> -f.runs), f -> f.innings > 0, Figures::batsman, 1);
        JsonArray topBowl = top(squad, Comparator.<Figures>comparingInt(f -> -f.wickets), f -> f.wickets > 0, Figures::bowler, 1);
        int fours = 0, sixes = 0;
        for (Figures f : squad) {
            fours += f.fours;
            sixes += f.sixes;
        }
        JsonArray rows = new JsonArray();
        rows.add(titleValue("Matches", matches.size()));
        rows.add(titleValue("Won", won));
        rows.add(titleValue("Lost", lost));
        rows.add(titleValue("Win %", matches.isEmpty() ? "0" : String.valueOf(Math.round(won * 100.0 / matches.size()))));
        rows.add(titleValue("Highest total", highest < 0 ? "-" : String.valueOf(highest)));
        rows.add(titleValue("Lowest total", lowest < 0 ? "-" : String.valueOf(lowest)));
        rows.add(titleValue("Average first-innings total", firsts == 0 ? "-" : String.valueOf(Math.round((double) firstSum / firsts))));
        rows.add(titleValue("Runs an over", ratio(runs * 6.0, balls)));
        rows.add(titleValue("Fours", fours));
        rows.add(titleValue("Sixes", sixes));
        rows.add(titleValue("Top run-scorer", topBat.size() == 0 ? "-" : UserApi.text(topBat.get(0).getAsJsonObject(), "player_name")
                + " (" + UserApi.text(topBat.get(0).getAsJsonObject(), "total_runs") + ")"));
        rows.add(titleValue("Top wicket-taker", topBowl.size() == 0 ? "-" : UserApi.text(topBowl.get(0).getAsJsonObject(), "player_name")
                + " (" + UserApi.text(topBowl.get(0).getAsJsonObject(), "wickets") + ")"));
        return rows;
    }

    JsonObject teamStats(Request request) {
        team(request.param("teamId"));
        return StubServer.data(teamRows(request.param("teamId"), request.query("tournamentId")));
    }

    /** The teams to compare with: every other team with past matches, the ones it played most first; paged. */
    JsonObject compareTeams(Request request) {
        String teamId = request.param("teamId");
        Map<String, Integer> played = new LinkedHashMap<>();
        for (JsonObject match : pastMatches(null, null)) {
            for (String side : new String[]{"team_a_id", "team_b_id"}) {
                String id = UserApi.text(match, side);
                boolean against = teamId.equals(UserApi.text(match, "team_a_id")) || teamId.equals(UserApi.text(match, "team_b_id"));
                if (!id.equals(teamId)) {
                    played.merge(id, against ? 1 : 0, Integer::sum);
                }
            }
        }
        List<String> ids = new ArrayList<>(played.keySet());
        ids.sort(Comparator.comparingInt(id -> -played.get(id)));
        List<JsonObject> teams = new ArrayList<>();
        for (String id : ids) {
            JsonObject team = store.first("team", "team_id", id);
            if (team != null) {
                teams.add(team);
            }
        }
        return StubServer.page(request, teams);
    }

    /** Team comparison: both teams' figures (as the team's insights), and how many of their matches each won. */
    JsonObject compareTeamStats(Request request) {
        String[] ids = {request.param("teamAId"), request.param("teamBId")};
        JsonObject data = new JsonObject();
        for (int i = 0; i < 2; i++) {
            team(ids[i]);
            JsonArray rows = teamRows(ids[i], null);
            int won = 0;
            for (JsonObject match : pastMatches(ids[i], null)) {
                won += (UserApi.text(match, "team_a_id").equals(ids[1 - i]) || UserApi.text(match, "team_b_id").equals(ids[1 - i]))
                        && ids[i].equals(winner(match)) ? 1 : 0;
            }
            rows.add(titleValue("Won against each other", won));
            data.add(i == 0 ? "player_a" : "player_b", rows);
        }
        return StubServer.data(data);
    }

    /** team/get-team-filter: the tournaments the team played past matches in, one row each. */
    JsonObject teamFilter(Request request) {
        JsonObject team = team(request.param("teamId"));
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject match : pastMatches(request.param("teamId"), null)) {
            JsonObject tournament = store.first("tournament", "tournament_id", UserApi.text(match, "tournament_id"));
            if (tournament != null && !rows.containsKey(UserApi.text(tournament, "tournament_id"))) {
                JsonObject row = new JsonObject();
                row.add("tournament_id", tournament.get("tournament_id"));
                row.add("tournament_name", tournament.get("name"));
                row.add("association_id", tournament.get("association_id"));
                row.add("team_id", team.get("team_id"));
                row.add("team_name", team.get("team_name"));
                row.addProperty("overs", UserApi.text(match, "overs"));
                rows.put(UserApi.text(tournament, "tournament_id"), row);
            }
        }
        return StubServer.list(new ArrayList<>(rows.values()));
    }

    // =====================================================================================================
    // Tournaments and grounds
    // =====================================================================================================

    /** The tournament's grounds, with their city, description and photo (ground, city and ground_detail rows). */
    JsonObject tournamentGrounds(Request request) {
        JsonObject tournament = store.first("tournament", "tournament_id", request.param("tournamentId"));
        if (tournament == null) {
            throw new ApiError(404, 404, "No such tournament");
        }
        explored(request, "tournament", request.param("tournamentId"), UserApi.text(tournament, "name"), null);
        List<JsonObject> grounds = new ArrayList<>();
        for (JsonElement element : tournament.has("grounds") ? tournament.getAsJsonArray("grounds") : new JsonArray()) {
            String groundId = UserApi.text(element.getAsJsonObject(), "ground_id");
            JsonObject ground = store.first("ground", "ground_id", groundId);
            JsonObject detail = store.first("ground_detail", "ground_id", groundId);
            JsonObject city = ground == null ? null : store.first("city", "city_id", UserApi.text(ground, "city_id"));
            JsonObject row = new JsonObject();
            row.addProperty("ground_id", Long.parseLong(groundId));
            row.addProperty("name", UserApi.text(element.getAsJsonObject(), "ground_name"));
            row.addProperty("city_name", city == null ? "" : UserApi.text(city, "city_name"));
            row.addProperty("description", detail == null ? "" : UserApi.text(detail, "description"));
            row.addProperty("media", detail == null ? "" : UserApi.text(detail, "profile_photo"));
            grounds.add(row);
        }
        return StubServer.list(grounds);
    }

    /**
     * A ground's insights: its past matches in the tournament (filterType "tournament") or all of them ("overall");
     * groundId -1: all the tournament's grounds. Matches, average first- and second-innings totals, wins batting first
     * and chasing, highest and lowest total, and runs an over.
     */
    JsonObject groundInsights(Request request) {
        JsonObject tournament = store.first("tournament", "tournament_id", request.param("tournamentId"));
        if (tournament == null) {
            throw new ApiError(404, 404, "No such tournament");
        }
        Set<String> grounds = new LinkedHashSet<>();
        for (JsonElement element : tournament.has("grounds") ? tournament.getAsJsonArray("grounds") : new JsonArray()) {
            String id = UserApi.text(element.getAsJsonObject(), "ground_id");
            if (request.param("groundId").equals("-1") || request.param("groundId").equals(id)) {
                grounds.add(UserApi.text(element.getAsJsonObject(), "ground_name"));
            }
        }
        boolean inTournament = !"overall".equals(request.query("filterType"));
        int matches = 0, batFirst = 0, chasing = 0, highest = -1, lowest = -1, runs = 0, balls = 0;
        int[] sum = new int[2];
        int[] count = new int[2];
        for (JsonObject match : pastMatches(null, null)) {
            if (!grounds.contains(UserApi.text(match, "ground_name"))
                    || (inTournament && !UserApi.text(match, "tournament_id").equals(request.param("tournamentId")))) {
                continue;
            }
            matches++;
            String winner = winner(match);
            batFirst += !winner.isEmpty() && winner.equals(battedFirst(match)) ? 1 : 0;
            chasing += !winner.isEmpty() && !winner.equals(battedFirst(match)) ? 1 : 0;
            for (JsonObject score : scores(match).values()) {
                int total = LiveScore.count(score, "total_run");
                int inning = LiveScore.count(score, "inning");
                if (inning <= 2) {
                    sum[inning - 1] += total;
                    count[inning - 1]++;
                }
                highest = Math.max(highest, total);
                lowest = lowest < 0 ? total : Math.min(lowest, total);
                runs += total;
                balls += balls(UserApi.text(score, "overs_played"));
            }
        }
        JsonArray rows = new JsonArray();
        if (matches > 0) {
            rows.add(titleValue("Matches", matches));
            rows.add(titleValue("Average first-innings total", count[0] == 0 ? "-" : String.valueOf(Math.round((double) sum[0] / count[0]))));
            rows.add(titleValue("Average second-innings total", count[1] == 0 ? "-" : String.valueOf(Math.round((double) sum[1] / count[1]))));
            rows.add(titleValue("Won batting first", batFirst));
            rows.add(titleValue("Won chasing", chasing));
            rows.add(titleValue("Highest total", highest));
            rows.add(titleValue("Lowest total", lowest));
            rows.add(titleValue("Runs an over", ratio(runs * 6.0, balls)));
        }
        return StubServer.data(rows);
    }

    // =====================================================================================================
    // What the user explored, and what is open to try
    // =====================================================================================================

    /** Keeps that the signed-in user opened these insights (one row an item, its latest time); nothing without a user. */
    void explored(Request request, String type, String id, String title, JsonObject match) {
        JsonObject session = request.token() == null ? null : store.first("session", "token", request.token());
        if (session == null) {
            return;
        }
        String userId = UserApi.text(session, "user_id");
        synchronized (store) {
            for (JsonObject view : store.where("insights_view", "user_id", userId)) {
                if (UserApi.text(view, "type").equals(type) && UserApi.text(view, "item_id").equals(id)) {
                    store.remove("insights_view", view);
                }
            }
            JsonObject view = new JsonObject();
            view.addProperty("user_id", Long.parseLong(userId));
            view.addProperty("type", type);
            view.addProperty("item_id", Long.parseLong(id));
            view.addProperty("title", title);
            view.addProperty("viewed_on", java.time.LocalDateTime.now().format(InsightsPaymentApi.TIME));
            if (match != null) {
                view.add("team_a_id", match.get("team_a_id"));
                view.add("team_b_id", match.get("team_b_id"));
                Set<String> players = new TreeSet<>();
                for (Innings innings : innings(match)) {
                    for (JsonObject squad : innings.rows("playing_squad")) {
                        players.add(UserApi.text(squad, "player_id"));
                    }
                }
                JsonArray ids = new JsonArray();
                players.forEach(p -> ids.add(Long.parseLong(p)));
                view.add("player_ids", ids);
            }
            store.insert("insights_view", "view_id", view);
        }
    }

    private JsonObject history(Request request, String type) {
        JsonObject user = UserApi.currentUser(store, request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject view : store.where("insights_view", "user_id", UserApi.text(user, "user_id"))) {
            if (UserApi.text(view, "type").equals(type)) {
                JsonObject row = Store.reply(view);
                row.addProperty("value", "Explored on " + java.time.LocalDateTime.parse(UserApi.text(view, "viewed_on"), InsightsPaymentApi.TIME)
                        .format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
                rows.add(0, row);
            }
        }
        return StubServer.page(request, rows);
    }

    /** The players' or teams' insights the user opened, the latest first. */
    JsonObject insightsHistory(Request request) {
        return history(request, request.param("type"));
    }

    JsonObject matchHistory(Request request) {
        return history(request, "match");
    }

    JsonObject tournamentHistory(Request request) {
        return history(request, "tournament");
    }

    /**
     * Open to try (the query's type): what has insights to show, i.e. the players, teams, past matches and tournaments
     * with scorer-synced innings; a player with his innings, a team or tournament with its past matches.
     */
    JsonObject trialData(Request request) {
        String type = request.query("type");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> synced = new ArrayList<>();
        for (JsonObject match : pastMatches(null, null)) {
            if (!innings(match).isEmpty()) {
                synced.add(match);
            }
        }
        if ("player".equals(type)) {
            for (Figures f : figures(innings(synced), null).values()) {
                JsonObject row = titleValue(f.name, (f.innings + f.bowlingInnings) + " innings");
                row.addProperty("player_id", Long.parseLong(f.playerId));
                rows.add(row);
            }
        } else if ("match".equals(type)) {
            for (JsonObject match : synced) {
                JsonObject row = titleValue(UserApi.text(match, "team_a") + " vs " + UserApi.text(match, "team_b"),
                        UserApi.text(match, "match_start_time").replace('T', ' '));
                row.add("match_id", match.get("match_id"));
                row.add("team_a_id", match.get("team_a_id"));
                row.add("team_b_id", match.get("team_b_id"));
                rows.add(row);
            }
        } else {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject match : synced) {
                if ("team".equals(type)) {
                    counts.merge(UserApi.text(match, "team_a_id"), 1, Integer::sum);
                    counts.merge(UserApi.text(match, "team_b_id"), 1, Integer::sum);
                } else if (LiveScore.count(match, "tournament_id") > 0) {
                    counts.merge(UserApi.text(match, "tournament_id"), 1, Integer::sum);
                }
            }
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                JsonObject item = "team".equals(type) ? store.first("team", "team_id", count.getKey())
                        : store.first("tournament", "tournament_id", count.getKey());
                if (item != null) {
                    JsonObject row = titleValue(UserApi.text(item, "team".equals(type) ? "team_name" : "name"), count.getValue() + " matches");
                    row.addProperty("team".equals(type) ? "team_id" : "tournament_id", Long.parseLong(count.getKey()));
                    rows.add(row);
                }
            }
        }
        return StubServer.page(request, rows);
    }

    /** The matches whose insights the user bought (a confirmed match payment), as the match lists show them, with buy_on. */
    JsonObject boughtMatches(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject payment : store.where("insights_payment", "user_id", UserApi.text(user, "user_id"))) {
            JsonObject match = store.first("match", "match_id", UserApi.text(payment, "match_id"));
            if (match != null && "TXN_SUCCESS".equals(UserApi.text(payment, "status"))) {
                JsonObject row = Store.reply(match);
                row.addProperty("buy_on", UserApi.text(payment, "paid_on"));
                rows.add(row);
            }
        }
        return StubServer.page(request, rows);
    }
}
