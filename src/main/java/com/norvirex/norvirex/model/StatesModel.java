/*
 * Holds a title and value pair. The JSON constructor reads both with optString, so a missing key
 * gives an empty string; the no-argument constructor leaves both null until the setters run.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * One statistic of a player or team profile: its title and value.
 */
public class StatesModel {
    private String title;
    private String value;

    public StatesModel() {
    }

    public StatesModel(JSONObject json) {
        title = json.optString("title");
        value = json.optString("value");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
