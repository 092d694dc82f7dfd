/*
 * Part of the stand-in server (see StubServer): user/update-profile, the signed-in user's own profile (name, email,
 * city, playing role, batting hand, bowling type, date of birth) kept in the Store's "user" row; the answer is that
 * row with the names of the role and bowling type, as the app's edit-profile screen reads them.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.norvirex.stubserver.StubServer.Request;

public class ProfileApi {

    private final Store store;

    ProfileApi(Store store) {
        this.store = store;
    }

    JsonObject update(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        copy(body, "name", user, "name");
        copy(body, "email", user, "email");
        copy(body, "city_id", user, "city_id");
        copy(body, "batting_hand", user, "batting_hand");
        copy(body, "dob", user, "dob");
        user.addProperty("player_role", name("playing_role", "playing_role_id", body.get("playing_role_id"), user, "playing_role_id"));
        user.addProperty("bowling_type", name("bowling_type", "bowling_type_id", body.get("bowling_type_id"), user, "bowling_type_id"));
        return StubServer.data(user);
    }

    private static void copy(JsonObject from, String key, JsonObject to, String column) {
        if (from.has(key) && !from.get(key).isJsonNull()) {
            to.add(column, from.get(key));
        }
    }

    /** Stores the chosen id in the user row and gives the name of that row of the table ("" for none). */
    private String name(String table, String idKey, JsonElement id, JsonObject user, String column) {
        if (id == null || id.isJsonNull() || id.getAsString().isEmpty()) {
            return "";
        }
        user.add(column, id);
        JsonObject row = store.first(table, idKey, id.getAsString());
        return row == null ? "" : row.get(table).getAsString();
    }
}
