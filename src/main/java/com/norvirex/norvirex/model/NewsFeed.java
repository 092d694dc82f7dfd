/*
 * Two feed item models are built straight from JSON. News copies a story's fields once in its
 * constructor and then exposes them read-only. Match adds nothing of its own and hands the
 * carousel's JSON to its parent's constructor.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

/**
 * The items of the news lists: a news story (News) and a match of the feed's match carousel
 * (Match, a match row under the same keys as MultipleMatchItem).
 */
public class NewsFeed {

    public static class News {
        private int newsId;
        private String title;
        private String description;
        private String date;
        private String mediaUrl;
        private String newsUrl;
        private String cityName;

        public News(JSONObject json) {
            // Missing keys are not errors here. optInt gives 0 and optString gives an empty
            // string, so every text field of a story is non-null after construction.
            newsId = json.optInt("news_id");
            title = json.optString("title");
            description = json.optString("description");
            date = json.optString("date");
            mediaUrl = json.optString("media_url");
            newsUrl = json.optString("news_url");
            cityName = json.optString("city_name");
        }

        /** A story of a tournament or of an association; the flag is not kept. */
        public News(JSONObject json, boolean isTournamentNews) {
            // Both constructors yield identical stories, so callers that must tell the two kinds
            // apart have to track that themselves.
            this(json);
        }

        public int getNewsId() {
            return newsId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getDate() {
            return date;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getNewsUrl() {
            return newsUrl;
        }

        public String getCityName() {
            return cityName;
        }
    }

    /**
     * Match has no fields or logic of its own, and all parsing is done by the MultipleMatchItem
     * constructor.
     */
    public static class Match extends MultipleMatchItem {
        public Match(JSONObject json) {
            super(json);
        }
    }
}
