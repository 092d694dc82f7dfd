/*
 * Gson fills one team's batting totals by key, with balls mapped to ballFaced. Only runs is an
 * int; balls, 4s, 6s and SR stay strings. The 4s and 6s values have getters but no setters, so
 * only parsing sets them.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamBatting {
    @SerializedName("runs")
    @Expose
    private int runs;
    @SerializedName("balls")
    @Expose
    private String ballFaced;
    @SerializedName("4s")
    @Expose
    private String fours;
    @SerializedName("6s")
    @Expose
    private String sixes;
    @SerializedName("SR")
    @Expose
    private String strikeRate;

    public TeamBatting() {
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public String getBallFaced() {
        return ballFaced;
    }

    public String get4s() {
        return fours;
    }

    public String get6s() {
        return sixes;
    }

    public String getSR() {
        return strikeRate;
    }

    public void setSR(String strikeRate) {
        this.strikeRate = strikeRate;
    }
}
