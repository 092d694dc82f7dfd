/*
 * Holds one bowler's figures for an inning and converts them between a JSONObject keyed by the
 * bowling table's columns, ContentValues for that table, and a Parcel. The JSON and Parcel
 * constructors are the only way to set the primary key, wides and no-balls, while the other
 * counters have setters. getContentValues builds the whole row, whereas getContentValueDateUpdate
 * writes just the two date columns, for an update that leaves the figures as stored. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

/**
 * A bowler's row in one inning of the match being scored (local bowling table; the team is the
 * bowling side).
 */
public class PlayerBowlingInfo implements Parcelable {
    /**
     * Primary key with no setter, so it stays 0 unless loaded from JSON or a Parcel, and
     * getContentValues always writes it.
     */
    private int pkPlayerBowlId;
    private int fkMatchId;
    private int fkTeamId;
    private int fkPlayerId;
    private int inning;
    /**
     * Kept as text, parsed by nothing here, and written exactly as given; when it is null,
     * getContentValues leaves the column out.
     */
    private String overs;
    private int maidens;
    private int run;
    private int wickets;
    /**
     * wide and noBall have no accessors and are set only from JSON or a Parcel, though
     * getContentValues always writes them.
     */
    private int wide;
    private int noBall;
    private String createdDate;
    private String modifiedDate;

    public PlayerBowlingInfo() {
    }

    /**
     * Missing int keys become 0 and missing string keys become empty strings, so overs and both
     * dates are never null in an object built here and getContentValues then writes all thirteen
     * columns.
     */
    public PlayerBowlingInfo(JSONObject json) {
        pkPlayerBowlId = json.optInt(DbContract.BowlingTable.PK_PLAYER_BOWL_ID);
        fkMatchId = json.optInt(DbContract.BowlingTable.COLUMN_FK_MATCH_ID);
        fkTeamId = json.optInt(DbContract.BowlingTable.COLUMN_FK_TEAM_ID);
        fkPlayerId = json.optInt(DbContract.BowlingTable.COLUMN_FK_PLAYER_ID);
        inning = json.optInt(DbContract.BowlingTable.COLUMN_INNING);
        overs = json.optString(DbContract.BowlingTable.COLUMN_OVERS);
        maidens = json.optInt(DbContract.BowlingTable.COLUMN_MAIDENS);
        run = json.optInt(DbContract.BowlingTable.COLUMN_RUN);
        wickets = json.optInt(DbContract.BowlingTable.COLUMN_WICKETS);
        wide = json.optInt(DbContract.BowlingTable.COLUMN_WIDE);
        noBall = json.optInt(DbContract.BowlingTable.COLUMN_NO_BALL);
        createdDate = json.optString(DbContract.BowlingTable.COLUMN_CREATED_DATE);
        modifiedDate = json.optString(DbContract.BowlingTable.COLUMN_MODIFIED_DATE);
    }

    /**
     * Builds the full row for an insert. overs and the dates are omitted when null. For example, a
     * no-arg object after setRun(12) and setWickets(2) writes run 12, wickets 2 and every other
     * int as 0, but no overs or date columns.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(DbContract.BowlingTable.PK_PLAYER_BOWL_ID, pkPlayerBowlId);
        values.put(DbContract.BowlingTable.COLUMN_FK_MATCH_ID, fkMatchId);
        values.put(DbContract.BowlingTable.COLUMN_FK_TEAM_ID, fkTeamId);
        values.put(DbContract.BowlingTable.COLUMN_FK_PLAYER_ID, fkPlayerId);
        values.put(DbContract.BowlingTable.COLUMN_INNING, inning);
        if (overs != null) {
            values.put(DbContract.BowlingTable.COLUMN_OVERS, overs);
        }
        values.put(DbContract.BowlingTable.COLUMN_MAIDENS, maidens);
        values.put(DbContract.BowlingTable.COLUMN_RUN, run);
        values.put(DbContract.BowlingTable.COLUMN_WICKETS, wickets);
        values.put(DbContract.BowlingTable.COLUMN_WIDE, wide);
        values.put(DbContract.BowlingTable.COLUMN_NO_BALL, noBall);
        if (createdDate != null) {
            values.put(DbContract.BowlingTable.COLUMN_CREATED_DATE, createdDate);
        }
        if (modifiedDate != null) {
            values.put(DbContract.BowlingTable.COLUMN_MODIFIED_DATE, modifiedDate);
        }
        return values;
    }

    /**
     * Writes only the date columns. If both dates are null, the result is empty.
     */
    public ContentValues getContentValueDateUpdate() {
        ContentValues values = new ContentValues();
        if (createdDate != null) {
            values.put(DbContract.BowlingTable.COLUMN_CREATED_DATE, createdDate);
        }
        if (modifiedDate != null) {
            values.put(DbContract.BowlingTable.COLUMN_MODIFIED_DATE, modifiedDate);
        }
        return values;
    }

    public int getPkPlayerBowlId() {
        return pkPlayerBowlId;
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

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public int getMaidens() {
        return maidens;
    }

    public void setMaidens(int maidens) {
        this.maidens = maidens;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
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
     * Reads in exactly the order writeToParcel writes; any change to one side must be mirrored in
     * the other, or every later field receives the wrong value.
     */
    protected PlayerBowlingInfo(Parcel in) {
        pkPlayerBowlId = in.readInt();
        fkMatchId = in.readInt();
        fkTeamId = in.readInt();
        fkPlayerId = in.readInt();
        inning = in.readInt();
        overs = in.readString();
        maidens = in.readInt();
        run = in.readInt();
        wickets = in.readInt();
        wide = in.readInt();
        noBall = in.readInt();
        createdDate = in.readString();
        modifiedDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkPlayerBowlId);
        dest.writeInt(fkMatchId);
        dest.writeInt(fkTeamId);
        dest.writeInt(fkPlayerId);
        dest.writeInt(inning);
        dest.writeString(overs);
        dest.writeInt(maidens);
        dest.writeInt(run);
        dest.writeInt(wickets);
        dest.writeInt(wide);
        dest.writeInt(noBall);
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
    public static final Creator<PlayerBowlingInfo> CREATOR = new Creator<PlayerBowlingInfo>() {
        @Override
        public PlayerBowlingInfo createFromParcel(Parcel in) {
            return new PlayerBowlingInfo(in);
        }

        @Override
        public PlayerBowlingInfo[] newArray(int size) {
            return new PlayerBowlingInfo[size];
        }
    };
}
