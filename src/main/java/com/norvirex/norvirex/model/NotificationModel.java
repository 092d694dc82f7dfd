/*
 * Carries one notification of the user's list, copied field by field from JSON. The JSON
 * constructor reads ids with optInt and text with optString, so absent keys give 0 or an empty
 * string. The empty constructor instead leaves text fields null, for code that fills the object
 * through setters. mappingId, notificationMsg and linkText have getters only, so they stay as
 * first read from JSON.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

public class NotificationModel {
    private int notificationId;
    /**
     * This string id comes from its own key alongside the integer notificationId. Nothing here
     * links the two.
     */
    private String id;
    private String type;
    private int mappingId;
    private String notificationMsg;
    private String linkText;
    private String photo;
    private String status;
    /**
     * time and ago are both kept exactly as sent, and nothing here derives one from the other.
     */
    private String time;
    private String ago;

    public NotificationModel() {
    }

    public NotificationModel(JSONObject json) {
        notificationId = json.optInt("notification_id");
        id = json.optString("id");
        type = json.optString("type");
        mappingId = json.optInt("mapping_id");
        notificationMsg = json.optString("notification_msg");
        linkText = json.optString("link_text");
        photo = json.optString("photo");
        status = json.optString("status");
        time = json.optString("time");
        ago = json.optString("ago");
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMappingId() {
        return mappingId;
    }

    public String getNotificationMsg() {
        return notificationMsg;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }
}
