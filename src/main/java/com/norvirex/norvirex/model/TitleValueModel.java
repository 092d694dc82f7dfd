/*
 * Holds a title and value plus optional button text, text and note. It is built from a JSONObject,
 * from a title and value pair, or by setters, and it passes between components as a Parcelable.
 * getItemType serves MultiItemEntity, so the adapter picks a row layout from itemType. spanSize is
 * carried along for layout use.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import org.json.JSONObject;

/**
 * A title with its value, as the filter dialogs, the insight statements and the detail rows show
 * them; as a row of the insights, item type 1 is a player insight card and 2 a statement.
 */
public class TitleValueModel implements MultiItemEntity, Parcelable {
    private String title;
    private String value;
    private String buttonText;
    private String text;
    private String extraNote;
    private int spanSize;
    private int itemType;

    public TitleValueModel() {
    }

    /**
     * optString and optInt give an empty string or 0 for a missing key, so a row without item_type
     * gets type 0, which is neither type 1 nor type 2.
     */
    public TitleValueModel(JSONObject json) {
        title = json.optString("title");
        value = json.optString("value");
        buttonText = json.optString("button_text");
        text = json.optString("text");
        extraNote = json.optString("extra_note");
        spanSize = json.optInt("span_size");
        itemType = json.optInt("item_type");
    }

    /**
     * Leaves buttonText, text and extraNote null and spanSize and itemType 0, whereas the JSON
     * constructor gives empty strings. Code that tests these fields must allow for both.
     */
    public TitleValueModel(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExtraNote() {
        return extraNote;
    }

    public void setExtraNote(String extraNote) {
        this.extraNote = extraNote;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Reads in the order writeToParcel writes: five strings, then spanSize and itemType. Null
     * strings survive the round trip.
     */
    protected TitleValueModel(Parcel in) {
        title = in.readString();
        value = in.readString();
        buttonText = in.readString();
        text = in.readString();
        extraNote = in.readString();
        spanSize = in.readInt();
        itemType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
        dest.writeString(buttonText);
        dest.writeString(text);
        dest.writeString(extraNote);
        dest.writeInt(spanSize);
        dest.writeInt(itemType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild the model, or an array of it, from a parcel through the protected
     * constructor.
     */
    public static final Creator<TitleValueModel> CREATOR = new Creator<TitleValueModel>() {
        @Override
        public TitleValueModel createFromParcel(Parcel in) {
            return new TitleValueModel(in);
        }

        @Override
        public TitleValueModel[] newArray(int size) {
            return new TitleValueModel[size];
        }
    };
}
