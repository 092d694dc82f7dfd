/*
 * Carries one delivery between three forms: a JSON object keyed by the DbContract ball statistics
 * column names, ContentValues for the same columns of the local table, and a Parcel for passing a
 * ball between Android components. The JSON constructor and getContentValuesAll use one key set,
 * so a row read from JSON can be written unchanged, primary key included. pkMatchStatId, the
 * player ids, the extra-type fields, isCountBall, fkFielderId and wagonWheel have no setters and
 * are set only from JSON or a parcel. The last two also have no getter, so getContentValuesAll and
 * writeToParcel are their only readers.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

/**
 * One ball bowled (local ball statistics table; the sync copy uses the same keys).
 */
public class BallStatistics implements Parcelable {
    /**
     * Primary key copied from the source; a default-constructed ball keeps 0 here, and
     * getContentValuesAll still writes that 0 into the key column.
     */
    private int pkMatchStatId;
    private int fkMatchId;
    private int fkTeamId;
    private int inning;
    private int currentOver;
    /**
     * Kept as text, unlike the int currentOver, so it stays null when the default constructor was
     * used and setBall never ran.
     */
    private String ball;
    private int fkBowlerPlayerId;
    private int fkStrikerPlayerId;
    private int fkNonStrikerPlayerId;
    private int run;
    private int extraRun;
    private int fkExtraTypeId;
    private int extraTypeRun;
    /**
     * isCountBall, isBoundary and isOut are ints rather than booleans, and go to ContentValues and
     * the parcel as ints.
     */
    private int isCountBall;
    private int isBoundary;
    private int isOut;
    private int fkDismissTypeId;
    private int fkOutPlayerId;
    private int fkFielderId;
    private String wagonWheel;
    private String createdDate;

    public BallStatistics() {
    }

    /**
     * Reads every field with optInt or optString, so a missing key gives 0 or an empty string
     * instead of throwing. For example, a JSON object holding only inning 2 yields a ball with
     * inning 2, run 0 and ball "".
     */
    public BallStatistics(JSONObject json) {
        pkMatchStatId = json.optInt(DbContract.BallStatisticsTable.COLUMN_PK_MATCH_STAT_ID);
        fkMatchId = json.optInt(DbContract.BallStatisticsTable.COLUMN_FK_MATCH_ID);
        fkTeamId = json.optInt(DbContract.BallStatisticsTable.COLUMN_FK_TEAM_ID);
        inning = json.optInt(DbContract.BallStatisticsTable.COLUMN_INNING);
        currentOver = json.optInt(DbContract.BallStatisticsTable.COLUMN_CURRENT_OVER);
        ball = json.optString(DbContract.BallStatisticsTable.COLUMN_BALL);
        fkBowlerPlayerId = json.optInt(DbContract.BallStatisticsTable.COLUMN_FK_BOWLER_PLAYER_ID);
        fkStrikerPlayerId = json.optInt(DbContract.BallStatisticsTable.COLUMN_FK_STRIKER_PLAYER_ID);
        fkNonStrikerPlayerId = json.optInt(DbContract.BallStatisticsTable.COLUMN_FK_NON_STRIKER_PLAYER_ID);
        run = json.optInt(DbContract.BallStatisticsTable.COLUMN_RUN);
        extraRun = json.optInt(DbContract.BallStatisticsTable.COLUMN_EXTRA_RUN);
        fkExtraTypeId = json.optInt(DbContract.BallStatisticsTable.COLUMN_FK_EXTRA_TYPE_ID);
        extraTypeRun = json.optInt(DbContract.BallStatisticsTable.COLUMN_EXTRA_TYPE_RUN);
        isCountBall = json.optInt(DbContract.BallStatisticsTable.COLUMN_IS_COUNT_BALL);
        isBoundary = json.optInt(DbContract.BallStatisticsTable.COLUMN_IS_BOUNDARY);
        isOut = json.optInt(DbContract.BallStatisticsTable.COLUMN_IS_OUT);
        fkDismissTypeId = json.optInt(DbContract.BallStatisticsTable.COLUMN_FK_DISMISS_TYPE_ID);
        fkOutPlayerId = json.optInt(DbContract.BallStatisticsTable.COLUMN_FK_OUT_PLAYER_ID);
        fkFielderId = json.optInt(DbContract.BallStatisticsTable.COLUMN_FK_FIELDER_ID);
        wagonWheel = json.optString(DbContract.BallStatisticsTable.COLUMN_WAGON_WHEEL);
        createdDate = json.optString(DbContract.BallStatisticsTable.COLUMN_CREATED_DATE);
    }

