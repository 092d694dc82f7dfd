/*
 * Holds one batsman's scorecard line with getters and setters only. Nothing is parsed or computed
 * here, so strick holds whatever was set and is not worked out from totalRun and totalBall.
 */
package com.norvirex.norvirex.model;

public class InningBattingDetail {
    /**
     * The getter and setter keep this spelling, so callers use getPlyearId and setPlyearId.
     */
    private int plyearId;
    private String playerName;
    /**
     * outType stays null until it is set, while the number fields default to 0.
     */
    private String outType;
    private int totalRun;
    private int totalBall;
    private int fourRun;
    private int sixRun;
    private int minutes;
    /**
     * A float that stays 0.0 until setStrick is called, so no division happens in this class.
     */
    private float strick;

    public InningBattingDetail() {
    }

    public int getPlyearId() {
        return plyearId;
    }

    public void setPlyearId(int plyearId) {
        this.plyearId = plyearId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getOutType() {
        return outType;
    }

    public void setOutType(String outType) {
        this.outType = outType;
    }

    public int getTotalRun() {
        return totalRun;
    }

    public void setTotalRun(int totalRun) {
        this.totalRun = totalRun;
    }

    public int getTotalBall() {
        return totalBall;
    }

    public void setTotalBall(int totalBall) {
        this.totalBall = totalBall;
    }

    public int getFourRun() {
        return fourRun;
    }

    public void setFourRun(int fourRun) {
        this.fourRun = fourRun;
    }

    public int getSixRun() {
        return sixRun;
    }

    public void setSixRun(int sixRun) {
        this.sixRun = sixRun;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public float getStrick() {
        return strick;
    }

    public void setStrick(float strick) {
        this.strick = strick;
    }
}
