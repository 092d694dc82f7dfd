/*
 * Holds one match row and moves it between three forms: JSON keyed by the DbContract column names,
 * ContentValues for writing the local table, and a Parcel for passing between Android components.
 * The JSON constructor and getContentValueAll share the column keys. The bat-first, field-first
 * and team-name values come from plain keys, and no ContentValues method writes them. Narrower
 * value sets cover updates that touch only the DL-related columns or only the current inning.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

/**
 * A match being scored: the row of the local match table, read from the server's (or the phone's)
 * sync copy under the same column keys.
 */
public class Match implements Parcelable {
    /**
     * Written as-is by getContentValueAll, so stored rows keep the id they arrived with.
     */
    private int pkMatchId;
    private int fkATeamID;
    private int fkBTeamID;
    private int fkTossWonTeamID;
    private int fkGroundId;
    /**
     * overs, overReduce, matchType, startDatetime and status are strings that may be null after
     * the no-arg constructor or a parcel, which is why the ContentValues methods test them.
     */
    private String overs;
    private int inning;
    private int currentInning;
    private int isDL;
    private String overReduce;
    private String matchType;
    private String startDatetime;
    private String status;
    /**
     * Read from plain JSON keys rather than DbContract columns and left out of every ContentValues
     * method, so they live only in memory and in parcels.
     */
    private int fkBatFirstTeamID;
    private int fkFieldFirstTeamID;
    private String teamAName;
    private String teamBName;

    public Match() {
    }

    /**
     * Missing keys give 0 for ints and an empty string for strings, so a sparse sync copy still
     * builds a Match. Strings set here are never null.
     */
    public Match(JSONObject json) {
        pkMatchId = json.optInt(DbContract.MatchTable.COLUMN_PK_MATCH_ID);
        fkATeamID = json.optInt(DbContract.MatchTable.COLUMN_FK_A_TEAM_ID);
        fkBTeamID = json.optInt(DbContract.MatchTable.COLUMN_FK_B_TEAM_ID);
        fkTossWonTeamID = json.optInt(DbContract.MatchTable.COLUMN_FK_TOSS_WON_TEAM_ID);
        fkGroundId = json.optInt(DbContract.MatchTable.COLUMN_FK_GROUND_ID);
        overs = json.optString(DbContract.MatchTable.COLUMN_OVERS);
        inning = json.optInt(DbContract.MatchTable.COLUMN_INNING);
        currentInning = json.optInt(DbContract.MatchTable.COLUMN_CURRENT_INNING);
        isDL = json.optInt(DbContract.MatchTable.COLUMN_IS_DL);
        overReduce = json.optString(DbContract.MatchTable.COLUMN_OVER_REDUCE);
        matchType = json.optString(DbContract.MatchTable.COLUMN_MATCH_TYPE);
        startDatetime = json.optString(DbContract.MatchTable.COLUMN_START_DATETIME);
        status = json.optString(DbContract.MatchTable.COLUMN_STATUS);
        fkBatFirstTeamID = json.optInt("bat_first_team_id");
        fkFieldFirstTeamID = json.optInt("field_first_team_id");
        teamAName = json.optString("team_a_name");
        teamBName = json.optString("team_b_name");
    }

    /**
     * Full row for an insert or replace. Ints are always written, but a null string is left out,
     * so that column keeps its default or current value.
     */
    public ContentValues getContentValueAll() {
        ContentValues values = new ContentValues();
        values.put(DbContract.MatchTable.COLUMN_PK_MATCH_ID, pkMatchId);
        values.put(DbContract.MatchTable.COLUMN_FK_A_TEAM_ID, fkATeamID);
        values.put(DbContract.MatchTable.COLUMN_FK_B_TEAM_ID, fkBTeamID);
        values.put(DbContract.MatchTable.COLUMN_FK_TOSS_WON_TEAM_ID, fkTossWonTeamID);
        values.put(DbContract.MatchTable.COLUMN_FK_GROUND_ID, fkGroundId);
        if (overs != null) {
            values.put(DbContract.MatchTable.COLUMN_OVERS, overs);
        }
        values.put(DbContract.MatchTable.COLUMN_INNING, inning);
        values.put(DbContract.MatchTable.COLUMN_CURRENT_INNING, currentInning);
        values.put(DbContract.MatchTable.COLUMN_IS_DL, isDL);
        if (overReduce != null) {
            values.put(DbContract.MatchTable.COLUMN_OVER_REDUCE, overReduce);
        }
        if (matchType != null) {
            values.put(DbContract.MatchTable.COLUMN_MATCH_TYPE, matchType);
        }
        if (startDatetime != null) {
            values.put(DbContract.MatchTable.COLUMN_START_DATETIME, startDatetime);
        }
        if (status != null) {
            values.put(DbContract.MatchTable.COLUMN_STATUS, status);
        }
        return values;
    }

