/*
 * Part of the stand-in server (see StubServer): the newsfeed/... endpoints. Popular cricketers (the players a new user
 * is offered to follow): the players of the Store's "player" table by their number of followers (rows of "follow"),
 * then by the runs, then the wickets of their matches (the scorer's syncs, summed as PlayerApi sums them), then by
 * name; the signed-in user's own player (the same id or mobile: one person) is left out. Each comes with the viewer's
 * is_follow, its team's city, matches / runs / wickets and, as player_skill, the roles its skill codes name. The first
 * StubServer.DEFAULT_PAGE_SIZE of them.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.norvirex.stubserver.PlayerApi.Totals;
import com.norvirex.stubserver.StubServer.Request;

public class NewsFeedApi {

    private final Store store;

    NewsFeedApi(Store store) {
        this.store = store;
    }

    JsonObject popularCricketers(Request request) {
        JsonObject viewer = PlayerApi.viewer(store, request);
        List<JsonObject> players = new ArrayList<>();
        for (JsonObject player : store.all("player")) {
            if (viewer != null && (UserApi.text(player, "player_id").equals(UserApi.text(viewer, "user_id"))
                    || UserApi.text(player, "mobile").equals(UserApi.text(viewer, "mobile")))) {
                continue;
            }
            String id = UserApi.text(player, "player_id");
            Totals totals = Totals.of(PlayerApi.performances(store, "player_id", id));
            JsonObject row = Store.reply(player);
            int followers = store.where("follow", "player_id", id).size();
            row.addProperty("followers", followers);
            boolean followed = false;
            for (JsonObject follow : store.where("follow", "player_id", id)) {
                followed |= viewer != null && UserApi.text(follow, "user_id").equals(UserApi.text(viewer, "user_id"));
            }
            row.addProperty("is_follow", followed ? 1 : 0);
            JsonObject team = store.first("team", "team_id", UserApi.text(player, "team_id"));
            row.addProperty("city_name", team == null ? "" : UserApi.text(team, "city_name"));
            row.addProperty("matches", totals.matches.size());
            row.addProperty("runs", totals.runs);
            row.addProperty("wickets", totals.wickets);
            row.addProperty("player_skill", roles(UserApi.text(player, "player_skill")));
            players.add(row);
        }
        players.sort(Comparator.<JsonObject>comparingLong(p -> -p.get("followers").getAsLong())
                .thenComparingLong(p -> -p.get("runs").getAsLong())
                .thenComparingLong(p -> -p.get("wickets").getAsLong())
                .thenComparing(p -> UserApi.text(p, "name").toLowerCase()));
        return StubServer.list(players.subList(0, Math.min(players.size(), StubServer.DEFAULT_PAGE_SIZE)));
    }

    /** "BAT,ALL" -> "Batsman, All Rounder": the words the app's player rows look for to pick a role's icon. */
    private static String roles(String skills) {
        StringBuilder roles = new StringBuilder();
        for (String skill : skills.split(",")) {
            String role = skill.equals("BAT") ? "Batsman" : skill.equals("BOWL") ? "Bowler"
                    : skill.equals("ALL") ? "All Rounder" : skill.equals("WK") ? "Wicket keeper" : "";
            if (!role.isEmpty()) {
                roles.append(roles.length() == 0 ? "" : ", ").append(role);
            }
        }
        return roles.toString();
    }

    // ---- the news feed (issue 19) ----
    // A city's feed is worked out from the stored news: first, when the city has news of its own, the carousel of
    // that local news (item_type 19, newest first), then every news as a post (item_type 8, id "news-<news_id>"),
    // newest first. A post's likes are the rows of "news_feed_like" (feed_id, user_id); its related posts are the
    // other posts. The views and clicks the app reports are kept in "news_feed_event".

    /** A page of the feed of the query's cityId. */
    JsonObject feed(Request request) {
        JsonObject city = store.first("city", "city_id", String.valueOf(request.queryLong("cityId", 0)));
        List<JsonObject> local = new ArrayList<>();
        for (JsonObject news : newestNews()) {
            if (city != null && UserApi.text(city, "city_name").equalsIgnoreCase(UserApi.text(news, "city_name"))) {
                local.add(Store.reply(news));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        if (!local.isEmpty()) {
            JsonObject carousel = new JsonObject();
            carousel.addProperty("id", "local-news-" + UserApi.text(city, "city_id"));
            carousel.addProperty("item_type", 19);
            carousel.addProperty("type", "NEWS_LIST");
            carousel.add("data", Store.toArray(local));
            rows.add(carousel);
        }
        rows.addAll(posts(PlayerApi.viewer(store, request), null));
        return StubServer.page(request, rows);
    }

    /** One post, as the feed lists it. */
    JsonObject feedPost(Request request) {
        return StubServer.data(post(request.param("id"), PlayerApi.viewer(store, request)));
    }

    /** A page of the posts other than the path's one, newest first. */
    JsonObject relatedPosts(Request request) {
        post(request.param("id"), null);
        return StubServer.page(request, posts(PlayerApi.viewer(store, request), request.param("id")));
    }

    /** Path type "like" or "unlike": the signed-in user likes the post or takes the like back; its likes after. */
    JsonObject like(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        String id = request.param("id");
        post(id, null);
        JsonObject like = likeOf(id, user);
        if ("like".equals(request.param("type")) && like == null) {
            like = new JsonObject();
            like.addProperty("feed_id", id);
            like.add("user_id", user.get("user_id"));
            store.insert("news_feed_like", "like_id", like);
        } else if ("unlike".equals(request.param("type")) && like != null) {
            store.remove("news_feed_like", like);
        }
        JsonObject post = post(id, user);
        JsonObject likes = new JsonObject();
        likes.addProperty("feed_id", id);
        likes.add("total_likes", post.get("total_likes"));
        likes.add("is_like", post.get("is_like"));
        return StubServer.data(likes);
    }

    /** The people who liked the post: each one's player (a user and their player are one person), else the user. */
    JsonObject likers(Request request) {
        post(request.param("id"), null);
        JsonObject viewer = PlayerApi.viewer(store, request);
        List<JsonObject> players = new ArrayList<>();
        for (JsonObject like : store.where("news_feed_like", "feed_id", request.param("id"))) {
            String userId = UserApi.text(like, "user_id");
            JsonObject person = store.first("player", "player_id", userId);
            JsonObject row = Store.reply(person != null ? person : store.first("user", "user_id", userId));
            row.addProperty("player_id", userId);
            boolean followed = false;
            for (JsonObject follow : store.where("follow", "player_id", userId)) {
                followed |= viewer != null && UserApi.text(follow, "user_id").equals(UserApi.text(viewer, "user_id"));
            }
            row.addProperty("is_follow", followed ? 1 : 0);
            players.add(row);
        }
        return StubServer.list(players);
    }

    /** Body [{id, is_viewed, is_clicked}] (a sponsored post's: one such object): each view or click of a post is kept, with who made it. */
    JsonObject feedEvents(Request request) {
        JsonObject viewer = PlayerApi.viewer(store, request);
        JsonElement body = JsonParser.parseString(request.body);
        JsonArray events = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        if (body.isJsonObject()) {
            events.add(body);
        }
        for (JsonElement element : events) {
            JsonObject event = element.getAsJsonObject().deepCopy();
            post(UserApi.text(event, "id"), null);
            event.addProperty("user_id", viewer == null ? "" : UserApi.text(viewer, "user_id"));
            store.insert("news_feed_event", "event_id", event);
        }
        return StubServer.message("Feed events saved");
    }

    private List<JsonObject> newestNews() {
        List<JsonObject> news = store.all("news");
        news.sort((a, b) -> UserApi.text(b, "date").compareTo(UserApi.text(a, "date")));
        return news;
    }

    private List<JsonObject> posts(JsonObject viewer, String except) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject news : newestNews()) {
            if (!("news-" + UserApi.text(news, "news_id")).equals(except)) {
                posts.add(post("news-" + UserApi.text(news, "news_id"), viewer));
            }
        }
        return posts;
    }

    /** The post of the feed id "news-<news_id>" with its likes; 404 for any other id. */
    private JsonObject post(String id, JsonObject viewer) {
        JsonObject news = id != null && id.startsWith("news-") ? store.first("news", "news_id", id.substring(5)) : null;
        if (news == null) {
            throw new StubServer.ApiError(404, 404, "Post not found");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.addProperty("item_type", 8);
        post.addProperty("type", "NEWS");
        post.addProperty("sub_type", UserApi.text(news, "city_name").isEmpty() ? "International" : "Local");
        post.add("type_id", news.get("news_id"));
        String date = UserApi.text(news, "date");
        try {
            date = new java.text.SimpleDateFormat("d MMM yyyy", java.util.Locale.ENGLISH)
                    .format(new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date));
        } catch (java.text.ParseException e) {
            // shown as stored
        }
        post.addProperty("published_date", date);
        post.addProperty("total_likes", store.where("news_feed_like", "feed_id", id).size());
        post.addProperty("is_like", viewer != null && likeOf(id, viewer) != null ? 1 : 0);
        post.addProperty("has_related_feed", 1);
        post.addProperty("related_feed_type", "NEWS");
        post.addProperty("related_feed_title", "More cricket news");
        post.add("data", Store.reply(news));
        return post;
    }

    private JsonObject likeOf(String id, JsonObject user) {
        for (JsonObject like : store.where("news_feed_like", "feed_id", id)) {
            if (UserApi.text(like, "user_id").equals(UserApi.text(user, "user_id"))) {
                return like;
            }
        }
        return null;
    }
}
