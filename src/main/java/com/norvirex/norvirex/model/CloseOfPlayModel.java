/*
 * Holds the close-of-play note for one day of a match, read from JSON by the second constructor.
 * Missing keys give day 0 and empty strings.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

public class CloseOfPlayModel {
    private int day;
    private String matchDayDate;
    private String note;

    public CloseOfPlayModel() {
    }

    public CloseOfPlayModel(JSONObject json) {
        day = json.optInt("day");
        matchDayDate = json.optString("match_day_date");
        note = json.optString("note");
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getMatchDayDate() {
        return matchDayDate;
    }

    public String getNote() {
        return note;
    }
}
