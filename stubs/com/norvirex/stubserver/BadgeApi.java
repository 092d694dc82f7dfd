/*
 * Part of the stand-in server (see StubServer): the gamification/... endpoints of badges, from the Store's table
 * "gamification" (one row a badge: name, description, icon, type LIMITED or UNLIMITED, and its rule: stat, per,
 * at_least) and "player_gamification" (who earned which badge, with the match and count, worked out by record from
 * the scorer's syncs), under the keys that the app's model/Gamification reads.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class BadgeApi {

    private final Store store;

    BadgeApi(Store store) {
        this.store = store;
    }

    /** All badges by type (keys LIMITED and UNLIMITED), each locked unless the player earned it; an earned one with its match. */
    JsonObject all(Request request) {
        String playerId = request.param("playerId");
        JsonObject byType = new JsonObject();
        byType.add("LIMITED", new JsonArray());
        byType.add("UNLIMITED", new JsonArray());
        for (JsonObject badge : store.all("gamification")) {
            JsonObject row = badge.deepCopy();
            JsonObject earned = earnedBy(badge, playerId);
            row.addProperty("is_locked", earned == null ? 1 : 0);
            if (earned != null) {
                row.add("player_gamification_id", earned.get("player_gamification_id"));
                row.add("match_id", earned.get("match_id"));
            }
            byType.getAsJsonArray(badge.get("type").getAsString()).add(row);
        }
        return StubServer.data(byType);
    }

    /** One earned badge (a player_gamification_id), with the badge and the player who earned it. */
    JsonObject info(Request request) {
        JsonObject earned = store.first("player_gamification", "player_gamification_id", request.param("gamificationId"));
        if (earned == null) {
            throw new ApiError(404, 404, "No such badge");
        }
        JsonObject row = badge(earned.get("gamification_id").getAsString()).deepCopy();
        for (String key : earned.keySet()) {
            row.add(key, earned.get(key));
        }
        row.addProperty("is_locked", 0);
        JsonObject player = store.first("player", "player_id", earned.get("player_id").getAsString());
        if (player != null) {
            row.add("player_name", player.get("name"));
            row.add("player_photo", player.get("profile_photo"));
            row.add("is_player_pro", player.get("is_player_pro"));
        }
        return StubServer.data(row);
    }

    /**
     * The badge ("detail") and the players who earned it ("leaderboard"), a page at a time: one row a player, with
     * total_badge_values the number of times they earned it, most first; only in the matches of the query's ball
     * types ("ballType") and cities ("city", ids), where given.
     */
    JsonObject earners(Request request) {
        String gamificationId = request.param("gamificationId");
        Map<String, JsonObject> byPlayer = new LinkedHashMap<>();
        for (JsonObject earned : store.where("player_gamification", "gamification_id", gamificationId)) {
            JsonObject match = store.first("match", "match_id", UserApi.text(earned, "match_id"));
            if (!allows(request.query("ballType"), match, "ball_type") || !allows(request.query("city"), match, "city_id")) {
                continue;
            }
            String playerId = earned.get("player_id").getAsString();
            JsonObject row = byPlayer.get(playerId);
            if (row == null) {
                row = new JsonObject();
                row.add("player_id", earned.get("player_id"));
                JsonObject player = store.first("player", "player_id", playerId);
                if (player != null) {
                    row.add("name", player.get("name"));
                    row.add("profile_photo", player.get("profile_photo"));
                    row.add("is_player_pro", player.get("is_player_pro"));
                } else {
                    row.add("name", earned.get("player_name"));
                }
                row.addProperty("total_badge_values", 0);
                byPlayer.put(playerId, row);
            }
            row.addProperty("total_badge_values", row.get("total_badge_values").getAsInt() + 1);
        }
        List<JsonObject> rows = new ArrayList<>(byPlayer.values());
        rows.sort(Comparator.comparingInt((JsonObject row) -> -row.get("total_badge_values").getAsInt()));
        JsonObject reply = StubServer.page(request, rows);
        JsonObject data = new JsonObject();
        data.add("detail", badge(gamificationId));
        data.add("leaderboard", reply.get("data"));
        reply.add("data", data);
        return reply;
    }

    /** The filters of a badge's leaderboard: the ball types played in the tournaments, and the cities. */
    JsonObject filters(Request request) {
        JsonArray ballTypes = new JsonArray();
        for (JsonObject tournament : store.all("tournament")) {
            if (tournament.has("ball_type") && !ballTypes.contains(tournament.get("ball_type"))) {
                ballTypes.add(tournament.get("ball_type"));
            }
        }
        JsonArray cities = new JsonArray();
        for (JsonObject city : store.all("city")) {
            JsonObject row = new JsonObject();
            row.add("city_id", city.get("city_id"));
            row.add("city_name", city.get("city_name"));
            cities.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("ball_type", ballTypes);
        data.add("cities", cities);
        return StubServer.data(data);
    }

    /** A filter (values joined by commas; none: all) allows the match when it names the match's value. */
    private static boolean allows(String filter, JsonObject match, String key) {
        return filter == null || filter.isEmpty()
                || match != null && ("," + filter + ",").toLowerCase().contains("," + UserApi.text(match, key).toLowerCase() + ",");
    }

    private JsonObject badge(String gamificationId) {
        JsonObject badge = store.first("gamification", "gamification_id", gamificationId);
        if (badge == null) {
            throw new ApiError(404, 404, "No such badge");
        }
        return badge;
    }

    private JsonObject earnedBy(JsonObject badge, String playerId) {
        for (JsonObject earned : store.where("player_gamification", "player_id", playerId)) {
            if (earned.get("gamification_id").equals(badge.get("gamification_id"))) {
                return earned;
            }
        }
        return null;
    }

    /**
     * The badges earned in the match, from the scorer's syncs (LiveScore.record calls it at start and after each sync):
     * one row of "player_gamification" a badge, player and match, player_a_count the player's best figure, player_name
     * his name in the squad. Rule: a
     * player earns a badge of "gamification" when its "stat" (runs of his batting rows, wickets of his bowling rows,
     * catches: the batting rows out by a dismiss_type whose fielding is "catches", to their fielder_id) reaches
     * "at_least" in one innings ("per": innings) or over the match ("per": match). Syncs repeat tables: a batting or
     * bowling row (one a player an inning) counts once, as last synced; a row no longer earned goes. A badge newly
     * earned is notified to the player (notifyEarned).
     */
    static void record(Store store, String matchId) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        for (JsonObject sync : store.where("scoring_sync", "match_id", matchId)) {
            for (JsonObject squad : LiveScore.rows(sync.getAsJsonObject("tables"), "playing_squad")) {
                names.put(UserApi.text(squad, "player_id"), UserApi.text(squad, "player_name"));
            }
            for (String table : new String[]{"batting", "bowling"}) {
                for (JsonObject row : LiveScore.rows(sync.getAsJsonObject("tables"), table)) {
                    rows.put(table + "-" + UserApi.text(row, "inning") + "-" + UserApi.text(row, "player_id"), row);
                }
            }
        }
        for (JsonObject badge : store.all("gamification")) {
            String stat = UserApi.text(badge, "stat");
            boolean catches = stat.equals("catches");
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map.Entry<String, JsonObject> entry : rows.entrySet()) {
                JsonObject row = entry.getValue();
                if (entry.getKey().startsWith(stat.equals("wickets") ? "bowling" : "batting")
                        && (!catches || PlayerApi.fielding(store, row).equals("catches"))) {
                    String player = UserApi.text(row, catches ? "fielder_id" : "player_id");
                    String per = UserApi.text(badge, "per").equals("innings") ? "-" + UserApi.text(row, "inning") : "";
                    counts.merge(player + per, catches ? 1 : LiveScore.count(row, stat), Integer::sum);
                }
            }
            Map<String, Integer> best = new LinkedHashMap<>();
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                best.merge(count.getKey().split("-")[0], count.getValue(), Math::max);
            }
            Map<String, JsonObject> stored = new HashMap<>();
            for (JsonObject earned : store.where("player_gamification", "match_id", matchId)) {
                if (earned.get("gamification_id").equals(badge.get("gamification_id"))) {
                    stored.put(UserApi.text(earned, "player_id"), earned);
                }
            }
            for (Map.Entry<String, Integer> player : best.entrySet()) {
                if (player.getValue() >= LiveScore.count(badge, "at_least")) {
                    JsonObject earned = stored.remove(player.getKey());
                    if (earned == null) {
                        earned = new JsonObject();
                        earned.add("gamification_id", badge.get("gamification_id"));
                        earned.addProperty("player_id", Long.parseLong(player.getKey()));
                        earned.addProperty("match_id", Long.parseLong(matchId));
                        earned.addProperty("player_b_count", "");
                        earned.addProperty("player_name", names.getOrDefault(player.getKey(), ""));
                        store.insert("player_gamification", "player_gamification_id", earned);
                        notifyEarned(store, badge, earned, matchId);
                    }
                    earned.addProperty("player_a_count", String.valueOf(player.getValue()));
                }
            }
            for (JsonObject gone : stored.values()) {
                store.remove("player_gamification", gone);
            }
        }
    }

    /** "You earned the <badge> badge in <team A> v <team B>", GAMIFICATION_MSG (the badges), to the player's user. */
    private static void notifyEarned(Store store, JsonObject badge, JsonObject earned, String matchId) {
        JsonObject match = store.first("match", "match_id", matchId);
        String name = UserApi.text(badge, "name");
        NotificationApi.notifyPlayer(store, store.first("player", "player_id", UserApi.text(earned, "player_id")), "GAMIFICATION_MSG",
                earned.get("player_gamification_id").getAsLong(), "You earned the " + name + " badge"
                        + (match == null ? "" : " in " + UserApi.text(match, "team_a") + " v " + UserApi.text(match, "team_b")),
                name, UserApi.text(badge, "icon"));
    }
}
