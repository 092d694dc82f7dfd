/*
 * Moves one fall of wicket between JSON and the local table. The JSON constructor reads keys named
 * after the table columns, and getContentValues writes every field back under those columns. The
 * primary key, wicket number and team run have no accessors, so they come only from JSON.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

/**
 * A fall of wicket (local fall of wicket table).
 */
public class FallOfWicket {
    private int pkFallOfWicketId;
    private int fkMatchId;
    private int fkTeamId;
    private int inning;
    private int fkPlayerId;
    private int wicketNo;
    private int teamRun;
    /**
     * The over is kept as the text received and is never parsed.
     */
    private String over;

    public FallOfWicket() {
    }

    /**
     * Missing keys give 0 for ids and counts and an empty over string, so after this constructor
     * over is never null.
     */
    public FallOfWicket(JSONObject json) {
        pkFallOfWicketId = json.optInt(DbContract.FallOfWicketTable.COLUMN_PK_FALL_OF_WICKET_ID);
        fkMatchId = json.optInt(DbContract.FallOfWicketTable.COLUMN_FK_MATCH_ID);
        fkTeamId = json.optInt(DbContract.FallOfWicketTable.COLUMN_FK_TEAM_ID);
        inning = json.optInt(DbContract.FallOfWicketTable.COLUMN_INNING);
        fkPlayerId = json.optInt(DbContract.FallOfWicketTable.COLUMN_FK_PLAYER_ID);
        wicketNo = json.optInt(DbContract.FallOfWicketTable.COLUMN_WICKET_NO);
        teamRun = json.optInt(DbContract.FallOfWicketTable.COLUMN_TEAM_RUN);
        over = json.optString(DbContract.FallOfWicketTable.COLUMN_OVER);
    }

    /**
     * The primary key is written too, so a default-constructed object supplies id 0 instead of
     * letting the table choose an id.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(DbContract.FallOfWicketTable.COLUMN_PK_FALL_OF_WICKET_ID, pkFallOfWicketId);
        values.put(DbContract.FallOfWicketTable.COLUMN_FK_MATCH_ID, fkMatchId);
        values.put(DbContract.FallOfWicketTable.COLUMN_FK_TEAM_ID, fkTeamId);
        values.put(DbContract.FallOfWicketTable.COLUMN_INNING, inning);
        values.put(DbContract.FallOfWicketTable.COLUMN_FK_PLAYER_ID, fkPlayerId);
        values.put(DbContract.FallOfWicketTable.COLUMN_WICKET_NO, wicketNo);
        values.put(DbContract.FallOfWicketTable.COLUMN_TEAM_RUN, teamRun);
        // over is null only after the default constructor or setOver(null). Leaving it out keeps
        // the column default on insert and the stored value on update.
        if (over != null) {
            values.put(DbContract.FallOfWicketTable.COLUMN_OVER, over);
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

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getFkPlayerId() {
        return fkPlayerId;
    }

    public void setFkPlayerId(int fkPlayerId) {
        this.fkPlayerId = fkPlayerId;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }
}
