/*
 * Parses a badge from JSON, optionally with the player who earned it and the match, and passes it
 * between screens as a Parcelable. Ids and flags are stored as read, and the A and B counts are
 * kept as text.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A badge: what it is, and for a player's badge who won it and in which match.
 */
public class Gamification implements Parcelable {
    private int gamificationId;
    private int playerGamificationId;
    private String name;
    private String description;
    private String icon;
    private boolean locked;
    /**
     * isAllMatches is boxed so a null can pass through the parcel, but the JSON constructor always
     * stores a number, 0 when the key is absent.
     */
    private Integer isAllMatches;
    private int matchId;
    private int playerId;
    private String playerName;
    private String playerPhoto;
    private int isPlayerPro;
    /**
     * playerACount and playerBCount stay text as received and are never summed or compared here.
     */
    private String playerACount;
    private String playerBCount;

    public Gamification() {
    }

    /**
     * Every key is optional: absent numbers become 0 and absent text an empty string, so a badge
     * with no winner has playerId 0 and an empty player name.
     */
    public Gamification(JSONObject json) {
        gamificationId = json.optInt("gamification_id");
        playerGamificationId = json.optInt("player_gamification_id");
        name = json.optString("name");
        description = json.optString("description");
        icon = json.optString("icon");
        // Only a value of exactly 1 locks the badge; is_locked of 0, 2 or a missing key all give
        // false.
        locked = json.optInt("is_locked") == 1;
        isAllMatches = json.optInt("is_all_matches");
        matchId = json.optInt("match_id");
        playerId = json.optInt("player_id");
        playerName = json.optString("player_name");
        playerPhoto = json.optString("player_photo");
        isPlayerPro = json.optInt("is_player_pro");
        playerACount = json.optString("player_a_count");
        playerBCount = json.optString("player_b_count");
    }

    public int getGamificationId() {
        return gamificationId;
    }

    public int getPlayerGamificationId() {
        return playerGamificationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isLocked() {
        return locked;
    }

    public Integer getIsAllMatches() {
        return isAllMatches;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerPhoto() {
        return playerPhoto;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public String getPlayerACount() {
        return playerACount;
    }

    public String getPlayerBCount() {
        return playerBCount;
    }

    /**
     * Reads in the order writeToParcel writes: two ids, three strings, the locked byte, the
     * isAllMatches value, two ints, two strings, isPlayerPro, then the two counts. Any change to
     * one side must be made on the other.
     */
    protected Gamification(Parcel in) {
        gamificationId = in.readInt();
        playerGamificationId = in.readInt();
        name = in.readString();
        description = in.readString();
        icon = in.readString();
        locked = in.readByte() != 0;
        // readValue with Integer's class loader restores either the Integer or the null that
        // writeValue wrote.
        isAllMatches = (Integer) in.readValue(Integer.class.getClassLoader());
        matchId = in.readInt();
        playerId = in.readInt();
        playerName = in.readString();
        playerPhoto = in.readString();
        isPlayerPro = in.readInt();
        playerACount = in.readString();
        playerBCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gamificationId);
        dest.writeInt(playerGamificationId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(icon);
        // locked goes as 1 or 0 in one byte and is read back as true for any non-zero value.
        dest.writeByte((byte) (locked ? 1 : 0));
        // writeValue records the type with the value, so a null is kept; writeInt would have to
        // unbox it and would throw on null.
        dest.writeValue(isAllMatches);
        dest.writeInt(matchId);
        dest.writeInt(playerId);
        dest.writeString(playerName);
        dest.writeString(playerPhoto);
        dest.writeInt(isPlayerPro);
        dest.writeString(playerACount);
        dest.writeString(playerBCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Gamification> CREATOR = new Creator<Gamification>() {
        @Override
        public Gamification createFromParcel(Parcel in) {
            return new Gamification(in);
        }

        @Override
        public Gamification[] newArray(int size) {
            return new Gamification[size];
        }
    };
}
