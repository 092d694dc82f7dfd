package com.norvirex.norvirex.model;

import com.chad.library.a.a.b.a_2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Content implements a_2 {
    public final static int LEFT_ITEM = 1;
    public final static int RIGHT_ITEM = 2;

    @Expose
    @SerializedName(a = "header")
    public String header;
    @Expose
    @SerializedName(a = "title")
    public String title;
    @Expose
    @SerializedName(a = "image")
    public String image;
    @Expose
    @SerializedName(a = "button_text")
    public String buttonText;
    @Expose
    @SerializedName(a = "content")
    public String content;
    @Expose
    @SerializedName(a = "action_type")
    public String actionType;
    @Expose
    @SerializedName(a = "action")
    public String action;
    /**
     * The server supplies the row layout: LEFT_ITEM or RIGHT_ITEM. If the key is absent it stays
     * 0.
     */
    @Expose
    @SerializedName(a = "item_type")
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
