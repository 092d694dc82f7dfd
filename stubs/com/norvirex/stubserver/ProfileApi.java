/*
 * Part of the stand-in server (see StubServer): user/update-profile, the signed-in user's own profile (name, email,
 * city, playing role, batting hand, bowling type, date of birth; from the sign-up's profile also the skills
 * "player_skill" and a 4-digit PIN) kept in the Store's "user" row; the answer is that row, its PIN left out, with the
 * names of the role and bowling type, as the app's edit-profile screen reads them.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class ProfileApi {

    private final Store store;

    ProfileApi(Store store) {
        this.store = store;
    }

    JsonObject update(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        String pin = UserApi.text(body, "pin");
        if (!pin.isEmpty() && !pin.matches("[0-9]{4}")) {
            throw new ApiError(400, UserApi.INVALID_PIN, "The PIN must have 4 digits");
        }
        copy(body, "name", user, "name");
        copy(body, "email", user, "email");
        copy(body, "city_id", user, "city_id");
        copy(body, "batting_hand", user, "batting_hand");
        copy(body, "dob", user, "dob");
        copy(body, "player_skill", user, "player_skill");
        if (!pin.isEmpty()) {
            user.addProperty("pin", pin);
        }
        user.addProperty("player_role", name("playing_role", "playing_role_id", body.get("playing_role_id"), user, "playing_role_id"));
        user.addProperty("bowling_type", name("bowling_type", "bowling_type_id", body.get("bowling_type_id"), user, "bowling_type_id"));
        JsonObject data = Store.reply(user);
        data.remove("pin");
        return StubServer.data(data);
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
