/*
 * Moves a partnership record between the server's JSON and the local database. The JSON
 * constructor and getContentValues use the same DbContract column names as keys, so a record read
 * from JSON becomes a row ready for insert or update with no renaming. Every field is an int, and
 * missing JSON keys become 0. getContentValues always writes all fourteen columns, including the
 * primary key.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

/**
 * A partnership between two batsmen (local partnership table).
 */
public class Partnership {
    /**
     * pkPartnershipId is written along with the other columns, so a stored row keeps the id the
     * JSON gave. A record read without that key carries id 0.
     */
    private int pkPartnershipId;
    private int fkMatchId;
    private int fkTeamId;
    private int inning;
    private int fkPlayerAId;
    private int fkPlayerBId;
    /**
     * Per-batsman runs and balls are read separately from the partnership's run and ball totals.
     * Nothing here derives or checks one from the others.
     */
    private int playerARun;
    private int playerBRun;
    private int playerABall;
    private int playerBBall;
    private int isPlayerAPro;
    /**
     * The pro tags are int flags, as stored in the table, not booleans.
     */
    private int isPlayerBPro;
    private int run;
    private int ball;

    public Partnership() {
    }

    /**
     * optInt is used, so a missing or non-numeric key gives 0 instead of throwing. A numeric
     * string is coerced, so {"run": "12"} still gives run 12.
     */
    public Partnership(JSONObject json) {
        pkPartnershipId = json.optInt(DbContract.PartnershipTable.COLUMN_PK_PARTNERSHIP_ID);
        fkMatchId = json.optInt(DbContract.PartnershipTable.COLUMN_FK_MATCH_ID);
        fkTeamId = json.optInt(DbContract.PartnershipTable.COLUMN_FK_TEAM_ID);
        inning = json.optInt(DbContract.PartnershipTable.COLUMN_INNING);
        fkPlayerAId = json.optInt(DbContract.PartnershipTable.COLUMN_FK_PLAYER_A_ID);
        fkPlayerBId = json.optInt(DbContract.PartnershipTable.COLUMN_FK_PLAYER_B_ID);
        playerARun = json.optInt(DbContract.PartnershipTable.COLUMN_PLAYER_A_RUN);
        playerBRun = json.optInt(DbContract.PartnershipTable.COLUMN_PLAYER_B_RUN);
        playerABall = json.optInt(DbContract.PartnershipTable.COLUMN_PLAYER_A_BALL);
        playerBBall = json.optInt(DbContract.PartnershipTable.COLUMN_PLAYER_B_BALL);
        isPlayerAPro = json.optInt(DbContract.PartnershipTable.COLUMN_IS_PLAYER_A_PRO);
        isPlayerBPro = json.optInt(DbContract.PartnershipTable.COLUMN_IS_PLAYER_B_PRO);
        run = json.optInt(DbContract.PartnershipTable.COLUMN_RUN);
        ball = json.optInt(DbContract.PartnershipTable.COLUMN_BALL);
    }

    /**
     * Builds a fresh ContentValues on every call with every column present. An update made with it
     * overwrites all columns, including those left at 0.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(DbContract.PartnershipTable.COLUMN_PK_PARTNERSHIP_ID, pkPartnershipId);
        values.put(DbContract.PartnershipTable.COLUMN_FK_MATCH_ID, fkMatchId);
        values.put(DbContract.PartnershipTable.COLUMN_FK_TEAM_ID, fkTeamId);
        values.put(DbContract.PartnershipTable.COLUMN_INNING, inning);
        values.put(DbContract.PartnershipTable.COLUMN_FK_PLAYER_A_ID, fkPlayerAId);
        values.put(DbContract.PartnershipTable.COLUMN_FK_PLAYER_B_ID, fkPlayerBId);
        values.put(DbContract.PartnershipTable.COLUMN_PLAYER_A_RUN, playerARun);
        values.put(DbContract.PartnershipTable.COLUMN_PLAYER_B_RUN, playerBRun);
        values.put(DbContract.PartnershipTable.COLUMN_PLAYER_A_BALL, playerABall);
        values.put(DbContract.PartnershipTable.COLUMN_PLAYER_B_BALL, playerBBall);
        values.put(DbContract.PartnershipTable.COLUMN_IS_PLAYER_A_PRO, isPlayerAPro);
        values.put(DbContract.PartnershipTable.COLUMN_IS_PLAYER_B_PRO, isPlayerBPro);
        values.put(DbContract.PartnershipTable.COLUMN_RUN, run);
        values.put(DbContract.PartnershipTable.COLUMN_BALL, ball);
        return values;
    }

    /**
     * The primary key, player ids and per-player runs and balls have no accessors. They are set
     * only by the JSON constructor and read only through getContentValues, so an object made empty
     * and filled by setters stores 0 for them.
     */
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

    public int getIsPlayerAPro() {
        return isPlayerAPro;
    }

    public void setIsPlayerAPro(int isPlayerAPro) {
        this.isPlayerAPro = isPlayerAPro;
    }

    public int getIsPlayerBPro() {
        return isPlayerBPro;
    }

    public void setIsPlayerBPro(int isPlayerBPro) {
        this.isPlayerBPro = isPlayerBPro;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getBall() {
        return ball;
    }

    public void setBall(int ball) {
        this.ball = ball;
    }
}
