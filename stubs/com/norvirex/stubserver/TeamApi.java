/*
 * Part of the stand-in server (see StubServer): the team/... endpoints of a team's profile (header, members, stats,
 * matches, info, leaving the team) and its batting / bowling / fielding leaderboards, from the Store's tables "team",
 * "player" (each of one team, by team_id), "match" (rows of MatchApi, with both sides' innings) and the players'
 * figures of each match that PlayerApi works out from the scorer's syncs. Results, totals and leaderboards are worked
 * out from those rows.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.norvirex.stubserver.PlayerApi.Totals;
import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class TeamApi {

    private final Store store;

    TeamApi(Store store) {
        this.store = store;
    }

    /**
     * The team row, with is_member / is_admin for the signed-in user (a player of the team with their mobile) and
     * is_follow (they follow the team: table "team_follow").
     */
    JsonObject profile(Request request) {
        JsonObject team = Store.reply(team(request.param("team_id")));
        JsonObject member = member(request, UserApi.text(team, "team_id"));
        team.addProperty("is_member", member == null ? 0 : 1);
        team.addProperty("is_admin", member == null ? 0 : member.get("is_admin").getAsInt());
        JsonObject user = PlayerApi.viewer(store, request);
        boolean follows = false;
        for (JsonObject follow : store.where("team_follow", "team_id", UserApi.text(team, "team_id"))) {
            follows |= user != null && UserApi.text(follow, "user_id").equals(UserApi.text(user, "user_id"));
        }
        team.addProperty("is_follow", follows ? 1 : 0);
        return StubServer.data(team);
    }

    /** The Info page: the team's city and start date, and its totals over the matches it played. */
    JsonObject info(Request request) {
        JsonObject team = team(request.param("teamId"));
        Results results = results(team, null);
        JsonObject info = new JsonObject();
        info.add("team_id", team.get("team_id"));
        info.add("team_name", team.get("team_name"));
        info.add("city_name", team.get("city_name"));
        info.add("created_date", team.get("created_date"));
        info.addProperty("total_matches", results.played);
        info.addProperty("total_runs", results.runs);
        info.addProperty("total_wickets", results.wickets);
        info.addProperty("total_catches", Totals.of(PlayerApi.performances(store, "team_id", UserApi.text(team, "team_id"))).catches);
        return StubServer.data(info);
    }

    /** The members: {is_team_member, members: the team's players}. */
    JsonObject members(Request request) {
        JsonObject team = team(request.param("teamId"));
        JsonObject data = new JsonObject();
        data.addProperty("is_team_member", member(request, UserApi.text(team, "team_id")) == null ? 0 : 1);
        data.add("members", Store.toArray(store.where("player", "team_id", UserApi.text(team, "team_id"))));
        return StubServer.data(data);
    }

    /**
     * The Stats page: {title, value} of the team's matches of the query's tournament, ball type, innings and overs;
     * Win % of the finished ones.
     */
    JsonObject statistics(Request request) {
        Results results = results(team(request.param("teamId")), request);
        List<JsonObject> stats = new ArrayList<>();
        stats.add(PlayerApi.stat("Matches", results.played));
        stats.add(PlayerApi.stat("Won", results.won));
        stats.add(PlayerApi.stat("Lost", results.lost));
        stats.add(PlayerApi.stat("Win %", PlayerApi.ratio(results.won * 100, results.finished, 0)));
        stats.add(PlayerApi.stat("Runs", results.runs));
        stats.add(PlayerApi.stat("Highest", results.highest));
        stats.add(PlayerApi.stat("Wickets", results.wickets));
        return StubServer.list(stats);
    }

    /** A page of the team's matches (live, upcoming and past), narrowed as statistics are. */
    JsonObject matches(Request request) {
        JsonObject team = team(request.param("teamId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject match : store.all("match")) {
            if (isOf(match, team) && inMatch(match, request.query("tournamentId"), request.query("ballType"),
                    request.query("matchInning"), request.query("matchOver"))) {
                rows.add(match);
            }
        }
        return StubServer.page(request, rows);
    }

    /** Body {team_id, player_id}: the player leaves the team; the player itself or an admin of the team may do it. */
    JsonObject removePlayer(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        String teamId = UserApi.text(body, "team_id");
        JsonObject player = null;
        for (JsonObject row : store.where("player", "team_id", teamId)) {
            if (UserApi.text(row, "player_id").equals(UserApi.text(body, "player_id"))) {
                player = row;
            }
        }
        if (player == null) {
            throw new ApiError(404, 404, "No such member of the team");
        }
        JsonObject self = memberOf(user, teamId);
        if (self == null || (self != player && self.get("is_admin").getAsInt() != 1)) {
            throw new ApiError(403, 403, "Only the player or an admin of the team can do this");
        }
        synchronized (store) {
            player.addProperty("team_id", 0);
        }
        return StubServer.message("The player has left the team");
    }

    JsonObject battingLeaderboard(Request request) {
        return leaderboard(request, "runs", false);
    }

    JsonObject bowlingLeaderboard(Request request) {
        return leaderboard(request, "wickets", true);
    }

    JsonObject fieldingLeaderboard(Request request) {
        return leaderboard(request, "total_dismissal", false);
    }

    /**
     * One row a player of the team, summed over their matches for the team of the query's typeofmatch (match type id,
     * -1 for all), balltype and tournamentid; sorted by the query's filter (a key of the rows; economy and average of
     * bowling lowest first, others highest first); a page at a time.
     */
    private JsonObject leaderboard(Request request, String defaultFilter, final boolean bowling) {
        JsonObject team = team(request.param("team_id"));
        String typeOfMatch = request.query("typeofmatch");
        Map<String, List<JsonObject>> byPlayer = new LinkedHashMap<>();
        for (JsonObject row : PlayerApi.performances(store, "team_id", UserApi.text(team, "team_id"))) {
            JsonObject match = store.first("match", "match_id", UserApi.text(row, "match_id"));
            if (match != null && MatchApi.in(typeOfMatch, UserApi.text(match, "match_type_id"))
                    && inMatch(match, request.query("tournamentid"), request.query("balltype"), null, null)) {
                String playerId = UserApi.text(row, "player_id");
                if (!byPlayer.containsKey(playerId)) {
                    byPlayer.put(playerId, new ArrayList<JsonObject>());
                }
                byPlayer.get(playerId).add(row);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> entry : byPlayer.entrySet()) {
            JsonObject player = store.first("player", "player_id", entry.getKey());
            Totals totals = Totals.of(entry.getValue());
            if (player == null || (bowling ? totals.bowlingInnings == 0 : defaultFilter.equals("runs") && totals.innings == 0)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("player_id", player.get("player_id"));
            row.add("name", player.get("name"));
            row.add("profile_photo", player.get("profile_photo"));
            row.add("is_player_pro", player.get("is_player_pro"));
            row.add("association_tag", player.get("association_tag"));
            row.add("team_id", team.get("team_id"));
            row.add("team_name", team.get("team_name"));
            row.addProperty("total_match", totals.matches.size());
            if (bowling) {
                row.addProperty("innings", totals.bowlingInnings);
                row.addProperty("total_wickets", totals.wickets);
                row.addProperty("wickets", totals.wickets);
                row.addProperty("balls", totals.ballsBowled);
                row.addProperty("maidens", totals.maidens);
                row.addProperty("highest_wicket", totals.best());
                row.addProperty("economy", PlayerApi.ratio(totals.runsConceded * 6, totals.ballsBowled, 2));
                row.addProperty("avg", PlayerApi.ratio(totals.runsConceded, totals.wickets, 2));
                row.addProperty("average", PlayerApi.ratio(totals.runsConceded, totals.wickets, 2));
                row.addProperty("SR", PlayerApi.ratio(totals.ballsBowled, totals.wickets, 2));
            } else {
                row.addProperty("innings", totals.innings);
                row.addProperty("runs", totals.runs);
                row.addProperty("total_runs", totals.runs);
                row.addProperty("highest_run", totals.highest);
                row.addProperty("average", PlayerApi.ratio(totals.runs, totals.outs, 2));
                row.addProperty("strike_rate", PlayerApi.ratio(totals.runs * 100, totals.balls, 2));
                row.addProperty("not_out", totals.innings - totals.outs);
                row.addProperty("6s", totals.sixes);
                row.addProperty("4s", totals.fours);
                row.addProperty("50s", totals.fifties);
                row.addProperty("100s", totals.hundreds);
                row.addProperty("catches", totals.catches);
                row.addProperty("run_outs", totals.runOuts);
                row.addProperty("stumpings", totals.stumpings);
                row.addProperty("total_dismissal", totals.dismissals());
            }
            rows.add(row);
        }
        String filter = request.query("filter");
        final String key = filter == null || filter.isEmpty() ? defaultFilter : filter;
        final boolean lowestFirst = bowling && (key.equals("economy") || key.equals("average"));
        rows.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                double x = value(a, key, lowestFirst);
                double y = value(b, key, lowestFirst);
                return lowestFirst ? Double.compare(x, y) : Double.compare(y, x);
            }
        });
        return StubServer.page(request, rows);
    }

    /** A row's number under the key; "-" (no figure) sorts last. */
    private static double value(JsonObject row, String key, boolean lowestFirst) {
        String text = UserApi.text(row, key);
        if (text.isEmpty() || text.equals("-")) {
            return lowestFirst ? Double.MAX_VALUE : -1;
        }
        return Double.parseDouble(text);
    }

    /** Whether the match of the performance row is of the filters (each a comma-separated list; null or -1 for all). */
    static boolean inMatch(Store store, JsonObject performance, String tournamentId, String ballType, String matchInning, String matchOver) {
        JsonObject match = store.first("match", "match_id", UserApi.text(performance, "match_id"));
        return match != null && inMatch(match, tournamentId, ballType, matchInning, matchOver);
    }

    private static boolean inMatch(JsonObject match, String tournamentId, String ballType, String matchInning, String matchOver) {
        return MatchApi.in(tournamentId, UserApi.text(match, "tournament_id")) && MatchApi.in(ballType, UserApi.text(match, "ball_type"))
                && MatchApi.in(matchInning, UserApi.text(match, "match_inning")) && MatchApi.in(matchOver, UserApi.text(match, "overs"));
    }

    /** The team's results over its live and past matches (those with innings) of the request's filters (null: all). */
    private Results results(JsonObject team, Request request) {
        Results results = new Results();
        for (JsonObject match : store.all("match")) {
            String type = UserApi.text(match, "type");
            if (!isOf(match, team) || type.equals("2") || (request != null && !inMatch(match, request.query("tournamentId"),
                    request.query("ballType"), request.query("matchInning"), request.query("matchOver")))) {
                continue;
            }
            results.played++;
            results.finished += type.equals("3") ? 1 : 0;
            if (type.equals("3") && !UserApi.text(match, "winning_team").isEmpty()) {
                if (UserApi.text(match, "winning_team").equals(UserApi.text(team, "team_name"))) {
                    results.won++;
                } else {
                    results.lost++;
                }
            }
            for (String side : new String[]{"team_a_innings", "team_b_innings"}) {
                for (JsonElement element : match.getAsJsonArray(side)) {
                    JsonObject innings = element.getAsJsonObject();
                    if (innings.get("team_id").equals(team.get("team_id"))) {
                        results.runs += innings.get("total_run").getAsLong();
                        results.highest = Math.max(results.highest, innings.get("total_run").getAsLong());
                    } else {
                        results.wickets += innings.get("total_wicket").getAsLong();
                    }
                }
            }
        }
        return results;
    }

    private static class Results {
        long played, finished, won, lost, runs, highest, wickets;
    }

    private static boolean isOf(JsonObject match, JsonObject team) {
        return match.get("team_a_id").equals(team.get("team_id")) || match.get("team_b_id").equals(team.get("team_id"));
    }

    private JsonObject team(String teamId) {
        JsonObject team = store.first("team", "team_id", teamId);
        if (team == null) {
            throw new ApiError(404, 404, "No such team");
        }
        return team;
    }

    /** The signed-in user's player row in the team (same mobile), or null (also without a session). */
    private JsonObject member(Request request, String teamId) {
        JsonObject user = PlayerApi.viewer(store, request);
        return user == null ? null : memberOf(user, teamId);
    }

    private JsonObject memberOf(JsonObject user, String teamId) {
        for (JsonObject player : store.where("player", "team_id", teamId)) {
            if (UserApi.text(player, "mobile").equals(UserApi.text(user, "mobile"))) {
                return player;
            }
        }
        return null;
    }

    // ---- the signed-in user's teams and a team's players (start a match, add players, team download) ----

    /** The signed-in user's teams: those with a player of the user's mobile and those the user created; a page at a time. */
    JsonObject myTeams(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject team : store.all("team")) {
            if (UserApi.text(team, "created_by").equals(UserApi.text(user, "user_id")) || memberOf(user, UserApi.text(team, "team_id")) != null) {
                rows.add(team);
            }
        }
        return StubServer.page(request, rows);
    }

    /** The team's players (is_admin, is_captain and player_skill of each in the team), up to the query's pagesize. */
    JsonObject teamPlayers(Request request) {
        return StubServer.page(request, store.where("player", "team_id", UserApi.text(team(request.param("team_id")), "team_id")));
    }

    // ---- a team's photos, records, follows and members' profiles ----

    /** Copies of the teams with their records: match_played, match_won, match_lost over the matches they played (results). */
    static List<JsonObject> withRecords(Store store, List<JsonObject> teams) {
        TeamApi api = new TeamApi(store);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject team : teams) {
            Results results = api.results(team, null);
            JsonObject row = Store.reply(team);
            row.addProperty("match_played", results.played);
            row.addProperty("match_won", results.won);
            row.addProperty("match_lost", results.lost);
            rows.add(row);
        }
        return rows;
    }

    /** The photos and videos (table "match_media") of the matches, newest first. */
    static List<JsonObject> mediaOf(Store store, java.util.Collection<String> matchIds) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject media : store.all("match_media")) {
            if (matchIds.contains(UserApi.text(media, "match_id"))) {
                rows.add(0, media);
            }
        }
        return rows;
    }

    /** The photos and videos of the team's matches; a page at a time. */
    JsonObject media(Request request) {
        JsonObject team = team(request.param("teamId"));
        List<String> matchIds = new ArrayList<>();
        for (JsonObject match : store.all("match")) {
            if (isOf(match, team)) {
                matchIds.add(UserApi.text(match, "match_id"));
            }
        }
        return StubServer.page(request, mediaOf(store, matchIds));
    }

    /** flag 1: the signed-in user follows the team (table "team_follow": user_id, team_id); 0: no longer. */
    JsonObject follow(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject team = team(request.param("teamId"));
        synchronized (store) {
            for (JsonObject follow : store.where("team_follow", "team_id", UserApi.text(team, "team_id"))) {
                if (UserApi.text(follow, "user_id").equals(UserApi.text(user, "user_id"))) {
                    store.remove("team_follow", follow);
                }
            }
            if (request.param("flag").equals("1")) {
                JsonObject follow = new JsonObject();
                follow.add("user_id", user.get("user_id"));
                follow.add("team_id", team.get("team_id"));
                store.insert("team_follow", "team_follow_id", follow);
            }
        }
        JsonObject data = new JsonObject();
        data.add("team_id", team.get("team_id"));
        data.addProperty("is_follow", request.param("flag").equals("1") ? 1 : 0);
        return StubServer.data(data);
    }

    /** The teams the signed-in user follows; a page at a time. */
    JsonObject followedTeams(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        List<JsonObject> teams = new ArrayList<>();
        for (JsonObject follow : store.where("team_follow", "user_id", UserApi.text(user, "user_id"))) {
            teams.add(team(UserApi.text(follow, "team_id")));
        }
        return StubServer.page(request, withRecords(store, teams));
    }

    /** The teams that played a match against a team of the signed-in user's (a player of their mobile), once each; a page at a time. */
    JsonObject opponents(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        List<JsonObject> teams = new ArrayList<>();
        for (JsonObject match : store.all("match")) {
            for (String[] sides : new String[][]{{"team_a_id", "team_b_id"}, {"team_b_id", "team_a_id"}}) {
                JsonObject opponent = store.first("team", "team_id", UserApi.text(match, sides[1]));
                if (memberOf(user, UserApi.text(match, sides[0])) != null && opponent != null && memberOf(user, UserApi.text(opponent, "team_id")) == null
                        && !teams.contains(opponent)) {
                    teams.add(opponent);
                }
            }
        }
        return StubServer.page(request, withRecords(store, teams));
    }

    /** The signed-in user leaves the team: their player row of the team (the same mobile) is no longer of it. */
    JsonObject leave(Request request) {
        JsonObject self = memberOf(UserApi.currentUser(store, request), UserApi.text(team(request.param("teamId")), "team_id"));
        if (self == null) {
            throw new ApiError(403, 403, "You are not a member of this team");
        }
        synchronized (store) {
            self.addProperty("team_id", 0);
        }
        return StubServer.message("You have left the team");
    }

    /** Body {team_id, player_id, player_skill, is_captain, is_admin}: an admin of the team sets a member's skills and roles. */
    JsonObject updateMember(Request request) {
        JsonObject body = request.body();
        JsonObject player = adminsMember(request, body);
        synchronized (store) {
            for (String key : new String[]{"player_skill", "is_captain", "is_admin"}) {
                if (body.has(key)) {
                    player.add(key, body.get(key));
                }
            }
        }
        return StubServer.data(Store.reply(player));
    }

    /** Body {team_id, player_id, name, country_code, mobile}: an admin of the team (or the player) corrects a member's name and number. */
    JsonObject updateMemberProfile(Request request) {
        JsonObject body = request.body();
        JsonObject player = adminsMember(request, body);
        if (UserApi.text(body, "name").trim().isEmpty() || Store.digits(UserApi.text(body, "mobile")).length() < 6) {
            throw new ApiError(400, 400, "Please enter the player's name and a valid mobile number");
        }
        synchronized (store) {
            player.addProperty("name", UserApi.text(body, "name").trim());
            player.addProperty("country_code", UserApi.text(body, "country_code"));
            player.addProperty("mobile", Store.digits(UserApi.text(body, "mobile")));
        }
        return StubServer.data(Store.reply(player));
    }

    /** The member of the body's team_id and player_id, when the signed-in user is that player or an admin of the team. */
    private JsonObject adminsMember(Request request, JsonObject body) {
        String teamId = UserApi.text(body, "team_id");
        JsonObject self = memberOf(UserApi.currentUser(store, request), teamId);
        for (JsonObject player : store.where("player", "team_id", teamId)) {
            if (UserApi.text(player, "player_id").equals(UserApi.text(body, "player_id"))) {
                if (self == null || (self != player && LiveScore.count(self, "is_admin") != 1)) {
                    throw new ApiError(403, 403, "Only the player or an admin of the team can do this");
                }
                return player;
            }
        }
        throw new ApiError(404, 404, "No such member of the team");
    }

    // ---- searching and adding teams (a match's teams, add or search a team) ----

    /** The teams whose name holds the path's text (ignoring case), with their city; a page at a time. */
    JsonObject searchTeams(Request request) {
        String text = request.param("name").toLowerCase(java.util.Locale.ROOT);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject team : store.all("team")) {
            if (UserApi.text(team, "team_name").toLowerCase(java.util.Locale.ROOT).contains(text)) {
                rows.add(team);
            }
        }
        return StubServer.page(request, rows);
    }

    /**
     * Body {name, city_id}: a new team of that name in that city, made by the signed-in user, who is its admin and
     * captain (their player, or a new one of their name and number); data: the team.
     */
    JsonObject addTeam(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        String name = UserApi.text(body, "name").trim();
        JsonObject city = store.first("city", "city_id", UserApi.text(body, "city_id"));
        if (name.isEmpty()) {
            throw new ApiError(400, 400, "Please enter the team name");
        }
        if (city == null) {
            throw new ApiError(400, 400, "Please select a city");
        }
        JsonObject team = new JsonObject();
        team.addProperty("team_name", name);
        team.addProperty("logo", "");
        team.add("city_id", city.get("city_id"));
        team.add("city_name", city.get("city_name"));
        team.addProperty("created_date", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
        team.add("created_by", user.get("user_id"));
        team = store.insert("team", "team_id", team);
        JsonObject self = store.first("player", "mobile", UserApi.text(user, "mobile"));
        JsonObject member = new JsonObject();
        if (self != null) {
            member = Store.reply(self);
        } else {
            member.add("player_id", user.get("user_id"));
            member.add("name", user.get("name"));
            member.add("mobile", user.get("mobile"));
            member.add("country_code", user.get("country_code"));
            member.addProperty("profile_photo", "");
            member.addProperty("player_skill", "");
            member.addProperty("is_verified", 1);
            member.addProperty("is_player_pro", 0);
        }
        member.add("team_id", team.get("team_id"));
        member.addProperty("is_admin", 1);
        member.addProperty("is_captain", 1);
        store.insert("player", "player_id", member);
        return StubServer.data(Store.reply(team));
    }
}
