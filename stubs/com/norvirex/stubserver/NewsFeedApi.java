/*
 * Part of the stand-in server (see StubServer): the newsfeed/... endpoints. Popular cricketers (the players a new user
 * is offered to follow): the players of the Store's "player" table by their number of followers (rows of "follow"),
 * then by the runs, then the wickets of their matches (the scorer's syncs, summed as PlayerApi sums them), then by
 * name; the signed-in user's own player (the same id or mobile: one person) is left out. Each comes with the viewer's
 * is_follow, its team's city, matches / runs / wickets and, as player_skill, the roles its skill codes name. The first
 * StubServer.DEFAULT_PAGE_SIZE of them.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.norvirex.stubserver.PlayerApi.Totals;
import com.norvirex.stubserver.StubServer.Request;

public class NewsFeedApi {

    private final Store store;

    NewsFeedApi(Store store) {
        this.store = store;
    }

    JsonObject popularCricketers(Request request) {
        JsonObject viewer = PlayerApi.viewer(store, request);
        List<JsonObject> players = new ArrayList<>();
        for (JsonObject player : store.all("player")) {
            if (viewer != null && (UserApi.text(player, "player_id").equals(UserApi.text(viewer, "user_id"))
                    || UserApi.text(player, "mobile").equals(UserApi.text(viewer, "mobile")))) {
                continue;
            }
            String id = UserApi.text(player, "player_id");
            Totals totals = Totals.of(PlayerApi.performances(store, "player_id", id));
            JsonObject row = Store.reply(player);
            int followers = store.where("follow", "player_id", id).size();
            row.addProperty("followers", followers);
            boolean followed = false;
            for (JsonObject follow : store.where("follow", "player_id", id)) {
                followed |= viewer != null && UserApi.text(follow, "user_id").equals(UserApi.text(viewer, "user_id"));
            }
            row.addProperty("is_follow", followed ? 1 : 0);
            JsonObject team = store.first("team", "team_id", UserApi.text(player, "team_id"));
            row.addProperty("city_name", team == null ? "" : UserApi.text(team, "city_name"));
            row.addProperty("matches", totals.matches.size());
            row.addProperty("runs", totals.runs);
            row.addProperty("wickets", totals.wickets);
            row.addProperty("player_skill", roles(UserApi.text(player, "player_skill")));
            players.add(row);
        }
        players.sort(Comparator.<JsonObject>comparingLong(p -> -p.get("followers").getAsLong())
                .thenComparingLong(p -> -p.get("runs").getAsLong())
                .thenComparingLong(p -> -p.get("wickets").getAsLong())
                .thenComparing(p -> UserApi.text(p, "name").toLowerCase()));
        return StubServer.list(players.subList(0, Math.min(players.size(), StubServer.DEFAULT_PAGE_SIZE)));
    }

    /** "BAT,ALL" -> "Batsman, All Rounder": the words the app's player rows look for to pick a role's icon. */
    private static String roles(String skills) {
        StringBuilder roles = new StringBuilder();
        for (String skill : skills.split(",")) {
            String role = skill.equals("BAT") ? "Batsman" : skill.equals("BOWL") ? "Bowler"
                    : skill.equals("ALL") ? "All Rounder" : skill.equals("WK") ? "Wicket keeper" : "";
            if (!role.isEmpty()) {
                roles.append(roles.length() == 0 ? "" : ", ").append(role);
            }
        }
        return roles.toString();
    }
}
