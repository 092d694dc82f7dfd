/*
 * Holds a player's name, profile photo and pro flag, set either through setters or from a JSON
 * object read key by key.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

public class PlayerData {
    private String name;
    private String profilePhoto;
    private int isPlayerPro;

    public PlayerData() {
    }

    /**
     * The opt readers never throw: a missing name or profile_photo gives an empty string and a
     * missing is_player_pro gives 0.
     */
    public PlayerData(JSONObject json) {
        name = json.optString("name");
        profilePhoto = json.optString("profile_photo");
        isPlayerPro = json.optInt("is_player_pro");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
