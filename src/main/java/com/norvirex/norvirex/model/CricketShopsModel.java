/*
 * Gson alone fills this shop from the shop list response; there is no parsing constructor.
 * SerializedName gives each field's JSON key, and Expose marks it for a Gson built to honour that
 * annotation. Keys absent from the response leave numbers at 0 and strings null, since Gson does
 * not touch those fields.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A cricket shop of the booking screens, mapped by Gson.
 */
public class CricketShopsModel {
    @SerializedName("shop_id")
    @Expose
    private int shopId;
    @SerializedName("shop_name")
    @Expose
    private String shopName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("media")
    @Expose
    private String media;
    /**
     * The rating is fractional while total_rating is a whole number.
     */
    @SerializedName("rating")
    @Expose
    private float rating;
    @SerializedName("total_rating")
    @Expose
    private int totalRating;
    /**
     * is_promote stays an int flag rather than a boolean, so callers compare it with a number.
     */
    @SerializedName("is_promote")
    @Expose
    private int isPromote;
    /**
     * Distance is text as sent, so any unit or rounding comes from the server.
     */
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("primary_mobile")
    @Expose
    private String primaryMobile;
    @SerializedName("contact_person_name")
    @Expose
    private String contactPersonName;

    /**
     * The no-arg constructor lets Gson create the object before it sets the fields.
     */
    public CricketShopsModel() {
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getTotalRating() {
        return totalRating;
    }

    public void setTotalRating(int totalRating) {
        this.totalRating = totalRating;
    }

    public int getIsPromote() {
        return isPromote;
    }

    public void setIsPromote(int isPromote) {
        this.isPromote = isPromote;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPrimaryMobile() {
        return primaryMobile;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }
}
