/*
 * A single-field body that Gson writes as notification_id, as a JSON number.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body marking a notification as read.
 */
public class ReadNotificationRequest {

    private int notificationId;

    public ReadNotificationRequest(int notificationId) {
        this.notificationId = notificationId;
    }
}
