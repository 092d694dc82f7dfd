/*
 * Holds one text card of the news feed, read from JSON, together with the pictures it carries. The
 * one-argument constructor copies the card's fields and turns its "media" array into Media
 * objects. The Context constructor runs that first and then builds a PagerAdapter through Media,
 * but only when at least one picture was read. Callers must therefore allow for a null adapter.
 * Setters let list code adjust title, photo, date, type and media after parsing.
 */
package com.norvirex.norvirex.model;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The common shape of the feed's text cards (announcement, quiz, poll, trivia, rule, sponsor,
 * banner, birthday, follower pro).
 */
public class NewsfeedCommonType {
    private String title;
    private String description;
    private String photo;
    private String playerName;
    private String actionText;
    private String actionButtonColor;
    private String redirectUrl;
    private String publishedDate;
    private String couponCode;
    private int typeId;
    /**
     * Never null after JSON parsing, though possibly empty. From the no-argument constructor it
     * stays null until setMediaList is called.
     */
    private ArrayList<Media> mediaList;

    public NewsfeedCommonType() {
    }

    public NewsfeedCommonType(JSONObject json) {
        title = json.optString("title");
        description = json.optString("description");
        photo = json.optString("photo");
        playerName = json.optString("player_name");
        actionText = json.optString("action_text");
        actionButtonColor = json.optString("action_button_color");
        redirectUrl = json.optString("redirect_url");
        publishedDate = json.optString("published_date");
        couponCode = json.optString("coupon_code");
        typeId = json.optInt("type_id");
        mediaList = new ArrayList<>();
        JSONArray mediaListArray = json.optJSONArray("media");
        // A missing or non-array "media" key ends the loop at once and leaves an empty list.
        for (int i = 0; mediaListArray != null && i < mediaListArray.length(); i++) {
            JSONObject item = mediaListArray.optJSONObject(i);
            // Entries that are not objects are skipped. For example, [{...}, 5, {...}] gives a
            // list of two.
            if (item != null) {
                mediaList.add(new Media(item));
            }
        }
    }

    /**
     * Stays null for a card without pictures or for one built without a Context.
     */
    private PagerAdapter newsFeedPagerAdapter;

    /** A card with pictures also gets the pager adapter that shows them. */
    public NewsfeedCommonType(Context context, JSONObject json) {
        this(json);
        // mediaList is non-null here because this(json) always assigns it. The emptiness check
        // avoids building an adapter with nothing to page.
        if (!mediaList.isEmpty()) {
            newsFeedPagerAdapter = Media.createPagerAdapter(context, mediaList);
        }
    }

    public PagerAdapter getNewsFeedPagerAdapter() {
        return newsFeedPagerAdapter;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getActionText() {
        return actionText;
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public ArrayList<Media> getMediaList() {
        return mediaList;
    }

    /**
     * This does not touch newsFeedPagerAdapter, so an adapter made at construction is not rebuilt
     * for the new list.
     */
    public void setMediaList(ArrayList<Media> mediaList) {
        this.mediaList = mediaList;
    }
}
