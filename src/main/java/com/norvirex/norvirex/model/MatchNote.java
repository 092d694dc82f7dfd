/*
 * Carries one match note between a JSON object and a row of the local match note table. The JSON
 * constructor reads every field under the same DbContract column names that getContentValues
 * writes, so a JSON copy of a row rebuilds the same row. Missing keys come back as 0 for numbers
 * and as an empty string for text, because optInt and optString fall back to those values.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

/**
 * A scorer's note or match event (local match note table); jsonData holds the note's details.
 */
public class MatchNote {
    private int pkMatchNoteId;
    private int fkMatchId;
    private int fkTeamId;
    private int inning;
    private int fkNoteTypeId;
    private String over;
    private String jsonData;
    private String createdDate;

    public MatchNote() {
    }

    /**
     * Only this constructor sets pkMatchNoteId, fkNoteTypeId and jsonData, since none of them has
     * a setter. An object built with the empty constructor keeps them at 0 and null.
     */
    public MatchNote(JSONObject json) {
        pkMatchNoteId = json.optInt(DbContract.MatchNoteTable.COLUMN_PK_MATCH_NOTE_ID);
        fkMatchId = json.optInt(DbContract.MatchNoteTable.COLUMN_FK_MATCH_ID);
        fkTeamId = json.optInt(DbContract.MatchNoteTable.COLUMN_FK_TEAM_ID);
        inning = json.optInt(DbContract.MatchNoteTable.COLUMN_INNING);
        fkNoteTypeId = json.optInt(DbContract.MatchNoteTable.COLUMN_FK_NOTE_TYPE_ID);
        over = json.optString(DbContract.MatchNoteTable.COLUMN_OVER);
        jsonData = json.optString(DbContract.MatchNoteTable.COLUMN_JSON);
        createdDate = json.optString(DbContract.MatchNoteTable.COLUMN_CREATED_DATE);
    }

    /**
     * The id and inning columns are always put, so an insert from an object that was never given
     * an id writes 0 as the primary key. Null text fields are left out rather than written as
     * NULL, so the column keeps its default on insert and is left untouched on update. After the
     * JSON constructor these fields are never null.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(DbContract.MatchNoteTable.COLUMN_PK_MATCH_NOTE_ID, pkMatchNoteId);
        values.put(DbContract.MatchNoteTable.COLUMN_FK_MATCH_ID, fkMatchId);
        values.put(DbContract.MatchNoteTable.COLUMN_FK_TEAM_ID, fkTeamId);
        values.put(DbContract.MatchNoteTable.COLUMN_INNING, inning);
        values.put(DbContract.MatchNoteTable.COLUMN_FK_NOTE_TYPE_ID, fkNoteTypeId);
        if (over != null) {
            values.put(DbContract.MatchNoteTable.COLUMN_OVER, over);
        }
        if (jsonData != null) {
            values.put(DbContract.MatchNoteTable.COLUMN_JSON, jsonData);
        }
        if (createdDate != null) {
            values.put(DbContract.MatchNoteTable.COLUMN_CREATED_DATE, createdDate);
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

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
