/*
 * Moves one squad member between JSON and the local playing squad table: the JSON constructor
 * reads keys named after the table's columns, and getContentValues writes the same fields back
 * under those column names for an insert or update. The squad, team and player ids sit beside the
 * name and five int flags, which are stored exactly as received.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

/**
 * A player of one side's squad in a match (local playing squad table).
 */
public class PlayingSquad {
    private int squadId;
    private int teamId;
    private int playerId;
    private String playerName;
    private int isCaptain;
    /**
     * No getter or setter exists for isWicketKeeper, so it is set only by the JSON constructor and
     * leaves only through getContentValues.
     */
    private int isWicketKeeper;
    private int isSubstitute;
    private int isOut;
    private int isBatting;

    /**
     * Leaves every int 0 and playerName null, so getContentValues on an untouched object omits the
     * name column.
     */
    public PlayingSquad() {
    }

    /**
     * optInt and optString never throw: an absent column key gives 0 or an empty string, so a name
     * read here is never null.
     */
    public PlayingSquad(JSONObject json) {
        squadId = json.optInt(DbContract.PlayingSquadTable.COLUMN_SQUAD_ID);
        teamId = json.optInt(DbContract.PlayingSquadTable.COLUMN_TEAM_ID);
        playerId = json.optInt(DbContract.PlayingSquadTable.COLUMN_PLAYER_ID);
        playerName = json.optString(DbContract.PlayingSquadTable.COLUMN_PLAYER_NAME);
        isCaptain = json.optInt(DbContract.PlayingSquadTable.COLUMN_IS_CAPTAIN);
        isWicketKeeper = json.optInt(DbContract.PlayingSquadTable.COLUMN_IS_WICKET_KEEPER);
        isSubstitute = json.optInt(DbContract.PlayingSquadTable.COLUMN_IS_SUBSTITUTE);
        isOut = json.optInt(DbContract.PlayingSquadTable.COLUMN_IS_OUT);
        isBatting = json.optInt(DbContract.PlayingSquadTable.COLUMN_IS_BATTING);
    }

    /**
     * Builds a fresh ContentValues on each call, so changes to the returned map do not touch this
     * object.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(DbContract.PlayingSquadTable.COLUMN_SQUAD_ID, squadId);
        values.put(DbContract.PlayingSquadTable.COLUMN_TEAM_ID, teamId);
        values.put(DbContract.PlayingSquadTable.COLUMN_PLAYER_ID, playerId);
        // Leaving the key out when null means an update keeps the stored name and an insert falls
        // back to the column's default, rather than writing null.
        if (playerName != null) {
            values.put(DbContract.PlayingSquadTable.COLUMN_PLAYER_NAME, playerName);
        }
        values.put(DbContract.PlayingSquadTable.COLUMN_IS_CAPTAIN, isCaptain);
        values.put(DbContract.PlayingSquadTable.COLUMN_IS_WICKET_KEEPER, isWicketKeeper);
        values.put(DbContract.PlayingSquadTable.COLUMN_IS_SUBSTITUTE, isSubstitute);
        values.put(DbContract.PlayingSquadTable.COLUMN_IS_OUT, isOut);
        values.put(DbContract.PlayingSquadTable.COLUMN_IS_BATTING, isBatting);
        return values;
    }

    public int getSquadId() {
        return squadId;
    }

    public void setSquadId(int squadId) {
        this.squadId = squadId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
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

    public int getIsCaptain() {
        return isCaptain;
    }

    public void setIsCaptain(int isCaptain) {
        this.isCaptain = isCaptain;
    }

    public int getIsSubstitute() {
        return isSubstitute;
    }

    public void setIsSubstitute(int isSubstitute) {
        this.isSubstitute = isSubstitute;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public int getIsBatting() {
        return isBatting;
    }

    public void setIsBatting(int isBatting) {
        this.isBatting = isBatting;
    }
}
