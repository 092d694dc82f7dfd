/*
 * Holds one batsman's batting row and converts it between three forms: a JSONObject read through
 * the batting table's column keys, ContentValues for writing to that table, and a Parcel for
 * passing between Android components. The JSON constructor fills every field. getContentValues
 * writes every column, while the two narrower builders write only the dismissal columns or only
 * the strike status, so a partial update leaves the other columns alone. setStriker and
 * setNonStriker change status in memory only, and the change reaches the table only when the
 * values from getContentValueStrikeUpdate are written. The Parcel constructor must read fields in
 * the same order writeToParcel writes them.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

/**
 * A batsman's row in one inning of the match being scored (local batting table; sync copy uses the
 * same keys).
 */
public class PlayerBattingInfo implements Parcelable {
    /**
     * Primary key with no setter, so it stays 0 unless read from JSON or a Parcel, and
     * getContentValues always writes it.
     */
    private int pkPlayerBatId;
    private int fkMatchId;
    private int fkTeamId;
    private int fkPlayerId;
    private int inning;
    private int position;
    /**
     * runScored and ballFaced have getters but no setters, so they change only through the JSON or
     * Parcel constructors.
     */
    private int runScored;
    private int ballFaced;
    private int fours;
    private int sixes;
    /**
     * Holds STRIKER or NON_STRIKER when set through the helpers below, but setStatus or JSON can
     * put any text here.
     */
    private String status;
    private int isOut;
    private int fkDismissTypeId;
    /**
     * fkBowlerId and fkFielderId have no accessors and are set only by the JSON or Parcel
     * constructors, yet both getContentValues and getContentValueOutUpdate write them.
     */
    private int fkBowlerId;
    private int fkFielderId;
    private String outOther;
    private String createdDate;
    private String modifiedDate;

    /**
     * Leaves every int at 0 and every string null, so getContentValues omits the status, outOther
     * and date columns for an object built this way until they are set.
     */
    public PlayerBattingInfo() {
    }

    /**
     * optInt yields 0 and optString yields an empty string for a missing key, so a row built here
     * never has null strings and getContentValues writes every column. For example, JSON without
     * the fours key gives fours = 0, which is then stored as 0.
     */
    public PlayerBattingInfo(JSONObject json) {
        pkPlayerBatId = json.optInt(DbContract.BattingTable.COLUMN_PK_PLAYER_BAT_ID);
        fkMatchId = json.optInt(DbContract.BattingTable.COLUMN_FK_MATCH_ID);
        fkTeamId = json.optInt(DbContract.BattingTable.COLUMN_FK_TEAM_ID);
        fkPlayerId = json.optInt(DbContract.BattingTable.COLUMN_FK_PLAYER_ID);
        inning = json.optInt(DbContract.BattingTable.COLUMN_INNING);
        position = json.optInt(DbContract.BattingTable.COLUMN_POSITION);
        runScored = json.optInt(DbContract.BattingTable.COLUMN_RUN_SCORED);
        ballFaced = json.optInt(DbContract.BattingTable.COLUMN_BALL_FACED);
        fours = json.optInt(DbContract.BattingTable.COLUMN_FOURS);
        sixes = json.optInt(DbContract.BattingTable.COLUMN_SIXES);
        status = json.optString(DbContract.BattingTable.COLUMN_STATUS);
        isOut = json.optInt(DbContract.BattingTable.COLUMN_IS_OUT);
        fkDismissTypeId = json.optInt(DbContract.BattingTable.COLUMN_FK_DISMISS_TYPE_ID);
        fkBowlerId = json.optInt(DbContract.BattingTable.COLUMN_FK_BOWLER_ID);
        fkFielderId = json.optInt(DbContract.BattingTable.COLUMN_FK_FIELDER_ID);
        outOther = json.optString(DbContract.BattingTable.COLUMN_OUT_OTHER);
        createdDate = json.optString(DbContract.BattingTable.COLUMN_CREATED_DATE);
        modifiedDate = json.optString(DbContract.BattingTable.COLUMN_MODIFIED_DATE);
    }

