/*
 * Gson target for one bowler row of a top-bowlers list, holding name, photo, figures and economy.
 * Gson builds it through the empty constructor and fills the fields by reflection, and screens
 * read them through plain getters and setters.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopBowler {
    /**
     * No defaults are set here, so a text field stays null, not empty, when its key is absent.
     */
    @SerializedName("player_name")
    @Expose
    private String playerName;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    /**
     * Overs, maidens and economy stay as the server's text, so a value such as 3.4 overs reaches
     * the screen without rounding. Runs and wickets are ints and read 0 when their keys are
     * missing.
     */
    @SerializedName("overs")
    @Expose
    private String overs;
    @SerializedName("maidens")
    @Expose
    private String maidens;
    @SerializedName("runs")
    @Expose
    private int runs;
    @SerializedName("total_wickets")
    @Expose
    private int totalWickets;
    @SerializedName("economy")
    @Expose
    private String economy;

    public TopBowler() {
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getMaidens() {
        return maidens;
    }

    public void setMaidens(String maidens) {
        this.maidens = maidens;
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public int getTotalWickets() {
        return totalWickets;
    }

    public void setTotalWickets(int totalWickets) {
        this.totalWickets = totalWickets;
    }

    public String getEconomy() {
        return economy;
    }

    public void setEconomy(String economy) {
        this.economy = economy;
    }
}
