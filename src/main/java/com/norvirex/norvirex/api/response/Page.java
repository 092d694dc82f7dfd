/*
 * fromJson reads the three keys leniently, using 0 for any absent value, and hasNextPage then
 * decides whether another page exists. The datetime is carried back unchanged from one reply into
 * the next request.
 */
package com.norvirex.norvirex.api.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The "page" object of a list reply: the number of the next page (0 on the last page), the
 * datetime that the next request sends back so the list stays as it was, and the server's time.
 */
public class Page {

    private long nextPage;
    private long datetime;
    private long serverdatetime;

    public Page(long nextPage, long datetime, long serverdatetime) {
        this.nextPage = nextPage;
        this.datetime = datetime;
        this.serverdatetime = serverdatetime;
    }

    public static Page fromJson(JsonObject json) {
        return new Page(readLong(json, "next_page"), readLong(json, "datetime"), readLong(json, "serverdatetime"));
    }

    private static long readLong(JsonObject json, String key) {
        JsonElement element = json.get(key);
        // Missing keys, JSON null and nested values all read as 0, while a numeric string is
        // parsed by getAsLong.
        return element != null && element.isJsonPrimitive() ? element.getAsLong() : 0;
    }

    /**
     * Any positive number counts as a next page; 0 or a negative value means the list is done. For
     * example, next_page 3 gives true, and a missing key reads as 0 and gives false.
     */
    public boolean hasNextPage() {
        return nextPage > 0;
    }

    public long getNextPage() {
        return nextPage;
    }

    public long getDatetime() {
        return datetime;
    }

    public long getServerdatetime() {
        return serverdatetime;
    }
}
