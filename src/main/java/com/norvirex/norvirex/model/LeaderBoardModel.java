/*
 * Holds one leaderboard row and passes it between Android components as a Parcelable.
 * writeToParcel writes three ints and twenty-eight strings in a fixed order, and the Parcel
 * constructor reads them back in exactly that order, so CREATOR rebuilds an equal object on the
 * other side. Nothing here parses JSON or converts numbers. Every statistic is a string holding
 * whatever text was set, and an unset one stays null.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A leaderboard row of a team or tournament: the player and the statistics of the board's type.
 */
public class LeaderBoardModel implements Parcelable {
    /**
     * The three int fields default to 0. The others are strings and stay null until set or read
     * from a parcel.
     */
    private int playerId;
    private String name;
    private String profilePhoto;
    /**
     * An int flag rather than a boolean, so writeInt carries it as a plain number.
     */
    private int isPlayerPro;
    private String associationTag;
    private int teamId;
    private String teamName;
    private String detail;
    /**
     * Batting figures are strings, so a value such as "45.50" passes through unchanged and is
     * never parsed or rounded.
     */
    private String totalMatch;
    private String totalInnings;
    private String totalRuns;
    private String highestRun;
    private String notOut;
    private String average;
    private String strikeRate;
    private String fours;
    private String sixes;
    private String fifties;
    private String centuries;
    /**
     * Bowling figures, from balls to economy, are also strings. None is derived from another, so
     * nothing checks economy against totalRuns and balls.
     */
    private String balls;
    private String maiden;
    private String totalWickets;
    private String highestWicket;
    private String economy;
    /**
     * Fielding counts, from catches to dismissal, are strings as well. dismissal is stored as
     * given, not summed from catches, stumpings and run outs.
     */
    private String catches;
    private String caughtBehind;
    private String runOuts;
    private String stumpings;
    private String assistRunOuts;
    private String caughtAndBowled;
    private String dismissal;

