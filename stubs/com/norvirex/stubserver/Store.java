/*
 * Part of the stand-in server (see StubServer): its state. Tables of JSON rows under the keys the app reads (the
 * models' and screens' keys), started from the seed file; rows the app sends are added with the next free id and
 * the time they were stored (kept under STORED_AT and left out of every reply). Also the one-time codes sent for
 * sign-in, which stand in for the SMS.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    static final String STORED_AT = "_stored_at";

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();

    /** The seed: one JSON object, each key a table with its array of rows. */
    public static Store fromSeed(Path seed) throws IOException {
        Store store = new Store();
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : json.entrySet()) {
            if (!table.getValue().isJsonArray()) {
                continue; // a note such as "_about"
            }
            List<JsonObject> rows = store.table(table.getKey());
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
        }
        return store;
    }

    private List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** All rows of the table, in the order stored. */
    public synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(table(table));
    }

    /** The rows whose key holds the value (compared as text; a number 1 matches "1"). */
    public synchronized List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            JsonElement element = row.get(key);
            if (element != null && element.isJsonPrimitive() && element.getAsString().equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    public synchronized JsonObject first(String table, String key, String value) {
        List<JsonObject> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds the row, with the next id under idKey when it has none; returns it. */
    public synchronized JsonObject insert(String table, String idKey, JsonObject row) {
        if (!row.has(idKey)) {
            long max = 0;
            for (JsonObject stored : table(table)) {
                if (stored.has(idKey)) {
                    max = Math.max(max, stored.get(idKey).getAsLong());
                }
            }
            row.addProperty(idKey, max + 1);
        }
        row.addProperty(STORED_AT, System.currentTimeMillis());
        table(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    /** When the row was stored; 0 for a row of the seed. */
    static long storedAt(JsonObject row) {
        return row.has(STORED_AT) ? row.get(STORED_AT).getAsLong() : 0;
    }

    /** Copies of the rows as they are sent: without the time they were stored. */
    static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(reply(row));
        }
        return array;
    }

    static JsonObject reply(JsonObject row) {
        JsonObject copy = row.deepCopy();
        copy.remove(STORED_AT);
        return copy;
    }

    // ---- one-time codes (sign-in) ----

    static String phoneKey(String countryCode, String mobile) {
        return digits(countryCode) + "-" + digits(mobile);
    }

    static String digits(String value) {
        return value == null ? "" : value.replaceAll("[^0-9]", "");
    }

    synchronized void putOtp(String countryCode, String mobile, String code) {
        otps.put(phoneKey(countryCode, mobile), code);
    }

    /** The code last sent to the number and not yet used, or null. */
    public synchronized String getOtp(String countryCode, String mobile) {
        return otps.get(phoneKey(countryCode, mobile));
    }

    synchronized void removeOtp(String countryCode, String mobile) {
        otps.remove(phoneKey(countryCode, mobile));
    }
}
