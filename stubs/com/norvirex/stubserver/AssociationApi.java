/*
 * Part of the stand-in server (see StubServer): the association's home pages, from the Store's tables tournament,
 * news, team and player (rows under the keys of model/TournamentModel, NewsFeed.News, TeamData and the players the
 * association's player list reads), each row tagged with its association_id. A "yearId" of four digits keeps the
 * tournaments that start in that year, and the teams (a tournament lists them in team_ids) and players of those.
 * The associations' pages list the "association" rows by "category" (1 state, 2 district, 3 other, 4 club, 5 ICC) or
 * by "parent_id"; one association's detail adds its numbers of tournaments, teams and players.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.norvirex.stubserver.StubServer.Request;

public class AssociationApi {

    private final Store store;

    AssociationApi(Store store) {
        this.store = store;
    }

    /** A page of the association's tournaments; "filter" lists the years they start in. */
    JsonObject tournaments(Request request) {
        List<JsonObject> all = store.where("tournament", "association_id", request.param("association_id"));
        Set<String> years = new TreeSet<>();
        for (JsonObject tournament : all) {
            years.add(year(tournament));
        }
        JsonObject reply = StubServer.page(request, ofYear(all, year(request)));
        for (JsonElement row : reply.getAsJsonArray("data")) {
            row.getAsJsonObject().addProperty("type", TournamentListApi.status(row.getAsJsonObject()));
        }
        JsonArray yearList = new JsonArray();
        for (String year : years) {
            yearList.add(year);
        }
        JsonObject filter = new JsonObject();
        filter.add("year", yearList);
        reply.add("filter", filter);
        return reply;
    }

    /** A page of the association's news, newest first (by date). */
    JsonObject news(Request request) {
        List<JsonObject> news = store.where("news", "association_id", request.param("associationId"));
        news.sort((a, b) -> UserApi.text(b, "date").compareTo(UserApi.text(a, "date")));
        return StubServer.page(request, news);
    }

    /** All of the association's teams (one list, no paging). */
    JsonObject teams(Request request) {
        List<JsonObject> teams = store.where("team", "association_id", request.param("association_id"));
        return StubServer.list(TeamApi.withRecords(store, inTeams(teams, "team_id", request)));
    }

    /** All of the association's players (one list, no paging). */
    JsonObject players(Request request) {
        List<JsonObject> players = store.where("player", "association_id", request.param("association_id"));
        return StubServer.list(inTeams(players, "team_id", request));
    }

    /** The rows whose team plays in a tournament of the request's year; all rows without a year. */
    private List<JsonObject> inTeams(List<JsonObject> rows, String teamKey, Request request) {
        String year = year(request);
        if (year == null) {
            return rows;
        }
        Set<String> teamIds = new HashSet<>();
        for (JsonObject tournament : ofYear(store.where("tournament", "association_id", request.param("association_id")), year)) {
            if (tournament.has("team_ids")) {
                for (JsonElement id : tournament.getAsJsonArray("team_ids")) {
                    teamIds.add(id.getAsString());
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (row.has(teamKey) && teamIds.contains(row.get(teamKey).getAsString())) {
                found.add(row);
            }
        }
        return found;
    }

    private static List<JsonObject> ofYear(List<JsonObject> tournaments, String year) {
        if (year == null) {
            return tournaments;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject tournament : tournaments) {
            if (year.equals(year(tournament))) {
                found.add(tournament);
            }
        }
        return found;
    }

    private static String year(JsonObject tournament) {
        String from = UserApi.text(tournament, "from_date");
        return from.length() >= 4 ? from.substring(0, 4) : "";
    }

    private static String year(Request request) {
        String year = request.query("yearId");
        return year != null && year.matches("[0-9]{4}") ? year : null;
    }

    /** A page of the associations of the query's "category". */
    JsonObject associations(Request request) {
        return StubServer.page(request, store.where("association", "category", String.valueOf(request.queryLong("category", 0))));
    }

    /** A page of the associations whose parent is the path's association. */
    JsonObject children(Request request) {
        return StubServer.page(request, store.where("association", "parent_id", request.param("associationId")));
    }

    JsonObject detail(Request request) {
        String id = request.param("association_id");
        JsonObject association = store.first("association", "association_id", id);
        if (association == null) {
            throw new StubServer.ApiError(404, 404, "Association not found");
        }
        JsonObject detail = Store.reply(association);
        detail.addProperty("logo", UserApi.text(association, "cover_pic"));
        for (String table : new String[]{"tournament", "team", "player"}) {
            detail.addProperty(table + "s", store.where(table, "association_id", id).size());
        }
        return StubServer.data(detail);
    }
}
