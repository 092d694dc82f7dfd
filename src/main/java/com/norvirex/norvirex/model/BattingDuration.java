/*
 * Converts one batting duration record into ContentValues for the local table. The record comes
 * from a JSON object keyed by the DbContract batting duration columns, or is built in code through
 * setters for the match, team, player and inning. Unlike BallStatistics it is not Parcelable. Its
 * key and times have no setters, so they come only from JSON.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

/**
 * How long a batsman stayed in (local batting duration table).
 */
public class BattingDuration {
    private int pkDurationId;
    private int fkMatchId;
    private int fkTeamId;
    private int fkPlayerId;
    private int inning;
    private String startTime;
    private String endTime;

    public BattingDuration() {
    }

    /**
     * optInt and optString give 0 and an empty string for missing keys, so startTime and endTime
     * are never null on this path.
     */
    public BattingDuration(JSONObject json) {
        pkDurationId = json.optInt(DbContract.BattingDurationTable.COLUMN_PK_DURATION_ID);
        fkMatchId = json.optInt(DbContract.BattingDurationTable.COLUMN_FK_MATCH_ID);
        fkTeamId = json.optInt(DbContract.BattingDurationTable.COLUMN_FK_TEAM_ID);
        fkPlayerId = json.optInt(DbContract.BattingDurationTable.COLUMN_FK_PLAYER_ID);
        inning = json.optInt(DbContract.BattingDurationTable.COLUMN_INNING);
        startTime = json.optString(DbContract.BattingDurationTable.COLUMN_START_TIME);
        endTime = json.optString(DbContract.BattingDurationTable.COLUMN_END_TIME);
    }

    /**
     * Includes pkDurationId, so a default-constructed object writes key 0. Its times stay null
     * and, having no setters, are always left out of the map.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(DbContract.BattingDurationTable.COLUMN_PK_DURATION_ID, pkDurationId);
        values.put(DbContract.BattingDurationTable.COLUMN_FK_MATCH_ID, fkMatchId);
        values.put(DbContract.BattingDurationTable.COLUMN_FK_TEAM_ID, fkTeamId);
        values.put(DbContract.BattingDurationTable.COLUMN_FK_PLAYER_ID, fkPlayerId);
        values.put(DbContract.BattingDurationTable.COLUMN_INNING, inning);
        // Omitting a null time leaves the column untouched on update instead of writing NULL.
        if (startTime != null) {
            values.put(DbContract.BattingDurationTable.COLUMN_START_TIME, startTime);
        }
        if (endTime != null) {
            values.put(DbContract.BattingDurationTable.COLUMN_END_TIME, endTime);
        }
        return values;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public int getFkPlayerId() {
        return fkPlayerId;
    }

    public void setFkPlayerId(int fkPlayerId) {
        this.fkPlayerId = fkPlayerId;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }
}
