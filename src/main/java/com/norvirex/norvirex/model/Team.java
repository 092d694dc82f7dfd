/*
 * Holds a team read from a server JSONObject, turns its table columns into ContentValues for the
 * local database, and travels between components as a Parcelable. The JSON constructor reads the
 * table columns by the DbContract column names, so those server keys must match the column names.
 * It reads city, captain, the admin flag, fours and sixes by literal keys. getContentValue writes
 * only the six table columns, so the extra fields never reach the database. The Parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

/**
 * A team as the server lists it; the team columns are the local team table's.
 */
public class Team implements Parcelable {
    private int pk_teamID;
    private String name;
    private String teamLogoUrl;
    private int fk_cityID;
    private int fk_captainID;
    private int fk_createdBy;
    private String cityName;
    private String captainName;
    private int isCreatorTeamAdmin;
    private int fours;
    private int sixs;
    /**
     * It is not in the JSON. Only setSelected sets it, and the parcel carries it as a single byte.
     */
    private boolean selected;

    public Team() {
    }

    /**
     * optInt gives 0 and optString gives an empty string when a key is missing, so a team built
     * here gets no null name or logo URL. Note that the JSON key is sixes while the field is sixs.
     */
    public Team(JSONObject json) {
        pk_teamID = json.optInt(DbContract.TeamTable.ID_COLUMN);
        name = json.optString(DbContract.TeamTable.COLUMN_NAME);
        teamLogoUrl = json.optString(DbContract.TeamTable.COLUMN_LOGO);
        fk_cityID = json.optInt(DbContract.TeamTable.COLUMN_FK_CITY_ID);
        fk_captainID = json.optInt(DbContract.TeamTable.COLUMN_FK_CAPTAIN_ID);
        fk_createdBy = json.optInt(DbContract.TeamTable.COLUMN_FK_CREATED_BY);
        cityName = json.optString("city_name");
        captainName = json.optString("captain_name");
        isCreatorTeamAdmin = json.optInt("is_creator_team_admin");
        fours = json.optInt("fours");
        sixs = json.optInt("sixes");
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(DbContract.TeamTable.ID_COLUMN, pk_teamID);
        // name is null only for a team from the no-argument constructor or after a null setter.
        // The column is then left out of the values instead of being written as null.
        if (name != null) {
            values.put(DbContract.TeamTable.COLUMN_NAME, name);
        }
        if (teamLogoUrl != null) {
            values.put(DbContract.TeamTable.COLUMN_LOGO, teamLogoUrl);
        }
        // The ints are always put, so an id that a missing key left at 0 is written as 0.
        values.put(DbContract.TeamTable.COLUMN_FK_CITY_ID, fk_cityID);
        values.put(DbContract.TeamTable.COLUMN_FK_CAPTAIN_ID, fk_captainID);
        values.put(DbContract.TeamTable.COLUMN_FK_CREATED_BY, fk_createdBy);
        return values;
    }

    /** A team of a match being resumed; the flag is not kept. */
    public Team(JSONObject json, boolean isMatchTeam) {
        this(json);
    }

    public int getPk_teamID() {
        return pk_teamID;
    }

    public void setPk_teamID(int pk_teamID) {
        this.pk_teamID = pk_teamID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeamLogoUrl() {
        return teamLogoUrl;
    }

    public void setTeamLogoUrl(String teamLogoUrl) {
        this.teamLogoUrl = teamLogoUrl;
    }

    public int getFk_cityID() {
        return fk_cityID;
    }

    public void setFk_cityID(int fk_cityID) {
        this.fk_cityID = fk_cityID;
    }

    public int getFk_captainID() {
        return fk_captainID;
    }

    public void setFk_captainID(int fk_captainID) {
        this.fk_captainID = fk_captainID;
    }

    public int getFk_createdBy() {
        return fk_createdBy;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCaptainName() {
        return captainName;
    }

    public void setCaptainName(String captainName) {
        this.captainName = captainName;
    }

    public int getIsCreatorTeamAdmin() {
        return isCreatorTeamAdmin;
    }

    public int getFours() {
        return fours;
    }

    public void setFours(int fours) {
        this.fours = fours;
    }

    public int getSixs() {
        return sixs;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving or adding a field on one
     * side only would shift every later value.
     */
    protected Team(Parcel in) {
        pk_teamID = in.readInt();
        name = in.readString();
        teamLogoUrl = in.readString();
        fk_cityID = in.readInt();
        fk_captainID = in.readInt();
        fk_createdBy = in.readInt();
        cityName = in.readString();
        captainName = in.readString();
        isCreatorTeamAdmin = in.readInt();
        fours = in.readInt();
        sixs = in.readInt();
        // Any nonzero byte counts as selected, which matches the 1 or 0 that writeToParcel writes.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pk_teamID);
        dest.writeString(name);
        dest.writeString(teamLogoUrl);
        dest.writeInt(fk_cityID);
        dest.writeInt(fk_captainID);
        dest.writeInt(fk_createdBy);
        dest.writeString(cityName);
        dest.writeString(captainName);
        dest.writeInt(isCreatorTeamAdmin);
        dest.writeInt(fours);
        dest.writeInt(sixs);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild a Team, or an array of them, from a parcel through the protected
     * constructor.
     */
    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };
}
