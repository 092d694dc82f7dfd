/*
 * Carries a flat snapshot parsed field by field from one JSON object. The batsman and bowler
 * figures arrive as separate numbered keys, not nested objects, and the getters pass them on
 * unchanged.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * The summary shown at the end of an over in the commentary: the over's score and the two batsmen
 * and bowlers.
 */
public class CommentaryMatchOverSummaryModel {
    /**
     * The over is kept as the text received and never parsed, so its format is whatever the server
     * sends.
     */
    private String over;
    private int run;
    private int wicket;
    private String teamName;
    /**
     * The score is kept as text; unlike run and wicket it is not split into numbers here.
     */
    private String score;
    /**
     * Batsman and bowler figures have getters only, so the JSON constructor is the one place they
     * are set.
     */
    private String batsMan1Name;
    private int bat1DataRun;
    private int bat1DataBall;
    private String batsMan2Name;
    private int bat2DataRun;
    private int bat2DataBall;
    private String bowl1Name;
    /**
     * A bowler's overs and maidens are strings while runs and wickets are ints, matching the
     * optString and optInt calls in the constructor.
     */
    private String bowl1DataOver;
    private String bowl1DataMaiden;
    private int bowl1DataRun;
    private int bowl1DataWicket;
    private String bowl2Name;
    private String bowl2DataOver;
    private String bowl2DataMaiden;
    private int bowl2DataRun;
    private int bowl2DataWicket;

    public CommentaryMatchOverSummaryModel() {
    }

    /**
     * Every key is read with opt methods, so an absent key never throws: numbers become 0 and text
     * an empty string. A summary with no second bowler therefore shows an empty name with zero
     * figures instead of failing.
     */
    public CommentaryMatchOverSummaryModel(JSONObject json) {
        over = json.optString("over");
        run = json.optInt("run");
        wicket = json.optInt("wicket");
        teamName = json.optString("team_name");
        score = json.optString("score");
        // The numbered keys map one to one, for example batsman1_run fills bat1DataRun. Slots 1
        // and 2 are read independently, so either can be empty while the other is filled.
        batsMan1Name = json.optString("batsman1_name");
        bat1DataRun = json.optInt("batsman1_run");
        bat1DataBall = json.optInt("batsman1_ball");
        batsMan2Name = json.optString("batsman2_name");
        bat2DataRun = json.optInt("batsman2_run");
        bat2DataBall = json.optInt("batsman2_ball");
        bowl1Name = json.optString("bowler1_name");
        bowl1DataOver = json.optString("bowler1_over");
        bowl1DataMaiden = json.optString("bowler1_maiden");
        bowl1DataRun = json.optInt("bowler1_run");
        bowl1DataWicket = json.optInt("bowler1_wicket");
        bowl2Name = json.optString("bowler2_name");
        bowl2DataOver = json.optString("bowler2_over");
        bowl2DataMaiden = json.optString("bowler2_maiden");
        bowl2DataRun = json.optInt("bowler2_run");
        bowl2DataWicket = json.optInt("bowler2_wicket");
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getWicket() {
        return wicket;
    }

    public void setWicket(int wicket) {
        this.wicket = wicket;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getBatsMan1Name() {
        return batsMan1Name;
    }

    public int getBat1DataRun() {
        return bat1DataRun;
    }

    public int getBat1DataBall() {
        return bat1DataBall;
    }

    public String getBatsMan2Name() {
        return batsMan2Name;
    }

    public int getBat2DataRun() {
        return bat2DataRun;
    }

    public int getBat2DataBall() {
        return bat2DataBall;
    }

    public String getBowl1Name() {
        return bowl1Name;
    }

    public String getBowl1DataOver() {
        return bowl1DataOver;
    }

    public String getBowl1DataMaiden() {
        return bowl1DataMaiden;
    }

    public int getBowl1DataRun() {
        return bowl1DataRun;
    }

    public int getBowl1DataWicket() {
        return bowl1DataWicket;
    }

    public String getBowl2Name() {
        return bowl2Name;
    }

    public String getBowl2DataOver() {
        return bowl2DataOver;
    }

    public String getBowl2DataMaiden() {
        return bowl2DataMaiden;
    }

    public int getBowl2DataRun() {
        return bowl2DataRun;
    }

    public int getBowl2DataWicket() {
        return bowl2DataWicket;
    }
}
