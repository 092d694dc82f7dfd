/*
 * Carries one side's score state for one inning in three forms: a JSON object, a row of the local
 * score table and an Android Parcel. The JSON constructor and getContentValues share the
 * DbContract column names, so a row read back as JSON rebuilds the same row. Two narrower
 * ContentValues builders serve partial updates: getContentValueForDL touches only the revised
 * target and overs, and getContentValueScoreUpdate only the running totals and innings flags. The
 * Parcel constructor and writeToParcel must read and write the same 21 values in the same order
 * for an object to survive being passed between components.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.database.DbContract;
import org.json.JSONObject;

/**
 * One side's score in one inning: the row of the local score table, read from the sync copy under
 * the same column keys.
 */
public class MatchScore implements Parcelable {
    /**
     * Row id of the score table. It has no setter, so it comes only from JSON or a Parcel.
     */
    private int pkMatchDetId;
    private int fkMatchId;
    private int fkTeamId;
    private int inning;
    private int totalRun;
    private int totalWicket;
    private int totalExtra;
    /**
     * Overs are held as text and copied without parsing. The value is null only when never set or
     * set to null.
     */
    private String oversPlayed;
    private int penaltyRun;
    private int leadBy;
    private int trailBy;
    /**
     * isDeclare, isForfeited and isFollowOn are ints copied as they are to and from the table;
     * nothing here limits them to 0 or 1.
     */
    private int isDeclare;
    private int isForfeited;
    private int isFollowOn;
    private int revisedTarget;
    private String revisedOvers;
    private int fkStrikerId;
    private int fkNonStrikerId;
    private int fkBowlerId;
    private String inningStartTime;
    private String inningEndTime;

    public MatchScore() {
    }

    /**
     * Numbers default to 0 and text to an empty string when a key is missing. An object built here
     * therefore has no null fields, and getContentValues writes every one of its columns.
     */
    public MatchScore(JSONObject json) {
        pkMatchDetId = json.optInt(DbContract.ScoreTable.COLUMN_PK_MATCH_DET_ID);
        fkMatchId = json.optInt(DbContract.ScoreTable.COLUMN_FK_MATCH_ID);
        fkTeamId = json.optInt(DbContract.ScoreTable.COLUMN_FK_TEAM_ID);
        inning = json.optInt(DbContract.ScoreTable.COLUMN_INNING);
        totalRun = json.optInt(DbContract.ScoreTable.COLUMN_TOTAL_RUN);
        totalWicket = json.optInt(DbContract.ScoreTable.COLUMN_TOTAL_WICKET);
        totalExtra = json.optInt(DbContract.ScoreTable.COLUMN_TOTAL_EXTRA);
        oversPlayed = json.optString(DbContract.ScoreTable.COLUMN_OVERS_PLAYED);
        penaltyRun = json.optInt(DbContract.ScoreTable.COLUMN_PENALTY_RUN);
        leadBy = json.optInt(DbContract.ScoreTable.COLUMN_LEAD_BY);
        trailBy = json.optInt(DbContract.ScoreTable.COLUMN_TRAIL_BY);
        isDeclare = json.optInt(DbContract.ScoreTable.COLUMN_IS_DECLARE);
        isForfeited = json.optInt(DbContract.ScoreTable.COLUMN_IS_FORFEITED);
        isFollowOn = json.optInt(DbContract.ScoreTable.COLUMN_IS_FOLLOW_ON);
        revisedTarget = json.optInt(DbContract.ScoreTable.COLUMN_REVISED_TARGET);
        revisedOvers = json.optString(DbContract.ScoreTable.COLUMN_REVISED_OVERS);
        fkStrikerId = json.optInt(DbContract.ScoreTable.COLUMN_FK_STRIKER_ID);
        fkNonStrikerId = json.optInt(DbContract.ScoreTable.COLUMN_FK_NON_STRIKER_ID);
        fkBowlerId = json.optInt(DbContract.ScoreTable.COLUMN_FK_BOWLER_ID);
        inningStartTime = json.optString(DbContract.ScoreTable.COLUMN_INNING_START_TIME);
        inningEndTime = json.optString(DbContract.ScoreTable.COLUMN_INNING_END_TIME);
    }

