/*
 * Part of the stand-in server (see StubServer): the notifications/... endpoints of the notification list, from the
 * Store's table "notification" (rows under the keys NotificationModel reads: notification_id, user_id, type,
 * notification_msg, link_text, photo, status UNREAD/READ, time, ago).
 */
package com.norvirex.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import com.norvirex.stubserver.StubServer.Request;

public class NotificationApi {

    private final Store store;

    NotificationApi(Store store) {
        this.store = store;
    }

    /** The user's notifications, newest first, a page at a time (limit, pageno, datetime). */
    JsonObject list(Request request) {
        List<JsonObject> rows = new ArrayList<>(store.where("notification", "user_id", request.param("userId")));
        java.util.Collections.reverse(rows);
        return StubServer.page(request, rows);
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
}
