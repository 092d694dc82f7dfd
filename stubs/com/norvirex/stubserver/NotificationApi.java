/*
 * Part of the stand-in server (see StubServer): the notifications/... endpoints of the notification list, from the
 * Store's table "notification" (rows under the keys NotificationModel reads: notification_id, user_id, type, mapping_id,
 * notification_msg, link_text, photo, status UNREAD/READ, time; ago worked out from the time when listed). The server
 * writes a user's notifications when it handles an event of his (notifyPlayer): a badge earned (BadgeApi.record).
 * Settings: the categories of the Store's table "notification_category" (category_id, category_name,
 * category_description, photo) and their sub-categories ("notification_sub_category": sub_category_id, category_id,
 * sub_category_name, sub_category_desc); what the user chose is kept in "notification_setting" (user_id,
 * sub_category_id, is_active), a sub-category without a row is on.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import com.norvirex.stubserver.StubServer.Request;

public class NotificationApi {

    private final Store store;

    NotificationApi(Store store) {
        this.store = store;
    }

    /** The user's notifications, newest first, each with how long ago it came; a page at a time (limit, pageno, datetime). */
    JsonObject list(Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("notification", "user_id", request.param("userId"))) {
            JsonObject shown = row.deepCopy();
            shown.addProperty("ago", MatchApi.ago(UserApi.text(row, "time")));
            rows.add(0, shown);
        }
        return StubServer.page(request, rows);
    }

    /**
     * An UNREAD notification of the type (one AppUtils.getNotificationIntent opens) for each user of the player's number
     * (a user and the player with the same number are one person), now: the message, its link text and picture, and
     * the id of what it is about (mapping_id).
     */
    static void notifyPlayer(Store store, JsonObject player, String type, long mappingId, String message, String linkText, String photo) {
        String mobile = player == null ? "" : UserApi.text(player, "mobile");
        for (JsonObject user : mobile.isEmpty() ? new ArrayList<JsonObject>() : store.where("user", "mobile", mobile)) {
            JsonObject row = new JsonObject();
            row.add("user_id", user.get("user_id"));
            row.addProperty("type", type);
            row.addProperty("mapping_id", mappingId);
            row.addProperty("notification_msg", message);
            row.addProperty("link_text", linkText);
            row.addProperty("photo", photo);
            row.addProperty("status", "UNREAD");
            row.addProperty("time", java.time.LocalDateTime.now().format(InsightsPaymentApi.TIME));
            store.insert("notification", "notification_id", row);
        }
    }

    /** Marks the notification of body "notification_id" as READ. */
    JsonObject read(Request request) {
        JsonObject row = find(request.body().get("notification_id").getAsString());
        row.addProperty("status", "READ");
        return StubServer.message("Notification marked as read");
    }

    JsonObject remove(Request request) {
        store.remove("notification", find(request.param("notificationId")));
        return StubServer.message("Notification removed");
    }

    private JsonObject find(String notificationId) {
        JsonObject row = store.first("notification", "notification_id", notificationId);
        if (row == null) {
            throw new StubServer.ApiError(404, 404, "Notification not found");
        }
        return row;
    }

    // ---- settings ----

    /** The categories; each one's sub_category_name lists the sub-categories the user has on ("None" when all are off). */
    JsonObject categories(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject category : store.all("notification_category")) {
            StringBuilder on = new StringBuilder();
            for (JsonObject sub : subCategories(user, UserApi.text(category, "category_id"))) {
                if (sub.get("is_active").getAsInt() == 1) {
                    on.append(on.length() == 0 ? "" : ", ").append(UserApi.text(sub, "sub_category_name"));
                }
            }
            JsonObject row = Store.reply(category);
            row.addProperty("sub_category_name", on.length() == 0 ? "None" : on.toString());
            rows.add(row);
        }
        return StubServer.list(rows);
    }

    /** The category's sub-categories with the user's is_active and the category's name and description. */
    JsonObject settings(Request request) {
        JsonObject category = store.first("notification_category", "category_id", request.param("subCategoryId"));
        if (category == null) {
            throw new StubServer.ApiError(404, 404, "Notification category not found");
        }
        List<JsonObject> rows = subCategories(UserApi.currentUser(store, request), request.param("subCategoryId"));
        for (JsonObject row : rows) {
            row.add("category_name", category.get("category_name"));
            row.add("category_description", category.get("category_description"));
        }
        return StubServer.list(rows);
    }

    /** Body {notification_setting_data: [{subcategory_id, is_active}]}: keeps each choice of the user. */
    JsonObject updateSettings(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        for (JsonElement element : request.body().getAsJsonArray("notification_setting_data")) {
            JsonObject choice = element.getAsJsonObject();
            if (store.first("notification_sub_category", "sub_category_id", UserApi.text(choice, "subcategory_id")) == null) {
                throw new StubServer.ApiError(400, 400, "No such notification setting");
            }
            JsonObject row = setting(user, UserApi.text(choice, "subcategory_id"));
            if (row == null) {
                row = new JsonObject();
                row.add("user_id", user.get("user_id"));
                row.add("sub_category_id", choice.get("subcategory_id"));
                store.insert("notification_setting", "setting_id", row);
            }
            row.addProperty("is_active", choice.get("is_active").getAsInt() == 1 ? 1 : 0);
        }
        return StubServer.message("Your notification settings are saved");
    }

    private List<JsonObject> subCategories(JsonObject user, String categoryId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sub : store.where("notification_sub_category", "category_id", categoryId)) {
            JsonObject setting = setting(user, UserApi.text(sub, "sub_category_id"));
            JsonObject row = Store.reply(sub);
            row.addProperty("is_active", setting == null ? 1 : setting.get("is_active").getAsInt());
            rows.add(row);
        }
        return rows;
    }

    private JsonObject setting(JsonObject user, String subCategoryId) {
        for (JsonObject row : store.where("notification_setting", "user_id", UserApi.text(user, "user_id"))) {
            if (UserApi.text(row, "sub_category_id").equals(subCategoryId)) {
                return row;
            }
        }
        return null;
    }
}