    /**
     * Builds the full row for an insert or replace. Null strings are skipped rather than written
     * as NULL, so on insert those columns take their table default.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(DbContract.BattingTable.COLUMN_PK_PLAYER_BAT_ID, pkPlayerBatId);
        values.put(DbContract.BattingTable.COLUMN_FK_MATCH_ID, fkMatchId);
        values.put(DbContract.BattingTable.COLUMN_FK_TEAM_ID, fkTeamId);
        values.put(DbContract.BattingTable.COLUMN_FK_PLAYER_ID, fkPlayerId);
        values.put(DbContract.BattingTable.COLUMN_INNING, inning);
        values.put(DbContract.BattingTable.COLUMN_POSITION, position);
        values.put(DbContract.BattingTable.COLUMN_RUN_SCORED, runScored);
        values.put(DbContract.BattingTable.COLUMN_BALL_FACED, ballFaced);
        values.put(DbContract.BattingTable.COLUMN_FOURS, fours);
        values.put(DbContract.BattingTable.COLUMN_SIXES, sixes);
        if (status != null) {
            values.put(DbContract.BattingTable.COLUMN_STATUS, status);
        }
        values.put(DbContract.BattingTable.COLUMN_IS_OUT, isOut);
        values.put(DbContract.BattingTable.COLUMN_FK_DISMISS_TYPE_ID, fkDismissTypeId);
        values.put(DbContract.BattingTable.COLUMN_FK_BOWLER_ID, fkBowlerId);
        values.put(DbContract.BattingTable.COLUMN_FK_FIELDER_ID, fkFielderId);
        if (outOther != null) {
            values.put(DbContract.BattingTable.COLUMN_OUT_OTHER, outOther);
        }
        if (createdDate != null) {
            values.put(DbContract.BattingTable.COLUMN_CREATED_DATE, createdDate);
        }
        if (modifiedDate != null) {
            values.put(DbContract.BattingTable.COLUMN_MODIFIED_DATE, modifiedDate);
        }
        return values;
    }

    /**
     * Writes only the dismissal details, so when a batsman is marked out the stored runs, balls,
     * boundaries and position are not touched.
     */
    public ContentValues getContentValueOutUpdate() {
        ContentValues values = new ContentValues();
        if (status != null) {
            values.put(DbContract.BattingTable.COLUMN_STATUS, status);
        }
        values.put(DbContract.BattingTable.COLUMN_IS_OUT, isOut);
        values.put(DbContract.BattingTable.COLUMN_FK_DISMISS_TYPE_ID, fkDismissTypeId);
        values.put(DbContract.BattingTable.COLUMN_FK_BOWLER_ID, fkBowlerId);
        values.put(DbContract.BattingTable.COLUMN_FK_FIELDER_ID, fkFielderId);
        if (outOther != null) {
            values.put(DbContract.BattingTable.COLUMN_OUT_OTHER, outOther);
        }
        return values;
    }

    /**
     * Writes only the status column, so swapping strike does not overwrite the scoring counters.
     * If status is null, the returned ContentValues is empty.
     */
    public ContentValues getContentValueStrikeUpdate() {
        ContentValues values = new ContentValues();
        if (status != null) {
            values.put(DbContract.BattingTable.COLUMN_STATUS, status);
        }
        return values;
    }

    /** Status of the batsman on strike. */
    public static final String STRIKER = "SB";
    /** Status of the batsman at the other end. */
    public static final String NON_STRIKER = "NSB";

    /**
     * Changes status in memory only. The new value is persisted through
     * getContentValueStrikeUpdate or getContentValues.
     */
    public void setStriker() {
        status = STRIKER;
    }

    public void setNonStriker() {
        status = NON_STRIKER;
    }

    public int getPkPlayerBatId() {
        return pkPlayerBatId;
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

    public int getFkPlayerId() {
        return fkPlayerId;
    }

    public void setFkPlayerId(int fkPlayerId) {
        this.fkPlayerId = fkPlayerId;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRunScored() {
        return runScored;
    }

    public int getBallFaced() {
        return ballFaced;
    }

    public int getFours() {
        return fours;
    }

    public void setFours(int fours) {
        this.fours = fours;
    }

    public int getSixes() {
        return sixes;
    }

    public void setSixes(int sixes) {
        this.sixes = sixes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getOutOther() {
        return outOther;
    }

    public void setOutOther(String outOther) {
        this.outOther = outOther;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering, adding or removing a field on
     * one side only shifts every later value into the wrong field.
     */
    protected PlayerBattingInfo(Parcel in) {
        pkPlayerBatId = in.readInt();
        fkMatchId = in.readInt();
        fkTeamId = in.readInt();
        fkPlayerId = in.readInt();
        inning = in.readInt();
        position = in.readInt();
        runScored = in.readInt();
        ballFaced = in.readInt();
        fours = in.readInt();
        sixes = in.readInt();
        status = in.readString();
        isOut = in.readInt();
        fkDismissTypeId = in.readInt();
        fkBowlerId = in.readInt();
        fkFielderId = in.readInt();
        outOther = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkPlayerBatId);
        dest.writeInt(fkMatchId);
        dest.writeInt(fkTeamId);
        dest.writeInt(fkPlayerId);
        dest.writeInt(inning);
        dest.writeInt(position);
        dest.writeInt(runScored);
        dest.writeInt(ballFaced);
        dest.writeInt(fours);
        dest.writeInt(sixes);
        dest.writeString(status);
        dest.writeInt(isOut);
        dest.writeInt(fkDismissTypeId);
        dest.writeInt(fkBowlerId);
        dest.writeInt(fkFielderId);
        dest.writeString(outOther);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Required by Parcelable to rebuild instances and typed arrays from a Parcel, going through
     * the protected Parcel constructor.
     */
    public static final Creator<PlayerBattingInfo> CREATOR = new Creator<PlayerBattingInfo>() {
        @Override
        public PlayerBattingInfo createFromParcel(Parcel in) {
            return new PlayerBattingInfo(in);
        }

        @Override
        public PlayerBattingInfo[] newArray(int size) {
            return new PlayerBattingInfo[size];
        }
    };
}
