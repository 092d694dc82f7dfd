/*
 * Moves one over's summary between a JSON object and a row of the local over summary table. The
 * DbContract column names serve as the JSON keys in the constructor and as the column keys in
 * getContentValues, so the two map one to one. over is kept as text exactly as stored and is never
 * parsed here.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

/**
 * The summary of one over (local over summary table).
 */
public class MatchOverSummary {
    private int pkOverSummaryId;
    private int fkMatchId;
    private int fkTeamId;
    private int inning;
    private int fkBowlerId;
    private String over;
    private int runs;
    private int wickets;
    private int extras;
    private String summary;

    public MatchOverSummary() {
    }

    /**
     * pkOverSummaryId and fkBowlerId have no setters, so only this constructor fills them. Missing
     * numeric keys give 0, and missing text gives an empty string, never null.
     */
    public MatchOverSummary(JSONObject json) {
        pkOverSummaryId = json.optInt(DbContract.OverSummaryTable.COLUMN_PK_OVER_SUMMARY_ID);
        fkMatchId = json.optInt(DbContract.OverSummaryTable.COLUMN_FK_MATCH_ID);
        fkTeamId = json.optInt(DbContract.OverSummaryTable.COLUMN_FK_TEAM_ID);
        inning = json.optInt(DbContract.OverSummaryTable.COLUMN_INNING);
        fkBowlerId = json.optInt(DbContract.OverSummaryTable.COLUMN_FK_BOWLER_ID);
        over = json.optString(DbContract.OverSummaryTable.COLUMN_OVER);
        runs = json.optInt(DbContract.OverSummaryTable.COLUMN_RUNS);
        wickets = json.optInt(DbContract.OverSummaryTable.COLUMN_WICKETS);
        extras = json.optInt(DbContract.OverSummaryTable.COLUMN_EXTRAS);
        summary = json.optString(DbContract.OverSummaryTable.COLUMN_SUMMARY);
    }

    /**
     * Every numeric column, including the primary key, is always put, so an object from the empty
     * constructor writes 0 for its ids and totals. over and summary are skipped when null, so an
     * update keeps the stored text and an insert falls back to the column default. An empty string
     * is still written.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(DbContract.OverSummaryTable.COLUMN_PK_OVER_SUMMARY_ID, pkOverSummaryId);
        values.put(DbContract.OverSummaryTable.COLUMN_FK_MATCH_ID, fkMatchId);
        values.put(DbContract.OverSummaryTable.COLUMN_FK_TEAM_ID, fkTeamId);
        values.put(DbContract.OverSummaryTable.COLUMN_INNING, inning);
        values.put(DbContract.OverSummaryTable.COLUMN_FK_BOWLER_ID, fkBowlerId);
        if (over != null) {
            values.put(DbContract.OverSummaryTable.COLUMN_OVER, over);
        }
        values.put(DbContract.OverSummaryTable.COLUMN_RUNS, runs);
        values.put(DbContract.OverSummaryTable.COLUMN_WICKETS, wickets);
        values.put(DbContract.OverSummaryTable.COLUMN_EXTRAS, extras);
        if (summary != null) {
            values.put(DbContract.OverSummaryTable.COLUMN_SUMMARY, summary);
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

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    public int getExtras() {
        return extras;
    }

    public void setExtras(int extras) {
        this.extras = extras;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
