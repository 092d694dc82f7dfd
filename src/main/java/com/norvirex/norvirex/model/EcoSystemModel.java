/*
 * Gson sets the public fields directly from the ecosystem response; there are no accessors.
 * is_my_display stays an int flag and is 0 when absent.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tile of the cricket ecosystem screen (grounds, academies, shops, umpires, ...), mapped by
 * Gson.
 */
public class EcoSystemModel {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("my_title")
    @Expose
    public String myTitle;
    @SerializedName("photo")
    @Expose
    public String photo;
    @SerializedName("is_my_display")
    @Expose
    public int isMyDisplay;

    public EcoSystemModel() {
    }
}
