/*
 * Holds a squad member built through the no-argument constructor and setters; it has no JSON
 * parsing of its own, and it passes between components as a Parcelable. The is-prefixed flags are
 * plain ints stored as given, while selected is the one boolean. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, or each value after a mismatch lands in
 * the wrong field.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a team's squad, as the team screens show it.
 */
public class TeamPlayers implements Parcelable {
    private int playerId;
    private String name;
    private String profilePhoto;
    /**
     * Kept apart from countryCod; nothing here joins the two.
     */
    private String mobile;
    private String countryCod;
    private String playerSkills;
    private String associationTag;
    private int isVerified;
    private int isCaptain;
    private int isAdmin;
    private int isPlayerPro;
    private boolean selected;

    /**
     * Leaves strings null and ints 0 until the setters run. writeString and readString carry those
     * nulls through a parcel unchanged.
     */
    public TeamPlayers() {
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

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountryCod() {
        return countryCod;
    }

    public void setCountryCod(String countryCod) {
        this.countryCod = countryCod;
    }

    public String getPlayerSkills() {
        return playerSkills;
    }

    public void setPlayerSkills(String playerSkills) {
        this.playerSkills = playerSkills;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public void setAssociationTag(String associationTag) {
        this.associationTag = associationTag;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public int getIsCaptain() {
        return isCaptain;
    }

    public void setIsCaptain(int isCaptain) {
        this.isCaptain = isCaptain;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reads in the same order writeToParcel writes: id, six strings, four int flags, then selected
     * as a byte.
     */
    protected TeamPlayers(Parcel in) {
        playerId = in.readInt();
        name = in.readString();
        profilePhoto = in.readString();
        mobile = in.readString();
        countryCod = in.readString();
        playerSkills = in.readString();
        associationTag = in.readString();
        isVerified = in.readInt();
        isCaptain = in.readInt();
        isAdmin = in.readInt();
        isPlayerPro = in.readInt();
        // Any nonzero byte means selected; writeToParcel writes only 1 or 0.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six strings differ only by position, so swapping two lines here would silently swap
        // their values rather than fail.
        dest.writeInt(playerId);
        dest.writeString(name);
        dest.writeString(profilePhoto);
        dest.writeString(mobile);
        dest.writeString(countryCod);
        dest.writeString(playerSkills);
        dest.writeString(associationTag);
        dest.writeInt(isVerified);
        dest.writeInt(isCaptain);
        dest.writeInt(isAdmin);
        dest.writeInt(isPlayerPro);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * No file descriptors are written to the parcel, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild a TeamPlayers, or an array of them, from a parcel through the protected
     * constructor.
     */
    public static final Creator<TeamPlayers> CREATOR = new Creator<TeamPlayers>() {
        @Override
        public TeamPlayers createFromParcel(Parcel in) {
            return new TeamPlayers(in);
        }

        @Override
        public TeamPlayers[] newArray(int size) {
            return new TeamPlayers[size];
        }
    };
}
