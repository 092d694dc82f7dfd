/*
 * Keeps a static map from tag to running calls, locked on the map itself because screens and
 * callbacks may reach it from different threads. enqueue registers a call before starting it, and
 * the wrapping callback removes it before passing on the result. cancelCall takes a tag's whole
 * list out of the map and cancels each call outside the lock.
 */
package com.norvirex.norvirex.api;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs API calls under a tag, so that a screen can cancel what it started (cancelCall) when it
 * goes away. One tag may name several calls at once; a call leaves its tag when it ends.
 */
public class ApiCallManager {

    /**
     * A tag stays in the map only while it has at least one running call.
     */
    private static final Map<String, List<Call<JsonObject>>> calls = new HashMap<>();

    public static void enqueue(final String tag, final Call<JsonObject> call, final CallbackAdapter callback) {
        synchronized (calls) {
            List<Call<JsonObject>> tagged = calls.get(tag);
            if (tagged == null) {
                tagged = new ArrayList<>();
                calls.put(tag, tagged);
            }
            // The call is registered before it starts, so a cancelCall made right afterwards finds
            // it.
            tagged.add(call);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> c, Response<JsonObject> response) {
                // Removal comes first, so the callback can start a new call under the same tag
                // without the finished one still listed.
                remove(tag, call);
                callback.onResponse(c, response);
            }

            @Override
            public void onFailure(Call<JsonObject> c, Throwable t) {
                remove(tag, call);
                callback.onFailure(c, t);
            }
        });
    }

    public static void cancelCall(String tag) {
        List<Call<JsonObject>> tagged;
        synchronized (calls) {
            // Removing the list under the lock means the calls' later remove finds nothing to do,
            // or finds only calls added since.
            tagged = calls.remove(tag);
        }
        if (tagged != null) {
            for (Call<JsonObject> call : tagged) {
                // Cancelled calls end in onFailure, which CallbackAdapter ignores for cancelled
                // calls.
                call.cancel();
            }
        }
    }

    private static void remove(String tag, Call<JsonObject> call) {
        synchronized (calls) {
            List<Call<JsonObject>> tagged = calls.get(tag);
            if (tagged != null) {
                tagged.remove(call);
                if (tagged.isEmpty()) {
                    calls.remove(tag);
                }
            }
        }
    }
}
