/*
 * Plain holder with no parsing of its own: callers fill it through setters, and every figure,
 * batting or bowling, is kept as a String ready for display, so numbers must be formatted before
 * they are set and parsed again before any arithmetic. Only isOut is an int. Implementing
 * Serializable lets the whole object go through Java serialization, which works because every
 * field is a String or an int.
 */
package com.norvirex.norvirex.model;

import java.io.Serializable;

/**
 * One innings of a player's score line, as shown on award and hero cards.
 */
public class ScoreInfo implements Serializable {
    private String matchTitle;
    private String teamName;
    private String innings;
    private String batRun;
    private String batBall;
    private String batFour;
    private String batSix;
    private String batHighScore;
    private String batAvg;
    /**
     * Like batAvg, a ready-made string; nothing here derives it from batRun and batBall.
     */
    private String strikeRate;
    /**
     * An int flag, 0 until set, unlike the String figures that start null.
     */
    private int isOut;
    private String bowlOver;
    private String bowlRun;
    private String bowlWicket;
    /**
     * Stored as given; it is not worked out from bowlRun and bowlOver here.
     */
    private String bowlEco;
    private String bowlHeighestWicket;
    private String maidenOvers;

    /**
     * Leaves every String null, so a figure that is never set shows as null unless the caller
     * checks it.
     */
    public ScoreInfo() {
    }

    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getInnings() {
        return innings;
    }

    public void setInnings(String innings) {
        this.innings = innings;
    }

    public String getBatRun() {
        return batRun;
    }

    public void setBatRun(String batRun) {
        this.batRun = batRun;
    }

    public String getBatBall() {
        return batBall;
    }

    public void setBatBall(String batBall) {
        this.batBall = batBall;
    }

    public String getBatFour() {
        return batFour;
    }

    public void setBatFour(String batFour) {
        this.batFour = batFour;
    }

    public String getBatSix() {
        return batSix;
    }

    public void setBatSix(String batSix) {
        this.batSix = batSix;
    }

    public String getBatHighScore() {
        return batHighScore;
    }

    public void setBatHighScore(String batHighScore) {
        this.batHighScore = batHighScore;
    }

    public String getBatAvg() {
        return batAvg;
    }

    public void setBatAvg(String batAvg) {
        this.batAvg = batAvg;
    }

    public String getStrikeRate() {
        return strikeRate;
    }

    public void setStrikeRate(String strikeRate) {
        this.strikeRate = strikeRate;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public String getBowlOver() {
        return bowlOver;
    }

    public void setBowlOver(String bowlOver) {
        this.bowlOver = bowlOver;
    }

    public String getBowlRun() {
        return bowlRun;
    }

    public void setBowlRun(String bowlRun) {
        this.bowlRun = bowlRun;
    }

    public String getBowlWicket() {
        return bowlWicket;
    }

    public void setBowlWicket(String bowlWicket) {
        this.bowlWicket = bowlWicket;
    }

    public String getBowlEco() {
        return bowlEco;
    }

    public void setBowlEco(String bowlEco) {
        this.bowlEco = bowlEco;
    }

    public String getBowlHeighestWicket() {
        return bowlHeighestWicket;
    }

    public void setBowlHeighestWicket(String bowlHeighestWicket) {
        this.bowlHeighestWicket = bowlHeighestWicket;
    }

    public String getMaidenOvers() {
        return maidenOvers;
    }

    public void setMaidenOvers(String maidenOvers) {
        this.maidenOvers = maidenOvers;
    }
}
