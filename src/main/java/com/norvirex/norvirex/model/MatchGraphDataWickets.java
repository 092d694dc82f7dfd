/*
 * One wicket entry of a graph point, holding only its commentary, filled by Gson or by the JSON
 * constructor, which gives an empty string for a missing key.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

public class MatchGraphDataWickets {
    @SerializedName("commentary")
    @Expose
    private String commentary;

    public MatchGraphDataWickets() {
    }

    public MatchGraphDataWickets(JSONObject json) {
        commentary = json.optString("commentary");
    }

    public String getCommentary() {
        return commentary;
    }
}
