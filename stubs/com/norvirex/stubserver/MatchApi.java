/*
 * Part of the stand-in server (see StubServer): the match/... endpoints of the match lists, from the Store's table
 * "match" (rows under the keys that the app's model/MultipleMatchItem reads, with city_id, ball_type and
 * match_type_id for the filters) and, for "my matches", the players of the signed-in user's mobile number.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    /** The matches of the teams that the signed-in user plays for (a player of the same mobile number). */
    JsonObject myMatches(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject match : store.all("match")) {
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
}