    /**
     * Builds the values for the whole row, including pkMatchStatId. Int fields are always put,
     * while a null String field is left out of the map.
     */
    public ContentValues getContentValuesAll() {
        ContentValues values = new ContentValues();
        values.put(DbContract.BallStatisticsTable.COLUMN_PK_MATCH_STAT_ID, pkMatchStatId);
        values.put(DbContract.BallStatisticsTable.COLUMN_FK_MATCH_ID, fkMatchId);
        values.put(DbContract.BallStatisticsTable.COLUMN_FK_TEAM_ID, fkTeamId);
        values.put(DbContract.BallStatisticsTable.COLUMN_INNING, inning);
        values.put(DbContract.BallStatisticsTable.COLUMN_CURRENT_OVER, currentOver);
        // Skipping a null ball leaves the column out of the map, so an update keeps the stored
        // value and an insert gets the table default rather than an explicit NULL. A ball built
        // from JSON never takes this branch, because optString returns a string.
        if (ball != null) {
            values.put(DbContract.BallStatisticsTable.COLUMN_BALL, ball);
        }
        values.put(DbContract.BallStatisticsTable.COLUMN_FK_BOWLER_PLAYER_ID, fkBowlerPlayerId);
        values.put(DbContract.BallStatisticsTable.COLUMN_FK_STRIKER_PLAYER_ID, fkStrikerPlayerId);
        values.put(DbContract.BallStatisticsTable.COLUMN_FK_NON_STRIKER_PLAYER_ID, fkNonStrikerPlayerId);
        values.put(DbContract.BallStatisticsTable.COLUMN_RUN, run);
        values.put(DbContract.BallStatisticsTable.COLUMN_EXTRA_RUN, extraRun);
        values.put(DbContract.BallStatisticsTable.COLUMN_FK_EXTRA_TYPE_ID, fkExtraTypeId);
        values.put(DbContract.BallStatisticsTable.COLUMN_EXTRA_TYPE_RUN, extraTypeRun);
        values.put(DbContract.BallStatisticsTable.COLUMN_IS_COUNT_BALL, isCountBall);
        values.put(DbContract.BallStatisticsTable.COLUMN_IS_BOUNDARY, isBoundary);
        values.put(DbContract.BallStatisticsTable.COLUMN_IS_OUT, isOut);
        values.put(DbContract.BallStatisticsTable.COLUMN_FK_DISMISS_TYPE_ID, fkDismissTypeId);
        values.put(DbContract.BallStatisticsTable.COLUMN_FK_OUT_PLAYER_ID, fkOutPlayerId);
        values.put(DbContract.BallStatisticsTable.COLUMN_FK_FIELDER_ID, fkFielderId);
        // Same rule as ball: wagonWheel and createdDate are skipped only when null, and an empty
        // string from the JSON constructor is still written.
        if (wagonWheel != null) {
            values.put(DbContract.BallStatisticsTable.COLUMN_WAGON_WHEEL, wagonWheel);
        }
        if (createdDate != null) {
            values.put(DbContract.BallStatisticsTable.COLUMN_CREATED_DATE, createdDate);
        }
        return values;
    }

    public int getPkMatchStatId() {
        return pkMatchStatId;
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

    public int getCurrentOver() {
        return currentOver;
    }

    public void setCurrentOver(int currentOver) {
        this.currentOver = currentOver;
    }

    public String getBall() {
        return ball;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public int getFkBowlerPlayerId() {
        return fkBowlerPlayerId;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    public int getIsCountBall() {
        return isCountBall;
    }

    public int getIsBoundary() {
        return isBoundary;
    }

    public void setIsBoundary(int isBoundary) {
        this.isBoundary = isBoundary;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public int getFkDismissTypeId() {
        return fkDismissTypeId;
    }

    public void setFkDismissTypeId(int fkDismissTypeId) {
        this.fkDismissTypeId = fkDismissTypeId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Rebuilds a ball from a parcel. Each read must match writeToParcel in type and order, since a
     * Parcel has no field names and one misplaced int shifts every later value.
     */
    protected BallStatistics(Parcel in) {
        pkMatchStatId = in.readInt();
        fkMatchId = in.readInt();
        fkTeamId = in.readInt();
        inning = in.readInt();
        currentOver = in.readInt();
        // readString returns null for a string written as null, so a null ball survives the round
        // trip.
        ball = in.readString();
        fkBowlerPlayerId = in.readInt();
        fkStrikerPlayerId = in.readInt();
        fkNonStrikerPlayerId = in.readInt();
        run = in.readInt();
        extraRun = in.readInt();
        fkExtraTypeId = in.readInt();
        extraTypeRun = in.readInt();
        isCountBall = in.readInt();
        isBoundary = in.readInt();
        isOut = in.readInt();
        fkDismissTypeId = in.readInt();
        fkOutPlayerId = in.readInt();
        fkFielderId = in.readInt();
        wagonWheel = in.readString();
        createdDate = in.readString();
    }

    /**
     * Writes all twenty-one fields in the order the Parcel constructor reads them. A field added
     * to the class must go into both, at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkMatchStatId);
        dest.writeInt(fkMatchId);
        dest.writeInt(fkTeamId);
        dest.writeInt(inning);
        dest.writeInt(currentOver);
        dest.writeString(ball);
        dest.writeInt(fkBowlerPlayerId);
        dest.writeInt(fkStrikerPlayerId);
        dest.writeInt(fkNonStrikerPlayerId);
        dest.writeInt(run);
        dest.writeInt(extraRun);
        dest.writeInt(fkExtraTypeId);
        dest.writeInt(extraTypeRun);
        dest.writeInt(isCountBall);
        dest.writeInt(isBoundary);
        dest.writeInt(isOut);
        dest.writeInt(fkDismissTypeId);
        dest.writeInt(fkOutPlayerId);
        dest.writeInt(fkFielderId);
        dest.writeString(wagonWheel);
        dest.writeString(createdDate);
    }

    /**
     * Returns 0 because the parcel holds only ints and strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract: Android calls it to recreate a ball, or an array of
     * balls, from a parcel written by writeToParcel.
     */
    public static final Creator<BallStatistics> CREATOR = new Creator<BallStatistics>() {
        @Override
        public BallStatistics createFromParcel(Parcel in) {
            return new BallStatistics(in);
        }

        @Override
        public BallStatistics[] newArray(int size) {
            return new BallStatistics[size];
        }
    };

    /**
     * Read-only accessors for fields that only the JSON and Parcel constructors set.
     */
    public int getFkExtraTypeId() {
        return fkExtraTypeId;
    }

    public int getExtraTypeRun() {
        return extraTypeRun;
    }

    public int getFkStrikerPlayerId() {
        return fkStrikerPlayerId;
    }

    public int getFkNonStrikerPlayerId() {
        return fkNonStrikerPlayerId;
    }

    public int getFkOutPlayerId() {
        return fkOutPlayerId;
    }
}
