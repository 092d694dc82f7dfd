/*
 * Runs on the IntentService worker thread, so each API call is made synchronously with execute.
 * Each pass asks for one page of up to 1000 rows changed since the saved server time, writes every
 * returned table into the local database under the table's own name, and follows next pages until
 * none is left. The reply's server time is saved only after the last page, so a run that stops
 * early starts again from the old time next time.
 */
package com.norvirex.norvirex;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.orhanobut.logger.Logger;

import java.util.Map;

import retrofit2.Response;

/**
 * Brings the local metadata (countries, cities, grounds, bowling types, playing roles) up to date
 * from the server after sign-in: page by page, only what changed since the last run.
 */
public class MetaDataIntentService extends IntentService {

    /**
     * Holds the server time of the last complete run, stored as the string form of a long.
     */
    static final String PREF_METADATA_DATETIME = "pref_metadata_datetime";

    public MetaDataIntentService() {
        super(MetaDataIntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferenceStore prefs = PreferenceStore.getInstance(this, PrefKeys.norvirexPref);
        String last = prefs.getString(PREF_METADATA_DATETIME);
        // A missing or empty value means no earlier run, and null is sent to ask for everything. A
        // non-numeric value makes Long.valueOf throw before the try.
        Long lastDateTime = AppUtils.isEmptyString(last) ? null : Long.valueOf(last);
        // Both start null for the first page, then carry the paging values of each reply.
        Long page = null;
        Long dateTime = null;
        try {
            do {
                Response<JsonObject> response = NorviRex.client.metadata(AppUtils.getDeviceId(this), page, dateTime,
                        lastDateTime, 1000, null).execute();
                // A failed or bodiless answer ends the run without saving the time, so nothing is
                // marked up to date.
                if (!response.isSuccessful() || response.body() == null) {
                    Logger.d("metadata: %d", response.code());
                    return;
                }
                BaseResponse reply = BaseResponse.fromJson(response.body());
                for (Map.Entry<String, JsonElement> table : ((JsonObject) reply.getData()).entrySet()) {
                    if (table.getKey().equals("skills")) {
                        // the labels of the players' skill keys, which the team lists read from this preference
                        prefs.putString("skills", table.getValue().toString());
                        continue;
                    }
                    // Every key other than "skills" is a table name, and its value is an array of
                    // rows.
                    NorviRex.database.insert(table.getKey(), toRows(table.getValue().getAsJsonArray()));
                }
                // The datetime from each reply is sent with the next page request.
                page = reply.hasPage() && reply.getPage().hasNextPage() ? reply.getPage().getNextPage() : null;
                dateTime = reply.hasPage() ? reply.getPage().getDatetime() : null;
                // The time is saved only when the last page has been handled.
                if (page == null && reply.hasPage()) {
                    prefs.putString(PREF_METADATA_DATETIME, String.valueOf(reply.getPage().getServerdatetime()));
                }
            } while (page != null);
        } catch (Exception e) {
            // Any failure, whether network, parsing or database, ends the run without saving the
            // time.
            Logger.d("metadata: %s", e);
        }
    }

    /** A row's keys are its columns, as in the bundled metadata. */
    private static ContentValues[] toRows(JsonArray rows) {
        // Every value is stored as its string form, and JSON null becomes SQL null:
        // {"id":5,"name":"X","code":null} gives id "5", name "X" and code null.
        ContentValues[] values = new ContentValues[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            values[i] = new ContentValues();
            for (Map.Entry<String, JsonElement> column : rows.get(i).getAsJsonObject().entrySet()) {
                values[i].put(column.getKey(), column.getValue().isJsonNull() ? null : column.getValue().getAsString());
            }
        }
        return values;
    }
}
