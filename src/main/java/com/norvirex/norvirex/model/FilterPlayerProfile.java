/*
 * Reads a filter entry from JSON and carries it, with its ticked state, between screens as a
 * Parcelable. Every value is kept as a string, ids included, because the JSON constructor uses
 * optString throughout. checked is never read from JSON, so it starts false after parsing and
 * changes only through setChecked.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A tournament or team that a player profile's statistics can be filtered by.
 */
public class FilterPlayerProfile implements Parcelable {
    private String tournamentId;
    private String tournamentName;
    private String teamId;
    private String teamName;
    private String overs;
    private boolean checked;

    public FilterPlayerProfile() {
    }

    /**
     * Missing keys give empty strings, so an entry that names only a team has an empty tournament
     * id and name, and the reverse.
     */
    public FilterPlayerProfile(JSONObject json) {
        tournamentId = json.optString("tournament_id");
        tournamentName = json.optString("tournament_name");
        teamId = json.optString("team_id");
        teamName = json.optString("team_name");
        // overs is read as text, so no numeric check happens here.
        overs = json.optString("overs");
    }

    public String getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(String tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing the order on one
     * side without the other shifts every later field.
     */
    protected FilterPlayerProfile(Parcel in) {
        tournamentId = in.readString();
        tournamentName = in.readString();
        teamId = in.readString();
        teamName = in.readString();
        overs = in.readString();
        // checked is stored as one byte, and any non-zero value means true.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tournamentId);
        dest.writeString(tournamentName);
        dest.writeString(teamId);
        dest.writeString(teamName);
        dest.writeString(overs);
        // Written as 1 or 0, the counterpart of the readByte in the parcel constructor.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterPlayerProfile> CREATOR = new Creator<FilterPlayerProfile>() {
        @Override
        public FilterPlayerProfile createFromParcel(Parcel in) {
            return new FilterPlayerProfile(in);
        }

        @Override
        public FilterPlayerProfile[] newArray(int size) {
            return new FilterPlayerProfile[size];
        }
    };
}
