/*
 * Links a player to a team for the local team player table. It is built with the four-argument
 * constructor or with setters, and getContentValue turns it into ContentValues.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.DbContract;

/**
 * A player's membership of a team (local team player table).
 */
public class TeamPlayerMapping {
    private int fkTeamId;
    private int fkPlayerId;
    private int isAdmin;
    private String playerSkill;

    public TeamPlayerMapping() {
    }

    /**
     * Team id, player id and isAdmin are always put, 0 included. playerSkill is left out when
     * null, so the column is not written as null. A null skill can come from the no-argument
     * constructor or from passing null.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(DbContract.TeamPlayerTable.COLUMN_FK_TEAM_ID, fkTeamId);
        values.put(DbContract.TeamPlayerTable.COLUMN_FK_PLAYER_ID, fkPlayerId);
        values.put(DbContract.TeamPlayerTable.COLUMN_IS_ADMIN, isAdmin);
        if (playerSkill != null) {
            values.put(DbContract.TeamPlayerTable.COLUMN_PLAYER_SKILL, playerSkill);
        }
        return values;
    }

    /**
     * Nothing is checked: ids of 0 and any isAdmin value are stored as given.
     */
    public TeamPlayerMapping(int fkTeamId, int fkPlayerId, int isAdmin, String playerSkill) {
        this.fkTeamId = fkTeamId;
        this.fkPlayerId = fkPlayerId;
        this.isAdmin = isAdmin;
        this.playerSkill = playerSkill;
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

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getPlayerSkill() {
        return playerSkill;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }
}
