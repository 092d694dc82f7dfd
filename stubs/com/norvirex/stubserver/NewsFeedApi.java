/*
 * Part of the stand-in server (see StubServer): the newsfeed/... endpoints. Popular cricketers (the players a new user
 * is offered to follow): the players of the Store's "player" table by their number of followers (rows of "follow"),
 * then by the runs, then the wickets of their matches (the scorer's syncs, summed as PlayerApi sums them), then by
 * name; the signed-in user's own player (the same id or mobile: one person) is left out. Each comes with the viewer's
 * is_follow, its team's city, matches / runs / wickets and, as player_skill, the roles its skill codes name. The first
 * StubServer.DEFAULT_PAGE_SIZE of them.
 *
 * The news feed of a city (query cityId) is worked out from the stored rows, each card as the other areas answer its
 * rows (the server's routes are asked as the app asks them, so what they work out, such as a result or a status, is
 * the same here). First the
 * lists, each when it has rows: the city's local news (item_type 19, newest first), its matches (17, MatchApi) and
 * tournaments (18, TournamentListApi), the players to follow (10: the popular cricketers the viewer does not follow)
 * and the featured heroes (20: the players of the match of the finished matches, newest first, once each). Then every
 * post, newest first by when it happened (posted_at):
 * - each match by its state (1 live, 2 upcoming, 3 past; at its start time); of a past match its heroes as
 *   AnalysisApi answers them (4: player of the match, best batsman, best bowler, each who batted or bowled) and, when
 *   it has photos or videos (table "match_media"), those (7, at the latest upload);
 * - each badge earned (5, BadgeApi's badge of a row of "player_gamification", at its match's start);
 * - each tournament (9) with its status as the tournaments list answers it (type: 1 ongoing, 2 upcoming, 3 completed;
 *   at its start, or its end once completed); of a completed one its heroes as TournamentStatsApi answers them (6) and
 *   the sides of its last finished match, the winner by that match's result (26) and the other side (27);
 * - each news (8, local when it has a city, else international, with the other news as related posts);
 * - the grounds (11) and academies (12) of the city as BookingApi lists them (no date: last);
 * - the quizzes (21) and polls (22) as QuizApi lists them, at their publishing date;
 * - the players the viewer follows who are Pro (25: is_player_pro as InsightsPaymentApi marks it), at their latest
 *   payment;
 * - what an editor writes, the rows of "news_feed_content" (content_id, item_type, type, published_date and the keys
 *   of the card: cricket tips 13, announcements 14, sponsored posts 15, videos 16, trivia 23, rules 24, banners 30; a
 *   row with a news_id shows that news as a featured story, 28 or 29, in place of its news post), and on the viewer's
 *   birthday (the month and day of the user's date of birth are today's) the birthday card (32).
 * Every post's likes are the rows of "news_feed_like" (feed_id, user_id) under its id; the views and clicks the app
 * reports are kept in "news_feed_event".
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.norvirex.stubserver.PlayerApi.Totals;
import com.norvirex.stubserver.StubServer.Request;

public class NewsFeedApi {

    private final Store store;
    private final StubServer server;

    /** server: the routes the feed asks for the rows of its cards. */
    NewsFeedApi(Store store, StubServer server) {
        this.store = store;
        this.server = server;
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
            row.addProperty("is_follow", follows(viewer, id) ? 1 : 0);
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

    // ---- the news feed (issues 19, 30) ----

    /**
     * A page of the feed of the query's cityId: the lists first (the city's local news, its matches and tournaments,
     * the players to follow, the featured heroes), then every post, newest first.
     */
    JsonObject feed(Request request) {
        long cityId = request.queryLong("cityId", 0);
        JsonObject viewer = PlayerApi.viewer(store, request);
        List<JsonObject> posts = posts(request, viewer, cityId);
        List<JsonObject> rows = lists(request, viewer, cityId, posts);
        rows.addAll(posts);
        return StubServer.page(request, rows);
    }

    /** One post, as the feed lists it. */
    JsonObject feedPost(Request request) {
        return StubServer.data(post(request.param("id"), request));
    }

    /** A page of the posts of the path's type other than the path's one, newest first. */
    JsonObject relatedPosts(Request request) {
        post(request.param("id"), request);
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject post : posts(request, PlayerApi.viewer(store, request), 0)) {
            if (!UserApi.text(post, "id").equals(request.param("id")) && UserApi.text(post, "type").equals(request.param("type"))) {
                related.add(post);
            }
        }
        return StubServer.page(request, related);
    }

    /** Path type "like" or "unlike": the signed-in user likes the post or takes the like back; its likes after. */
    JsonObject like(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        String id = request.param("id");
        post(id, request);
        JsonObject like = likeOf(id, user);
        if ("like".equals(request.param("type")) && like == null) {
            like = new JsonObject();
            like.addProperty("feed_id", id);
            like.add("user_id", user.get("user_id"));
            store.insert("news_feed_like", "like_id", like);
        } else if ("unlike".equals(request.param("type")) && like != null) {
            store.remove("news_feed_like", like);
        }
        JsonObject likes = new JsonObject();
        likes.addProperty("feed_id", id);
        likes.addProperty("total_likes", store.where("news_feed_like", "feed_id", id).size());
        likes.addProperty("is_like", likeOf(id, user) != null ? 1 : 0);
        return StubServer.data(likes);
    }

    /** The people who liked the post: each one's player (a user and their player are one person), else the user. */
    JsonObject likers(Request request) {
        post(request.param("id"), request);
        JsonObject viewer = PlayerApi.viewer(store, request);
        List<JsonObject> players = new ArrayList<>();
        for (JsonObject like : store.where("news_feed_like", "feed_id", request.param("id"))) {
            String userId = UserApi.text(like, "user_id");
            JsonObject person = store.first("player", "player_id", userId);
            JsonObject row = Store.reply(person != null ? person : store.first("user", "user_id", userId));
            row.addProperty("player_id", userId);
            row.addProperty("is_follow", follows(viewer, userId) ? 1 : 0);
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
        Set<String> posted = new HashSet<>();
        for (JsonObject post : posts(request, viewer, 0)) {
            posted.add(UserApi.text(post, "id"));
        }
        for (JsonElement element : events) {
            JsonObject event = element.getAsJsonObject().deepCopy();
            if (!posted.contains(UserApi.text(event, "id"))) {
                throw new StubServer.ApiError(404, 404, "Post not found");
            }
            event.addProperty("user_id", viewer == null ? "" : UserApi.text(viewer, "user_id"));
            store.insert("news_feed_event", "event_id", event);
        }
        return StubServer.message("Feed events saved");
    }

    /** The post of the id among the viewer's posts; 404 for any other id. */
    private JsonObject post(String id, Request request) {
        for (JsonObject post : posts(request, PlayerApi.viewer(store, request), 0)) {
            if (UserApi.text(post, "id").equals(id)) {
                return post;
            }
        }
        throw new StubServer.ApiError(404, 404, "Post not found");
    }

    /** The lists at the head of the feed, each only when it has rows (a city's lists only for a stored city). */
    private List<JsonObject> lists(Request request, JsonObject viewer, long cityId, List<JsonObject> posts) {
        JsonObject city = store.first("city", "city_id", String.valueOf(cityId));
        String cityName = city == null ? null : UserApi.text(city, "city_name");
        List<JsonObject> local = new ArrayList<>();
        for (JsonObject news : newestNews()) {
            if (UserApi.text(news, "city_name").equalsIgnoreCase(cityName)) {
                local.add(Store.reply(news));
            }
        }
        List<JsonObject> around = new ArrayList<>();
        for (JsonElement match : rows("match/get-matches/-1/0/0", request)) {
            if (city != null && UserApi.text(match.getAsJsonObject(), "city_id").equals(String.valueOf(cityId))) {
                around.add(match.getAsJsonObject());
            }
        }
        List<JsonObject> tournamentsAround = new ArrayList<>();
        for (JsonElement tournament : rows("tournament/get-tournaments/-1", request)) {
            if (city != null && UserApi.text(tournament.getAsJsonObject(), "city_id").equals(String.valueOf(cityId))) {
                tournamentsAround.add(tournament.getAsJsonObject());
            }
        }
        List<JsonObject> toFollow = new ArrayList<>();
        for (JsonElement player : rows("newsfeed/get-popular-cricketers", request)) {
            if (player.getAsJsonObject().get("is_follow").getAsInt() == 0) {
                toFollow.add(player.getAsJsonObject());
            }
        }
        Map<String, JsonObject> heroes = new LinkedHashMap<>();
        for (JsonObject post : posts) {
            JsonObject hero = post.get("item_type").getAsInt() == 4 ? post.getAsJsonObject("data") : null;
            if (hero != null && hero.get("hero_type").getAsInt() == 1) {
                JsonObject stored = store.first("player", "player_id", UserApi.text(hero, "player_id"));
                JsonObject row = stored == null ? new JsonObject() : Store.reply(stored);
                row.add("player_id", hero.get("player_id"));
                row.add("name", hero.get("player_name"));
                row.addProperty("is_follow", follows(viewer, UserApi.text(hero, "player_id")) ? 1 : 0);
                heroes.putIfAbsent(UserApi.text(hero, "player_id"), row);
            }
        }
        List<JsonObject> lists = new ArrayList<>();
        addList(lists, "local-news-" + cityId, 19, "NEWS_LIST", local);
        addList(lists, "matches-around-" + cityId, 17, "MATCH_LIST", around);
        addList(lists, "tournaments-around-" + cityId, 18, "TOURNAMENT_LIST", tournamentsAround);
        addList(lists, "players-to-follow", 10, "SUGGESTED_PLAYERS", toFollow);
        addList(lists, "featured-heroes", 20, "FEATURED_HEROES", new ArrayList<>(heroes.values()));
        return lists;
    }

    private static void addList(List<JsonObject> lists, String id, int itemType, String type, List<JsonObject> rows) {
        if (!rows.isEmpty()) {
            JsonObject list = new JsonObject();
            list.addProperty("id", id);
            list.addProperty("item_type", itemType);
            list.addProperty("type", type);
            list.add("data", Store.toArray(rows));
            lists.add(list);
        }
    }

    /** Every post the viewer gets (cityId above 0: the grounds and academies of that city only), newest first. */
    private List<JsonObject> posts(Request request, JsonObject viewer, long cityId) {
        List<JsonObject> posts = new ArrayList<>();
        Set<String> featured = new HashSet<>();
        for (JsonObject content : store.all("news_feed_content")) {
            JsonObject data = Store.reply(content);
            String postedAt = UserApi.text(content, "published_date");
            JsonObject news = store.first("news", "news_id", UserApi.text(content, "news_id"));
            if (news != null) {
                data = Store.reply(news);
                postedAt = UserApi.text(news, "date");
                featured.add(UserApi.text(news, "news_id"));
            }
            int itemType = content.get("item_type").getAsInt();
            if (itemType == 32) {
                String today = LocalDate.now().toString();
                if (viewer == null || !UserApi.text(viewer, "dob").endsWith(today.substring(4))) {
                    continue;
                }
                postedAt = today + "T00:00:00";
            }
            JsonObject post = card("content-" + UserApi.text(content, "content_id"), itemType, UserApi.text(content, "type"),
                    content.get("content_id"), postedAt, data, viewer);
            for (String key : new String[]{"sub_type", "data_sub_type", "redirect_id", "header_title", "is_promote"}) {
                if (content.has(key)) {
                    post.add(key, content.get(key));
                }
            }
            posts.add(news == null ? post : asNews(post, news));
        }
        for (JsonObject news : store.all("news")) {
            if (!featured.contains(UserApi.text(news, "news_id"))) {
                posts.add(asNews(card("news-" + UserApi.text(news, "news_id"), 8, "NEWS", news.get("news_id"),
                        UserApi.text(news, "date"), Store.reply(news), viewer), news));
            }
        }
        JsonArray allMatches = rows("match/get-matches/-1/0/0", request);
        for (JsonElement element : allMatches) {
            JsonObject match = element.getAsJsonObject();
            String matchId = UserApi.text(match, "match_id");
            String start = UserApi.text(match, "match_start_time");
            int state = match.get("type").getAsInt();
            posts.add(card("match-" + matchId, state, "MATCH", match.get("match_id"), start, withSummaries(match), viewer));
            if (state == 3) {
                JsonObject heroes = answer("match/get-match-heroes/" + matchId, request).getAsJsonObject();
                String[] kinds = {"player_of_the_match", "best_batsman", "best_bowler"};
                for (int kind = 0; kind < kinds.length; kind++) {
                    JsonObject hero = heroes.getAsJsonObject(kinds[kind]);
                    if (hero != null && hero.getAsJsonArray("batting").size() + hero.getAsJsonArray("bowling").size() > 0) {
                        hero.addProperty("title", HERO_TITLES[kind]);
                        hero.addProperty("hero_type", kind + 1);
                        hero.add("match_id", match.get("match_id"));
                        hero.addProperty("opposite_team_name", UserApi.text(match, UserApi.text(match, "team_a").equals(UserApi.text(hero, "team_name")) ? "team_b" : "team_a"));
                        posts.add(card("hero-" + matchId + "-" + (kind + 1), 4, "MATCH_HERO", match.get("match_id"), start, hero, viewer));
                    }
                }
            }
            JsonArray media = rows("match/get-match-media/" + matchId, request);
            String uploaded = "";
            for (JsonElement item : media) {
                for (String key : new String[]{"team_a", "team_b", "tournament_name"}) {
                    item.getAsJsonObject().add(key, match.get(key));
                }
                uploaded = UserApi.text(item.getAsJsonObject(), "uploaded_date").compareTo(uploaded) > 0 ? UserApi.text(item.getAsJsonObject(), "uploaded_date") : uploaded;
            }
            if (media.size() > 0) {
                posts.add(card("media-" + matchId, 7, "MEDIA", match.get("match_id"), uploaded, media, viewer));
            }
        }
        for (JsonObject earned : store.all("player_gamification")) {
            JsonObject match = store.first("match", "match_id", UserApi.text(earned, "match_id"));
            posts.add(card("badge-" + UserApi.text(earned, "player_gamification_id"), 5, "GAMIFICATION", earned.get("player_gamification_id"),
                    match == null ? "" : UserApi.text(match, "match_start_time"),
                    answer("gamification/get-gamification-info/" + UserApi.text(earned, "player_gamification_id"), request), viewer));
        }
        for (JsonElement element : rows("tournament/get-tournaments/-1", request)) {
            JsonObject tournament = element.getAsJsonObject();
            String id = UserApi.text(tournament, "tournament_id");
            boolean ended = tournament.get("type").getAsInt() == 3;
            String postedAt = UserApi.text(tournament, ended ? "to_date" : "from_date");
            posts.add(card("tournament-" + id, 9, "TOURNAMENT", tournament.get("tournament_id"), postedAt, tournament, viewer));
            if (ended) {
                posts.addAll(tournamentHeroes(request, viewer, tournament));
                posts.addAll(finalists(viewer, tournament, allMatches));
            }
        }
        String city = cityId > 0 ? String.valueOf(cityId) : "-1";
        for (JsonElement ground : rows("booking/get-ground-detail-by-city/" + city, request)) {
            JsonObject post = card("ground-" + UserApi.text(ground.getAsJsonObject(), "ground_id"), 11, "GROUND",
                    ground.getAsJsonObject().get("ground_id"), "", ground, viewer);
            post.add("is_promote", ground.getAsJsonObject().get("is_promote"));
            posts.add(post);
        }
        for (JsonElement academy : rows("booking/get-coaching-center-data/" + city, request)) {
            posts.add(card("academy-" + UserApi.text(academy.getAsJsonObject(), "center_id"), 12, "ACADEMY",
                    academy.getAsJsonObject().get("center_id"), "", academy, viewer));
        }
        for (String type : new String[]{"quiz", "poll"}) {
            for (String filter : new String[]{"attempted", "new"}) {
                for (JsonElement survey : rows("survey/get-poll-quiz-data/" + type + "/" + filter, request)) {
                    JsonObject row = survey.getAsJsonObject();
                    posts.add(card(type + "-" + UserApi.text(row, "type_id"), type.equals("quiz") ? 21 : 22, type.toUpperCase(Locale.ROOT),
                            row.get("type_id"), UserApi.text(row, "published_date"), row, viewer));
                }
            }
        }
        posts.addAll(followedPros(viewer));
        posts.sort(Comparator.comparing((JsonObject post) -> UserApi.text(post, "posted_at")).reversed());
        return posts;
    }

    private static final String[] HERO_TITLES = {"Player of the match", "Best batsman", "Best bowler"};

    /** A completed tournament's heroes (TournamentStatsApi's), each titled by its award. */
    private List<JsonObject> tournamentHeroes(Request request, JsonObject viewer, JsonObject tournament) {
        List<JsonObject> posts = new ArrayList<>();
        String id = UserApi.text(tournament, "tournament_id");
        for (JsonElement element : rows("tournament/get-tournament-heroes/" + id, request)) {
            JsonObject hero = element.getAsJsonObject();
            JsonArray figures = hero.getAsJsonArray("batting").size() > 0 ? hero.getAsJsonArray("batting") : hero.getAsJsonArray("bowling");
            if (figures.size() > 0) {
                String title = UserApi.text(figures.get(0).getAsJsonObject(), "innings");
                hero.addProperty("title", title);
                hero.add("player_name", hero.get("name"));
                posts.add(card("tournament-hero-" + id + "-" + title.toLowerCase(Locale.ROOT).replace(' ', '-'), 6, "TOURNAMENT_HERO",
                        tournament.get("tournament_id"), UserApi.text(tournament, "to_date"), hero, viewer));
            }
        }
        return posts;
    }

    /** The winner and runner-up of a completed tournament: the sides of its last finished match, by that match's result. */
    private List<JsonObject> finalists(JsonObject viewer, JsonObject tournament, JsonArray allMatches) {
        JsonObject last = null;
        for (JsonElement element : allMatches) {
            JsonObject match = element.getAsJsonObject();
            if (match.get("type").getAsInt() == 3 && UserApi.text(match, "tournament_id").equals(UserApi.text(tournament, "tournament_id"))
                    && (last == null || UserApi.text(match, "match_start_time").compareTo(UserApi.text(last, "match_start_time")) > 0)) {
                last = match;
            }
        }
        List<JsonObject> posts = new ArrayList<>();
        String winner = last == null ? "" : UserApi.text(last, "winning_team");
        if (winner.isEmpty()) {
            return posts;
        }
        for (String side : new String[]{"team_a", "team_b"}) {
            boolean won = UserApi.text(last, side).equals(winner);
            JsonObject team = new JsonObject();
            team.add("tournament_id", tournament.get("tournament_id"));
            team.add("tournament_name", tournament.get("name"));
            team.add("team_name", last.get(side));
            team.add("team_logo", last.get(side + "_logo"));
            team.add("opposition_team_name", last.get(side.equals("team_a") ? "team_b" : "team_a"));
            team.add("match_date_time", last.get("match_start_time"));
            posts.add(card((won ? "winner-" : "runner-up-") + UserApi.text(tournament, "tournament_id"), won ? 26 : 27,
                    won ? "TOURNAMENT_WINNER" : "TOURNAMENT_RUNNER_UP", tournament.get("tournament_id"),
                    UserApi.text(last, "match_start_time"), team, viewer));
        }
        return posts;
    }

    /**
     * The players the viewer follows who are Pro (is_player_pro as InsightsPaymentApi marks it: the user of the player's
     * number has a Pro payment that has not run out), since that user's latest payment.
     */
    private List<JsonObject> followedPros(JsonObject viewer) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject follow : viewer == null ? new ArrayList<JsonObject>() : store.where("follow", "user_id", UserApi.text(viewer, "user_id"))) {
            JsonObject player = store.first("player", "player_id", UserApi.text(follow, "player_id"));
            if (player == null || LiveScore.count(player, "is_player_pro") != 1) {
                continue;
            }
            String paidOn = "";
            for (JsonObject user : store.where("user", "mobile", UserApi.text(player, "mobile"))) {
                for (JsonObject payment : store.where("insights_payment", "user_id", UserApi.text(user, "user_id"))) {
                    paidOn = UserApi.text(payment, "paid_on").compareTo(paidOn) > 0 ? UserApi.text(payment, "paid_on") : paidOn;
                }
            }
            String name = UserApi.text(player, "name");
            JsonObject pro = new JsonObject();
            pro.addProperty("title", name + " is a NorviRex Pro now");
            pro.addProperty("player_name", name);
            pro.addProperty("description", name + " sees the insights of every match, player and team. Go Pro to see yours.");
            pro.add("photo", player.get("profile_photo"));
            posts.add(card("pro-" + UserApi.text(player, "player_id"), 25, "FOLLOWER_PRO", player.get("player_id"), paidOn, pro, viewer));
        }
        return posts;
    }

    /** The date a card shows (the app shows published_date as it comes): "1 Dec 2026", else as stored. */
    static String shownDate(String stored) {
        try {
            return new java.text.SimpleDateFormat("d MMM yyyy", Locale.ENGLISH)
                    .format(new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(stored));
        } catch (java.text.ParseException e) {
            return stored;
        }
    }

    /** A post of the feed: its kind (item_type), what it is about (type_id), when, the viewer's like and the likes. */
    private JsonObject card(String id, int itemType, String type, JsonElement typeId, String postedAt, JsonElement data, JsonObject viewer) {
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.addProperty("item_type", itemType);
        post.addProperty("type", type);
        post.add("type_id", typeId);
        post.addProperty("posted_at", postedAt);
        post.addProperty("published_date", shownDate(postedAt));
        post.addProperty("total_likes", store.where("news_feed_like", "feed_id", id).size());
        post.addProperty("is_like", viewer != null && likeOf(id, viewer) != null ? 1 : 0);
        post.add("data", data);
        return post;
    }

    /** A news post: local or international, with the other news as its related posts. */
    private static JsonObject asNews(JsonObject post, JsonObject news) {
        post.addProperty("sub_type", UserApi.text(news, "city_name").isEmpty() ? "International" : "Local");
        post.addProperty("has_related_feed", 1);
        post.addProperty("related_feed_type", "NEWS");
        post.addProperty("related_feed_title", "More cricket news");
        return post;
    }

    /** The match as its card reads it: each innings' score and overs as the card shows them. */
    private static JsonObject withSummaries(JsonObject match) {
        for (String side : new String[]{"team_a_innings", "team_b_innings"}) {
            for (JsonElement element : TournamentApi.array(match, side)) {
                JsonObject inning = element.getAsJsonObject();
                if (!inning.has("score_summary")) {
                    inning.addProperty("score_summary", UserApi.text(inning, "total_run") + "/" + UserApi.text(inning, "total_wicket"));
                    inning.addProperty("over_summary", "(" + UserApi.text(inning, "overs_played") + ")");
                }
            }
        }
        return match;
    }

    /** What the server answers ("data") to the viewer's GET of the path, as the app would ask it; a list whole. */
    private JsonElement answer(String path, Request request) {
        Request asked = new Request("GET", path, "pagesize=1000", request.authorization, null);
        asked.udid = request.udid;
        return server.dispatch(asked).get("data");
    }

    /** The rows the route answers; none when it answers 404, which its screens take as "nothing". */
    private JsonArray rows(String path, Request request) {
        try {
            return answer(path, request).getAsJsonArray();
        } catch (StubServer.ApiError e) {
            if (e.status == 404) {
                return new JsonArray();
            }
            throw e;
        }
    }

    private boolean follows(JsonObject viewer, String playerId) {
        for (JsonObject follow : store.where("follow", "player_id", playerId)) {
            if (viewer != null && UserApi.text(follow, "user_id").equals(UserApi.text(viewer, "user_id"))) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> newestNews() {
        List<JsonObject> news = store.all("news");
        news.sort((a, b) -> UserApi.text(b, "date").compareTo(UserApi.text(a, "date")));
        return news;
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
