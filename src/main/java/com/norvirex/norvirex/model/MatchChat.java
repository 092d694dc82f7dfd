/*
 * Chat message model. It parses a received JSON message and serializes an outgoing one back to the
 * same keys through toString. The topic and item type are set separately.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat message of a live match; item type 11 is the user's own message, 22 one from others.
 */
public class MatchChat implements MultiItemEntity {
    private String textMsg;
    private String createdData;
    private String userName;
    private String photoUrl;
    private int userId;
    private String topic;
    /**
     * The JSON constructor does not set this, so it stays 0 until setItemType picks the own or
     * others' layout.
     */
    private int itemType;

    public MatchChat() {
    }

    public MatchChat(JSONObject json) {
        textMsg = json.optString("message");
        createdData = json.optString("created_date");
        userName = json.optString("user_name");
        // Unlike the other strings, a missing photo gives null rather than an empty string, so
        // callers must allow for no photo.
        photoUrl = json.optString("profile_photo", null);
        userId = json.optInt("user_id");
    }

    /** The payload published on the match's chat topic. */
    @Override
    public String toString() {
        // Writes the same five keys the JSON constructor reads, so the payload parses back into
        // the same message; topic and itemType are not included. A null photo leaves its key out,
        // since put with a null value drops the mapping.
        JSONObject json = new JSONObject();
        try {
            json.put("message", textMsg);
            json.put("created_date", createdData);
            json.put("user_name", userName);
            json.put("profile_photo", photoUrl);
            json.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String getTextMsg() {
        return textMsg;
    }

    public String getCreatedData() {
        return createdData;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
