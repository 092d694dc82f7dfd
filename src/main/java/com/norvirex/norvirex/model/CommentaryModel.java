/*
 * Holds one row of a match commentary list that mixes two row kinds: a ball entry read from JSON,
 * or an over summary row. The JSON constructor marks the row as commentary, and attaching a
 * CommentaryMatchOverSummaryModel switches it to a summary row. overSummary and the over-change
 * flag are not read from JSON and are left for callers to set.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONObject;

public class CommentaryModel implements MultiItemEntity {

    /**
     * getItemType returns these row kind values, and the multi-item adapter picks a layout from
     * them, so the two must stay distinct.
     */
    public static final int MATCH_COMMENTARY = 11;
    public static final int MATCH_SUMMARY = 22;
    private String commentry, dismissTypeCode, overSummary, videoUrl;
    private CommentaryMatchOverSummaryModel commentaryMatchOverSummaryModel;
    /**
     * The no-argument constructor leaves this at 0, which matches neither constant until
     * setCommentaryMatchOverSummaryModel runs.
     */
    private int itemType;
    private int over, isOut, extraRun, run, isBoundry;
    private String ball, extraTypeCode,howOut;
    private boolean isOverChange;

    public CommentaryModel() {

    }

    /**
     * optInt turns a missing numeric key into 0 and optString turns a missing text key into an
     * empty string. The ball value is kept as text, while the current over is an int.
     */
    public CommentaryModel(JSONObject object) {
        setOver(object.optInt("current_over"));
        setBall(object.optString("ball"));
        setRun(object.optInt("run"));
        setIsBoundry(object.optInt("is_boundry"));
        setExtraTypeCode(object.optString("extra_type_code"));
        setDismissTypeCode(object.optString("dismiss_type_code"));
        setExtraRun(object.optInt("extra_run"));
        setIsOut(object.optInt("is_out"));
        setHowOut(object.optString("out_how"));
        setCommentry(object.optString("commentary"));
        setVideoUrl(object.optString("video_url"));
        itemType = MATCH_COMMENTARY;
    }

    public String getOverSummary() {
        return overSummary;
    }

    public void setOverSummary(String overSummary) {
        this.overSummary = overSummary;
    }

    public boolean isOverChange() {
        return isOverChange;
    }

    public void setOverChange(boolean overChange) {
        isOverChange = overChange;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    public int getOver() {
        return over;
    }

    public void setOver(int over) {
        this.over = over;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getIsBoundry() {
        return isBoundry;
    }

    public void setIsBoundry(int isBoundry) {
        this.isBoundry = isBoundry;
    }

    public String getBall() {
        return ball;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public String getExtraTypeCode() {
        return extraTypeCode;
    }

    public void setExtraTypeCode(String extraTypeCode) {
        this.extraTypeCode = extraTypeCode;
    }

    public String getHowOut() {
        return howOut;
    }

    public void setHowOut(String howOut) {
        this.howOut = howOut;
    }

    public String getCommentry() {
        return commentry;
    }

    public void setCommentry(String commentry) {
        this.commentry = commentry;
    }

    public String getDismissTypeCode() {
        return dismissTypeCode;
    }

    public void setDismissTypeCode(String dismissTypeCode) {
        this.dismissTypeCode = dismissTypeCode;
    }

    public CommentaryMatchOverSummaryModel getCommentaryMatchOverSummaryModel() {
        return commentaryMatchOverSummaryModel;
    }

    public void setCommentaryMatchOverSummaryModel(CommentaryMatchOverSummaryModel commentaryMatchOverSummaryModel) {
        this.commentaryMatchOverSummaryModel = commentaryMatchOverSummaryModel;
        // Any call, even one passing null, marks the row as MATCH_SUMMARY. Nothing switches it
        // back, so only a new instance built from JSON is a commentary row again.
        itemType = MATCH_SUMMARY;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
