/*
 * Carries one tournament between the JSON the server sends and the screens that show it. The
 * JSONObject constructor reads each key leniently, and the getters and setters expose the fields.
 * The Parcel constructor and writeToParcel move the whole object between components, rebuilding
 * the grounds array from its text. Both Parcel methods share one field order, so a field added to
 * one must be added to the other at the same place.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A tournament as the lists, the feed and the registration screen show it; type is 1 ongoing, 2
 * upcoming, 3 past.
 */
public class TournamentModel implements Parcelable {
    private int tournamentId;
    private String name;
    private String logo;
    private String coverPhoto;
    private String categoryName;
    private String cityName;
    private String cityId;
    private String fromDate;
    private String toDate;
    private int type;
    private int isFavourite;
    private int tournamentInning;
    private String about;
    private String ballType;
    private JSONArray grounds;

    /**
     * Fields stay null and 0 here, whereas the JSON constructor fills a missing text field with an
     * empty string.
     */
    public TournamentModel() {
    }

    public TournamentModel(JSONObject json) {
        // optInt gives 0 for a missing or non-numeric key, and optString gives an empty string for
        // a missing one, so absent keys never throw here. A missing tournament_id simply becomes
        // id 0.
        tournamentId = json.optInt("tournament_id");
        name = json.optString("name");
        logo = json.optString("logo");
        coverPhoto = json.optString("cover_photo");
        categoryName = json.optString("category_name");
        cityName = json.optString("city_name");
        cityId = json.optString("city_id");
        fromDate = json.optString("from_date");
        toDate = json.optString("to_date");
        type = json.optInt("type");
        isFavourite = json.optInt("is_favourite");
        tournamentInning = json.optInt("tournament_inning");
        about = json.optString("about");
        ballType = json.optString("ball_type");
        // optJSONArray gives null when grounds is absent or is not an array, so callers of
        // getGrounds must allow for null.
        grounds = json.optJSONArray("grounds");
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public int getTournamentInning() {
        return tournamentInning;
    }

    public void setTournamentInning(int tournamentInning) {
        this.tournamentInning = tournamentInning;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getBallType() {
        return ballType;
    }

    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    public JSONArray getGrounds() {
        return grounds;
    }

    public void setGrounds(JSONArray grounds) {
        this.grounds = grounds;
    }

    /**
     * Reads in exactly the order writeToParcel writes: one int, eight strings, three ints, then
     * three strings. A mismatch would shift every later value into the wrong field.
     */
    protected TournamentModel(Parcel in) {
        tournamentId = in.readInt();
        name = in.readString();
        logo = in.readString();
        coverPhoto = in.readString();
        categoryName = in.readString();
        cityName = in.readString();
        cityId = in.readString();
        fromDate = in.readString();
        toDate = in.readString();
        type = in.readInt();
        isFavourite = in.readInt();
        tournamentInning = in.readInt();
        about = in.readString();
        ballType = in.readString();
        grounds = parseJSONArray(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tournamentId);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(coverPhoto);
        dest.writeString(categoryName);
        dest.writeString(cityName);
        dest.writeString(cityId);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeInt(type);
        dest.writeInt(isFavourite);
        dest.writeInt(tournamentInning);
        dest.writeString(about);
        dest.writeString(ballType);
        // JSONArray is not Parcelable, so the array travels as its JSON text and a null array
        // stays null. For example, [{"id":1}] is written as that string and parsed back into a
        // new, equal array.
        dest.writeString(grounds == null ? null : grounds.toString());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild the object from a Parcel; newArray
     * supplies typed arrays of the requested size.
     */
    public static final Creator<TournamentModel> CREATOR = new Creator<TournamentModel>() {
        @Override
        public TournamentModel createFromParcel(Parcel in) {
            return new TournamentModel(in);
        }

        @Override
        public TournamentModel[] newArray(int size) {
            return new TournamentModel[size];
        }
    };

    /**
     * Returns null both for null text and for text that fails to parse, so a damaged grounds
     * string drops the grounds instead of throwing.
     */
    private static JSONArray parseJSONArray(String text) {
        try {
            return text == null ? null : new JSONArray(text);
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
