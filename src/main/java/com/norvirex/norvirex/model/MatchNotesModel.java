/*
 * Holds one team's match note for a day, read from the JSON keys team_id, day and match_note.
 * Missing keys become 0 or an empty string.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

public class MatchNotesModel {
    private int teamId;
    private int day;
    private String matchNote;
    private String matchNoteTitle;

    public MatchNotesModel() {
    }

    /**
     * matchNoteTitle is not read here, so it stays null until setMatchNoteTitle is called.
     */
    public MatchNotesModel(JSONObject json) {
        teamId = json.optInt("team_id");
        day = json.optInt("day");
        matchNote = json.optString("match_note");
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getMatchNote() {
        return matchNote;
    }

    public void setMatchNote(String matchNote) {
        this.matchNote = matchNote;
    }

    public String getMatchNoteTitle() {
        return matchNoteTitle;
    }

    public void setMatchNoteTitle(String matchNoteTitle) {
        this.matchNoteTitle = matchNoteTitle;
    }
}
