/*
 * A plain holder with no parsing: whoever scores the over sets the four counts through setters,
 * and all start at 0.
 */
package com.norvirex.norvirex.model;

/**
 * What the over just bowled gave: runs off the bat, wickets, extras run and extra-type penalty
 * runs.
 */
public class EndOverSummary {
    private int runs;
    private int wickets;
    /**
     * extraRun and extraTypeRuns are separate counts, and nothing here adds them to runs.
     */
    private int extraRun;
    private int extraTypeRuns;

    public EndOverSummary() {
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    public int getExtraTypeRuns() {
        return extraTypeRuns;
    }

    public void setExtraTypeRuns(int extraTypeRuns) {
        this.extraTypeRuns = extraTypeRuns;
    }
}
