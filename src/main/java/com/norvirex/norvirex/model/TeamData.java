/*
 * Holds a team list entry read from a JSONObject and passed between components as a Parcelable.
 * The JSON keys differ from the field names (city_name, created_date, match_played and so on). The
 * match counts stay strings, so arithmetic on them needs parsing first. Only the JSON and Parcel
 * constructors set the match counts, since those fields have no setters.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A team row of the team lists and search: its name, logo, city, and match record.
 */
public class TeamData implements Parcelable {
    private int teamId;
    private String teamName;
    private String logo;
    private String city;
    private String date;
    private String matchPlayed;
    private String matchWon;
    private String matchLost;

    public TeamData() {
    }

    /**
     * optInt gives 0 and optString an empty string for a missing key, so a team built here has no
     * null fields, unlike one from the no-argument constructor.
     */
    public TeamData(JSONObject json) {
        teamId = json.optInt("team_id");
        teamName = json.optString("team_name");
        logo = json.optString("logo");
        city = json.optString("city_name");
        date = json.optString("created_date");
        matchPlayed = json.optString("match_played");
        matchWon = json.optString("match_won");
        matchLost = json.optString("match_lost");
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMatchPlayed() {
        return matchPlayed;
    }

    public String getMatchWon() {
        return matchWon;
    }

    public String getMatchLost() {
        return matchLost;
    }

    /**
     * Reads in the order writeToParcel writes: teamId, then seven strings. Because all seven are
     * strings, a swapped pair would go unnoticed rather than fail.
     */
    protected TeamData(Parcel in) {
        teamId = in.readInt();
        teamName = in.readString();
        logo = in.readString();
        city = in.readString();
        date = in.readString();
        matchPlayed = in.readString();
        matchWon = in.readString();
        matchLost = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(teamId);
        dest.writeString(teamName);
        dest.writeString(logo);
        dest.writeString(city);
        dest.writeString(date);
        dest.writeString(matchPlayed);
        dest.writeString(matchWon);
        dest.writeString(matchLost);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild a TeamData, or an array of them, from a parcel through the protected
     * constructor.
     */
    public static final Creator<TeamData> CREATOR = new Creator<TeamData>() {
        @Override
        public TeamData createFromParcel(Parcel in) {
            return new TeamData(in);
        }

        @Override
        public TeamData[] newArray(int size) {
            return new TeamData[size];
        }
    };
}
