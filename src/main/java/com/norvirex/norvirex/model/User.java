/*
 * Holds the signed-in user in three forms. fromJson maps server JSON in, toJson turns the user
 * back into a JsonObject under the same snake_case keys, and getContentValue builds a row for the
 * local player table. Because both JSON directions use the SerializedName keys, fromJson(toJson())
 * restores every field. Getters and setters let screens read and edit the fields between these
 * steps.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.database.DbContract;

/**
 * The signed-in user, kept as the server's JSON (NorviRex.setCurrentUser) and read back through
 * Gson; its player row goes to the local player table.
 */
public class User {
    /**
     * Primitive ints read 0 when their key is missing while strings read null, so callers cannot
     * tell a missing city_id from city 0.
     */
    @SerializedName("user_id")
    @Expose
    private int userId;
    /**
     * The token is carried in the JSON form that toJson produces, so whatever stores that JSON
     * also holds it. getContentValue does not write it to the player row.
     */
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("city_id")
    @Expose
    private int cityId;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    @SerializedName("player_role")
    @Expose
    private String playerRole;
    /**
     * The Java name differs from the JSON key playing_role_id. Gson and toJson use the key, while
     * getContentValue copies this field into the playing-role id column.
     */
    @SerializedName("playing_role_id")
    @Expose
    private int pkPlayingRoleId;
    @SerializedName("batting_hand")
    @Expose
    private String battingHand;
    @SerializedName("bowling_type")
    @Expose
    private String bowlingType;
    @SerializedName("bowling_type_id")
    @Expose
    private int pkBowlingTypeId;
    @SerializedName("player_skill")
    @Expose
    private String playerSkill;
    @SerializedName("is_pro")
    @Expose
    private int isPro;
    @SerializedName("is_valid_device")
    @Expose
    private int isValidDevice;

    public User() {
    }

    /**
     * A new Gson is built on each call. Plain Gson ignores Expose, so every field maps, and keys
     * not declared here are dropped. For {"user_id":5,"name":"A"} the result has userId 5, name A,
     * other strings null and other ints 0.
     */
    public static User fromJson(JsonObject object) {
        return new Gson().fromJson(object, User.class);
    }

    /**
     * Default Gson leaves out null fields but always writes ints. The same user therefore becomes
     * {"user_id":5,"name":"A","city_id":0,...}, with every int key present and every unset string
     * key absent.
     */
    public JsonObject toJson() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }

    /**
     * Copies 13 fields into player-table columns. The access token, the role and bowling type
     * names and the device flag are left out, so the row holds only the role and bowling type ids.
     * A null string is put as a null column value.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(DbContract.PlayerTable.COLUMN_PK_PLAYER_ID, userId);
        values.put(DbContract.PlayerTable.COLUMN_NAME, name);
        values.put(DbContract.PlayerTable.COLUMN_PHOTO, profilePhoto);
        values.put(DbContract.PlayerTable.COLUMN_EMAIL, email);
        values.put(DbContract.PlayerTable.COLUMN_MOBILE, mobile);
        values.put(DbContract.PlayerTable.COLUMN_COUNTRY_CODE, countryCode);
        values.put(DbContract.PlayerTable.COLUMN_DOB, dob);
        values.put(DbContract.PlayerTable.COLUMN_FK_CITY_ID, cityId);
        values.put(DbContract.PlayerTable.COLUMN_FK_PLAYING_ROLE_ID, pkPlayingRoleId);
        values.put(DbContract.PlayerTable.COLUMN_FK_BOWLING_TYPE_ID, pkBowlingTypeId);
        values.put(DbContract.PlayerTable.BATTING_STYLE, battingHand);
        values.put(DbContract.PlayerTable.COLUMN_PLAYER_SKILL, playerSkill);
        values.put(DbContract.PlayerTable.COLUMN_IS_PLAYER_PRO, isPro);
        return values;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }

    public int getPkPlayingRoleId() {
        return pkPlayingRoleId;
    }

    public void setPkPlayingRoleId(int pkPlayingRoleId) {
        this.pkPlayingRoleId = pkPlayingRoleId;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public String getBowlingType() {
        return bowlingType;
    }

    public void setBowlingType(String bowlingType) {
        this.bowlingType = bowlingType;
    }

    public int getPkBowlingTypeId() {
        return pkBowlingTypeId;
    }

    public void setPkBowlingTypeId(int pkBowlingTypeId) {
        this.pkBowlingTypeId = pkBowlingTypeId;
    }

    public String getPlayerSkill() {
        return playerSkill;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    public int getIsPro() {
        return isPro;
    }

    public void setIsPro(int isPro) {
        this.isPro = isPro;
    }

    public int getIsValidDevice() {
        return isValidDevice;
    }

    public void setIsValidDevice(int isValidDevice) {
        this.isValidDevice = isValidDevice;
    }
}
