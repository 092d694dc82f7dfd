/*
 * Reads a tip from JSON. The video id is stored in id and returned by both getVideoId and getId,
 * so setId also changes what getVideoId returns.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A cricket tip or video of the news feed; id is the YouTube video id.
 */
public class CricketTips {
    private String id;
    private String title;
    private String description;
    private int seekToTime;

    public CricketTips() {
    }

    /**
     * Missing keys give empty strings and a seekToTime of 0.
     */
    public CricketTips(JSONObject json) {
        id = json.optString("video_id");
        title = json.optString("title");
        description = json.optString("description");
        seekToTime = json.optInt("seek_to_time");
    }

    public String getVideoId() {
        return id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSeekToTime() {
        return seekToTime;
    }
}
