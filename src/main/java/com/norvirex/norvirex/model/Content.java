/*
 * Gson-mapped content card for a multi-type list, whose row kind comes straight from the item_type
 * key. LEFT_ITEM and RIGHT_ITEM name the expected kinds, but getItemType returns whatever number
 * arrived without checking it.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Content implements MultiItemEntity {
    public final static int LEFT_ITEM = 1;
    public final static int RIGHT_ITEM = 2;

    @Expose
    @SerializedName(value = "header")
    public String header;
    @Expose
    @SerializedName(value = "title")
    public String title;
    @Expose
    @SerializedName(value = "image")
    public String image;
    @Expose
    @SerializedName(value = "button_text")
    public String buttonText;
    @Expose
    @SerializedName(value = "content")
    public String content;
    @Expose
    @SerializedName(value = "action_type")
    public String actionType;
    @Expose
    @SerializedName(value = "action")
    public String action;
    /**
     * A missing item_type leaves 0, which matches neither constant.
     */
    @Expose
    @SerializedName(value = "item_type")
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