    /**
     * Writes every column the class knows, ids included. The four text columns are put only when
     * non-null, so a null leaves the stored value or the column default in place instead of
     * writing NULL.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(DbContract.ScoreTable.COLUMN_PK_MATCH_DET_ID, pkMatchDetId);
        values.put(DbContract.ScoreTable.COLUMN_FK_MATCH_ID, fkMatchId);
        values.put(DbContract.ScoreTable.COLUMN_FK_TEAM_ID, fkTeamId);
        values.put(DbContract.ScoreTable.COLUMN_INNING, inning);
        values.put(DbContract.ScoreTable.COLUMN_TOTAL_RUN, totalRun);
        values.put(DbContract.ScoreTable.COLUMN_TOTAL_WICKET, totalWicket);
        values.put(DbContract.ScoreTable.COLUMN_TOTAL_EXTRA, totalExtra);
        if (oversPlayed != null) {
            values.put(DbContract.ScoreTable.COLUMN_OVERS_PLAYED, oversPlayed);
        }
        values.put(DbContract.ScoreTable.COLUMN_PENALTY_RUN, penaltyRun);
        values.put(DbContract.ScoreTable.COLUMN_LEAD_BY, leadBy);
        values.put(DbContract.ScoreTable.COLUMN_TRAIL_BY, trailBy);
        values.put(DbContract.ScoreTable.COLUMN_IS_DECLARE, isDeclare);
        values.put(DbContract.ScoreTable.COLUMN_IS_FORFEITED, isForfeited);
        values.put(DbContract.ScoreTable.COLUMN_IS_FOLLOW_ON, isFollowOn);
        values.put(DbContract.ScoreTable.COLUMN_REVISED_TARGET, revisedTarget);
        if (revisedOvers != null) {
            values.put(DbContract.ScoreTable.COLUMN_REVISED_OVERS, revisedOvers);
        }
        values.put(DbContract.ScoreTable.COLUMN_FK_STRIKER_ID, fkStrikerId);
        values.put(DbContract.ScoreTable.COLUMN_FK_NON_STRIKER_ID, fkNonStrikerId);
        values.put(DbContract.ScoreTable.COLUMN_FK_BOWLER_ID, fkBowlerId);
        if (inningStartTime != null) {
            values.put(DbContract.ScoreTable.COLUMN_INNING_START_TIME, inningStartTime);
        }
        if (inningEndTime != null) {
            values.put(DbContract.ScoreTable.COLUMN_INNING_END_TIME, inningEndTime);
        }
        return values;
    }

    /**
     * Holds only the revised target and revised overs, so an update with it changes those columns
     * and leaves runs, wickets and player ids as stored. revisedTarget is always written, so an
     * unset target writes 0; revisedOvers is skipped when null.
     */
    public ContentValues getContentValueForDL() {
        ContentValues values = new ContentValues();
        values.put(DbContract.ScoreTable.COLUMN_REVISED_TARGET, revisedTarget);
        if (revisedOvers != null) {
            values.put(DbContract.ScoreTable.COLUMN_REVISED_OVERS, revisedOvers);
        }
        return values;
    }

    /**
     * Holds the totals, penalty runs, lead and trail, and the declare, forfeit and follow-on
     * flags. It leaves out the row and match keys, team, inning, revised values, striker,
     * non-striker, bowler and times. An update with it therefore cannot move the row to another
     * match or change who is batting or bowling.
     */
    public ContentValues getContentValueScoreUpdate() {
        ContentValues values = new ContentValues();
        values.put(DbContract.ScoreTable.COLUMN_TOTAL_RUN, totalRun);
        values.put(DbContract.ScoreTable.COLUMN_TOTAL_WICKET, totalWicket);
        values.put(DbContract.ScoreTable.COLUMN_TOTAL_EXTRA, totalExtra);
        if (oversPlayed != null) {
            values.put(DbContract.ScoreTable.COLUMN_OVERS_PLAYED, oversPlayed);
        }
        values.put(DbContract.ScoreTable.COLUMN_PENALTY_RUN, penaltyRun);
        values.put(DbContract.ScoreTable.COLUMN_LEAD_BY, leadBy);
        values.put(DbContract.ScoreTable.COLUMN_TRAIL_BY, trailBy);
        values.put(DbContract.ScoreTable.COLUMN_IS_DECLARE, isDeclare);
        values.put(DbContract.ScoreTable.COLUMN_IS_FORFEITED, isForfeited);
        values.put(DbContract.ScoreTable.COLUMN_IS_FOLLOW_ON, isFollowOn);
        return values;
    }

