/*
 * Part of the stand-in server (see StubServer): the other/... endpoints of metadata, from the Store's tables
 * country, city, ground, bowling_type and playing_role (rows under the columns of the app's DbContract, the keys
 * its models read, as in the app's own assets/metadata.json); and other/upload, a file the app uploads, kept in the
 * Store and served back under MEDIA_PATH.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class OtherApi {

    private final Store store;

    OtherApi(Store store) {
        this.store = store;
    }

    /**
     * data {country, city, ground, bowling_type, playing_role}: one table each, as the app's metadata asset (and skills,
     * the labels of the players' skill keys, table "skill", which the app keeps as a preference). Cities
     * (of the country of "countrycode" when given) and grounds come a page at a time (pageno, pagesize, datetime);
     * with "lastdatetime", only rows stored after it (the seed's rows count as stored at 0).
     */
    JsonObject metadata(Request request) {
        long since = request.queryLong("lastdatetime", -1);
        List<JsonObject> cities = store.all("city");
        String countryCode = request.query("countrycode");
        if (countryCode != null && !countryCode.isEmpty()) {
            JsonObject country = store.first("country", "country_code", countryCode);
            cities = store.where("city", "country_id", country == null ? "" : country.get("country_id").getAsString());
        }
        JsonObject cityPage = StubServer.page(request, since(cities, since));
        JsonObject groundPage = StubServer.page(request, since(store.all("ground"), since));
        JsonObject data = new JsonObject();
        data.add("country", Store.toArray(since(store.all("country"), since)));
        data.add("city", cityPage.get("data"));
        data.add("ground", groundPage.get("data"));
        data.add("bowling_type", Store.toArray(since(store.all("bowling_type"), since)));
        data.add("playing_role", Store.toArray(since(store.all("playing_role"), since)));
        data.add("skills", Store.toArray(store.all("skill")));
        JsonObject reply = StubServer.data(data);
        JsonObject page = cityPage.getAsJsonObject("page");
        if (groundPage.getAsJsonObject("page").get("next_page").getAsLong() > 0) {
            page = groundPage.getAsJsonObject("page");
        }
        reply.add("page", page);
        return reply;
    }

    JsonObject countries(Request request) {
        return StubServer.list(store.all("country"));
    }

    /** The cities of the country, a page at a time. */
    JsonObject cities(Request request) {
        return StubServer.page(request, store.where("city", "country_id", request.param("countryId")));
    }

    private static List<JsonObject> since(List<JsonObject> rows, long since) {
        if (since < 0) {
            return rows;
        }
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject row : rows) {
            if (Store.storedAt(row) > since) {
                changed.add(row);
            }
        }
        return changed;
    }

    // ---- uploads (other/upload) ----

    /** Where the server serves what was uploaded: MEDIA_PATH + the stored file's name. */
    static final String MEDIA_PATH = "/media/";

    /**
     * A multipart upload by the signed-in user: the part "file" (else the last part with a file name) is kept in the
     * Store's table "media" with the other parts' values (user_id, team_id, match_id, ...); the user and the player
     * of the part user_id (one person: one id) take it as their profile photo. data {url, media_id}: url serves it.
     */
    JsonObject upload(Request request, String mediaUrl) {
        JsonObject uploader = UserApi.currentUser(store, request);
        // ISO-8859-1 keeps each byte as one char, so the file's bytes come back unchanged
        String body = new String(request.raw, StandardCharsets.ISO_8859_1);
        int lineEnd = body.indexOf("\r\n");
        if (!body.startsWith("--") || lineEnd < 0) {
            throw new ApiError(400, 400, "Please choose a file to upload");
        }
        JsonObject media = new JsonObject();
        byte[] file = null;
        for (String part : body.split("\r\n" + Pattern.quote(body.substring(0, lineEnd)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (headersEnd < 0 || !name.find() || name.start() > headersEnd) {
                continue;
            }
            String value = part.substring(headersEnd + 4);
            if (name.group(3) == null) {
                media.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else if (file == null || name.group(1).equals("file")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
                Matcher type = Pattern.compile("Content-Type: *([^\r]*)").matcher(part.substring(0, headersEnd));
                media.addProperty("content_type", type.find() ? type.group(1) : "application/octet-stream");
                String extension = name.group(3).replaceAll("^.*?(\\.[A-Za-z0-9]+)?$", "$1");
                media.addProperty("name", UUID.randomUUID() + extension);
            }
        }
        if (file == null || file.length == 0) {
            throw new ApiError(400, 400, "Please choose a file to upload");
        }
        media.addProperty("data", Base64.getEncoder().encodeToString(file));
        media = store.insert("media", "media_id", media);
        String url = mediaUrl + media.get("name").getAsString();
        if (media.has("user_id")) {
            synchronized (store) {
                for (String table : new String[]{"user", "player"}) {
                    for (JsonObject row : store.where(table, table + "_id", media.get("user_id").getAsString())) {
                        row.addProperty("profile_photo", url);
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.add("media_id", media.get("media_id"));
        if (media.has("match_id")) {
            // a photo of a match's gallery: listed with the match's media (ScorecardApi), removable by whom added it
            JsonObject photo = new JsonObject();
            photo.add("match_id", media.get("match_id"));
            photo.addProperty("media_url", url);
            photo.addProperty("is_photo", 1);
            photo.add("uploaded_by_id", uploader.get("user_id"));
            photo.add("uploaded_by", uploader.get("name"));
            data.add("media_id", store.insert("match_media", "media_id", photo).get("media_id"));
        }
        return StubServer.data(data);
    }

    /** GET MEDIA_PATH + name: the uploaded file, as it was sent. */
    static void media(Store store, HttpExchange exchange) throws IOException {
        JsonObject media = store.first("media", "name", exchange.getRequestURI().getPath().substring(MEDIA_PATH.length()));
        byte[] bytes = media == null ? "No such file".getBytes(StandardCharsets.UTF_8)
                : Base64.getDecoder().decode(media.get("data").getAsString());
        exchange.getResponseHeaders().set("Content-Type", media == null ? "text/plain" : media.get("content_type").getAsString());
        exchange.sendResponseHeaders(media == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
