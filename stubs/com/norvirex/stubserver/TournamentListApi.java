/*
 * Part of the stand-in server (see StubServer): the tournaments hub (TournamentActivity's tabs and filter), following a
 * tournament, telling its organizer of an interest, and registering or editing a tournament with its grounds, from the
 * Store's tables "tournament", "tournament_follow" (tournament_id, user_id), "tournament_interest", "ground", "city",
 * "team" and "player".
 * A tournament's status is worked out from its dates and the server's clock: 1 ongoing (from_date <= now <= to_date),
 * 2 upcoming (from_date after now), 3 completed (to_date before now). A tournament's organizer is the user whose mobile
 * number is its organizer_mobile (registering a tournament gives the number typed): only they may change it. "My"
 * tournaments are those the signed-in user organizes or in which a team plays that has a player with the user's
 * mobile number. Lists are ordered
 * by from_date, latest first, and carry is_favourite for the signed-in user and the status as "type"; every reply of a
 * tournament answers its type from status(), never a stored one.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class TournamentListApi {

    static final String[] STATUSES = {"Ongoing", "Upcoming", "Completed"};

    private final Store store;
    private final TournamentApi tournaments;

    TournamentListApi(Store store, StubServer server) {
        this.store = store;
        this.tournaments = new TournamentApi(store, server);
    }

    /** A page of the signed-in user's tournaments. */
    JsonObject mine(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject tournament : store.all("tournament")) {
            if (isOrganizer(tournament, user) || playsIn(tournament, user)) {
                rows.add(tournament);
            }
        }
        return listed(request, rows, user);
    }

    /** A page of all tournaments of the query's ballType (names), city (ids) and status (ids), each a comma list. */
    JsonObject all(Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject tournament : store.all("tournament")) {
            if (MatchApi.in(request.query("ballType"), UserApi.text(tournament, "ball_type"))
                    && MatchApi.in(request.query("status"), String.valueOf(status(tournament))) && inCity(request.query("city"), tournament)) {
                rows.add(tournament);
            }
        }
        return listed(request, rows, PlayerApi.viewer(store, request));
    }

    /** A page of the tournaments the signed-in user follows. */
    JsonObject favourites(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject tournament : store.all("tournament")) {
            if (tournaments.isFollowed(tournament, user)) {
                rows.add(tournament);
            }
        }
        return listed(request, rows, user);
    }

    /**
     * The hub filter's choices, from the tournaments (query type 2: only the upcoming ones): their ball types, the
     * statuses and their cities.
     */
    JsonObject filter(Request request) {
        boolean upcoming = request.queryLong("type", -1) == 2;
        Set<String> ballTypes = new LinkedHashSet<>();
        Map<String, String> cities = new LinkedHashMap<>();
        for (JsonObject tournament : store.all("tournament")) {
            if (upcoming && status(tournament) != 2) {
                continue;
            }
            ballTypes.add(UserApi.text(tournament, "ball_type"));
            for (String cityId : UserApi.text(tournament, "city_id").split(",")) {
                JsonObject city = store.first("city", "city_id", cityId.trim());
                if (city != null) {
                    cities.put(cityId.trim(), UserApi.text(city, "city_name"));
                }
            }
        }
        JsonObject data = new JsonObject();
        JsonArray ballTypeList = new JsonArray();
        for (String ballType : ballTypes) {
            ballTypeList.add(ballType);
        }
        data.add("ball_type", ballTypeList);
        JsonArray statuses = new JsonArray();
        for (int i = 0; i < STATUSES.length; i++) {
            JsonObject status = new JsonObject();
            status.addProperty("status_id", String.valueOf(i + 1));
            status.addProperty("type", STATUSES[i]);
            statuses.add(status);
        }
        data.add("status", statuses);
        JsonArray cityList = new JsonArray();
        for (Map.Entry<String, String> city : cities.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("city_id", city.getKey());
            row.addProperty("city_name", city.getValue());
            cityList.add(row);
        }
        data.add("cities", cityList);
        return StubServer.data(data);
    }

    /** Body {tournament_id, is_favourite}: the signed-in user follows (1) or stops following (0) the tournament. */
    JsonObject follow(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        JsonObject tournament = tournaments.tournament(UserApi.text(body, "tournament_id"));
        boolean follow = "1".equals(UserApi.text(body, "is_favourite"));
        synchronized (store) {
            for (JsonObject row : store.where("tournament_follow", "tournament_id", UserApi.text(tournament, "tournament_id"))) {
                if (UserApi.text(row, "user_id").equals(UserApi.text(user, "user_id"))) {
                    store.remove("tournament_follow", row);
                }
            }
            if (follow) {
                JsonObject row = new JsonObject();
                row.add("tournament_id", tournament.get("tournament_id"));
                row.add("user_id", user.get("user_id"));
                store.insert("tournament_follow", "tournament_follow_id", row);
            }
        }
        JsonObject reply = StubServer.message((follow ? "You are following " : "You no longer follow ") + UserApi.text(tournament, "name"));
        reply.getAsJsonObject("data").addProperty("is_favourite", follow ? 1 : 0);
        return reply;
    }

    /** Body {tournament_id, tournament_name, user, message}: the signed-in user's interest, kept for the organizer. */
    JsonObject interested(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        JsonObject tournament = tournaments.tournament(UserApi.text(body, "tournament_id"));
        JsonObject row = new JsonObject();
        row.add("tournament_id", tournament.get("tournament_id"));
        row.add("user_id", user.get("user_id"));
        row.addProperty("message", UserApi.text(body, "message"));
        store.insert("tournament_interest", "tournament_interest_id", row);
        return StubServer.message("Your interest has been sent to the organizer of " + UserApi.text(tournament, "name"));
    }

    /**
     * Body as model/TournamentRegistrationRequest: tournament_id 0 registers a new tournament, organized by the
     * organizer_mobile given; another id updates that tournament, which only its organizer may. Data: [{tournament_id}].
     */
    JsonObject register(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        if (UserApi.text(body, "name").trim().isEmpty() || UserApi.text(body, "from_date").isEmpty() || UserApi.text(body, "to_date").isEmpty()) {
            throw new ApiError(400, 400, "Please give the tournament's name and dates");
        }
        JsonObject tournament;
        synchronized (store) {
            if ("0".equals(UserApi.text(body, "tournament_id")) || UserApi.text(body, "tournament_id").isEmpty()) {
                tournament = new JsonObject();
                tournament.addProperty("association_id", 0);
                tournament.addProperty("logo", "");
                tournament.addProperty("cover_photo", "");
                tournament.addProperty("category_name", "Open");
                tournament.addProperty("city_name", "");
                tournament.addProperty("city_id", "");
                tournament.add("grounds", new JsonArray());
                tournament.add("team_ids", new JsonArray());
                store.insert("tournament", "tournament_id", tournament);
            } else {
                tournament = organized(UserApi.text(body, "tournament_id"), user);
            }
            for (String key : new String[]{"name", "organizer_name", "organizer_mobile", "country_code", "ball_type", "about"}) {
                tournament.addProperty(key, UserApi.text(body, key).trim());
            }
            for (String key : new String[]{"from_date", "to_date"}) {
                String date = UserApi.text(body, key);
                tournament.addProperty(key, date.length() > 19 ? date.substring(0, 19) : date);
            }
            for (String key : new String[]{"tournament_inning", "can_contact"}) {
                tournament.addProperty(key, body.has(key) ? body.get(key).getAsInt() : 0);
            }
        }
        JsonObject id = new JsonObject();
        id.add("tournament_id", tournament.get("tournament_id"));
        JsonArray data = new JsonArray();
        data.add(id);
        return StubServer.data(data);
    }

    /**
     * Body {tournament_id, grounds: [{city_id, ground_id} or {city_id, ground_name}]}: the organizer's tournament is
     * played on these grounds (a new name becomes a new ground of that city); its cities follow from them. Data: the
     * grounds, as the app's local ground table keeps them.
     */
    JsonObject grounds(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        JsonArray reply = new JsonArray();
        synchronized (store) {
            JsonObject tournament = organized(UserApi.text(body, "tournament_id"), user);
            JsonArray grounds = new JsonArray();
            Map<String, String> cities = new LinkedHashMap<>();
            for (JsonElement element : TournamentApi.array(body, "grounds")) {
                JsonObject listed = element.getAsJsonObject();
                String cityId = UserApi.text(listed, "city_id");
                JsonObject city = store.first("city", "city_id", cityId);
                if (city == null) {
                    throw new ApiError(400, 400, "No such city");
                }
                JsonObject ground = store.first("ground", "ground_id", UserApi.text(listed, "ground_id"));
                if (ground == null) {
                    ground = groundNamed(UserApi.text(listed, "ground_name").trim(), cityId);
                }
                if (ground == null) {
                    ground = new JsonObject();
                    ground.addProperty("ground_name", UserApi.text(listed, "ground_name").trim());
                    ground.add("city_id", city.get("city_id"));
                    ground.addProperty("is_active", 1);
                    store.insert("ground", "ground_id", ground);
                }
                JsonObject row = new JsonObject();
                row.add("ground_id", ground.get("ground_id"));
                row.add("ground_name", ground.get("ground_name"));
                grounds.add(row);
                reply.add(Store.reply(ground));
                cities.put(cityId, UserApi.text(city, "city_name"));
            }
            tournament.add("grounds", grounds);
            tournament.addProperty("city_id", String.join(",", cities.keySet()));
            tournament.addProperty("city_name", String.join(",", cities.values()));
        }
        return StubServer.data(reply);
    }

    /** The tournaments the signed-in user organizes, for a scorer picking one. */
    JsonObject byScorer(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject tournament : store.all("tournament")) {
            if (isOrganizer(tournament, user)) {
                rows.add(tournament);
            }
        }
        return StubServer.list(rows);
    }

    /** The tournament of the id, which the user must organize. */
    JsonObject organized(String tournamentId, JsonObject user) {
        JsonObject tournament = tournaments.tournament(tournamentId);
        if (!isOrganizer(tournament, user)) {
            throw new ApiError(403, 403, "Only the organizer can change this tournament");
        }
        return tournament;
    }

    static boolean isOrganizer(JsonObject tournament, JsonObject user) {
        return user != null && !UserApi.text(user, "mobile").isEmpty()
                && Store.digits(UserApi.text(tournament, "organizer_mobile")).equals(Store.digits(UserApi.text(user, "mobile")));
    }

    private boolean playsIn(JsonObject tournament, JsonObject user) {
        for (JsonObject team : tournaments.teamsOf(tournament)) {
            for (JsonObject player : store.where("player", "team_id", UserApi.text(team, "team_id"))) {
                if (UserApi.text(player, "mobile").equals(UserApi.text(user, "mobile"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject groundNamed(String name, String cityId) {
        for (JsonObject ground : store.where("ground", "city_id", cityId)) {
            if (UserApi.text(ground, "ground_name").equalsIgnoreCase(name)) {
                return ground;
            }
        }
        return null;
    }

    private static boolean inCity(String filter, JsonObject tournament) {
        for (String cityId : UserApi.text(tournament, "city_id").split(",")) {
            if (MatchApi.in(filter, cityId.trim())) {
                return true;
            }
        }
        return false;
    }

    /** 1 ongoing, 2 upcoming, 3 completed, by the rule in this file's comment. */
    static int status(JsonObject tournament) {
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        if (UserApi.text(tournament, "from_date").compareTo(now) > 0) {
            return 2;
        }
        return UserApi.text(tournament, "to_date").compareTo(now) < 0 ? 3 : 1;
    }

    private JsonObject listed(Request request, List<JsonObject> rows, JsonObject user) {
        rows.sort((a, b) -> UserApi.text(b, "from_date").compareTo(UserApi.text(a, "from_date")));
        JsonObject page = StubServer.page(request, rows);
        for (JsonElement row : page.getAsJsonArray("data")) {
            JsonObject tournament = tournaments.withImages(row.getAsJsonObject());
            tournament.addProperty("is_favourite", tournaments.isFollowed(tournament, user) ? 1 : 0);
            tournament.addProperty("type", status(tournament));
        }
        return page;
    }
}
