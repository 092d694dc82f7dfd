/*
 * Holds one bowler's scorecard line with getters and setters only. economy is not worked out from
 * totalRun and totalOver; it holds whatever was set.
 */
package com.norvirex.norvirex.model;

public class InningBowlingDetail {
    private int plyearId;
    private String playerName;
    /**
     * Kept as text, so any over notation stays as given and no ball arithmetic happens here.
     */
    private String totalOver;
    private int maiden;
    private int totalRun;
    private int totalWkt;
    /**
     * wd and nb are strings, unlike maiden and the other counts, and stay null until set.
     */
    private String wd;
    private String nb;
    private float economy;

    public InningBowlingDetail() {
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

    public String getTotalOver() {
        return totalOver;
    }

    public void setTotalOver(String totalOver) {
        this.totalOver = totalOver;
    }

    public int getMaiden() {
        return maiden;
    }

    public void setMaiden(int maiden) {
        this.maiden = maiden;
    }

    public int getTotalRun() {
        return totalRun;
    }

    public void setTotalRun(int totalRun) {
        this.totalRun = totalRun;
    }

    public int getTotalWkt() {
        return totalWkt;
    }

    public void setTotalWkt(int totalWkt) {
        this.totalWkt = totalWkt;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getNb() {
        return nb;
    }

    public void setNb(String nb) {
        this.nb = nb;
    }

    public float getEconomy() {
        return economy;
    }

    public void setEconomy(float economy) {
        this.economy = economy;
    }
}
