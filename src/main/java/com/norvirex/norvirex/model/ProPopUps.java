/*
 * Gson fills the four dialog texts through the SerializedName keys, and Parcelable lets the object
 * pass between Android components: writeToParcel and the Parcel constructor move the same four
 * strings in one order, and CREATOR rebuilds the object on the other side.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The texts of the insights purchase dialog.
 */
public class ProPopUps implements Parcelable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("positive_button")
    @Expose
    private String positiveButton;
    @SerializedName("negative_button")
    @Expose
    private String negativeButton;

    /**
     * Fields start null; Gson builds through this constructor and then sets only the keys present.
     */
    public ProPopUps() {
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

    public String getPositiveButton() {
        return positiveButton;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    public String getNegativeButton() {
        return negativeButton;
    }

    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
    }

    /**
     * Must read title, description, positive and negative button in exactly the order
     * writeToParcel writes them; changing one side alone swaps the texts.
     */
    protected ProPopUps(Parcel in) {
        title = in.readString();
        description = in.readString();
        positiveButton = in.readString();
        negativeButton = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a text the response left out arrives as null again after
        // unparcelling.
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(positiveButton);
        dest.writeString(negativeButton);
    }

    /**
     * 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when rebuilding the object; newArray serves array
     * reads.
     */
    public static final Creator<ProPopUps> CREATOR = new Creator<ProPopUps>() {
        @Override
        public ProPopUps createFromParcel(Parcel in) {
            return new ProPopUps(in);
        }

        @Override
        public ProPopUps[] newArray(int size) {
            return new ProPopUps[size];
        }
    };
}
