/*
 * Holds one tournament sponsor's id, logo, description, category name and site link. It is filled
 * either from a JSON object by reading fixed keys, or from a Parcel. writeToParcel and the Parcel
 * constructor handle the five fields in the same order, so an instance can be put into a Bundle or
 * Intent and rebuilt through CREATOR.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class SponsorModel implements Parcelable {
    private int sponsorId;
    private String logo;
    private String description;
    private String sponsorCategoryName;
    private String siteUrl;

    public SponsorModel() {
    }

    /**
     * Uses the opt getters, so a missing key does not throw: it leaves 0 for the id and the
     * library's fallback string for the text fields.
     */
    public SponsorModel(JSONObject json) {
        sponsorId = json.optInt("tournament_sponsor_id");
        logo = json.optString("logo");
        description = json.optString("description");
        // The category name is read from the sponsor_name key, and the site URL from site_link.
        sponsorCategoryName = json.optString("sponsor_name");
        siteUrl = json.optString("site_link");
    }

    public int getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(int sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSponsorCategoryName() {
        return sponsorCategoryName;
    }

    public void setSponsorCategoryName(String sponsorCategoryName) {
        this.sponsorCategoryName = sponsorCategoryName;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /**
     * Must read in exactly the order writeToParcel writes: int first, then logo, description,
     * category name and site URL. Reordering either side shifts every string into the wrong field.
     */
    protected SponsorModel(Parcel in) {
        sponsorId = in.readInt();
        logo = in.readString();
        description = in.readString();
        sponsorCategoryName = in.readString();
        siteUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sponsorId);
        dest.writeString(logo);
        dest.writeString(description);
        dest.writeString(sponsorCategoryName);
        dest.writeString(siteUrl);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor or other special parcel
        // content.
        return 0;
    }

    /**
     * Parcelable needs this static field by this name to rebuild instances and arrays on the
     * receiving side.
     */
    public static final Creator<SponsorModel> CREATOR = new Creator<SponsorModel>() {
        @Override
        public SponsorModel createFromParcel(Parcel in) {
            return new SponsorModel(in);
        }

        @Override
        public SponsorModel[] newArray(int size) {
            return new SponsorModel[size];
        }
    };
}
