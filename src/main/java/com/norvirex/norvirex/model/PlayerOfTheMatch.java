/*
 * Carries one player's name, photo, team and opposing team names, match date and ground, all as
 * strings, plus that player's batting and bowling lines as TeamBatting and TeamBowling lists. Gson
 * fills the private fields through the SerializedName keys, and the setters let code change them
 * afterwards.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlayerOfTheMatch {
    @SerializedName("player_name")
    @Expose
    private String playerName;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    @SerializedName("team_name")
    @Expose
    private String teamName;
    @SerializedName("opposite_team_name")
    @Expose
    private String oppositeTeamName;
    /**
     * Kept as the raw string from the response; nothing here parses or formats it.
     */
    @SerializedName("match_date_time")
    @Expose
    private String matchDateTime;
    @SerializedName("ground_name")
    @Expose
    private String groundName;
    /**
     * Has no initializer, so when the response lacks batting or bowling the list stays null rather
     * than empty, and callers must check before iterating.
     */
    @SerializedName("batting")
    @Expose
    private ArrayList<TeamBatting> batting;
    @SerializedName("bowling")
    @Expose
    private ArrayList<TeamBowling> bowling;

    public PlayerOfTheMatch() {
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

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * No setter pairs with this getter, so only Gson's field write gives this value.
     */
    public String getOppositeTeamName() {
        return oppositeTeamName;
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    public String getGroundName() {
        return groundName;
    }

    public void setGroundName(String groundName) {
        this.groundName = groundName;
    }

    public ArrayList<TeamBatting> getBatting() {
        return batting;
    }

    public void setBatting(ArrayList<TeamBatting> batting) {
        this.batting = batting;
    }

    public ArrayList<TeamBowling> getBowling() {
        return bowling;
    }

    public void setBowling(ArrayList<TeamBowling> bowling) {
        this.bowling = bowling;
    }
}
