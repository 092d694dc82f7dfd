/*
 * Part of the stand-in server (see StubServer): scoring/sync-scoring, where the scorer's app sends a match's local
 * scoring rows (one array a table of the app's DbContract: match, ball, batsman, bowler, ...). The Store keeps the
 * last sync of each match and inning as one row of table "scoring_sync" (match_id, current_inning, is_match_end,
 * tables), marks the Store's match live (or past once it has ended), records its score and result on the match
 * (LiveScore.record) and has the live score published.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonObject;

import com.norvirex.stubserver.StubServer.Request;

public class ScoringApi {

    private final Store store;
    private final StubServer server;
    final LiveScore liveScore;

    ScoringApi(Store store, StubServer server) {
        this.store = store;
        this.server = server;
        this.liveScore = new LiveScore(store);
    }

    JsonObject sync(Request request) {
        UserApi.currentUser(store, request);
        JsonObject body = request.body();
        JsonObject tables = new JsonObject();
        for (String key : body.keySet()) {
            if (body.get(key).isJsonArray()) {
                tables.add(key, body.get(key));
            }
        }
        String matchId = body.get("match_id").getAsString();
        for (JsonObject old : store.where("scoring_sync", "match_id", matchId)) {
            if (old.get("current_inning").equals(body.get("current_inning"))) {
                store.remove("scoring_sync", old);
            }
        }
        JsonObject row = new JsonObject();
        row.add("match_id", body.get("match_id"));
        row.add("current_inning", body.get("current_inning"));
        row.add("is_match_end", body.get("is_match_end"));
        row.add("tables", tables);
        store.insert("scoring_sync", "sync_id", row);
        JsonObject match = store.first("match", "match_id", matchId);
        if (match != null) {
            match.addProperty("type", UserApi.text(row, "is_match_end").equals("1") ? 3 : 1);
            match.add("current_inning", body.get("current_inning"));
            liveScore.record(match);
        }
        if (server.livePublisher != null) {
            server.livePublisher.publish(matchId, liveScore);
        }
        return StubServer.message("Scoring synced");
    }
}
