/*
 * Part of the stand-in server (see StubServer): the booking/... endpoints of "Book a service". Its tables: eco_system
 * (the landing screen's services; is_my_display is worked out for the signed-in user), the metadata's "ground" rows
 * joined with their booking details in ground_detail (by ground_id), shop, coaching_center (academies), service
 * (umpires, scorers and commentators: type_id 1, 2, 3), ecosystem_sort (the sort options, "types" naming the
 * listings they apply to) and rating (one review of a listing: its id and type GROUND, SHOP, ACADEMY, UMPIRE ...).
 * Lists are read by city (an id, a city name, or -1 for all) and sorted by the option picked; a listing's city name,
 * rating and its count, and its distance from the user's lat/long are worked out from the stored rows; each detail
 * read counts a view. What is registered is stored under the signed-in user's mobile number (owner_mobile), listed
 * with the rest and under the user's own services. A service's matches are those whose officials (match_official) name
 * it; the filters' cities are those of the stored listings; a contact made is stored (services_contact_log).
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class BookingApi {

    /** The service types by type_id, as the register screens send them. */
    private static final String[] SERVICE_TYPES = {"", "UMPIRE", "SCORER", "COMMENTATOR"};
    /** The bars of a rating summary, from 5 stars down to 1. */
    private static final String[] STAR_COLORS = {"#C62828", "#EF6C00", "#F9A825", "#7CB342", "#2E7D32"};

    private final Store store;

    BookingApi(Store store) {
        this.store = store;
    }

    /** The services of the landing screen; is_my_display 1 where the signed-in user has a listing of that kind. */
    JsonObject landing(Request request) {
        String mobile = signedInMobile(request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject service : store.all("eco_system")) {
            JsonObject row = service.deepCopy();
            row.addProperty("is_my_display", mobile != null && !owned(UserApi.text(service, "kind"), mobile).isEmpty() ? 1 : 0);
            rows.add(row);
        }
        return StubServer.list(rows);
    }

    /** The sort options of a listing type: {title, value}. */
    JsonObject sortOptions(Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject option : store.all("ecosystem_sort")) {
            if (("," + UserApi.text(option, "types") + ",").contains("," + request.param("type") + ",")) {
                JsonObject row = new JsonObject();
                row.add("title", option.get("title"));
                row.add("value", option.get("value"));
                rows.add(row);
            }
        }
        return StubServer.list(rows);
    }

    JsonObject grounds(Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ground : store.where("ground", "is_active", "1")) {
            rows.add(cover(listing(ground(ground), "ground_id", "GROUND", request)));
        }
        return sortedPage(request, inCity(rows, request.param("cityId")), "grounds");
    }

    JsonObject groundDetail(Request request) {
        JsonObject ground = find("ground", "ground_id", request.param("groundId"));
        return StubServer.data(Store.reply(listing(ground(viewed("ground_detail", ground)), "ground_id", "GROUND", request)));
    }

    /** The matches played at the ground (by its name), a page at a time. */
    JsonObject groundMatches(Request request) {
        JsonObject ground = find("ground", "ground_id", request.param("groundId"));
        return StubServer.page(request, store.where("match", "ground_name", UserApi.text(ground, "ground_name")));
    }

    JsonObject shops(Request request) {
        return sortedPage(request, inCity(listings("shop", "shop_id", "SHOP", request), request.param("cityId")), "cricket shops");
    }

    JsonObject shopDetail(Request request) {
        JsonObject shop = viewed(null, find("shop", "shop_id", request.param("shopId")));
        return StubServer.data(Store.reply(listing(shop, "shop_id", "SHOP", request)));
    }

    JsonObject academies(Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject academy : listings("coaching_center", "center_id", "ACADEMY", request)) {
            if (academy.get("is_active").getAsInt() == 1) {
                rows.add(academy);
            }
        }
        return sortedPage(request, inCity(rows, request.param("cityId")), "academies");
    }

    JsonObject academyDetail(Request request) {
        JsonObject academy = viewed(null, find("coaching_center", "center_id", request.param("centerId")));
        return StubServer.data(Store.reply(listing(academy, "center_id", "ACADEMY", request)));
    }

    /** The umpires (type 1), scorers (2) or commentators (3) of the city. */
    JsonObject services(Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject service : listings("service", "service_id", null, request)) {
            if (UserApi.text(service, "type_id").equals(request.param("type"))) {
                service.addProperty("match_count", String.valueOf(store.where("match_official", "service_id", UserApi.text(service, "service_id")).size()));
                rows.add(service);
            }
        }
        String type = request.param("type");
        return sortedPage(request, inCity(rows, request.param("cityId")),
                type.matches("[123]") ? SERVICE_TYPES[Integer.parseInt(type)].toLowerCase(Locale.ENGLISH) + "s" : "services");
    }

    /** An umpire, scorer or commentator, with matches_count the matches whose officials name them. */
    JsonObject serviceDetail(Request request) {
        JsonObject service = viewed(null, find("service", "service_id", request.param("id")));
        JsonObject detail = listing(service, "service_id", null, request);
        detail.addProperty("matches_count", String.valueOf(store.where("match_official", "service_id", request.param("id")).size()));
        return StubServer.data(Store.reply(detail));
    }

    /** A listing's rating: the average, the count and one bar a star (5 to 1) with its count. */
    JsonObject ratingSummary(Request request) {
        List<JsonObject> ratings = ratings(request.param("id"), request.param("type"));
        int[] counts = new int[6];
        for (JsonObject rating : ratings) {
            counts[rating.get("rating").getAsInt()]++;
        }
        JsonArray bars = new JsonArray();
        for (int star = 5; star >= 1; star--) {
            JsonObject bar = new JsonObject();
            bar.addProperty("rating", star);
            bar.addProperty("rating_count", counts[star]);
            bar.addProperty("color", STAR_COLORS[star - 1]);
            bars.add(bar);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("rating", average(ratings));
        summary.addProperty("total_rating", ratings.size());
        summary.add("rating_data", bars);
        return StubServer.data(summary);
    }

    /** A listing's reviews, newest first, a page at a time; each one's date as the app shows it ("25 Nov 2026"). */
    JsonObject reviews(Request request) {
        List<JsonObject> ratings = ratings(request.param("id"), request.param("type"));
        ratings.sort(Comparator.comparing((JsonObject rating) -> UserApi.text(rating, "created_date")).reversed());
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject rating : ratings) {
            JsonObject review = rating.deepCopy();
            review.addProperty("created_date", NewsFeedApi.shownDate(UserApi.text(rating, "created_date")));
            shown.add(review);
        }
        return StubServer.page(request, shown);
    }

    /** The signed-in user's academies, inactive ones too. */
    JsonObject myAcademies(Request request) {
        String mobile = UserApi.text(UserApi.currentUser(store, request), "mobile");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject academy : store.where("coaching_center", "owner_mobile", mobile)) {
            rows.add(cover(listing(academy, "center_id", "ACADEMY", request)));
        }
        return StubServer.list(rows);
    }

    /** Body {ground_name, contact_person_name, contact_number, city_id, address, description}: a new ground. */
    JsonObject addGround(Request request) {
        JsonObject body = registration(request, "ground_name");
        JsonObject ground = new JsonObject();
        ground.add("ground_name", body.remove("ground_name"));
        ground.add("city_id", body.remove("city_id"));
        ground.addProperty("is_active", 1);
        ground = store.insert("ground", "ground_id", ground);
        body.addProperty("ground_id", ground.get("ground_id").getAsLong());
        store.insert("ground_detail", "ground_id", body);
        return StubServer.message("Your ground has been registered");
    }

    /** Body {shop_name, contact_person_name, contact_number, city_id, address, description}. */
    JsonObject addShop(Request request) {
        store.insert("shop", "shop_id", registration(request, "shop_name"));
        return StubServer.message("Your shop has been registered");
    }

    /** Body {center_name, contact_person_name, contact_number, city_id, address, description, is_active}. */
    JsonObject addAcademy(Request request) {
        JsonObject body = registration(request, "center_name");
        body.remove("center_id");
        if (!body.has("is_active")) {
            body.addProperty("is_active", 1);
        }
        store.insert("coaching_center", "center_id", body);
        return StubServer.message("Your academy has been registered");
    }

    /** The body of add-coaching-center with the center_id of one of the user's academies: its new values. */
    JsonObject updateAcademy(Request request) {
        JsonObject body = registration(request, "center_name");
        JsonObject academy = ownAcademy(request, UserApi.text(body, "center_id"));
        synchronized (store) {
            for (Map.Entry<String, JsonElement> value : body.entrySet()) {
                academy.add(value.getKey(), value.getValue());
            }
        }
        return StubServer.message("Your academy has been updated");
    }

    JsonObject removeAcademy(Request request) {
        store.remove("coaching_center", ownAcademy(request, request.param("centerId")));
        return StubServer.message("Your academy has been removed");
    }

    /** Body {type (1 umpire, 2 scorer, 3 commentator), contact_number, city_id, description}: lists the user. */
    JsonObject addService(Request request) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        int typeId = body.has("type") ? body.get("type").getAsInt() : 0;
        if (typeId < 1 || typeId >= SERVICE_TYPES.length) {
            throw new ApiError(400, 400, "Unknown service type");
        }
        if (store.first("city", "city_id", UserApi.text(body, "city_id")) == null) {
            throw new ApiError(400, 400, "Please choose a valid city");
        }
        String mobile = UserApi.text(user, "mobile");
        JsonObject player = store.first("player", "mobile", mobile);
        String name = UserApi.text(user, "name").isEmpty() && player != null ? UserApi.text(player, "name") : UserApi.text(user, "name");
        JsonObject service = new JsonObject();
        service.addProperty("type_id", typeId);
        service.addProperty("type", SERVICE_TYPES[typeId]);
        service.addProperty("name", name.isEmpty() ? mobile : name);
        service.add("city_id", body.get("city_id"));
        service.add("primary_mobile", body.get("contact_number"));
        service.add("description", body.get("description"));
        service.addProperty("price", "");
        service.addProperty("profile_photo", "");
        service.addProperty("owner_mobile", mobile);
        store.insert("service", "service_id", service);
        return StubServer.message("You are listed as " + SERVICE_TYPES[typeId].toLowerCase(Locale.ENGLISH));
    }

    /** The matches that list the umpire, scorer or commentator among their officials (match_official), a page at a time. */
    JsonObject serviceMatches(Request request) {
        find("service", "service_id", request.param("id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject official : store.where("match_official", "service_id", request.param("id"))) {
            JsonObject match = store.first("match", "match_id", UserApi.text(official, "match_id"));
            if (match != null && !rows.contains(match)) {
                rows.add(match);
            }
        }
        return StubServer.page(request, rows);
    }

    JsonObject groundCities(Request request) {
        return cities(store.where("ground", "is_active", "1"));
    }

    JsonObject shopCities(Request request) {
        return cities(store.all("shop"));
    }

    JsonObject academyCities(Request request) {
        return cities(store.where("coaching_center", "is_active", "1"));
    }

    /** The cities of the umpires (type 1), scorers (2) or commentators (3). */
    JsonObject serviceCities(Request request) {
        return cities(store.where("service", "type_id", request.param("type")));
    }

    /** Body {service_id, type, mobile, name}: a user contacted a listing; stored with the user's mobile (none signed out). */
    JsonObject contactLog(Request request) {
        JsonObject log = request.body();
        log.addProperty("user_mobile", signedInMobile(request));
        store.insert("services_contact_log", "services_contact_log_id", log);
        return StubServer.message("Contact saved");
    }

    // ---- helpers ----

    /** The body of a registration by the signed-in user, with its name and city checked; owner_mobile added. */
    private JsonObject registration(Request request, String nameKey) {
        JsonObject user = UserApi.currentUser(store, request);
        JsonObject body = request.body();
        if (UserApi.text(body, nameKey).trim().isEmpty()) {
            throw new ApiError(400, 400, "Please enter the name");
        }
        if (store.first("city", "city_id", UserApi.text(body, "city_id")) == null) {
            throw new ApiError(400, 400, "Please choose a valid city");
        }
        body.add("primary_mobile", body.get("contact_number"));
        body.addProperty("owner_mobile", UserApi.text(user, "mobile"));
        return body;
    }

    /** The cities (id, text) where the listings are, each once, by name. */
    private JsonObject cities(List<JsonObject> listings) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject listing : listings) {
            JsonObject city = store.first("city", "city_id", UserApi.text(listing, "city_id"));
            JsonObject row = new JsonObject();
            if (city != null) {
                row.add("id", city.get("city_id"));
                row.add("text", city.get("city_name"));
            }
            if (city != null && !rows.contains(row)) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> UserApi.text(row, "text")));
        return StubServer.list(rows);
    }

    private JsonObject ownAcademy(Request request, String centerId) {
        JsonObject academy = find("coaching_center", "center_id", centerId);
        if (!UserApi.text(academy, "owner_mobile").equals(UserApi.text(UserApi.currentUser(store, request), "mobile"))) {
            throw new ApiError(403, 403, "This academy is not yours");
        }
        return academy;
    }

    /** The rows of the user's mobile among the listings of a landing kind. */
    private List<JsonObject> owned(String kind, String mobile) {
        switch (kind) {
            case "ACADEMY":
                return store.where("coaching_center", "owner_mobile", mobile);
            case "SHOP":
                return store.where("shop", "owner_mobile", mobile);
            case "GROUND":
                return store.where("ground_detail", "owner_mobile", mobile);
            default:
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject service : store.where("service", "owner_mobile", mobile)) {
                    if (UserApi.text(service, "type").equals(kind)) {
                        found.add(service);
                    }
                }
                return found;
        }
    }

    /** The mobile number of the signed-in user, or null when the request has no session. */
    private String signedInMobile(Request request) {
        try {
            return UserApi.text(UserApi.currentUser(store, request), "mobile");
        } catch (ApiError signedOut) {
            return null;
        }
    }

    private JsonObject find(String table, String key, String id) {
        JsonObject row = store.first(table, key, id);
        if (row == null) {
            throw new ApiError(404, 404, "No such listing");
        }
        return row;
    }

    /** Counts a view of the row (of its detail row in detailTable, by ground_id, when given); returns the row. */
    private JsonObject viewed(String detailTable, JsonObject row) {
        JsonObject counted = detailTable == null ? row : store.first(detailTable, "ground_id", UserApi.text(row, "ground_id"));
        if (counted != null) {
            synchronized (store) {
                counted.addProperty("total_views", (counted.has("total_views") ? counted.get("total_views").getAsLong() : 0) + 1);
            }
        }
        return row;
    }

    /** A ground as booking reads it: the metadata row, name, and the keys of its ground_detail row. */
    private JsonObject ground(JsonObject ground) {
        JsonObject row = ground.deepCopy();
        row.add("name", ground.get("ground_name"));
        row.addProperty("match_count", String.valueOf(store.where("match", "ground_name", UserApi.text(ground, "ground_name")).size()));
        JsonObject detail = store.first("ground_detail", "ground_id", UserApi.text(ground, "ground_id"));
        if (detail != null) {
            for (Map.Entry<String, JsonElement> value : detail.entrySet()) {
                if (!value.getKey().equals(Store.STORED_AT)) {
                    row.add(value.getKey(), value.getValue());
                }
            }
        }
        return row;
    }

    private List<JsonObject> listings(String table, String idKey, String type, Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.all(table)) {
            rows.add(cover(listing(row, idKey, type, request)));
        }
        return rows;
    }

    /** A listing as a list shows it: "media" is the first picture of its media (a detail's array), else "". */
    private static JsonObject cover(JsonObject listing) {
        JsonElement media = listing.get("media");
        if (media != null && media.isJsonArray()) {
            JsonArray pictures = media.getAsJsonArray();
            listing.addProperty("media", pictures.size() == 0 ? "" : UserApi.text(pictures.get(0).getAsJsonObject(), "media"));
        }
        return listing;
    }

    /** A copy of the row with its city_name, rating, total_rating and (from the query's lat/long) distance. */
    private JsonObject listing(JsonObject row, String idKey, String type, Request request) {
        JsonObject listing = row.deepCopy();
        listing.remove("owner_mobile");
        JsonObject city = store.first("city", "city_id", UserApi.text(row, "city_id"));
        listing.addProperty("city_name", city == null ? "" : UserApi.text(city, "city_name"));
        List<JsonObject> ratings = ratings(UserApi.text(row, idKey), type != null ? type : UserApi.text(row, "type"));
        listing.addProperty("rating", average(ratings));
        listing.addProperty("total_rating", ratings.size());
        double lat = number(request.query("lat"));
        double lng = number(request.query("long"));
        if ((lat != 0 || lng != 0) && row.has("latitude") && row.has("longitude")) {
            listing.addProperty("distance", String.format(Locale.ENGLISH, "%.1f",
                    kilometres(lat, lng, row.get("latitude").getAsDouble(), row.get("longitude").getAsDouble())));
        }
        return listing;
    }

    /** The rows of the cities (ids or names, joined by commas, as the city filter sends them), or all for -1 (or none). */
    private List<JsonObject> inCity(List<JsonObject> rows, String city) {
        if (city == null || city.isEmpty() || city.equals("-1") || city.equals("0")) {
            return rows;
        }
        List<String> cities = Arrays.asList(city.toLowerCase(Locale.ENGLISH).split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (cities.contains(UserApi.text(row, "city_id")) || cities.contains(UserApi.text(row, "city_name").toLowerCase(Locale.ENGLISH))) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * A page of the rows in the order of the query's sortBy: NEAREST, RATING or PRICE; as stored otherwise. None (what
     * is listed) is answered 404: the listings take "nothing" from an error answer, whose message their empty view shows.
     */
    private static JsonObject sortedPage(Request request, List<JsonObject> rows, String what) {
        if (rows.isEmpty()) {
            throw new ApiError(404, 404, "No " + what + " listed here yet");
        }
        String sortBy = request.query("sortBy");
        if ("NEAREST".equals(sortBy)) {
            rows.sort(Comparator.comparingDouble((JsonObject row) -> row.has("distance") ? number(UserApi.text(row, "distance")) : Double.MAX_VALUE));
        } else if ("RATING".equals(sortBy)) {
            rows.sort(Comparator.comparingDouble((JsonObject row) -> -row.get("rating").getAsDouble())
                    .thenComparingInt(row -> -row.get("total_rating").getAsInt()));
        } else if ("PRICE".equals(sortBy)) {
            rows.sort(Comparator.comparingDouble((JsonObject row) -> UserApi.text(row, "price").isEmpty()
                    ? Double.MAX_VALUE : number(UserApi.text(row, "price"))));
        }
        return StubServer.page(request, rows);
    }

    private List<JsonObject> ratings(String id, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject rating : store.where("rating", "id", id)) {
            if (UserApi.text(rating, "type").equalsIgnoreCase(type)) {
                found.add(rating);
            }
        }
        return found;
    }

    /** The average of the ratings to one decimal, as text ("4.5"); "0" when there are none. */
    private static String average(List<JsonObject> ratings) {
        if (ratings.isEmpty()) {
            return "0";
        }
        double sum = 0;
        for (JsonObject rating : ratings) {
            sum += rating.get("rating").getAsInt();
        }
        return String.format(Locale.ENGLISH, "%.1f", sum / ratings.size());
    }

    private static double number(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The great-circle distance between two points, in kilometres. */
    private static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
