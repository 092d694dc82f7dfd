/*
 * Part of the stand-in server (see StubServer): buying the insights (cricinsightspayment/..., special/apply-coupon-code,
 * insights/match/check-player-has-match-insights) and the content of the Go Pro screens (plans, what is included,
 * FAQs), from the Store's tables pricing_plan, payment_type, coupon, insights_faq, insights_whats_included and the
 * rows it keeps: insights_payment (one a payment the app started), user_coupon (a promo code applied) and
 * registered_device (the devices a Pro user uses).
 * Rules:
 * - A user is Pro while he has a payment of status TXN_SUCCESS for a plan of plan_type PRO whose duration_days have not
 *   run out since its paid_on; he has a match's insights when he is Pro or has a TXN_SUCCESS payment with that
 *   match_id. A player is Pro (is_player_pro) while the user of his mobile (one person) is.
 * - No payment service can be reached from here to confirm a payment: a payment the app reports as successful stays
 *   PENDING (unconfirmed), any other report marks it TXN_FAILURE; so no route makes a user paid.
 * - A Pro user's device (the request's udid) is valid when it is one of his registered devices, or when he has fewer
 *   registered devices than his plan's device_limit: it is then registered as his.
 * - A promo code takes discount_percent off the plan's price while valid_till has not passed, for the plans it names.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Handler;
import com.norvirex.stubserver.StubServer.Request;

public class InsightsPaymentApi {

    static final int NOT_PAID = 4021;
    static final int DEVICE_NOT_REGISTERED = 4031;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final Store store;

    InsightsPaymentApi(Store store) {
        this.store = store;
    }

    // ---- the purchase check ----

    /** The plan of the user's Pro payment that has not run out, or null. */
    static JsonObject activePro(Store store, JsonObject user) {
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject payment : store.where("insights_payment", "user_id", UserApi.text(user, "user_id"))) {
            JsonObject plan = store.first("pricing_plan", "plan_id", UserApi.text(payment, "plan_id"));
            if (plan != null && "PRO".equals(UserApi.text(plan, "plan_type")) && paid(payment)
                    && LocalDateTime.parse(UserApi.text(payment, "paid_on"), TIME)
                    .plusDays(LiveScore.count(plan, "duration_days")).isAfter(now)) {
                return plan;
            }
        }
        return null;
    }

    /** Each player's is_player_pro by the rule above, as it is at the time of the request (StubServer marks it). */
    static void markPro(Store store) {
        java.util.Set<String> pro = new java.util.HashSet<>();
        for (JsonObject user : store.all("user")) {
            if (activePro(store, user) != null) {
                pro.add(UserApi.text(user, "mobile"));
            }
        }
        synchronized (store) {
            for (JsonObject player : store.all("player")) {
                player.addProperty("is_player_pro", pro.contains(UserApi.text(player, "mobile")) ? 1 : 0);
            }
        }
    }

    private static boolean paid(JsonObject payment) {
        return "TXN_SUCCESS".equals(UserApi.text(payment, "status"));
    }

    /** Whether the user may use Pro on this device; registers the device while his plan has room for it. */
    static boolean validDevice(Store store, JsonObject user, String udid) {
        JsonObject plan = activePro(store, user);
        if (plan == null) {
            return true;
        }
        synchronized (store) {
            List<JsonObject> devices = store.where("registered_device", "user_id", UserApi.text(user, "user_id"));
            for (JsonObject device : devices) {
                if (UserApi.text(device, "device_id").equals(udid)) {
                    return true;
                }
            }
            if (udid == null || devices.size() >= Math.max(1, LiveScore.count(plan, "device_limit"))) {
                return false;
            }
            JsonObject device = new JsonObject();
            device.add("user_id", user.get("user_id"));
            device.addProperty("device_id", udid);
            device.addProperty("device_info", "Android device " + udid);
            device.addProperty("registered_on", LocalDateTime.now().format(TIME));
            store.insert("registered_device", "tracker_id", device);
            return true;
        }
    }

    /** is_pro and is_valid_device of the user the app is signed in as, on the request's device. */
    static void addProStatus(Store store, JsonObject user, String udid, JsonObject reply) {
        reply.addProperty("is_pro", activePro(store, user) != null ? 1 : 0);
        reply.addProperty("is_valid_device", validDevice(store, user, udid) ? 1 : 0);
    }

    /** The handler, for a signed-in Pro user on a valid device only. */
    Handler pro(Handler handler) {
        return request -> {
            JsonObject user = UserApi.currentUser(store, request);
            if (activePro(store, user) == null) {
                throw new ApiError(402, NOT_PAID, "Insights are for Pro members: go Pro to see them");
            }
            requireDevice(user, request);
            return handler.handle(request);
        };
    }

    /** The handler, for a signed-in user who is Pro (on a valid device) or bought the insights of the path's match. */
    Handler match(Handler handler) {
        return request -> {
            hasMatchInsights(request);
            return handler.handle(request);
        };
    }

    private void requireDevice(JsonObject user, Request request) {
        if (!validDevice(store, user, request.udid)) {
            throw new ApiError(403, DEVICE_NOT_REGISTERED, "Your Pro plan is in use on other devices: remove one to use it here");
        }
    }

    private void hasMatchInsights(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        if (activePro(store, user) != null) {
            requireDevice(user, request);
            return;
        }
        for (JsonObject payment : store.where("insights_payment", "user_id", UserApi.text(user, "user_id"))) {
            if (paid(payment) && UserApi.text(payment, "match_id").equals(request.param("matchId"))) {
                return;
            }
        }
        throw new ApiError(402, NOT_PAID, "Buy this match's insights, or go Pro, to see them");
    }

    /** insights/match/check-player-has-match-insights/{matchId}: answers only when the user has the match's insights. */
    JsonObject checkMatch(Request request) {
        hasMatchInsights(request);
        return StubServer.message("You have the insights of this match");
    }

    // ---- plans and payments ----

    /** data {pricing_plan, payment_type}: the stored plans and payment methods. */
    JsonObject plans(Request request) {
        JsonObject data = new JsonObject();
        data.add("pricing_plan", Store.toArray(store.all("pricing_plan")));
        data.add("payment_type", Store.toArray(store.all("payment_type")));
        return StubServer.data(data);
    }

    /**
     * Body {plan_id, payment_id (the payment method), amount, match_id, coupon_master_id, user_coupon_mapping_id}:
     * stores the payment as PENDING, at the plan's price less the applied promo code, and answers the order the
     * payment service is to take (model/PayTmRequestParams).
     */
    JsonObject add(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        JsonObject plan = store.first("pricing_plan", "plan_id", UserApi.text(body, "plan_id"));
        if (plan == null) {
            throw new ApiError(404, 404, "No such plan");
        }
        String matchId = UserApi.text(body, "match_id");
        if ("MATCH".equals(UserApi.text(plan, "plan_type")) && store.first("match", "match_id", matchId) == null) {
            throw new ApiError(400, 400, "Pick the match whose insights you buy");
        }
        if (store.first("payment_type", "payment_type_id", UserApi.text(body, "payment_id")) == null) {
            throw new ApiError(400, 400, "Pick a payment method");
        }
        String amount = UserApi.text(plan, "price");
        JsonObject applied = store.first("user_coupon", "user_coupon_mapping_id", UserApi.text(body, "user_coupon_mapping_id"));
        if (applied != null && UserApi.text(applied, "user_id").equals(UserApi.text(user, "user_id"))) {
            amount = discounted(store.first("coupon", "coupon_master_id", UserApi.text(applied, "coupon_master_id")), amount);
        }
        JsonObject payment = new JsonObject();
        payment.add("user_id", user.get("user_id"));
        payment.add("plan_id", plan.get("plan_id"));
        payment.add("payment_type_id", body.get("payment_id"));
        payment.addProperty("amount", amount);
        if (!matchId.isEmpty() && !"null".equals(matchId)) {
            payment.addProperty("match_id", Long.parseLong(matchId));
        }
        payment.addProperty("status", "PENDING");
        payment.addProperty("created_on", LocalDateTime.now().format(TIME));
        store.insert("insights_payment", "payment_id", payment);
        String orderId = String.format(Locale.ROOT, "NRX%06d", payment.get("payment_id").getAsLong());
        payment.addProperty("order_id", orderId);
        JsonObject order = new JsonObject();
        order.addProperty("customer_id", UserApi.text(user, "user_id"));
        order.addProperty("order_id", orderId);
        order.addProperty("amount", amount);
        order.addProperty("checksum", checksum(orderId + "|" + amount + "|" + UserApi.text(user, "user_id")));
        order.addProperty("channel_id", "WAP");
        order.addProperty("is_production", "0");
        return StubServer.data(order);
    }

    /** Body {order_id, status, payment_response, ...}: what the payment service told the app about the user's order. */
    JsonObject updateStatus(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        JsonObject payment = store.first("insights_payment", "order_id", UserApi.text(body, "order_id"));
        if (payment == null || !UserApi.text(payment, "user_id").equals(UserApi.text(user, "user_id"))) {
            throw new ApiError(404, 404, "No such order");
        }
        synchronized (store) {
            payment.add("payment_response", body.get("payment_response"));
            if (!"TXN_SUCCESS".equals(UserApi.text(body, "status"))) {
                payment.addProperty("status", "TXN_FAILURE");
            }
        }
        if ("TXN_SUCCESS".equals(UserApi.text(body, "status"))) {
            throw new ApiError(409, 409, "The payment service has not confirmed this payment; it stays pending");
        }
        return StubServer.message("The payment did not go through");
    }

    /** data {title, devices}: the user's registered devices (only his own). */
    JsonObject devices(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        if (!UserApi.text(user, "user_id").equals(request.param("userId"))) {
            throw new ApiError(403, 403, "These are another user's devices");
        }
        JsonObject plan = activePro(store, user);
        List<JsonObject> devices = store.where("registered_device", "user_id", UserApi.text(user, "user_id"));
        JsonObject data = new JsonObject();
        data.addProperty("title", "Your Pro plan is in use on " + devices.size() + " of "
                + (plan == null ? 0 : Math.max(1, LiveScore.count(plan, "device_limit"))) + " devices: remove one to use it on this device");
        data.add("devices", Store.toArray(devices));
        return StubServer.data(data);
    }

    /** Removes one of the user's registered devices (its tracker_id). */
    JsonObject removeDevice(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject device = store.first("registered_device", "tracker_id", request.param("id"));
        if (device == null || !UserApi.text(device, "user_id").equals(UserApi.text(user, "user_id"))) {
            throw new ApiError(404, 404, "No such device");
        }
        store.remove("registered_device", device);
        return StubServer.message("The device was removed");
    }

    /** Body {coupon_code, amount, plan_id}: the price after the promo code, and the code kept as applied by the user. */
    JsonObject applyCoupon(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        JsonObject coupon = null;
        for (JsonObject row : store.all("coupon")) {
            if (UserApi.text(row, "coupon_code").equalsIgnoreCase(UserApi.text(body, "coupon_code").trim())) {
                coupon = row;
            }
        }
        boolean forPlan = false;
        if (coupon != null) {
            for (JsonElement plan : coupon.getAsJsonArray("plan_ids")) {
                forPlan |= plan.getAsString().equals(UserApi.text(body, "plan_id"));
            }
        }
        if (coupon == null || !forPlan || LocalDateTime.parse(UserApi.text(coupon, "valid_till"), TIME).isBefore(LocalDateTime.now())) {
            throw new ApiError(400, 400, "This promo code is not valid for this plan");
        }
        JsonObject plan = store.first("pricing_plan", "plan_id", UserApi.text(body, "plan_id"));
        JsonObject mapping = new JsonObject();
        mapping.add("user_id", user.get("user_id"));
        mapping.add("coupon_master_id", coupon.get("coupon_master_id"));
        mapping.addProperty("applied_on", LocalDateTime.now().format(TIME));
        store.insert("user_coupon", "user_coupon_mapping_id", mapping);
        JsonObject data = new JsonObject();
        data.addProperty("message", "Promo code " + UserApi.text(coupon, "coupon_code") + " applied: "
                + UserApi.text(coupon, "discount_percent") + "% off");
        data.addProperty("discount_amount", discounted(coupon, UserApi.text(plan, "price")));
        data.add("coupon_master_id", coupon.get("coupon_master_id"));
        data.add("user_coupon_mapping_id", mapping.get("user_coupon_mapping_id"));
        data.add("is_paytm", coupon.get("is_paytm"));
        data.add("is_razorpay", coupon.get("is_razorpay"));
        data.add("invalid_payment_message", coupon.get("invalid_payment_message"));
        return StubServer.data(data);
    }

    private static String discounted(JsonObject coupon, String price) {
        double amount = Double.parseDouble(price) * (100 - LiveScore.count(coupon, "discount_percent")) / 100;
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String checksum(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- what the screens tell about the insights ----

    /** data {match_insights, norvirex_pro}: the stored questions of each section, in the query's language (en, hn). */
    JsonObject faqs(Request request) {
        JsonObject data = new JsonObject();
        for (String section : new String[]{"match_insights", "norvirex_pro"}) {
            List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject faq : store.where("insights_faq", "section", section)) {
                if (UserApi.text(faq, "language").equals(language(request))) {
                    rows.add(faq);
                }
            }
            data.add(section, Store.toArray(rows));
        }
        return StubServer.data(data);
    }

    /** The stored text of what the match insights include, in the query's language. */
    JsonObject whatsIncluded(Request request) {
        JsonObject row = store.first("insights_whats_included", "language", language(request));
        if (row == null) {
            throw new ApiError(404, 404, "No text in this language");
        }
        return StubServer.data(Store.reply(row));
    }

    private static String language(Request request) {
        return "hn".equals(request.query("language")) ? "hn" : "en";
    }
}
