/*
 * Holds one listing row, filled from JSON either at construction or later through
 * setCommentatorData and setScorerData. Those setters keep the raw object and run the same read
 * over it. The Parcel constructor and writeToParcel carry every field, with the raw JSON objects
 * as text, so a row survives being handed between Android components. The check flag is the one
 * field no JSON touches; it changes only through setCheck or a parcel.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A bookable ground; the umpire, scorer and commentator lists reuse it for a service provider.
 */
public class BookGroundModel implements Parcelable {
    private int groundId;
    private int serviceId;
    private String name;
    private String type;
    private String groundType;
    private String cityName;
    private int cityId;
    private String address;
    private String description;
    private String price;
    private String distance;
    private float rating;
    private int totalRating;
    private boolean promoted;
    private String media;
    private String matchCount;
    private String profilePhoto;
    private String pMobile;
    private String sMobile;
    private String contactname;
    /**
     * No JSON reply fills this: read leaves it as is, so refilling a row through
     * setCommentatorData or setScorerData keeps its current check state.
     */
    private boolean check;
    /**
     * Raw objects kept alongside the fields read out of them. The getters return the object given
     * to the setter, or, after a parcel, a new object parsed from its text.
     */
    private JSONObject commentatorData;
    private JSONObject scorerData;

    public BookGroundModel() {
    }

    /**
     * Delegates to read, leaving check, commentatorData and scorerData at their defaults of false
     * and null.
     */
    public BookGroundModel(JSONObject json) {
        read(json);
    }

    /** Fills the fields from a listing row of the server (a ground, or an umpire, scorer or commentator). */
    private void read(JSONObject json) {
        // Every listed field is overwritten, and a key missing from json gives 0, false or an
        // empty string. For example, {"service_id": 7, "name": "A"} leaves groundId 0, serviceId
        // 7, rating 0.0 and promoted false.
        groundId = json.optInt("ground_id");
        serviceId = json.optInt("service_id");
        name = json.optString("name");
        type = json.optString("type");
        groundType = json.optString("ground_type");
        cityName = json.optString("city_name");
        cityId = json.optInt("city_id");
        address = json.optString("address");
        description = json.optString("description");
        price = json.optString("price");
        distance = json.optString("distance");
        // optDouble falls back to the given 0 when rating is missing or not a number, and the
        // result is then narrowed to float.
        rating = (float) json.optDouble("rating", 0);
        totalRating = json.optInt("total_rating");
        // Only is_promote equal to 1 marks the row promoted; 0, any other number or a missing key
        // gives false.
        promoted = json.optInt("is_promote") == 1;
        media = json.optString("media");
        matchCount = json.optString("match_count");
        profilePhoto = json.optString("profile_photo");
        pMobile = json.optString("primary_mobile");
        sMobile = json.optString("secondary_mobile");
        contactname = json.optString("contact_person_name");
    }

    /** A ground of a choice list, such as the "All Grounds" entry of the ground filter. */
    public BookGroundModel(int groundId, String name, String media, String cityName, String description) {
        // Fields not passed here stay null, 0 or false, so, unlike a JSON-built row, getPrice or
        // getAddress return null rather than an empty string.
        this.groundId = groundId;
        this.name = name;
        this.media = media;
        this.cityName = cityName;
        this.description = description;
    }

    public int getGroundId() {
        return groundId;
    }

    public void setGroundId(int groundId) {
        this.groundId = groundId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroundType() {
        return groundType;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public boolean isPromoted() {
        return promoted;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(String matchCount) {
        this.matchCount = matchCount;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getpMobile() {
        return pMobile;
    }

    public void setpMobile(String pMobile) {
        this.pMobile = pMobile;
    }

    public String getsMobile() {
        return sMobile;
    }

    public void setsMobile(String sMobile) {
        this.sMobile = sMobile;
    }

    public String getContactname() {
        return contactname;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public JSONObject getCommentatorData() {
        return commentatorData;
    }

    public void setCommentatorData(JSONObject commentatorData) {
        // Refills every field that read covers from this object, replacing earlier values such as
        // a ground's name. The argument must not be null, because read calls optInt on it
        // directly.
        this.commentatorData = commentatorData;
        read(commentatorData);
    }

    public JSONObject getScorerData() {
        return scorerData;
    }

    public void setScorerData(JSONObject scorerData) {
        // Works the same as setCommentatorData, so whichever of the two setters runs last decides
        // the fields, while both raw objects stay stored.
        this.scorerData = scorerData;
        read(scorerData);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each boolean comes back from one byte,
     * nonzero meaning true.
     */
    protected BookGroundModel(Parcel in) {
        groundId = in.readInt();
        serviceId = in.readInt();
        name = in.readString();
        type = in.readString();
        groundType = in.readString();
        cityName = in.readString();
        cityId = in.readInt();
        address = in.readString();
        description = in.readString();
        price = in.readString();
        distance = in.readString();
        rating = in.readFloat();
        totalRating = in.readInt();
        promoted = in.readByte() != 0;
        media = in.readString();
        matchCount = in.readString();
        profilePhoto = in.readString();
        pMobile = in.readString();
        sMobile = in.readString();
        contactname = in.readString();
        check = in.readByte() != 0;
        // The raw objects arrive as text and are parsed again. The listed fields are restored as
        // written, not re-read from these objects, so a setter call made after setScorerData
        // survives the trip.
        commentatorData = parseJSONObject(in.readString());
        scorerData = parseJSONObject(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groundId);
        dest.writeInt(serviceId);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(groundType);
        dest.writeString(cityName);
        dest.writeInt(cityId);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeString(distance);
        dest.writeFloat(rating);
        dest.writeInt(totalRating);
        // Each boolean goes into the parcel as one byte, 1 for true and 0 for false, which the
        // Parcel constructor turns back with != 0.
        dest.writeByte((byte) (promoted ? 1 : 0));
        dest.writeString(media);
        dest.writeString(matchCount);
        dest.writeString(profilePhoto);
        dest.writeString(pMobile);
        dest.writeString(sMobile);
        dest.writeString(contactname);
        dest.writeByte((byte) (check ? 1 : 0));
        // A JSONObject is sent as its toString text, or as null when unset, and parseJSONObject
        // rebuilds it on the other side.
        dest.writeString(commentatorData == null ? null : commentatorData.toString());
        dest.writeString(scorerData == null ? null : scorerData.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android recreate rows and arrays of rows from a parcel, as the Parcelable contract
     * requires.
     */
    public static final Creator<BookGroundModel> CREATOR = new Creator<BookGroundModel>() {
        @Override
        public BookGroundModel createFromParcel(Parcel in) {
            return new BookGroundModel(in);
        }

        @Override
        public BookGroundModel[] newArray(int size) {
            return new BookGroundModel[size];
        }
    };

    /**
     * Returns null for null text and also for text that fails to parse, so a restored row gets
     * null instead of an exception for either raw object.
     */
    private static JSONObject parseJSONObject(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