    public int getPkMatchDetId() {
        return pkMatchDetId;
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

    public int getTotalExtra() {
        return totalExtra;
    }

    public void setTotalExtra(int totalExtra) {
        this.totalExtra = totalExtra;
    }

    public String getOversPlayed() {
        return oversPlayed;
    }

    public void setOversPlayed(String oversPlayed) {
        this.oversPlayed = oversPlayed;
    }

    public int getPenaltyRun() {
        return penaltyRun;
    }

    public void setPenaltyRun(int penaltyRun) {
        this.penaltyRun = penaltyRun;
    }

    public int getLeadBy() {
        return leadBy;
    }

    public void setLeadBy(int leadBy) {
        this.leadBy = leadBy;
    }

    public int getTrailBy() {
        return trailBy;
    }

    public void setTrailBy(int trailBy) {
        this.trailBy = trailBy;
    }

    public int getIsDeclare() {
        return isDeclare;
    }

    public void setIsDeclare(int isDeclare) {
        this.isDeclare = isDeclare;
    }

    public int getIsForfeited() {
        return isForfeited;
    }

    public void setIsForfeited(int isForfeited) {
        this.isForfeited = isForfeited;
    }

    public int getIsFollowOn() {
        return isFollowOn;
    }

    public void setIsFollowOn(int isFollowOn) {
        this.isFollowOn = isFollowOn;
    }

    public int getRevisedTarget() {
        return revisedTarget;
    }

    public void setRevisedTarget(int revisedTarget) {
        this.revisedTarget = revisedTarget;
    }

    public String getRevisedOvers() {
        return revisedOvers;
    }

    public void setRevisedOvers(String revisedOvers) {
        this.revisedOvers = revisedOvers;
    }

    /**
     * Striker, non-striker and bowler ids have no setters, so they stay fixed for the object's
     * life after the JSON or Parcel constructor. fkBowlerId has no getter either.
     */
    public int getFkStrikerId() {
        return fkStrikerId;
    }

    public int getFkNonStrikerId() {
        return fkNonStrikerId;
    }

    public String getInningEndTime() {
        return inningEndTime;
    }

    /**
     * Reads values back in the exact order writeToParcel wrote them. For example, the eighth value
     * is oversPlayed, a string after seven ints, so adding a field to one method without the same
     * position in the other shifts every later value.
     */
    protected MatchScore(Parcel in) {
        pkMatchDetId = in.readInt();
        fkMatchId = in.readInt();
        fkTeamId = in.readInt();
        inning = in.readInt();
        totalRun = in.readInt();
        totalWicket = in.readInt();
        totalExtra = in.readInt();
        oversPlayed = in.readString();
        penaltyRun = in.readInt();
        leadBy = in.readInt();
        trailBy = in.readInt();
        isDeclare = in.readInt();
        isForfeited = in.readInt();
        isFollowOn = in.readInt();
        revisedTarget = in.readInt();
        revisedOvers = in.readString();
        fkStrikerId = in.readInt();
        fkNonStrikerId = in.readInt();
        fkBowlerId = in.readInt();
        inningStartTime = in.readString();
        inningEndTime = in.readString();
    }

    /**
     * Writes 17 ints and 4 strings. readString returns null for a null that writeString was given,
     * so null text survives this round trip, unlike the JSON path, which yields empty strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkMatchDetId);
        dest.writeInt(fkMatchId);
        dest.writeInt(fkTeamId);
        dest.writeInt(inning);
        dest.writeInt(totalRun);
        dest.writeInt(totalWicket);
        dest.writeInt(totalExtra);
        dest.writeString(oversPlayed);
        dest.writeInt(penaltyRun);
        dest.writeInt(leadBy);
        dest.writeInt(trailBy);
        dest.writeInt(isDeclare);
        dest.writeInt(isForfeited);
        dest.writeInt(isFollowOn);
        dest.writeInt(revisedTarget);
        dest.writeString(revisedOvers);
        dest.writeInt(fkStrikerId);
        dest.writeInt(fkNonStrikerId);
        dest.writeInt(fkBowlerId);
        dest.writeString(inningStartTime);
        dest.writeString(inningEndTime);
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable.Creator Android uses to rebuild a MatchScore, or an array of them, from a
     * Parcel. It calls the protected Parcel constructor.
     */
    public static final Creator<MatchScore> CREATOR = new Creator<MatchScore>() {
        @Override
        public MatchScore createFromParcel(Parcel in) {
            return new MatchScore(in);
        }

        @Override
        public MatchScore[] newArray(int size) {
            return new MatchScore[size];
        }
    };
}
