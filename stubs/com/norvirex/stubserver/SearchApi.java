/*
 * Part of the stand-in server (see StubServer): the search/global-search endpoints of GlobalSearchActivity, from the
 * Store's tables "player", "team", "tournament" and "match". A row is found when its name (a match: either team's
 * name or its tournament's) holds the search text, ignoring case. The reply's data is {players, tournaments,
 * matches, teams} (only the non-empty lists of the asked types), each paged with StubServer.page; the page info is
 * that of the list with the most rows. Nothing found is answered 404: the screen says so only on an error answer.
 * The query's type asks for one list only: 1 teams, 2 players, 3 tournaments, 4 matches; none (or an unknown one)
 * asks for all.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.norvirex.stubserver.StubServer.Request;

public class SearchApi {

    private static final String[][] KINDS = {
        // type, reply key, table, the keys whose text is searched
        {"2", "players", "player", "name"},
        {"3", "tournaments", "tournament", "name"},
        {"4", "matches", "match", "team_a", "team_b", "tournament_name"},
        {"1", "teams", "team", "team_name"},
    };

    private final Store store;

    SearchApi(Store store) {
        this.store = store;
    }

    /** GET search/global-search/{name}: over all rows. */
    JsonObject search(Request request) {
        return search(request, null);
    }

    /** GET search/global-search/{associationId}/{name}: over the rows of that association (matches: of its tournaments). */
    JsonObject associationSearch(Request request) {
        return search(request, request.param("associationId"));
    }

    private JsonObject search(Request request, String associationId) {
        String text = request.param("name").toLowerCase(Locale.ROOT);
        String type = request.query("type");
        boolean known = false;
        for (String[] kind : KINDS) {
            known |= kind[0].equals(type);
        }
        JsonObject data = new JsonObject();
        JsonObject reply = StubServer.data(data);
        long biggest = -1;
        long total = 0;
        for (String[] kind : KINDS) {
            if (known && !kind[0].equals(type)) {
                continue;
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : store.all(kind[2])) {
                if (holds(row, kind, text) && ofAssociation(row, kind[2], associationId)) {
                    found.add(shown(row, kind[2]));
                }
            }
            JsonObject page = StubServer.page(request, found);
            JsonArray rows = page.getAsJsonArray("data");
            if (rows.size() > 0) {
                data.add(kind[1], rows);
            }
            long count = page.get("total_count").getAsLong();
            total += count;
            if (count > biggest) {
                biggest = count;
                reply.add("page", page.get("page"));
            }
        }
        if (total == 0) {
            throw new StubServer.ApiError(404, 404, "No results found");
        }
        reply.addProperty("total_count", total);
        return reply;
    }

    private static boolean holds(JsonObject row, String[] kind, String text) {
        for (int i = 3; i < kind.length; i++) {
            if (UserApi.text(row, kind[i]).toLowerCase(Locale.ROOT).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private boolean ofAssociation(JsonObject row, String table, String associationId) {
        if (associationId == null) {
            return true;
        }
        if (!"match".equals(table)) {
            return associationId.equals(UserApi.text(row, "association_id"));
        }
        JsonObject tournament = store.first("tournament", "tournament_id", UserApi.text(row, "tournament_id"));
        return tournament != null && associationId.equals(UserApi.text(tournament, "association_id"));
    }

    /**
     * The row as listed: a player with its team's name and city and its skills' labels (table "skill": "BOWL" is
     * "Bowler", the words PlayerSearchAdapter shows and picks the role's icon by), a team with its captain's name, a
     * tournament with its status.
     */
    private JsonObject shown(JsonObject row, String table) {
        if ("player".equals(table)) {
            JsonObject team = store.first("team", "team_id", UserApi.text(row, "team_id"));
            List<String> skills = java.util.Arrays.asList(UserApi.text(row, "player_skill").split(","));
            StringBuilder labels = new StringBuilder();
            for (JsonObject skill : store.all("skill")) {
                if (skills.contains(UserApi.text(skill, "key"))) {
                    labels.append(labels.length() == 0 ? "" : ", ").append(UserApi.text(skill, "value"));
                }
            }
            row = row.deepCopy();
            row.addProperty("player_skill", labels.toString());
            if (team != null) {
                row.add("team_name", team.get("team_name"));
                row.add("city_name", team.get("city_name"));
            }
        } else if ("team".equals(table)) {
            for (JsonObject player : store.where("player", "team_id", UserApi.text(row, "team_id"))) {
                if ("1".equals(UserApi.text(player, "is_captain"))) {
                    row = row.deepCopy();
                    row.add("captain_name", player.get("name"));
                    break;
                }
            }
        } else if ("tournament".equals(table)) {
            row = row.deepCopy();
            row.addProperty("type", TournamentListApi.status(row));
        }
        return row;
    }
}
