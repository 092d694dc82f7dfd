/*
 * Inning score model built from JSON or rebuilt from a Parcel, and also Serializable, so it can
 * travel either way between Android components. The score, over and run-rate summaries are kept as
 * the strings sent, not computed from totalRun, totalWicket or overPlayed. Setters let screens
 * change most fields in place.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One side's inning of a match as the score screens show it.
 */
public class MatchInning implements Parcelable, Serializable {
    /**
     * Two separate inning numbers, read from different keys and never derived from each other.
     */
    private int inning;
    private int currentInning;
    private int teamId;
    private String teamA;
    private String teamB;
    private int totalRun;
    private int totalWicket;
    /**
     * Read from the key overs_played and kept as text, so no arithmetic is done on it here.
     */
    private String overPlayed;
    /**
     * isForfeited and penaltyRun default to 0 when their keys are missing, as every int here does.
     */
    private int isForfeited;
    private int penaltyRun;
    private String scoreSummary;
    private String overSummary;
    private String runRateSummary;

    public MatchInning() {
    }

    /**
     * Missing keys give 0 or an empty string, so strings set here are never null. An object from
     * the no-arg or Parcel constructor can still hold nulls.
     */
    public MatchInning(JSONObject json) {
        inning = json.optInt("inning");
        currentInning = json.optInt("current_inning");
        teamId = json.optInt("team_id");
        teamA = json.optString("team_a");
        teamB = json.optString("team_b");
        totalRun = json.optInt("total_run");
        totalWicket = json.optInt("total_wicket");
        overPlayed = json.optString("overs_played");
        isForfeited = json.optInt("is_forfeited");
        penaltyRun = json.optInt("penalty_run");
        scoreSummary = json.optString("score_summary");
        overSummary = json.optString("over_summary");
        runRateSummary = json.optString("run_rate_summary");
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getCurrentInning() {
        return currentInning;
    }

    public void setCurrentInning(int currentInning) {
        this.currentInning = currentInning;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamA() {
        return teamA;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    public int getTotalRun() {
        return totalRun;
    }

    public void setTotalRun(int totalRun) {
        this.totalRun = totalRun;
    }

    public int getTotalWicket() {
        return totalWicket;
    }

    public void setTotalWicket(int totalWicket) {
        this.totalWicket = totalWicket;
    }

    public String getOverPlayed() {
        return overPlayed;
    }

    public void setOverPlayed(String overPlayed) {
        this.overPlayed = overPlayed;
    }

    public int getIsForfeited() {
        return isForfeited;
    }

    public void setIsForfeited(int isForfeited) {
        this.isForfeited = isForfeited;
    }

    public int getPenaltyRun() {
        return penaltyRun;
    }

    public void setPenaltyRun(int penaltyRun) {
        this.penaltyRun = penaltyRun;
    }

    /**
     * scoreSummary and runRateSummary have no setters, so they change only through a new parse or
     * parcel.
     */
    public String getScoreSummary() {
        return scoreSummary;
    }

    public String getOverSummary() {
        return overSummary;
    }

    public void setOverSummary(String overSummary) {
        this.overSummary = overSummary;
    }

    public String getRunRateSummary() {
        return runRateSummary;
    }

    /**
     * Must read in the same order and with the same types as writeToParcel. A field inserted in
     * only one of them shifts every later value, for example a string read where an int was
     * written.
     */
    protected MatchInning(Parcel in) {
        inning = in.readInt();
        currentInning = in.readInt();
        teamId = in.readInt();
        teamA = in.readString();
        teamB = in.readString();
        totalRun = in.readInt();
        totalWicket = in.readInt();
        overPlayed = in.readString();
        isForfeited = in.readInt();
        penaltyRun = in.readInt();
        scoreSummary = in.readString();
        overSummary = in.readString();
        runRateSummary = in.readString();
    }

    /**
     * Strings may be null, and null survives the round trip because Parcel writes and reads null
     * strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(inning);
        dest.writeInt(currentInning);
        dest.writeInt(teamId);
        dest.writeString(teamA);
        dest.writeString(teamB);
        dest.writeInt(totalRun);
        dest.writeInt(totalWicket);
        dest.writeString(overPlayed);
        dest.writeInt(isForfeited);
        dest.writeInt(penaltyRun);
        dest.writeString(scoreSummary);
        dest.writeString(overSummary);
        dest.writeString(runRateSummary);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild a MatchInning through the protected Parcel constructor, and
     * newArray serves typed arrays.
     */
    public static final Creator<MatchInning> CREATOR = new Creator<MatchInning>() {
        @Override
        public MatchInning createFromParcel(Parcel in) {
            return new MatchInning(in);
        }

        @Override
        public MatchInning[] newArray(int size) {
            return new MatchInning[size];
        }
    };
}
