/*
 * Part of the stand-in server (see StubServer): the user/... endpoints of sign-in. A phone number gets a one-time
 * code (written to the server's log in place of the SMS, and kept in the Store for tests); the right code signs the
 * number in (a new number becomes a new user); a signed-in user sets a 4-digit PIN, and the number with that PIN
 * signs in later. A sign-in answers the user under the keys of model/User with "access_token", the session the app
 * then sends as its Authorization header.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class UserApi {

    static final int INVALID_MOBILE = 1001;
    static final int WRONG_CODE = 1002;
    static final int NO_PIN = 1003;
    static final int WRONG_PIN = 1004;
    static final int INVALID_PIN = 1005;
    static final int SIGNED_OUT = 1006;

    private final Store store;
    private final Random random = new SecureRandom();
    /** The number each device (udid) last asked to sign in (user/user-signin). */
    private final java.util.Map<String, String> signingIn = new java.util.concurrent.ConcurrentHashMap<>();

    UserApi(Store store) {
        this.store = store;
    }

    /** Body {mobile, country_code}: sends a code; data {message, is_new_user, is_pin_set}. */
    JsonObject signin(Request request) {
        JsonObject body = request.body();
        String countryCode = text(body, "country_code");
        String mobile = text(body, "mobile");
        String message = sendCode(countryCode, mobile, "We have sent a verification code to ");
        signingIn.put(String.valueOf(request.udid), Store.phoneKey(countryCode, mobile));
        JsonObject user = findUser(countryCode, mobile);
        JsonObject data = StubServer.message(message);
        data.getAsJsonObject("data").addProperty("is_new_user", user == null ? 1 : 0);
        data.getAsJsonObject("data").addProperty("is_pin_set", user != null && user.has("pin") ? 1 : 0);
        return data;
    }

    /** Body {mobile, country_code}: a new code replaces the last one. */
    JsonObject resendOtp(Request request) {
        JsonObject body = request.body();
        return StubServer.message(sendCode(text(body, "country_code"), text(body, "mobile"),
                "We have sent a new verification code to "));
    }

    /**
     * Body {country_code, mobile, otp}: the code last sent signs the number in, once, and verifies its players. A code
     * typed on a device signed in as another user that the device's sign-in did not ask for (a team admin's Verify of
     * a member) only verifies the number's players: the device stays signed in as who it was.
     */
    JsonObject verifyOtp(Request request) {
        JsonObject body = request.body();
        String countryCode = text(body, "country_code");
        String mobile = text(body, "mobile");
        String sent = store.getOtp(countryCode, mobile);
        if (sent == null || !sent.equals(text(body, "otp"))) {
            throw new ApiError(400, WRONG_CODE, "The verification code is not correct");
        }
        store.removeOtp(countryCode, mobile);
        verifyPlayers(countryCode, mobile);
        JsonObject device = deviceUser(request.udid);
        String key = Store.phoneKey(countryCode, mobile);
        if (device != null && !key.equals(Store.phoneKey(text(device, "country_code"), text(device, "mobile")))
                && !key.equals(signingIn.get(String.valueOf(request.udid)))) {
            return StubServer.message("The number is verified");
        }
        signingIn.remove(String.valueOf(request.udid));
        JsonObject user = findUser(countryCode, mobile);
        boolean isNew = user == null;
        if (isNew) {
            user = store.insert("user", "user_id", asPlayer(newUser(countryCode, mobile)));
        }
        JsonObject reply = signedIn(user, request.udid);
        reply.getAsJsonObject("data").addProperty("is_new_user", isNew ? 1 : 0);
        return reply;
    }

    /** Body {mobile, country_code, pin}; it ends the number the device last asked to sign in, as a code's sign-in does. */
    JsonObject signinWithPin(Request request) {
        JsonObject body = request.body();
        JsonObject user = findUser(text(body, "country_code"), text(body, "mobile"));
        if (user == null || !user.has("pin")) {
            throw new ApiError(404, NO_PIN, "No PIN is set for this number. Please sign in with the verification code");
        }
        if (!user.get("pin").getAsString().equals(text(body, "pin"))) {
            throw new ApiError(401, WRONG_PIN, "The PIN is not correct");
        }
        signingIn.remove(String.valueOf(request.udid));
        return signedIn(user, request.udid);
    }

    /** Body {pin}, for the signed-in user. */
    JsonObject setPin(Request request) {
        JsonObject user = currentUser(store, request);
        String pin = text(request.body(), "pin");
        if (!pin.matches("[0-9]{4}")) {
            throw new ApiError(400, INVALID_PIN, "The PIN must have 4 digits");
        }
        synchronized (store) {
            user.addProperty("pin", pin);
        }
        return StubServer.message("Your PIN has been set");
    }

    JsonObject signOut(Request request) {
        currentUser(store, request);
        store.remove("session", store.first("session", "token", request.token()));
        return StubServer.message("You have been signed out");
    }

    /** The user whose session the request sends; a request without one is refused (401). */
    public static JsonObject currentUser(Store store, Request request) {
        JsonObject session = request.token() == null ? null : store.first("session", "token", request.token());
        JsonObject user = session == null ? null : store.first("user", "user_id", session.get("user_id").getAsString());
        if (user == null) {
            throw new ApiError(401, SIGNED_OUT, "Please sign in again");
        }
        return user;
    }

    private String sendCode(String countryCode, String mobile, String message) {
        String digits = Store.digits(mobile);
        if (digits.length() < 6 || digits.length() > 15) {
            throw new ApiError(400, INVALID_MOBILE, "Please enter a valid mobile number");
        }
        String code = String.format("%04d", random.nextInt(10000));
        store.putOtp(countryCode, mobile, code);
        String phone = "+" + Store.digits(countryCode) + " " + digits;
        System.out.println("[stub-server] one-time code for " + phone + ": " + code);
        return message + phone;
    }

    private JsonObject findUser(String countryCode, String mobile) {
        String key = Store.phoneKey(countryCode, mobile);
        for (JsonObject user : store.all("user")) {
            if (key.equals(Store.phoneKey(text(user, "country_code"), text(user, "mobile")))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject newUser(String countryCode, String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("name", "");
        user.addProperty("email", "");
        user.addProperty("mobile", Store.digits(mobile));
        user.addProperty("country_code", "+" + Store.digits(countryCode));
        user.addProperty("dob", "");
        user.addProperty("city_id", 0);
        user.addProperty("profile_photo", "");
        user.addProperty("player_role", "");
        user.addProperty("playing_role_id", 0);
        user.addProperty("batting_hand", "");
        user.addProperty("bowling_type", "");
        user.addProperty("bowling_type_id", 0);
        user.addProperty("player_skill", "");
        return user;
    }

    /**
     * A user and the player with the same mobile are one person (the app takes the user id for the player id): the
     * new user gets that player's id and name; without such a player, an id that no user or player has.
     */
    private JsonObject asPlayer(JsonObject user) {
        JsonObject player = store.first("player", "mobile", text(user, "mobile"));
        long id = 0;
        if (player == null) {
            for (String table : new String[]{"user", "player"}) {
                for (JsonObject row : store.all(table)) {
                    id = Math.max(id, LiveScore.count(row, table + "_id"));
                }
            }
            id++;
        } else {
            id = player.get("player_id").getAsLong();
            user.add("name", player.get("name"));
        }
        user.addProperty("user_id", id);
        return user;
    }

    /** A new session for the user: data is the user (its PIN left out) with the token, also at the top level. */
    private JsonObject signedIn(JsonObject user, String udid) {
        String token = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.add("user_id", user.get("user_id"));
        session.addProperty("udid", udid);
        store.insert("session", "session_id", session);
        JsonObject data;
        synchronized (store) {
            data = Store.reply(user);
        }
        data.remove("pin");
        InsightsPaymentApi.addProStatus(store, user, udid, data);
        data.addProperty("access_token", token);
        JsonObject reply = StubServer.data(data);
        reply.addProperty("access_token", token);
        return reply;
    }

    /**
     * user/get-my-profile (the app's session renewal, AppUtils.refreshSession): the user last signed in on the
     * request's device (udid header), with a new session in place of the device's old ones; 401 when the device has
     * none (signed out).
     */
    JsonObject myProfile(Request request) {
        JsonObject user;
        synchronized (store) {
            user = deviceUser(request.udid);
            for (JsonObject session : store.where("session", "udid", request.udid == null ? "" : request.udid)) {
                store.remove("session", session);
            }
        }
        if (user == null) {
            throw new ApiError(401, SIGNED_OUT, "Please sign in again");
        }
        return signedIn(user, request.udid);
    }

    /** The user last signed in on the device (udid), or null when it has no session. */
    private JsonObject deviceUser(String udid) {
        JsonObject user = null;
        for (JsonObject session : store.where("session", "udid", udid == null ? "" : udid)) {
            user = store.first("user", "user_id", session.get("user_id").getAsString());
        }
        return user;
    }

    static String text(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * user/create-user (a tournament's scorer added by number, matches.AddOrSearchPlayerFragment): body {country_code,
     * mobile, name, city_id}: a new player of that name and number in no team, made by the signed-in user; data: it.
     */
    JsonObject createUser(Request request) {
        JsonObject user = currentUser(store, request);
        return StubServer.data(Store.reply(new PlayerApi(store).newPlayer(request.body(), user, 0)));
    }

    /**
     * A number proven by its code (a team admin's Verify, matches.VerificationCodeDialogFragment, or a sign-in): the
     * players of that number, in each of their teams, are verified.
     */
    private void verifyPlayers(String countryCode, String mobile) {
        String key = Store.phoneKey(countryCode, mobile);
        synchronized (store) {
            for (JsonObject player : store.all("player")) {
                if (key.equals(Store.phoneKey(text(player, "country_code"), text(player, "mobile")))) {
                    player.addProperty("is_verified", 1);
                }
            }
        }
    }
}