    /**
     * Leaves every field at its default. Parcelling a row built this way sends nulls for all the
     * strings, which writeString and readString carry through as null.
     */
    public LeaderBoardModel() {
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public void setAssociationTag(String associationTag) {
        this.associationTag = associationTag;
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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTotalMatch() {
        return totalMatch;
    }

    public void setTotalMatch(String totalMatch) {
        this.totalMatch = totalMatch;
    }

    public String getTotalInnings() {
        return totalInnings;
    }

    public void setTotalInnings(String totalInnings) {
        this.totalInnings = totalInnings;
    }

    public String getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(String totalRuns) {
        this.totalRuns = totalRuns;
    }

    public String getHighestRun() {
        return highestRun;
    }

    public void setHighestRun(String highestRun) {
        this.highestRun = highestRun;
    }

    public String getNotOut() {
        return notOut;
    }

    public void setNotOut(String notOut) {
        this.notOut = notOut;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getStrikeRate() {
        return strikeRate;
    }

    public void setStrikeRate(String strikeRate) {
        this.strikeRate = strikeRate;
    }

    public String getFours() {
        return fours;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public String getSixes() {
        return sixes;
    }

    public void setSixes(String sixes) {
        this.sixes = sixes;
    }

    public String getFifties() {
        return fifties;
    }

    public void setFifties(String fifties) {
        this.fifties = fifties;
    }

    public String getCenturies() {
        return centuries;
    }

    public void setCenturies(String centuries) {
        this.centuries = centuries;
    }

    public String getBalls() {
        return balls;
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public String getMaiden() {
        return maiden;
    }

    public void setMaiden(String maiden) {
        this.maiden = maiden;
    }

    public String getTotalWickets() {
        return totalWickets;
    }

    public void setTotalWickets(String totalWickets) {
        this.totalWickets = totalWickets;
    }

    public String getHighestWicket() {
        return highestWicket;
    }

    public void setHighestWicket(String highestWicket) {
        this.highestWicket = highestWicket;
    }

    public String getEconomy() {
        return economy;
    }

    public void setEconomy(String economy) {
        this.economy = economy;
    }

    public String getCatches() {
        return catches;
    }

    public void setCatches(String catches) {
        this.catches = catches;
    }

    public String getCaughtBehind() {
        return caughtBehind;
    }

    public void setCaughtBehind(String caughtBehind) {
        this.caughtBehind = caughtBehind;
    }

    public String getRunOuts() {
        return runOuts;
    }

    public void setRunOuts(String runOuts) {
        this.runOuts = runOuts;
    }

    public String getStumpings() {
        return stumpings;
    }

    public void setStumpings(String stumpings) {
        this.stumpings = stumpings;
    }

    public String getAssistRunOuts() {
        return assistRunOuts;
    }

    public void setAssistRunOuts(String assistRunOuts) {
        this.assistRunOuts = assistRunOuts;
    }

    public String getCaughtAndBowled() {
        return caughtAndBowled;
    }

    public void setCaughtAndBowled(String caughtAndBowled) {
        this.caughtAndBowled = caughtAndBowled;
    }

    public String getDismissal() {
        return dismissal;
    }

    public void setDismissal(String dismissal) {
        this.dismissal = dismissal;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Parcel stores no names, so a
     * change on one side alone shifts every later value into the wrong field. For example, a
     * string written after name but not read here would land in profilePhoto, and every later read
     * would slip by one.
     */
    protected LeaderBoardModel(Parcel in) {
        playerId = in.readInt();
        name = in.readString();
        profilePhoto = in.readString();
        // playerId, isPlayerPro and teamId are ints among the strings, so their reads must stay
        // readInt at these same positions.
        isPlayerPro = in.readInt();
        associationTag = in.readString();
        teamId = in.readInt();
        teamName = in.readString();
        detail = in.readString();
        totalMatch = in.readString();
        totalInnings = in.readString();
        totalRuns = in.readString();
        highestRun = in.readString();
        notOut = in.readString();
        average = in.readString();
        strikeRate = in.readString();
        fours = in.readString();
        sixes = in.readString();
        fifties = in.readString();
        centuries = in.readString();
        balls = in.readString();
        maiden = in.readString();
        totalWickets = in.readString();
        highestWicket = in.readString();
        economy = in.readString();
        catches = in.readString();
        caughtBehind = in.readString();
        runOuts = in.readString();
        stumpings = in.readString();
        assistRunOuts = in.readString();
        caughtAndBowled = in.readString();
        dismissal = in.readString();
    }

    /**
     * Writes the ints with writeInt and the strings with writeString in declaration order. The
     * constructor above depends on this order, so a new field must be added at the same place in
     * both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playerId);
        dest.writeString(name);
        dest.writeString(profilePhoto);
        dest.writeInt(isPlayerPro);
        dest.writeString(associationTag);
        dest.writeInt(teamId);
        dest.writeString(teamName);
        dest.writeString(detail);
        dest.writeString(totalMatch);
        dest.writeString(totalInnings);
        dest.writeString(totalRuns);
        dest.writeString(highestRun);
        dest.writeString(notOut);
        dest.writeString(average);
        dest.writeString(strikeRate);
        dest.writeString(fours);
        dest.writeString(sixes);
        dest.writeString(fifties);
        dest.writeString(centuries);
        dest.writeString(balls);
        dest.writeString(maiden);
        dest.writeString(totalWickets);
        dest.writeString(highestWicket);
        dest.writeString(economy);
        dest.writeString(catches);
        dest.writeString(caughtBehind);
        dest.writeString(runOuts);
        dest.writeString(stumpings);
        dest.writeString(assistRunOuts);
        dest.writeString(caughtAndBowled);
        dest.writeString(dismissal);
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this bitmask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR when it unparcels, so the field keeps that
     * name and stays public static final. createFromParcel hands the parcel to the protected
     * constructor.
     */
    public static final Creator<LeaderBoardModel> CREATOR = new Creator<LeaderBoardModel>() {
        @Override
        public LeaderBoardModel createFromParcel(Parcel in) {
            return new LeaderBoardModel(in);
        }

        // Used when a typed array of this class is read from a parcel. It returns an array of
        // nulls of the given size, which the caller then fills.
        @Override
        public LeaderBoardModel[] newArray(int size) {
            return new LeaderBoardModel[size];
        }
    };
}
