/*
 * Parses one academy object of a JSON reply into fields read through getters. Only centerId,
 * address, price, media and cityName have setters, so the name, age group and contact fields are
 * set only by the JSON constructor.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * A coaching academy of the booking screens and the news feed.
 */
public class BookCoachModel {
    private int centerId;
    private String centerName;
    private String address;
    /**
     * Holds the age_group value; the field keeps its own spelling, and its getter is getAgrGroup.
     */
    private String agrGroup;
    private String price;
    private String media;
    private String contactNumber;
    private String contactPersonName;
    private String cityName;
    private boolean active;

    public BookCoachModel() {
    }

    /**
     * Missing keys give 0 or an empty string rather than an exception, so a reply without price
     * leaves price as "", not null. The default constructor leaves every String null.
     */
    public BookCoachModel(JSONObject json) {
        centerId = json.optInt("center_id");
        centerName = json.optString("center_name");
        address = json.optString("address");
        agrGroup = json.optString("age_group");
        price = json.optString("price");
        media = json.optString("media");
        contactNumber = json.optString("contact_number");
        contactPersonName = json.optString("contact_person_name");
        cityName = json.optString("city_name");
        // Only the integer 1 counts as active: is_active 0, 2 or a missing key all give false.
        active = json.optInt("is_active") == 1;
    }

    public int getCenterId() {
        return centerId;
    }

    public void setCenterId(int centerId) {
        this.centerId = centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgrGroup() {
        return agrGroup;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isActive() {
        return active;
    }
}
