/*
 * Gson fills one row of fighting totals. Every value is text except overs, which is a boxed
 * Integer. A row whose overs key is absent keeps null rather than 0, so it must be checked before
 * unboxing.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A row of the fighting totals: the totals that won batting first and second within some overs (-1
 * for the whole match).
 */
public class FightingTotalTeamGround {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("overs")
    @Expose
    private Integer overs;
    @SerializedName("ground")
    @Expose
    private String ground;
    /**
     * The match count is text as received, not a number.
     */
    @SerializedName("matches")
    @Expose
    private String matches;
    @SerializedName("blank_stat_text")
    @Expose
    private String blankStatText;
    /**
     * bat_1 and bat_2 are the batting-first and batting-second totals as text, so any formatting
     * comes from the server and they cannot be summed here.
     */
    @SerializedName("bat_1")
    @Expose
    private String bat1;
    @SerializedName("bat_2")
    @Expose
    private String bat2;

    public FightingTotalTeamGround() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getOvers() {
        return overs;
    }

    public void setOvers(Integer overs) {
        this.overs = overs;
    }

    public String getGround() {
        return ground;
    }

    public void setGround(String ground) {
        this.ground = ground;
    }

    public String getMatches() {
        return matches;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public String getBlankStatText() {
        return blankStatText;
    }

    public void setBlankStatText(String blankStatText) {
        this.blankStatText = blankStatText;
    }

    public String getBat1() {
        return bat1;
    }

    public void setBat1(String bat1) {
        this.bat1 = bat1;
    }

    public String getBat2() {
        return bat2;
    }

    public void setBat2(String bat2) {
        this.bat2 = bat2;
    }
}
