/*
 * Part of the stand-in server (see StubServer): the pages of one tournament (the app's MainActivity, opened from the
 * home's tournament list, and TournamentMatchesActivity): its detail for the About page, from the Store's row of
 * table "tournament" joined with its association (the organizer), its grounds (table "ground", with the city of
 * table "city") and its teams (team_ids, table "team"), with the views counted in table "tournament_view"; and the
 * tournament's news, the rows of table "news" that name its tournament_id (and a city's local news, rows of any kind
 * with the city's city_name; international news, rows with none); its teams, a page at a time; and its
 * points table, computed from its past matches (table "match", type 3, of its tournament_id).
 *
 * The points table's rule: a team's row counts each past match it played; the team whose name is the match's
 * winning_team has won it (2 points), the other team has lost it (0); a match whose match_result says "tie" is tied,
 * and one without a winning_team is a no result (1 point each). Net run rate = runs scored / overs faced - runs
 * conceded / overs bowled, over the innings (team_a_innings, team_b_innings: team_id, total_run, total_wicket,
 * overs_played, where "47.2" is 47 overs and 2 balls, 47 2/6 overs) of its won, lost and tied matches, each innings at
 * the overs it lasted, but a side bowled all out (as many wickets as its playing squad in the match less one, 10
 * without one) at the match's full quota of overs. Rows are
 * ordered by points, then net run rate; one table a group (the matches' tournament_group_name, set when a match is
 * mapped to a group) or else a round (tournament_round_name), every team of the group (else of the tournament) listed, with no match
 * played when it has none; before the first past match there is no table, answered as 404.
 * The detail also says, for the signed-in user, whether they follow the tournament (is_favourite, table
 * "tournament_follow") and may edit it (can_edit_teams: they organize it, TournamentListApi); Smart NRR is offered
 * (is_smart_nrr_enabled) once the tournament has a points table.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class TournamentApi {

    private final Store store;
    /** The server, for the address of uploaded images; null when the replies carry none. */
    private final StubServer server;

    TournamentApi(Store store) {
        this(store, null);
    }

    TournamentApi(Store store, StubServer server) {
        this.store = store;
        this.server = server;
    }

    /**
     * The tournament under the keys the About page and TournamentModel read: its row, with about_us, tournament_logo,
     * tournament_cover, organizer_name, grounds (ground_id, ground_name, city_id, city_name), teams, and total_views
     * counting this read too.
     */
    JsonObject detail(Request request) {
        String id = request.param("tournament_id");
        JsonObject tournament = store.first("tournament", "tournament_id", id);
        if (tournament == null) {
            throw new ApiError(404, 404, "Tournament not found");
        }
        JsonObject view = new JsonObject();
        view.add("tournament_id", tournament.get("tournament_id"));
        store.insert("tournament_view", "tournament_view_id", view);

        JsonObject detail = Store.reply(tournament);
        withImages(detail);
        detail.add("about_us", tournament.get("about"));
        detail.add("tournament_logo", detail.get("logo"));
        detail.add("tournament_cover", detail.get("cover_photo"));
        detail.addProperty("type", TournamentListApi.status(tournament));
        JsonObject association = store.first("association", "association_id", UserApi.text(tournament, "association_id"));
        detail.addProperty("organizer_name", association == null ? UserApi.text(tournament, "organizer_name") : UserApi.text(association, "name"));
        detail.addProperty("total_views", store.where("tournament_view", "tournament_id", id).size());
        if (!detail.has("is_display_view")) {
            detail.addProperty("is_display_view", 1);
        }

        JsonArray grounds = new JsonArray();
        for (JsonElement listed : array(tournament, "grounds")) {
            String groundId = UserApi.text(listed.getAsJsonObject(), "ground_id");
            JsonObject ground = store.first("ground", "ground_id", groundId);
            if (ground == null) {
                continue;
            }
            JsonObject city = store.first("city", "city_id", UserApi.text(ground, "city_id"));
            JsonObject row = new JsonObject();
            row.add("ground_id", ground.get("ground_id"));
            row.add("ground_name", ground.get("ground_name"));
            row.add("city_id", ground.get("city_id"));
            row.addProperty("city_name", city == null ? "" : UserApi.text(city, "city_name"));
            grounds.add(row);
        }
        detail.add("grounds", grounds);

        detail.add("teams", Store.toArray(teamsOf(tournament)));
        JsonObject user = PlayerApi.viewer(store, request);
        detail.addProperty("is_favourite", isFollowed(tournament, user) ? 1 : 0);
        detail.addProperty("can_edit_teams", TournamentListApi.isOrganizer(tournament, user) ? 1 : 0);
        detail.addProperty("is_smart_nrr_enabled", table(tournament).isEmpty() ? 0 : 1);
        return StubServer.data(detail);
    }

    /**
     * A page of news, newest first: with the query's internationalNews (NewsFragment), 1 the news of no city, 0 the
     * path's city's own news (the city's name); else the news of the query's tournamentId (all news naming a
     * tournament when it is 0 or left out), of the path's city (-1 for all cities).
     */
    JsonObject news(Request request) {
        long tournamentId = request.queryLong("tournamentId", 0);
        long international = request.queryLong("internationalNews", -1);
        String cityName = null;
        if (!"-1".equals(request.param("cityId"))) {
            JsonObject city = store.first("city", "city_id", request.param("cityId"));
            cityName = city == null ? "" : UserApi.text(city, "city_name");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject news : store.all("news")) {
            String ofTournament = UserApi.text(news, "tournament_id");
            boolean ofCity = cityName == null || cityName.equalsIgnoreCase(UserApi.text(news, "city_name"));
            if (international == 1 ? UserApi.text(news, "city_name").isEmpty() : international == 0 ? ofCity
                    : !ofTournament.isEmpty() && (tournamentId <= 0 || ofTournament.equals(String.valueOf(tournamentId))) && ofCity) {
                rows.add(news);
            }
        }
        rows.sort((a, b) -> UserApi.text(b, "date").compareTo(UserApi.text(a, "date")));
        return StubServer.page(request, rows);
    }

    /** A page of the tournament's teams (its team_ids, rows of table "team"). */
    JsonObject teams(Request request) {
        return StubServer.page(request, teamsOf(tournament(request.param("tournamentId"))));
    }

    /**
     * The points table, one group a round: [{"group", "standing": [{team_id, team_name, matches, won, lost, tied,
     * no_result, points, net_rr}]}], by the rule in this file's comment.
     */
    JsonObject standings(Request request) {
        Map<String, List<JsonObject>> groups = table(tournament(request.param("tournamentid")));
        if (groups.isEmpty()) {
            throw new ApiError(404, 404, "No points table yet: it starts with the tournament's first result");
        }
        JsonArray reply = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> group : groups.entrySet()) {
            JsonObject table = new JsonObject();
            table.addProperty("group", group.getKey());
            table.add("standing", Store.toArray(group.getValue()));
            reply.add(table);
        }
        return StubServer.data(reply);
    }

    /**
     * The points table by the rule in this file's comment: each group's rows, ranked, with the sums the net run rate
     * is worked out from (runs_scored, overs_faced, runs_conceded, overs_bowled, in overs).
     */
    Map<String, List<JsonObject>> table(JsonObject tournament) {
        Map<String, Map<String, double[]>> groups = new LinkedHashMap<>();
        for (JsonObject match : store.where("match", "tournament_id", UserApi.text(tournament, "tournament_id"))) {
            if (!"3".equals(UserApi.text(match, "type"))) {
                continue;
            }
            String group = UserApi.text(match, "tournament_group_name");
            Map<String, double[]> table = groups.computeIfAbsent(group.isEmpty() ? UserApi.text(match, "tournament_round_name") : group, round -> {
                Map<String, double[]> rows = new LinkedHashMap<>();
                JsonObject ofGroup = store.first("tournament_group", "group_id", UserApi.text(match, "tournament_group_id"));
                for (JsonObject team : teamsOf(ofGroup == null ? tournament : ofGroup)) {
                    rows.put(UserApi.text(team, "team_id"), new double[10]);
                }
                return rows;
            });
            String winner = UserApi.text(match, "winning_team");
            boolean tied = UserApi.text(match, "match_result").toLowerCase(Locale.US).contains("tie");
            for (String side : new String[] {"a", "b"}) {
                String teamId = UserApi.text(match, "team_" + side + "_id");
                // played, won, lost, tied, no result, points, runs scored, overs faced, runs conceded, overs bowled
                double[] row = table.computeIfAbsent(teamId, id -> new double[10]);
                row[0]++;
                if (tied || winner.isEmpty()) {
                    row[tied ? 3 : 4]++;
                    row[5] += 1;
                } else if (winner.equals(UserApi.text(match, "team_" + side))) {
                    row[1]++;
                    row[5] += 2;
                } else {
                    row[2]++;
                }
            }
            if (!winner.isEmpty() || tied) {
                for (String side : new String[] {"team_a_innings", "team_b_innings"}) {
                    for (JsonElement element : array(match, side)) {
                        JsonObject innings = element.getAsJsonObject();
                        String batting = UserApi.text(innings, "team_id");
                        String bowling = batting.equals(UserApi.text(match, "team_a_id")) ? UserApi.text(match, "team_b_id") : UserApi.text(match, "team_a_id");
                        double runs = innings.get("total_run").getAsDouble();
                        double overs = allOut(match, batting, innings) ? overs(UserApi.text(match, "overs")) : overs(UserApi.text(innings, "overs_played"));
                        table.computeIfAbsent(batting, id -> new double[10])[6] += runs;
                        table.get(batting)[7] += overs;
                        table.computeIfAbsent(bowling, id -> new double[10])[8] += runs;
                        table.get(bowling)[9] += overs;
                    }
                }
            }
        }
        Map<String, List<JsonObject>> reply = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, double[]>> group : groups.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, double[]> entry : group.getValue().entrySet()) {
                double[] row = entry.getValue();
                JsonObject team = store.first("team", "team_id", entry.getKey());
                double nrr = (row[7] > 0 ? row[6] / row[7] : 0) - (row[9] > 0 ? row[8] / row[9] : 0);
                JsonObject standing = new JsonObject();
                standing.addProperty("team_id", Long.parseLong(entry.getKey()));
                standing.addProperty("team_name", team == null ? "" : UserApi.text(team, "team_name"));
                standing.addProperty("matches", (int) row[0]);
                standing.addProperty("won", String.valueOf((int) row[1]));
                standing.addProperty("lost", String.valueOf((int) row[2]));
                standing.addProperty("tied", String.valueOf((int) row[3]));
                standing.addProperty("no_result", String.valueOf((int) row[4]));
                standing.addProperty("points", String.valueOf((int) row[5]));
                standing.addProperty("net_rr", String.format(Locale.US, "%+.3f", nrr));
                String[] sums = {"runs_scored", "overs_faced", "runs_conceded", "overs_bowled"};
                for (int i = 0; i < sums.length; i++) {
                    standing.addProperty(sums[i], row[6 + i]);
                }
                rows.add(standing);
            }
            rows.sort((a, b) -> {
                int byPoints = Integer.compare(b.get("points").getAsInt(), a.get("points").getAsInt());
                return byPoints != 0 ? byPoints : Double.compare(b.get("net_rr").getAsDouble(), a.get("net_rr").getAsDouble());
            });
            reply.put(group.getKey(), rows);
        }
        return reply;
    }

    /** The reply row's logo and cover_photo: the latest uploads of the tournament (category logo / cover), if any. */
    JsonObject withImages(JsonObject row) {
        for (JsonObject media : store.where("media", "tournament_id", UserApi.text(row, "tournament_id"))) {
            String key = "logo".equals(UserApi.text(media, "category")) ? "logo" : "cover".equals(UserApi.text(media, "category")) ? "cover_photo" : null;
            if (key != null) {
                row.addProperty(key, mediaUrl(server, UserApi.text(media, "name")));
            }
        }
        return row;
    }

    /** The address the server serves an upload (table "media") of this name at; an empty or whole address stays. */
    static String mediaUrl(StubServer server, String name) {
        return server == null || name.isEmpty() || name.contains("://") ? name : "http://127.0.0.1:" + server.getPort() + OtherApi.MEDIA_PATH + name;
    }

    boolean isFollowed(JsonObject tournament, JsonObject user) {
        for (JsonObject follow : store.where("tournament_follow", "tournament_id", UserApi.text(tournament, "tournament_id"))) {
            if (user != null && UserApi.text(follow, "user_id").equals(UserApi.text(user, "user_id"))) {
                return true;
            }
        }
        return false;
    }

    JsonObject tournament(String id) {
        JsonObject tournament = store.first("tournament", "tournament_id", id);
        if (tournament == null) {
            throw new ApiError(404, 404, "Tournament not found");
        }
        return tournament;
    }

    List<JsonObject> teamsOf(JsonObject tournament) {
        List<JsonObject> teams = new ArrayList<>();
        for (JsonElement teamId : array(tournament, "team_ids")) {
            JsonObject team = store.first("team", "team_id", teamId.getAsString());
            if (team != null) {
                teams.add(team);
            }
        }
        return teams;
    }

    /** Bowled all out: as many wickets as the side's playing squad in the match (no substitutes) less one, 10 without one. */
    private boolean allOut(JsonObject match, String teamId, JsonObject innings) {
        int squad = 0;
        for (JsonObject player : store.where("playing_squad", "match_id", UserApi.text(match, "match_id"))) {
            squad += teamId.equals(UserApi.text(player, "team_id")) && !"1".equals(UserApi.text(player, "is_substitute")) ? 1 : 0;
        }
        return LiveScore.count(innings, "total_wicket") >= (squad > 1 ? squad - 1 : 10);
    }

    /** Overs as "overs.balls" ("47.2": 47 overs and 2 balls) in overs. */
    static double overs(String played) {
        String[] parts = played.isEmpty() ? new String[] {"0"} : played.split("\\.");
        return Integer.parseInt(parts[0]) + (parts.length > 1 ? Integer.parseInt(parts[1]) / 6.0 : 0);
    }

    static JsonArray array(JsonObject row, String key) {
        return row.has(key) && row.get(key).isJsonArray() ? row.getAsJsonArray(key) : new JsonArray();
    }
}
