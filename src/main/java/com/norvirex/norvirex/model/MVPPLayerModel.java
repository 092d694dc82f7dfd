/*
 * Holds one player's row among a match's most valuable players, as Gson fills it. Batting,
 * bowling, fielding and total arrive as strings and stay as text, so total is not recomputed from
 * the other three here. Gson sets private fields directly by reflection, which is how fielding,
 * total and rank get values without setters.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A row of a match's most valuable players, mapped by Gson.
 */
public class MVPPLayerModel {
    @SerializedName("player_id")
    @Expose
    private int playerId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("team_name")
    @Expose
    private String teamName;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    /**
     * An int flag, so the response must send a number here; Gson cannot read true or false into
     * this field.
     */
    @SerializedName("is_player_pro")
    @Expose
    private int isPlayerPro;
    @SerializedName("association_tag")
    @Expose
    private String associationTag;
    @SerializedName("batting")
    @Expose
    private String batting;
    @SerializedName("bowling")
    @Expose
    private String bowling;
    @SerializedName("fielding")
    @Expose
    private String fielding;
    @SerializedName("total")
    @Expose
    private String total;
    /**
     * Defaults to 0 when the key is absent, so a row without a rank reads as rank 0 and not as
     * missing.
     */
    @SerializedName("rank")
    @Expose
    private int rank;

    /**
     * Gson can build rows through this constructor, and code can use it for an empty row; every
     * string then starts null.
     */
    public MVPPLayerModel() {
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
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

    public String getAssociationTag() {
        return associationTag;
    }

    public void setAssociationTag(String associationTag) {
        this.associationTag = associationTag;
    }

    public String getBatting() {
        return batting;
    }

    public void setBatting(String batting) {
        this.batting = batting;
    }

    public String getBowling() {
        return bowling;
    }

    public void setBowling(String bowling) {
        this.bowling = bowling;
    }

    public String getFielding() {
        return fielding;
    }

    public String getTotal() {
        return total;
    }

    public int getRank() {
        return rank;
    }
}
