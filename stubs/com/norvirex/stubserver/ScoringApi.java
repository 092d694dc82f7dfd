/*
 * Part of the stand-in server (see StubServer): scoring/sync-scoring, where the scorer's app sends a match's local
 * scoring rows (one array a table of the app's DbContract: match, ball, batsman, bowler, ...). The Store keeps the
 * last sync of each match and inning as one row of table "scoring_sync" (match_id, current_inning, is_match_end,
 * tables), marks the Store's match live (or past once it has ended), records its score and result on the match
 * (LiveScore.record) and has the live score published. At start the seed's synced matches are recorded the same way
 * (recordSynced), so their rows' status, innings, summary and result are worked out, not stored.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class ScoringApi {

    /** How long a device that asked for a match's score counts as watching it now. */
    static final int VIEWING_MINUTES = 5;

    private final Store store;
    private final StubServer server;
    final LiveScore liveScore;
    private final MatchApi matches;

    ScoringApi(Store store, StubServer server) {
        this.store = store;
        this.server = server;
        this.liveScore = new LiveScore(store);
        this.matches = new MatchApi(store);
    }

    /**
     * Each match of the Store with synced innings, as after its scorer's last sync: live, or past once a sync ended it,
     * at its latest synced innings, with its innings and result recorded (LiveScore.record).
     */
    static void recordSynced(Store store) {
        LiveScore liveScore = new LiveScore(store);
        for (JsonObject match : store.all("match")) {
            List<JsonObject> syncs = store.where("scoring_sync", "match_id", UserApi.text(match, "match_id"));
            if (syncs.isEmpty()) {
                continue;
            }
            boolean ended = false;
            int inning = 0;
            for (JsonObject sync : syncs) {
                ended |= UserApi.text(sync, "is_match_end").equals("1");
                inning = Math.max(inning, LiveScore.count(sync, "current_inning"));
            }
            match.addProperty("type", ended ? 3 : 1);
            match.addProperty("current_inning", inning);
            liveScore.record(match);
        }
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
    /**
     * The resume download (type 1 resume, 2 start): what the scorer's app keeps of the match, to score on from it:
     * match_id, the match row (MatchApi.scoringRow, the current innings from the syncs), the scoring tables of every
     * synced innings one after another (each innings' bowler now last, bowlerLast), each side's score row of the
     * innings it has yet to bat when none was synced, the playing squads (the last sync's, else as stored by
     * match/add-playing-squad), their players and the two teams. Only the match's scorer or a team admin gets it
     * (MatchApi.scored).
     */
    JsonObject resumeData(Request request) {
        JsonObject match = matches.scored(request, request.param("match_id"));
        String matchId = UserApi.text(match, "match_id");
        JsonObject data = new JsonObject();
        data.add("match_id", match.get("match_id"));
        JsonObject row = MatchApi.scoringRow(match);
        JsonArray squad = Store.toArray(matches.squad(matchId, null));
        List<JsonObject> syncs = store.where("scoring_sync", "match_id", matchId);
        if (syncs.isEmpty() && "1".equals(request.param("type"))) {
            throw new ApiError(404, 404, "This match has no scoring to resume");
        }
        syncs.sort((a, b) -> Integer.compare(LiveScore.count(a, "current_inning"), LiveScore.count(b, "current_inning")));
        for (JsonObject sync : syncs) {
            JsonObject tables = sync.getAsJsonObject("tables");
            for (String table : tables.keySet()) {
                if (table.equals("match")) {
                    for (JsonObject synced : LiveScore.rows(tables, table)) {
                        for (String key : synced.keySet()) {
                            row.add(key, synced.get(key));
                        }
                    }
                } else if (table.equals("playing_squad")) {
                    squad = tables.getAsJsonArray(table);
                } else if (!table.equals("extra_run")) {
                    if (!data.has(table)) {
                        data.add(table, new JsonArray());
                    }
                    data.getAsJsonArray(table).addAll(table.equals("bowling") ? bowlerLast(tables) : tables.getAsJsonArray(table));
                }
            }
        }
        JsonArray scores = data.has("match_score") ? data.getAsJsonArray("match_score") : new JsonArray();
        long nextScoreId = 1;
        for (JsonElement score : scores) {
            nextScoreId = Math.max(nextScoreId, LiveScore.count(score.getAsJsonObject(), "match_detail_id") + 1);
        }
        int current = LiveScore.count(row, "current_inning");
        for (String side : new String[]{"team_a_id", "team_b_id"}) {
            boolean scored = false;
            for (JsonElement score : scores) {
                scored |= UserApi.text(score.getAsJsonObject(), "team_id").equals(UserApi.text(row, side));
            }
            if (!scored && current == 1 && LiveScore.count(row, "inning") == 1) {
                JsonObject next = new JsonObject();
                next.addProperty("match_detail_id", nextScoreId++);
                next.add("match_id", match.get("match_id"));
                next.add("team_id", row.get(side));
                next.addProperty("inning", 2);
                next.addProperty("overs_played", "0");
                scores.add(next);
            }
        }
        JsonArray matchRows = new JsonArray();
        matchRows.add(row);
        data.add("match", matchRows);
        data.add("match_score", scores);
        data.add("playing_squad", squad);
        JsonArray players = new JsonArray();
        for (JsonElement member : squad) {
            JsonObject player = store.first("player", "player_id", UserApi.text(member.getAsJsonObject(), "player_id"));
            players.add(player == null ? member : Store.reply(player));
        }
        data.add("player", players);
        JsonArray teams = new JsonArray();
        for (String side : new String[]{"team_a_id", "team_b_id"}) {
            teams.add(Store.reply(store.first("team", "team_id", UserApi.text(row, side))));
        }
        data.add("team", teams);
        return StubServer.data(data);
    }

    /**
     * The answer, for a device (its udid) that asked for the match's score: it is one of the match's viewers (table
     * "match_viewer", one row an ask). Viewers now: the devices that asked in the last VIEWING_MINUTES; in all: every
     * device that asked. Both are published (LivePublisher.viewers), kept on the broker for the next to subscribe.
     */
    StubServer.Handler viewed(StubServer.Handler answer) {
        return request -> {
            JsonObject reply = answer.handle(request);
            String matchId = request.param("match_id");
            if (request.udid != null) {
                JsonObject view = new JsonObject();
                view.addProperty("match_id", matchId);
                view.addProperty("udid", request.udid);
                store.insert("match_viewer", "match_viewer_id", view);
            }
            Set<String> now = new HashSet<>();
            Set<String> all = new HashSet<>();
            for (JsonObject view : store.where("match_viewer", "match_id", matchId)) {
                all.add(UserApi.text(view, "udid"));
                if (Store.storedAt(view) > System.currentTimeMillis() - VIEWING_MINUTES * 60000L) {
                    now.add(UserApi.text(view, "udid"));
                }
            }
            if (server.livePublisher != null) {
                server.livePublisher.viewers(matchId, now.size(), all.size());
            }
            return reply;
        };
    }

    /**
     * A synced innings' bowling rows, the bowler now (its score row's bowler_id, as LiveScore shows him) last: the app's
     * resume (MatchResumeManager) takes the innings' last bowling row as its bowler, the one picked for a new over.
     */
    static JsonArray bowlerLast(JsonObject tables) {
        List<JsonObject> scores = LiveScore.rows(tables, "match_score");
        String now = scores.isEmpty() ? "" : UserApi.text(scores.get(scores.size() - 1), "bowler_id");
        JsonArray rows = new JsonArray();
        for (boolean last : new boolean[]{false, true}) {
            for (JsonObject row : LiveScore.rows(tables, "bowling")) {
                if (UserApi.text(row, "player_id").equals(now) == last) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
