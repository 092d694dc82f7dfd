/*
 * Reads title and description from one result_data entry, with missing keys giving empty strings,
 * and is rebuilt inside QuizModel's Parcel through QuizResult.CREATOR.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A line of a quiz's result screen.
 */
public class QuizResult implements Parcelable {
    private String title;
    private String description;

    /**
     * Leaves both texts null, whereas the JSON constructor gives empty strings for missing keys.
     */
    public QuizResult() {
    }

    public QuizResult(JSONObject json) {
        title = json.optString("title");
        description = json.optString("description");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Reads title then description, the order writeToParcel writes them; swapping one side alone
     * swaps the two texts.
     */
    protected QuizResult(Parcel in) {
        title = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * QuizModel passes this to createTypedArrayList when it rebuilds its result lines.
     */
    public static final Creator<QuizResult> CREATOR = new Creator<QuizResult>() {
        @Override
        public QuizResult createFromParcel(Parcel in) {
            return new QuizResult(in);
        }

        @Override
        public QuizResult[] newArray(int size) {
            return new QuizResult[size];
        }
    };
}