    /**
     * Holds only isDL, overReduce and overs, so an update with these values changes those columns
     * and leaves teams, innings and status untouched.
     */
    public ContentValues getContentValueForDL() {
        ContentValues values = new ContentValues();
        values.put(DbContract.MatchTable.COLUMN_IS_DL, isDL);
        if (overReduce != null) {
            values.put(DbContract.MatchTable.COLUMN_OVER_REDUCE, overReduce);
        }
        if (overs != null) {
            values.put(DbContract.MatchTable.COLUMN_OVERS, overs);
        }
        return values;
    }

    /**
     * Single-column value set for updating only the current inning. Call setCurrentInning first,
     * because this reads the field.
     */
    public ContentValues getContentValueInning() {
        ContentValues values = new ContentValues();
        values.put(DbContract.MatchTable.COLUMN_CURRENT_INNING, currentInning);
        return values;
    }

    public int getPkMatchId() {
        return pkMatchId;
    }

    public int getFkATeamID() {
        return fkATeamID;
    }

    public int getFkBTeamID() {
        return fkBTeamID;
    }

    public int getFkTossWonTeamID() {
        return fkTossWonTeamID;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getCurrentInning() {
        return currentInning;
    }

    public void setCurrentInning(int currentInning) {
        this.currentInning = currentInning;
    }

    public int getIsDL() {
        return isDL;
    }

    public void setIsDL(int isDL) {
        this.isDL = isDL;
    }

    public String getOverReduce() {
        return overReduce;
    }

    public void setOverReduce(String overReduce) {
        this.overReduce = overReduce;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getFkBatFirstTeamID() {
        return fkBatFirstTeamID;
    }

    public int getFkFieldFirstTeamID() {
        return fkFieldFirstTeamID;
    }

    public String getTeamAName() {
        return teamAName;
    }

    public void setTeamAName(String teamAName) {
        this.teamAName = teamAName;
    }

    public String getTeamBName() {
        return teamBName;
    }

    public void setTeamBName(String teamBName) {
        this.teamBName = teamBName;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both, or every later field is read from the wrong slot.
     */
    protected Match(Parcel in) {
        pkMatchId = in.readInt();
        fkATeamID = in.readInt();
        fkBTeamID = in.readInt();
        fkTossWonTeamID = in.readInt();
        fkGroundId = in.readInt();
        overs = in.readString();
        inning = in.readInt();
        currentInning = in.readInt();
        isDL = in.readInt();
        overReduce = in.readString();
        matchType = in.readString();
        startDatetime = in.readString();
        status = in.readString();
        fkBatFirstTeamID = in.readInt();
        fkFieldFirstTeamID = in.readInt();
        teamAName = in.readString();
        teamBName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString accepts null and readString returns it, so null
        // survives the round trip.
        dest.writeInt(pkMatchId);
        dest.writeInt(fkATeamID);
        dest.writeInt(fkBTeamID);
        dest.writeInt(fkTossWonTeamID);
        dest.writeInt(fkGroundId);
        dest.writeString(overs);
        dest.writeInt(inning);
        dest.writeInt(currentInning);
        dest.writeInt(isDL);
        dest.writeString(overReduce);
        dest.writeString(matchType);
        dest.writeString(startDatetime);
        dest.writeString(status);
        dest.writeInt(fkBatFirstTeamID);
        dest.writeInt(fkFieldFirstTeamID);
        dest.writeString(teamAName);
        dest.writeString(teamBName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    /**
     * Android uses this to rebuild a Match from a Parcel through the protected constructor.
     */
    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };
}
