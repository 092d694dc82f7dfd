/*
 * Part of the stand-in server (see StubServer): one news item in full, for the app's NewsDetailActivity, from the
 * Store's table "news" (news_id, association_id, title, description, date, media_url, news_url, city_name), under the
 * keys the detail screen reads (news_title, news_date, news_link, description, city_name, media).
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.norvirex.stubserver.StubServer.Request;

public class NewsApi {

    private final Store store;

    NewsApi(Store store) {
        this.store = store;
    }

    /** The news of path value "id" (association news) or "newsId" (local news). */
    JsonObject detail(Request request) {
        String id = request.param("id") != null ? request.param("id") : request.param("newsId");
        JsonObject news = store.first("news", "news_id", id);
        if (news == null) {
            throw new StubServer.ApiError(404, 404, "News not found");
        }
        JsonObject detail = news.deepCopy();
        detail.add("news_title", news.get("title"));
        detail.add("news_date", news.get("date"));
        detail.add("news_link", news.get("news_url"));
        JsonArray media = new JsonArray();
        if (news.has("media_url") && !news.get("media_url").getAsString().isEmpty()) {
            JsonObject photo = new JsonObject();
            photo.addProperty("media_id", 1);
            photo.addProperty("media_type", "IMAGE");
            photo.add("media", news.get("media_url"));
            media.add(photo);
        }
        detail.add("media", media);
        return StubServer.data(detail);
    }
}
