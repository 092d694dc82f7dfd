/*
 * Part of the stand-in server (see StubServer): the other/... endpoints of metadata, from the Store's tables
 * country, city, ground, bowling_type and playing_role (rows under the columns of the app's DbContract, the keys
 * its models read, as in the app's own assets/metadata.json).
 */
package com.norvirex.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import com.norvirex.stubserver.StubServer.Request;

public class OtherApi {

    private final Store store;

    OtherApi(Store store) {
        this.store = store;
    }

    /**
     * data {country, city, ground, bowling_type, playing_role}: one table each, as the app's metadata asset (and skills,
     * the labels of the players' skill keys, table "skill", which the app keeps as a preference). Cities
     * (of the country of "countrycode" when given) and grounds come a page at a time (pageno, pagesize, datetime);
     * with "lastdatetime", only rows stored after it (the seed's rows count as stored at 0).
     */
    JsonObject metadata(Request request) {
        long since = request.queryLong("lastdatetime", -1);
        List<JsonObject> cities = store.all("city");
        String countryCode = request.query("countrycode");
        if (countryCode != null && !countryCode.isEmpty()) {
            JsonObject country = store.first("country", "country_code", countryCode);
            cities = store.where("city", "country_id", country == null ? "" : country.get("country_id").getAsString());
        }
        JsonObject cityPage = StubServer.page(request, since(cities, since));
        JsonObject groundPage = StubServer.page(request, since(store.all("ground"), since));
        JsonObject data = new JsonObject();
        data.add("country", Store.toArray(since(store.all("country"), since)));
        data.add("city", cityPage.get("data"));
        data.add("ground", groundPage.get("data"));
        data.add("bowling_type", Store.toArray(since(store.all("bowling_type"), since)));
        data.add("playing_role", Store.toArray(since(store.all("playing_role"), since)));
        data.add("skills", Store.toArray(store.all("skill")));
        JsonObject reply = StubServer.data(data);
        JsonObject page = cityPage.getAsJsonObject("page");
        if (groundPage.getAsJsonObject("page").get("next_page").getAsLong() > 0) {
            page = groundPage.getAsJsonObject("page");
        }
        reply.add("page", page);
        return reply;
    }

    JsonObject countries(Request request) {
        return StubServer.list(store.all("country"));
    }

    /** The cities of the country, a page at a time. */
    JsonObject cities(Request request) {
        return StubServer.page(request, store.where("city", "country_id", request.param("countryId")));
    }

    private static List<JsonObject> since(List<JsonObject> rows, long since) {
        if (since < 0) {
            return rows;
        }
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject row : rows) {
            if (Store.storedAt(row) > since) {
                changed.add(row);
            }
        }
        return changed;
    }
}
