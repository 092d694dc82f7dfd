/*
 * Part of the stand-in server (see StubServer): the match/... endpoints of the match lists, from the Store's table
 * "match" (rows under the keys that the app's model/MultipleMatchItem reads, with city_id, ball_type and
 * match_type_id for the filters) and, for "my matches", the players of the signed-in user's mobile number and the
 * matches he scores.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class MatchApi {

    private final Store store;

    MatchApi(Store store) {
        this.store = store;
    }

    /**
     * The matches of one type (1 live, 2 upcoming, 3 past; -1 all, live first), of the team of the path when it is
     * above 0 and of the query's tournamentid when it is above 0, narrowed by the query's cityid (city ids),
     * inning_type (match type ids), ball_type (ball type names) and teamIds (either team), each a comma-separated
     * list, left out or -1 for all; a page at a time.
     */
    JsonObject matches(Request request) {
        String type = request.param("type");
        long teamId = Long.parseLong(request.param("team_id"));
        long tournamentId = request.queryLong("tournamentid", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject match : "-1".equals(type) ? store.all("match") : store.where("match", "type", type)) {
            if ((teamId <= 0 || isOfTeam(match, teamId))
                    && (tournamentId <= 0 || UserApi.text(match, "tournament_id").equals(String.valueOf(tournamentId)))
                    && (in(request.query("teamIds"), UserApi.text(match, "team_a_id")) || in(request.query("teamIds"), UserApi.text(match, "team_b_id")))
                    && in(request.query("cityid"), UserApi.text(match, "city_id"))
                    && in(request.query("inning_type"), UserApi.text(match, "match_type_id"))
                    && in(request.query("ball_type"), UserApi.text(match, "ball_type"))) {
                rows.add(match);
            }
        }
        rows.sort((a, b) -> Integer.compare(a.get("type").getAsInt(), b.get("type").getAsInt()));
        return StubServer.page(request, rows);
    }

    /** The matches of the teams that the signed-in user plays for (a player of the same mobile number), and those he scores. */
    JsonObject myMatches(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject match : store.all("match")) {
            if (UserApi.text(match, "scorer_user_id").equals(UserApi.text(user, "user_id"))) {
                rows.add(match);
            }
            for (JsonObject player : store.where("player", "mobile", UserApi.text(user, "mobile"))) {
                if (isOfTeam(match, player.get("team_id").getAsLong()) && !rows.contains(match)) {
                    rows.add(match);
                }
            }
        }
        rows.sort((a, b) -> Integer.compare(a.get("type").getAsInt(), b.get("type").getAsInt()));
        return StubServer.page(request, rows);
    }

    /** The cities that matches of the type are played in, once each: city_id and city_name. */
    JsonObject cities(Request request) {
        Map<String, JsonObject> cities = new LinkedHashMap<>();
        for (JsonObject match : store.where("match", "type", request.query("type"))) {
            JsonObject city = new JsonObject();
            city.add("city_id", match.get("city_id"));
            city.add("city_name", match.get("city_name"));
            cities.put(UserApi.text(match, "city_id"), city);
        }
        return StubServer.list(new ArrayList<>(cities.values()));
    }

    private static boolean isOfTeam(JsonObject match, long teamId) {
        return match.get("team_a_id").getAsLong() == teamId || match.get("team_b_id").getAsLong() == teamId;
    }

    /** Whether the value is one of the comma-separated filter values; no filter (null, empty, -1) lets all in. */
    static boolean in(String filter, String value) {
        if (filter == null || filter.trim().isEmpty() || filter.trim().equals("-1")) {
            return true;
        }
        for (String one : Arrays.asList(filter.split(","))) {
            if (one.trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    // ---- starting a match (the scorer's app): who may score, the match, its squads and toss ----

    /**
     * Body {team_a_id, team_b_id, tournament_id}: a signed-in user may set up a match of two different stored teams;
     * in a tournament (above 0) both must be among its teams.
     */
    JsonObject canCreateMatch(Request request) {
        UserApi.currentUser(store, request);
        JsonObject body = request.body();
        String teamA = UserApi.text(body, "team_a_id"), teamB = UserApi.text(body, "team_b_id");
        if (teamA.equals(teamB) || store.first("team", "team_id", teamA) == null || store.first("team", "team_id", teamB) == null) {
            throw new ApiError(400, 400, "Please select two different teams");
        }
        JsonObject tournament = store.first("tournament", "tournament_id", UserApi.text(body, "tournament_id"));
        if (tournament != null && !(tournament.getAsJsonArray("team_ids").contains(body.get("team_a_id"))
                && tournament.getAsJsonArray("team_ids").contains(body.get("team_b_id")))) {
            throw new ApiError(400, 400, "Both teams must play in " + UserApi.text(tournament, "name"));
        }
        return StubServer.message("The match can be created");
    }

    /**
     * Body {team_a_id, team_b_id, overs, ball_type, match_inning, match_type_id, tournament_id, tournament_round_id}:
     * stores an upcoming match of the two teams that the signed-in user scores (with match_id: that match's overs,
     * ball type and innings change); data: the match as the scorer's app keeps it (scoringRow).
     */
    JsonObject createMatch(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        JsonObject match = body.has("match_id") ? scored(request, UserApi.text(body, "match_id")) : null;
        synchronized (store) {
            if (match == null) {
                JsonObject teamA = store.first("team", "team_id", UserApi.text(body, "team_a_id"));
                JsonObject teamB = store.first("team", "team_id", UserApi.text(body, "team_b_id"));
                if (teamA == null || teamB == null || teamA == teamB) {
                    throw new ApiError(400, 400, "Please select two different teams");
                }
                match = new JsonObject();
                match.addProperty("type", 2);
                match.add("team_a_id", teamA.get("team_id"));
                match.add("team_a", teamA.get("team_name"));
                match.add("team_b_id", teamB.get("team_id"));
                match.add("team_b", teamB.get("team_name"));
                match.add("team_a_logo", teamA.get("logo"));
                match.add("team_b_logo", teamB.get("logo"));
                match.addProperty("bat_first_team_id", 0);
                match.addProperty("current_inning", 0);
                match.add("scorer_user_id", user.get("user_id"));
                JsonObject tournament = store.first("tournament", "tournament_id", UserApi.text(body, "tournament_id"));
                match.addProperty("tournament_id", tournament == null ? 0 : tournament.get("tournament_id").getAsLong());
                match.addProperty("tournament_name", tournament == null ? "" : UserApi.text(tournament, "name"));
                match.addProperty("tournament_round_id", tournament == null ? 0 : LiveScore.count(body, "tournament_round_id"));
                match.addProperty("city_id", (tournament == null ? teamA : tournament).get("city_id").getAsLong());
                match.addProperty("city_name", tournament == null ? UserApi.text(teamA, "city_name") : UserApi.text(tournament, "city_name"));
                match.addProperty("ground_name", "");
                match.addProperty("match_start_time", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
                for (String key : new String[]{"match_summary", "match_result", "win_by", "winning_team", "tournament_round_name"}) {
                    match.addProperty(key, "");
                }
                match.add("team_a_innings", new com.google.gson.JsonArray());
                match.add("team_b_innings", new com.google.gson.JsonArray());
                store.insert("match", "match_id", match);
            }
            match.addProperty("overs", UserApi.text(body, "overs"));
            match.addProperty("ball_type", UserApi.text(body, "ball_type"));
            match.addProperty("match_inning", Math.max(1, LiveScore.count(body, "match_inning")));
            match.addProperty("match_type_id", Math.max(1, LiveScore.count(body, "match_type_id")));
        }
        return StubServer.data(scoringRow(match));
    }

    /**
     * Body {match_id, team_id, players: [{player_id, player_name, is_captain, is_wicket_keeper, is_substitute}]}: the
     * side's playing squad in the match (table "playing_squad"), in place of any stored before.
     */
    JsonObject addPlayingSquad(Request request) {
        JsonObject body = request.body();
        JsonObject match = scored(request, UserApi.text(body, "match_id"));
        String teamId = UserApi.text(body, "team_id");
        if (!teamId.equals(UserApi.text(match, "team_a_id")) && !teamId.equals(UserApi.text(match, "team_b_id"))) {
            throw new ApiError(400, 400, "The team does not play this match");
        }
        for (JsonObject old : squad(UserApi.text(match, "match_id"), teamId)) {
            store.remove("playing_squad", old);
        }
        for (com.google.gson.JsonElement element : body.getAsJsonArray("players")) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            row.add("match_id", match.get("match_id"));
            row.add("team_id", body.get("team_id"));
            store.insert("playing_squad", "squad_row_id", row);
        }
        return StubServer.list(squad(UserApi.text(match, "match_id"), teamId));
    }

    /** Body {match_id, toss_won_team_id, toss_choice ("BAT" or "BOWL")}: the toss, and so the side that bats first. */
    JsonObject updateToss(Request request) {
        JsonObject body = request.body();
        JsonObject match = scored(request, UserApi.text(body, "match_id"));
        String winner = UserApi.text(body, "toss_won_team_id");
        String other = winner.equals(UserApi.text(match, "team_a_id")) ? UserApi.text(match, "team_b_id")
                : winner.equals(UserApi.text(match, "team_b_id")) ? UserApi.text(match, "team_a_id") : null;
        if (other == null) {
            throw new ApiError(400, 400, "The toss winner does not play this match");
        }
        synchronized (store) {
            match.add("toss_won_team_id", body.get("toss_won_team_id"));
            match.add("toss_choice", body.get("toss_choice"));
            match.addProperty("bat_first_team_id", Long.parseLong("BAT".equalsIgnoreCase(UserApi.text(body, "toss_choice")) ? winner : other));
        }
        return StubServer.data(scoringRow(match));
    }

    /**
     * Body {match_id, tournament_id}: whether the signed-in user may score (start or resume) the match: its scorer, or
     * an admin of one of its teams (a player of the user's mobile with is_admin); data {match_score_sync_ball,
     * is_video_analyst}: the balls synced of the current innings, and 0 (no video analysts here).
     */
    JsonObject canScore(Request request) {
        scored(request, UserApi.text(request.body(), "match_id"));
        JsonObject data = new JsonObject();
        int balls = 0;
        for (JsonObject sync : store.where("scoring_sync", "match_id", UserApi.text(request.body(), "match_id"))) {
            if (sync.getAsJsonObject("tables").has("ball_statistics")) {
                balls = sync.getAsJsonObject("tables").getAsJsonArray("ball_statistics").size();
            }
        }
        data.addProperty("match_score_sync_ball", balls);
        data.addProperty("is_video_analyst", 0);
        return StubServer.data(data);
    }

    /** The match, when the signed-in user may score it (canScore's rule); else 404 or 403. */
    JsonObject scored(Request request, String matchId) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject match = store.first("match", "match_id", matchId);
        if (match == null) {
            throw new ApiError(404, 404, "No such match");
        }
        if (UserApi.text(match, "scorer_user_id").equals(UserApi.text(user, "user_id"))) {
            return match;
        }
        for (JsonObject player : store.where("player", "mobile", UserApi.text(user, "mobile"))) {
            if (UserApi.text(player, "is_admin").equals("1") && isOfTeam(match, player.get("team_id").getAsLong())) {
                return match;
            }
        }
        throw new ApiError(403, 403, "Only the match's scorer or an admin of its teams can score it");
    }

    List<JsonObject> squad(String matchId, String teamId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("playing_squad", "match_id", matchId)) {
            if (teamId == null || UserApi.text(row, "team_id").equals(teamId)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The match under the keys of the scorer's app (model/Match, its local match table). */
    static JsonObject scoringRow(JsonObject match) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"match_id", "team_a_id", "team_b_id", "overs", "current_inning", "bat_first_team_id"}) {
            row.add(key, match.get(key));
        }
        row.addProperty("toss_won_team_id", match.has("toss_won_team_id") ? match.get("toss_won_team_id").getAsLong() : 0);
        row.addProperty("inning", match.has("match_inning") ? match.get("match_inning").getAsInt() : 1);
        row.add("match_type", match.get("match_type_id"));
        row.add("start_datetime", match.get("match_start_time"));
        row.addProperty("team_a_name", UserApi.text(match, "team_a"));
        row.addProperty("team_b_name", UserApi.text(match, "team_b"));
        long batFirst = match.get("bat_first_team_id").getAsLong();
        row.addProperty("field_first_team_id", batFirst == 0 ? 0 : batFirst == match.get("team_a_id").getAsLong()
                ? match.get("team_b_id").getAsLong() : match.get("team_a_id").getAsLong());
        return row;
    }

    // ---- arrange a match: teams around the user, search, grounds, challenges ----

    /** The teams the signed-in user plays for or made (their team ids). */
    java.util.Set<String> myTeamIds(JsonObject user) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (JsonObject player : store.where("player", "mobile", UserApi.text(user, "mobile"))) {
            ids.add(UserApi.text(player, "team_id"));
        }
        for (JsonObject team : store.where("team", "created_by", UserApi.text(user, "user_id"))) {
            ids.add(UserApi.text(team, "team_id"));
        }
        return ids;
    }

    /**
     * The teams of the path's city (the team's city), the user's own left out; with the query's groundId (ground ids,
     * -1 for all) only those that played a match at one of those grounds; a page at a time.
     */
    JsonObject teamsAround(Request request) {
        java.util.Set<String> mine = myTeamIds(UserApi.currentUser(store, request));
        JsonObject city = store.first("city", "city_id", request.param("cityId"));
        List<String> grounds = new ArrayList<>();
        for (JsonObject ground : store.all("ground")) {
            if (!in(request.query("groundId"), "") && in(request.query("groundId"), UserApi.text(ground, "ground_id"))) {
                grounds.add(UserApi.text(ground, "ground_name"));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject team : store.all("team")) {
            if (city == null || mine.contains(UserApi.text(team, "team_id")) || !UserApi.text(team, "city_name").equals(UserApi.text(city, "city_name"))) {
                continue;
            }
            boolean played = grounds.isEmpty() && in(request.query("groundId"), "");
            for (JsonObject match : store.all("match")) {
                played |= isOfTeam(match, team.get("team_id").getAsLong()) && grounds.contains(UserApi.text(match, "ground_name"));
            }
            if (played) {
                rows.add(team);
            }
        }
        return StubServer.page(request, rows);
    }

    /** The teams whose name holds the path's text (ignoring case), the user's own left out; a page at a time. */
    JsonObject arrangeSearch(Request request) {
        java.util.Set<String> mine = myTeamIds(UserApi.currentUser(store, request));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject team : store.all("team")) {
            if (!mine.contains(UserApi.text(team, "team_id"))
                    && UserApi.text(team, "team_name").toLowerCase(java.util.Locale.ROOT).contains(request.param("name").toLowerCase(java.util.Locale.ROOT))) {
                rows.add(team);
            }
        }
        return StubServer.page(request, rows);
    }

    /** The active grounds of the path's city: {id, name}. */
    JsonObject grounds(Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ground : store.where("ground", "city_id", request.param("cityId"))) {
            if (UserApi.text(ground, "is_active").equals("1")) {
                JsonObject row = new JsonObject();
                row.add("id", ground.get("ground_id"));
                row.add("name", ground.get("ground_name"));
                rows.add(row);
            }
        }
        return StubServer.list(rows);
    }

    /** The signed-in user's teams; a page at a time. */
    JsonObject myArrangeTeams(Request request) {
        java.util.Set<String> mine = myTeamIds(UserApi.currentUser(store, request));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject team : store.all("team")) {
            if (mine.contains(UserApi.text(team, "team_id"))) {
                rows.add(team);
            }
        }
        return StubServer.page(request, rows);
    }

    /**
     * The challenges (table "challenge": sender_team_id, receiver_team_id, status PENDING / ACCEPTED / REJECTED /
     * CANCELLED) of the user's teams, newest first: YOUR_CHALLENGES those they sent (status SEND while pending, CALL
     * once accepted, with the other team's admin's mobile), CHALLENGES_FOR_YOU those they received (ACCEPT while
     * pending, CALL once accepted); each with the other team, a statement and how long ago; a page at a time. None at
     * all is answered 404, whose message the page shows as its empty state; a later page that is empty stays 200.
     */
    JsonObject challenges(Request request) {
        java.util.Set<String> mine = myTeamIds(UserApi.currentUser(store, request));
        boolean sent = "YOUR_CHALLENGES".equals(request.param("type"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject challenge : store.all("challenge")) {
            String ours = UserApi.text(challenge, sent ? "sender_team_id" : "receiver_team_id");
            String status = UserApi.text(challenge, "status");
            if (!mine.contains(ours) || !(status.equals("PENDING") || status.equals("ACCEPTED"))) {
                continue;
            }
            JsonObject other = store.first("team", "team_id", UserApi.text(challenge, sent ? "receiver_team_id" : "sender_team_id"));
            JsonObject team = store.first("team", "team_id", ours);
            JsonObject row = new JsonObject();
            row.add("arrange_match_id", challenge.get("arrange_match_id"));
            row.add("team_id", other.get("team_id"));
            row.add("team_name", other.get("team_name"));
            row.add("logo", other.get("logo"));
            boolean accepted = status.equals("ACCEPTED");
            row.addProperty("status", accepted ? "CALL" : sent ? "SEND" : "ACCEPT");
            row.addProperty("statement", accepted ? (sent ? UserApi.text(other, "team_name") + " accepted the challenge of " + UserApi.text(team, "team_name")
                    : UserApi.text(team, "team_name") + " accepted the challenge of " + UserApi.text(other, "team_name"))
                    : sent ? UserApi.text(team, "team_name") + " challenged " + UserApi.text(other, "team_name") + " to a match"
                    : UserApi.text(other, "team_name") + " challenged " + UserApi.text(team, "team_name") + " to a match");
            String mobile = "";
            for (JsonObject player : store.where("player", "team_id", UserApi.text(other, "team_id"))) {
                mobile = mobile.isEmpty() && UserApi.text(player, "is_admin").equals("1") ? UserApi.text(player, "mobile") : mobile;
            }
            row.addProperty("mobile", accepted ? mobile : "");
            row.addProperty("ago", ago(UserApi.text(challenge, "created_date")));
            row.add("created_date", challenge.get("created_date"));
            rows.add(row);
        }
        if (rows.isEmpty()) {
            throw new ApiError(404, 404, sent ? "No challenges sent by your teams yet" : "No challenges for your teams yet");
        }
        rows.sort((a, b) -> UserApi.text(b, "created_date").compareTo(UserApi.text(a, "created_date")));
        return StubServer.page(request, rows);
    }

    /** How long ago the time (yyyy-MM-dd'T'HH:mm:ss) was: "N days ago", "N hours ago" (1 day, 1 hour) or "just now". */
    static String ago(String time) {
        try {
            long minutes = (System.currentTimeMillis() - new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(time).getTime()) / 60000;
            long count = minutes >= 1440 ? minutes / 1440 : minutes / 60;
            return minutes < 60 ? "just now" : count + (minutes >= 1440 ? " day" : " hour") + (count == 1 ? "" : "s") + " ago";
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    /** A challenge received by one of the user's teams is rejected. */
    JsonObject rejectChallenge(Request request) {
        return endChallenge(request, "receiver_team_id", "REJECTED", "You have rejected the challenge");
    }

    /** A challenge sent by one of the user's teams is called off. */
    JsonObject cancelChallenge(Request request) {
        return endChallenge(request, "sender_team_id", "CANCELLED", "You have cancelled the challenge");
    }

    private JsonObject endChallenge(Request request, String side, String status, String message) {
        java.util.Set<String> mine = myTeamIds(UserApi.currentUser(store, request));
        JsonObject challenge = store.first("challenge", "arrange_match_id", request.param("mappingId"));
        if (challenge == null || !mine.contains(UserApi.text(challenge, side))) {
            throw new ApiError(404, 404, "No such challenge of your teams");
        }
        synchronized (store) {
            challenge.addProperty("status", status);
        }
        return StubServer.message(message);
    }

    /** A player joins the side's playing squad of the match (once; a substitute when the path says 1); data: that squad. */
    JsonObject addSquadPlayer(Request request) {
        JsonObject match = scored(request, request.param("matchId"));
        String teamId = request.param("teamId");
        JsonObject player = store.first("player", "player_id", request.param("playerId"));
        if (player == null || !(teamId.equals(UserApi.text(match, "team_a_id")) || teamId.equals(UserApi.text(match, "team_b_id")))) {
            throw new ApiError(404, 404, "No such player or team of the match");
        }
        boolean in = false;
        for (JsonObject row : squad(request.param("matchId"), teamId)) {
            in |= UserApi.text(row, "player_id").equals(request.param("playerId"));
        }
        if (!in) {
            JsonObject row = new JsonObject();
            row.add("match_id", match.get("match_id"));
            row.addProperty("team_id", Long.parseLong(teamId));
            row.add("player_id", player.get("player_id"));
            row.add("player_name", player.get("name"));
            row.addProperty("is_captain", 0);
            row.addProperty("is_wicket_keeper", 0);
            row.addProperty("is_substitute", "1".equals(request.param("isSubstitute")) ? 1 : 0);
            store.insert("playing_squad", "squad_row_id", row);
        }
        return StubServer.list(squad(request.param("matchId"), teamId));
    }

    /** A player leaves the side's playing squad of the match; data: that squad. */
    JsonObject removeSquadPlayer(Request request) {
        scored(request, request.param("matchId"));
        for (JsonObject row : squad(request.param("matchId"), request.param("teamId"))) {
            if (UserApi.text(row, "player_id").equals(request.param("playerId"))) {
                store.remove("playing_squad", row);
            }
        }
        return StubServer.list(squad(request.param("matchId"), request.param("teamId")));
    }

    /** The match's state as its type: data {type}, 1 live, 2 upcoming, 3 past. */
    JsonObject matchType(Request request) {
        JsonObject match = store.first("match", "match_id", request.param("match_id"));
        if (match == null) {
            throw new ApiError(404, 404, "No such match");
        }
        JsonObject data = new JsonObject();
        data.add("type", match.get("type"));
        return StubServer.data(data);
    }
}
