/*
 * Part of the stand-in server (see StubServer): a tournament's figure pages, worked out from the players' figures of
 * each of its matches (PlayerApi.performances, from the scorer's syncs) and the synced balls (ball_statistics): the
 * leaderboard (batting, bowling, fielding, MVP), the heroes, the boundary tracker; and its stored pages: the matches'
 * photos and videos (table "match_media"), the sponsors (table "tournament_sponsor", with their views in
 * "sponsor_view") and the ready-made logo and banner images (table "tournament_default_media", naming files of the
 * uploads' table "media" that the server serves).
 * Leaderboard rules: one row a player, summed over the tournament's matches for the team they played for; batting by
 * runs (then strike rate), bowling by wickets (then economy, lowest first), fielding by dismissals, MVP by points
 * (batting = runs / 10 + (fours + 2 x sixes) / 10; bowling = 2.5 a wicket + 1 a maiden, as AnalysisApi); only players
 * who batted, bowled, fielded or scored points are listed. Heroes: the first of the MVP, batting and bowling
 * leaderboards (player of the tournament, best batsman, best bowler), each with their tournament totals and the users
 * who endorsed them in this tournament (AnalysisApi.endorse, type 0). Boundary tracker: the fours and sixes hit, by
 * player and by team; the last four and six are the latest such synced balls.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.norvirex.stubserver.PlayerApi.Totals;
import com.norvirex.stubserver.StubServer.Request;

public class TournamentStatsApi {

    private final Store store;
    private final StubServer server;
    private final TournamentApi tournaments;

    TournamentStatsApi(Store store, StubServer server) {
        this.store = store;
        this.server = server;
        this.tournaments = new TournamentApi(store);
    }

    /**
     * The path's tournament, for the teams of the query's yearId (team ids, comma list) or else the path's
     * association_id when it is a team id (-1: all teams): {batting, bowling, fielding, mvp}.
     */
    JsonObject leaderboard(Request request) {
        JsonObject tournament = tournaments.tournament(request.param("tournament_id"));
        String teams = request.query("yearId");
        if (teams == null || teams.isEmpty()) {
            teams = request.param("association_id");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> player : byPlayer(tournament, teams).entrySet()) {
            rows.add(row(player.getValue()));
        }
        JsonObject data = new JsonObject();
        data.add("batting", ranked(rows, "innings", "total_runs", "strike_rate", false));
        data.add("bowling", ranked(rows, "bowling_innings", "total_wickets", "economy", true));
        data.add("fielding", ranked(rows, "total_dismissal", "total_dismissal", "catches", false));
        data.add("mvp", ranked(rows, "total_points", "total_points", "total_runs", false));
        return StubServer.data(data);
    }

    /** The player of the tournament, its best batsman and best bowler, as model/Player reads a hero; a page. */
    JsonObject heroes(Request request) {
        JsonObject tournament = tournaments.tournament(request.param("tournament_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (List<JsonObject> player : byPlayer(tournament, null).values()) {
            rows.add(row(player));
        }
        String[] titles = {"Player of the tournament", "Best batsman", "Best bowler"};
        JsonArray[] ranks = {ranked(rows, "total_points", "total_points", "total_runs", false),
                ranked(rows, "innings", "total_runs", "strike_rate", false), ranked(rows, "bowling_innings", "total_wickets", "economy", true)};
        List<JsonObject> heroes = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            if (ranks[i].size() > 0) {
                heroes.add(hero(ranks[i].get(0).getAsJsonObject(), titles[i], i + 1, tournament, PlayerApi.viewer(store, request)));
            }
        }
        return StubServer.page(request, heroes);
    }

    /** The query's team_id (-1: all) in the tournament: total fours and sixes, its teams, and who hit them. */
    JsonObject boundaries(Request request) {
        JsonObject tournament = tournaments.tournament(request.param("tournamentId"));
        String teamId = request.query("team_id");
        List<JsonObject> rows = new ArrayList<>();
        long fours = 0, sixes = 0;
        for (List<JsonObject> player : byPlayer(tournament, teamId).values()) {
            JsonObject row = row(player);
            fours += number(row, "total_four");
            sixes += number(row, "total_six");
            rows.add(row);
        }
        JsonObject total = new JsonObject();
        total.addProperty("total_four", fours);
        total.addProperty("total_six", sixes);
        JsonObject data = new JsonObject();
        data.add("total_boundary", total);
        data.add("team", Store.toArray(tournaments.teamsOf(tournament)));
        data.add("four_counter", counter(tournament, teamId, rows, "total_four", 4, "last_four"));
        data.add("six_counter", counter(tournament, teamId, rows, "total_six", 6, "last_six"));
        return StubServer.data(data);
    }

    /** Each team of the tournament with the fours and sixes its players hit in it, most boundaries first. */
    JsonObject teamBoundaries(Request request) {
        JsonObject tournament = tournaments.tournament(request.param("tournamentId"));
        List<JsonObject> teams = new ArrayList<>();
        for (JsonObject team : tournaments.teamsOf(tournament)) {
            long fours = 0, sixes = 0;
            for (List<JsonObject> player : byPlayer(tournament, UserApi.text(team, "team_id")).values()) {
                Totals totals = Totals.of(player);
                fours += totals.fours;
                sixes += totals.sixes;
            }
            JsonObject row = Store.reply(team);
            row.addProperty("fours", fours);
            row.addProperty("sixes", sixes);
            teams.add(row);
        }
        teams.sort((a, b) -> Double.compare(number(b, "fours") + number(b, "sixes"), number(a, "fours") + number(a, "sixes")));
        return StubServer.list(teams);
    }

    /** A page of the photos and videos of the tournament's matches, newest first. */
    JsonObject media(Request request) {
        JsonObject tournament = tournaments.tournament(request.param("tournament_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject match : store.where("match", "tournament_id", UserApi.text(tournament, "tournament_id"))) {
            for (JsonObject media : store.where("match_media", "match_id", UserApi.text(match, "match_id"))) {
                JsonObject row = Store.reply(media);
                row.addProperty("media_url", url(UserApi.text(media, "media_url")));
                row.add("team_a", match.get("team_a"));
                row.add("team_b", match.get("team_b"));
                row.addProperty("tournament_name", UserApi.text(tournament, "name"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> UserApi.text(b, "uploaded_date").compareTo(UserApi.text(a, "uploaded_date")));
        return StubServer.page(request, rows);
    }

    /** The ready-made images of the path's type (logo or banner), with the address the server serves each at. */
    JsonObject defaultMedia(Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject media : store.where("tournament_default_media", "type", request.param("type"))) {
            JsonObject row = Store.reply(media);
            row.addProperty("media_url", url(UserApi.text(media, "media_url")));
            row.addProperty("is_photo", 1);
            rows.add(row);
        }
        return StubServer.list(rows);
    }

    /** The tournament's sponsors, one group a category in the order stored: [{key, values: [sponsor]}]. */
    JsonObject sponsors(Request request) {
        JsonObject tournament = tournaments.tournament(request.param("tournamentid"));
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject sponsor : store.where("tournament_sponsor", "tournament_id", UserApi.text(tournament, "tournament_id"))) {
            JsonObject row = Store.reply(sponsor);
            row.addProperty("logo", url(UserApi.text(sponsor, "logo")));
            groups.computeIfAbsent(UserApi.text(sponsor, "sponsor_category"), key -> new JsonArray()).add(row);
        }
        if (groups.isEmpty()) {
            throw new StubServer.ApiError(404, 404, "No sponsors yet");
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("key", group.getKey());
            row.add("values", group.getValue());
            data.add(row);
        }
        return StubServer.data(data);
    }

    /** Query tournament_id, type (impression, visit, ...), sponsor_id: one view kept; data: the views of that type. */
    JsonObject sponsorView(Request request) {
        JsonObject view = new JsonObject();
        view.addProperty("tournament_id", request.query("tournament_id"));
        view.addProperty("sponsor_id", request.query("sponsor_id"));
        view.addProperty("type", request.query("type"));
        return views(view);
    }

    /** Body {tournament_id or city_id, ad_sponsor_id, type}: a visit of a sponsor's page kept. */
    JsonObject adSponsorView(Request request) {
        JsonObject body = request.body();
        JsonObject view = new JsonObject();
        view.addProperty("tournament_id", UserApi.text(body, "tournament_id"));
        view.addProperty("sponsor_id", UserApi.text(body, "ad_sponsor_id"));
        view.addProperty("type", UserApi.text(body, "type"));
        return views(view);
    }

    private JsonObject views(JsonObject view) {
        store.insert("sponsor_view", "sponsor_view_id", view);
        int count = 0;
        for (JsonObject row : store.where("sponsor_view", "tournament_id", UserApi.text(view, "tournament_id"))) {
            count += UserApi.text(row, "type").equals(UserApi.text(view, "type")) ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", UserApi.text(view, "type"));
        data.addProperty("total_views", count);
        return StubServer.data(data);
    }

    /** Each player's figure rows of the tournament's matches, for the teams of the filter (null or -1: all). */
    private Map<String, List<JsonObject>> byPlayer(JsonObject tournament, String teams) {
        Map<String, List<JsonObject>> players = new LinkedHashMap<>();
        for (JsonObject match : store.where("match", "tournament_id", UserApi.text(tournament, "tournament_id"))) {
            for (JsonObject row : PlayerApi.performances(store, "match_id", UserApi.text(match, "match_id"))) {
                if (MatchApi.in(teams, UserApi.text(row, "team_id"))) {
                    players.computeIfAbsent(UserApi.text(row, "player_id") + "-" + UserApi.text(row, "team_id"), id -> new ArrayList<>()).add(row);
                }
            }
        }
        return players;
    }

    /** One player's leaderboard row, under the keys LeaderBoardListFragment reads. */
    private JsonObject row(List<JsonObject> figures) {
        Totals totals = Totals.of(figures);
        JsonObject first = figures.get(0);
        JsonObject row = player(UserApi.text(first, "player_id"), UserApi.text(first, "match_id"));
        JsonObject team = store.first("team", "team_id", UserApi.text(first, "team_id"));
        row.add("team_id", first.get("team_id"));
        row.addProperty("team_name", team == null ? "" : UserApi.text(team, "team_name"));
        row.addProperty("total_match", totals.matches.size());
        row.addProperty("innings", totals.innings);
        row.addProperty("total_runs", totals.runs);
        row.addProperty("balls", totals.balls);
        row.addProperty("highest_run", totals.highest);
        row.addProperty("average", PlayerApi.ratio(totals.runs, totals.outs, 2));
        row.addProperty("strike_rate", PlayerApi.ratio(totals.runs * 100, totals.balls, 2));
        row.addProperty("4s", totals.fours);
        row.addProperty("6s", totals.sixes);
        row.addProperty("total_four", totals.fours);
        row.addProperty("total_six", totals.sixes);
        row.addProperty("bowling_innings", totals.bowlingInnings);
        row.addProperty("overs", totals.overs());
        row.addProperty("runs_conceded", totals.runsConceded);
        row.addProperty("total_wickets", totals.wickets);
        row.addProperty("economy", PlayerApi.ratio(totals.runsConceded * 6, totals.ballsBowled, 2));
        row.addProperty("avg", PlayerApi.ratio(totals.runsConceded, totals.wickets, 2));
        row.addProperty("maidens", totals.maidens);
        row.addProperty("total_dismissal", totals.dismissals());
        row.addProperty("catches", totals.catches);
        row.addProperty("run_outs", totals.runOuts);
        row.addProperty("stumpings", totals.stumpings);
        double points = totals.runs / 10.0 + (totals.fours + 2 * totals.sixes) / 10.0 + 2.5 * totals.wickets + totals.maidens;
        row.addProperty("total_points", String.format(Locale.ROOT, "%.2f", points));
        return row;
    }

    /** The player's id, name, photo and badges: from the players, else the name in the match's playing squad. */
    private JsonObject player(String playerId, String matchId) {
        JsonObject player = store.first("player", "player_id", playerId);
        JsonObject row = new JsonObject();
        row.addProperty("player_id", Long.parseLong(playerId));
        String name = player == null ? "" : UserApi.text(player, "name");
        for (JsonObject sync : store.where("scoring_sync", "match_id", matchId)) {
            if (name.isEmpty() && sync.has("tables")) {
                name = new LiveScore(store).name(sync.getAsJsonObject("tables"), playerId);
            }
        }
        row.addProperty("name", name);
        row.addProperty("profile_photo", player == null ? "" : UserApi.text(player, "profile_photo"));
        row.addProperty("is_player_pro", player == null ? 0 : LiveScore.count(player, "is_player_pro"));
        row.addProperty("association_tag", player == null ? "" : UserApi.text(player, "association_tag"));
        return row;
    }

    /** The rows with a figure under need, highest key first (ties: by then, lowest first when then is lowest-best). */
    private static JsonArray ranked(List<JsonObject> rows, String need, String key, String then, boolean thenLowest) {
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject row : rows) {
            if (number(row, need) > 0) {
                listed.add(row);
            }
        }
        listed.sort((a, b) -> {
            int byKey = Double.compare(number(b, key), number(a, key));
            return byKey != 0 ? byKey : thenLowest ? Double.compare(number(a, then), number(b, then)) : Double.compare(number(b, then), number(a, then));
        });
        return Store.toArray(listed);
    }

    /** A hero's card: hero_type 1 to 3 as its title (as a match's heroes), its endorsements those of the card's type. */
    private JsonObject hero(JsonObject row, String title, int type, JsonObject tournament, JsonObject viewer) {
        JsonObject hero = row.deepCopy();
        hero.addProperty("hero_type", type);
        hero.add("tournament_id", tournament.get("tournament_id"));
        hero.addProperty("tournament_name", UserApi.text(tournament, "name"));
        hero.addProperty("share_message", UserApi.text(row, "name") + ": " + title + " of " + UserApi.text(tournament, "name"));
        int endorsed = 0;
        List<JsonObject> endorsements = new AnalysisApi(store).endorsements("0", UserApi.text(tournament, "tournament_id"), String.valueOf(type), UserApi.text(row, "player_id"));
        for (JsonObject endorse : endorsements) {
            endorsed |= viewer != null && UserApi.text(endorse, "user_id").equals(UserApi.text(viewer, "user_id")) ? 1 : 0;
        }
        hero.addProperty("total_endorse_count", endorsements.size());
        hero.addProperty("is_loggedin_endorse", endorsed);
        JsonObject bat = new JsonObject();
        bat.addProperty("innings", title);
        bat.add("team_name", row.get("team_name"));
        bat.add("runs", row.get("total_runs"));
        bat.add("ball_faced", row.get("balls"));
        bat.add("4s", row.get("4s"));
        bat.add("6s", row.get("6s"));
        bat.add("SR", row.get("strike_rate"));
        bat.add("average", row.get("average"));
        bat.add("HS", row.get("highest_run"));
        JsonArray batting = new JsonArray();
        if (number(row, "innings") > 0) {
            batting.add(bat);
        }
        hero.add("batting", batting);
        JsonObject bowl = new JsonObject();
        bowl.addProperty("innings", title);
        bowl.add("team_name", row.get("team_name"));
        bowl.add("overs", row.get("overs"));
        bowl.add("maidens", row.get("maidens"));
        bowl.add("runs", row.get("runs_conceded"));
        bowl.add("wickets", row.get("total_wickets"));
        bowl.add("economy", row.get("economy"));
        JsonArray bowling = new JsonArray();
        if (number(row, "bowling_innings") > 0) {
            bowling.add(bowl);
        }
        hero.add("bowling", bowling);
        return hero;
    }

    /** A boundary counter: who hit the most (of the key), and who hit the latest such ball. */
    private JsonObject counter(JsonObject tournament, String teamId, List<JsonObject> rows, String key, int runs, String lastKey) {
        List<JsonObject> hitters = new ArrayList<>();
        for (JsonObject row : rows) {
            if (number(row, key) > 0) {
                hitters.add(row);
            }
        }
        hitters.sort((a, b) -> Double.compare(number(b, key), number(a, key)));
        JsonObject counter = new JsonObject();
        counter.add("leaderboard", Store.toArray(hitters));
        JsonObject last = null;
        for (JsonObject match : store.where("match", "tournament_id", UserApi.text(tournament, "tournament_id"))) {
            for (JsonObject sync : store.where("scoring_sync", "match_id", UserApi.text(match, "match_id"))) {
                JsonObject tables = sync.has("tables") ? sync.getAsJsonObject("tables") : new JsonObject();
                String batting = LiveScore.rows(tables, "match_score").isEmpty() ? "" : UserApi.text(LiveScore.rows(tables, "match_score").get(0), "team_id");
                for (JsonObject ball : LiveScore.rows(tables, "ball_statistics")) {
                    if (LiveScore.count(ball, "run") == runs && LiveScore.count(ball, "is_boundary") == 1 && MatchApi.in(teamId, batting)) {
                        last = player(UserApi.text(ball, "striker_id"), UserApi.text(match, "match_id"));
                        JsonObject team = store.first("team", "team_id", batting);
                        last.addProperty("team_name", team == null ? "" : UserApi.text(team, "team_name"));
                    }
                }
            }
        }
        if (last != null) {
            counter.add(lastKey, last);
        }
        return counter;
    }

    /** A stored file's address: the name of an upload the server serves (OtherApi.MEDIA_PATH); a whole address stays. */
    private String url(String file) {
        return TournamentApi.mediaUrl(server, file);
    }

    private static double number(JsonObject row, String key) {
        String text = UserApi.text(row, key);
        return text.isEmpty() || text.equals("-") ? 0 : Double.parseDouble(text);
    }
}
