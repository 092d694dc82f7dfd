/*
 * Holds one player's entry, filled by Gson through the no-argument constructor and read through
 * getters. Batting and bowling figures share this one class, so a row fills only the keys its JSON
 * has and the rest keep 0 or null. Counts and totals are ints, while average, SR, 4s, 6s, 0s,
 * overs, maidens and economy_rate stay strings. Serializable lets a list of them be passed whole.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A player of the best batsmen and bowlers lists of the insights, mapped by Gson.
 */
public class TopBatsman implements Serializable {
    @SerializedName("player_id")
    @Expose
    private int playerId;
    @SerializedName("team_id")
    @Expose
    private int teamId;
    @SerializedName("inning")
    @Expose
    private int inning;
    @SerializedName("player_name")
    @Expose
    private String playerName;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    @SerializedName("is_player_pro")
    @Expose
    private int isPlayerPro;
    /**
     * Free text taken as sent; nothing here checks its values.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("total_match")
    @Expose
    private int totalMatch;
    @SerializedName("total_runs")
    @Expose
    private int totalRuns;
    @SerializedName("balls")
    @Expose
    private int balls;
    @SerializedName("is_out")
    @Expose
    private int isOut;
    /**
     * Taken as sent, not worked out from totalRuns and isOut.
     */
    @SerializedName("average")
    @Expose
    private String average;
    /**
     * Taken as sent; nothing here works it out from totalRuns and balls, so it can disagree with
     * them if they are set later.
     */
    @SerializedName("SR")
    @Expose
    private String strikeRate;
    @SerializedName("4s")
    @Expose
    private String fours;
    @SerializedName("6s")
    @Expose
    private String sixes;
    @SerializedName("0s")
    @Expose
    private String zeros;
    /**
     * Raw text with no parsing here. It has no setter, so only Gson sets it.
     */
    @SerializedName("scoring_region")
    @Expose
    private String scoringRegion;
    @SerializedName("overs")
    @Expose
    private String overs;
    @SerializedName("maidens")
    @Expose
    private String maidens;
    /**
     * This is an int, unlike the string overs and maidens, so a non-numeric wickets value makes
     * parsing fail.
     */
    @SerializedName("wickets")
    @Expose
    private int wickets;
    /**
     * Read from the key economy_rate, unlike the key economy in TeamBowling. It has only a getter.
     */
    @SerializedName("economy_rate")
    @Expose
    private String economyRate;

    public TopBatsman() {
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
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

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotalMatch() {
        return totalMatch;
    }

    public void setTotalMatch(int totalMatch) {
        this.totalMatch = totalMatch;
    }

    public int getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(int totalRuns) {
        this.totalRuns = totalRuns;
    }

    public int getBalls() {
        return balls;
    }

    public void setBalls(int balls) {
        this.balls = balls;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getSR() {
        return strikeRate;
    }

    public void setSR(String strikeRate) {
        this.strikeRate = strikeRate;
    }

    public String get4s() {
        return fours;
    }

    public String get6s() {
        return sixes;
    }

    public String get_0s() {
        return zeros;
    }

    public String getScoringRegion() {
        return scoringRegion;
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

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    public String getEconomyRate() {
        return economyRate;
    }
}
