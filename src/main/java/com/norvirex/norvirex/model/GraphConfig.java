/*
 * Gson sets the public fields, which getters and setters also reach. xAxisText and yAxisText have
 * no accessors, so they are read only through direct field access. Because it is Serializable, the
 * whole config can be put into an Intent or Bundle as one object. The lists stay null when absent,
 * since no field has an initializer.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How an insight graph is drawn and shared: its name, help and share texts, colours, titles, keys
 * and axis labels; mapped by Gson.
 */
public class GraphConfig implements Serializable {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("help_text")
    @Expose
    public String helpText;
    @SerializedName("share_text")
    @Expose
    public String shareText;
    @SerializedName("color")
    @Expose
    public ArrayList<String> color;
    @SerializedName("titles")
    @Expose
    public ArrayList<String> titles;
    @SerializedName("keys")
    @Expose
    public ArrayList<String> keys;
    @SerializedName("x_axis_text")
    @Expose
    public String xAxisText;
    @SerializedName("y_axis_text")
    @Expose
    public String yAxisText;
    /**
     * axisText is a list, separate from the single x-axis and y-axis strings.
     */
    @SerializedName("axis_text")
    @Expose
    public ArrayList<String> axisText;

    public GraphConfig() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * The getters return the stored list itself and the setters keep the list they are given, so a
     * caller that changes it changes this config.
     */
    public ArrayList<String> getColor() {
        return color;
    }

    public void setColor(ArrayList<String> color) {
        this.color = color;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public ArrayList<String> getKeys() {
        return keys;
    }

    public void setKeys(ArrayList<String> keys) {
        this.keys = keys;
    }

    public ArrayList<String> getAxisText() {
        return axisText;
    }

    public void setAxisText(ArrayList<String> axisText) {
        this.axisText = axisText;
    }
}
