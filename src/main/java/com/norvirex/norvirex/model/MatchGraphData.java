/*
 * Over-by-over graph point that Gson can fill through the annotated fields, or the JSON
 * constructor can fill, which also builds the wicket list.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The score at one over of an inning, for the worm and run-rate graphs, with the wickets of that
 * over.
 */
public class MatchGraphData {
    @SerializedName("inning")
    @Expose
    private int inning;
    @SerializedName("team_id")
    @Expose
    private int teamId;
    @SerializedName("over")
    @Expose
    private String over;
    @SerializedName("runs")
    @Expose
    private int runs;
    @SerializedName("run_rate")
    @Expose
    private String runRate;
    @SerializedName("total_score")
    @Expose
    private int totalScore;
    /**
     * Through Gson this list stays null when the key is missing, since Gson uses the no-arg
     * constructor. The JSON constructor always leaves it non-null.
     */
    @SerializedName("wicket")
    @Expose
    private ArrayList<MatchGraphDataWickets> wicket;

    public MatchGraphData() {
    }

    /**
     * Missing numbers give 0 and missing strings an empty string. over and run_rate stay strings
     * as sent and are not parsed.
     */
    public MatchGraphData(JSONObject json) {
        inning = json.optInt("inning");
        teamId = json.optInt("team_id");
        over = json.optString("over");
        runs = json.optInt("runs");
        runRate = json.optString("run_rate");
        totalScore = json.optInt("total_score");
        wicket = new ArrayList<>();
        JSONArray wicketArray = json.optJSONArray("wicket");
        // Skips null and non-object entries, so an array of one object and one null gives a single
        // wicket.
        for (int i = 0; wicketArray != null && i < wicketArray.length(); i++) {
            JSONObject item = wicketArray.optJSONObject(i);
            if (item != null) {
                wicket.add(new MatchGraphDataWickets(item));
            }
        }
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public String getRunRate() {
        return runRate;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public ArrayList<MatchGraphDataWickets> getWicket() {
        return wicket;
    }

    /**
     * Replaces the list reference, so a null passed here is what getWicket then returns.
     */
    public void setWicket(ArrayList<MatchGraphDataWickets> wicket) {
        this.wicket = wicket;
    }
}
