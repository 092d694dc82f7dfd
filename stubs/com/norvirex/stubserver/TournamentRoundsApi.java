/*
 * Part of the stand-in server (see StubServer): a tournament's setup by its organizer (the user who registered it,
 * TournamentListApi): its teams (the tournament's team_ids), its rounds (table "round" holds every kind of round,
 * "tournament_round" those of each tournament), its groups (table "tournament_group": group_id, tournament_id,
 * round_id, group_name, team_ids; a team is in one group of a round), a match mapped to a round and group (the match
 * row's tournament_round_* and tournament_group_* keys, which the points table reads); and the Smart NRR calculator.
 * Smart NRR rule: from the stored points table (TournamentApi.table) of the team's group, the team is taken to win its
 * next match against the other team of the group: 2 points more, and this match's runs and overs added to both teams'
 * net run rates (net run rate = runs scored / overs faced - runs conceded / overs bowled, overs as balls / 6; the
 * team's runs are the other team's conceded, and the other way round). It reaches the position asked for when fewer
 * teams than that position rank above it: those with more points, and those with as many points and a net run rate
 * as high or higher (the other team's with this match, the rest as stored). Batting first with the runs typed in the
 * overs typed, the answer is the most runs the other team may score in those overs; bowling first, chasing the runs
 * typed (the other team's score in those overs), it is the most overs (as overs.balls) the team may take to reach one
 * run more.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.norvirex.stubserver.StubServer.ApiError;
import com.norvirex.stubserver.StubServer.Request;

public class TournamentRoundsApi {

    static final int ROUND_HAS_NO_GROUPS = 23011;
    static final int NO_GROUP_OF_BOTH_TEAMS = 23044;

    private final Store store;
    private final TournamentApi tournaments;
    private final TournamentListApi organizers;

    TournamentRoundsApi(Store store) {
        this.store = store;
        this.tournaments = new TournamentApi(store);
        this.organizers = new TournamentListApi(store, null);
    }

    /** Every kind of round a tournament may have. */
    JsonObject allRounds(Request request) {
        return StubServer.list(store.all("round"));
    }

    /** The path's tournament's rounds; 404 before it has any. */
    JsonObject rounds(Request request) {
        List<JsonObject> rounds = roundsOf(tournaments.tournament(request.param("tournament_id")));
        if (rounds.isEmpty()) {
            throw new ApiError(404, 404, "This tournament has no rounds yet");
        }
        return StubServer.list(rounds);
    }

    /** Body {round_ids, tournament_id}: the organizer adds these rounds to the tournament. */
    JsonObject addRounds(Request request) {
        JsonObject body = request.body();
        JsonObject tournament = organizers.organized(UserApi.text(body, "tournament_id"), UserApi.currentUser(store, request));
        synchronized (store) {
            for (JsonElement roundId : TournamentApi.array(body, "round_ids")) {
                if (store.first("round", "round_id", roundId.getAsString()) == null) {
                    throw new ApiError(400, 400, "No such round");
                }
                if (round(tournament, roundId.getAsString()) == null) {
                    JsonObject row = new JsonObject();
                    row.add("tournament_id", tournament.get("tournament_id"));
                    row.add("round_id", roundId);
                    store.insert("tournament_round", "tournament_round_id", row);
                }
            }
        }
        return StubServer.message("The rounds have been added to " + UserApi.text(tournament, "name"));
    }

    /** Body {tournament_id, round_id, group_name, team_ids}: the organizer adds a group of the tournament's teams. */
    JsonObject addGroup(Request request) {
        JsonObject body = request.body();
        JsonObject tournament = organizers.organized(UserApi.text(body, "tournament_id"), UserApi.currentUser(store, request));
        String roundId = UserApi.text(body, "round_id");
        if (round(tournament, roundId) == null) {
            throw new ApiError(400, 400, "This round is not one of the tournament's");
        }
        JsonArray teamIds = TournamentApi.array(body, "team_ids");
        if (UserApi.text(body, "group_name").trim().isEmpty() || teamIds.size() == 0) {
            throw new ApiError(400, 400, "A group needs a name and teams");
        }
        synchronized (store) {
            for (JsonElement teamId : teamIds) {
                if (!TournamentApi.array(tournament, "team_ids").contains(teamId)) {
                    throw new ApiError(400, 400, "A team of the group does not play in the tournament");
                }
                if (groupOf(tournament, roundId, teamId.getAsString()) != null) {
                    throw new ApiError(400, 400, "A team of the group is already in a group of this round");
                }
            }
            JsonObject group = new JsonObject();
            group.add("tournament_id", tournament.get("tournament_id"));
            group.addProperty("round_id", Long.parseLong(roundId));
            group.addProperty("group_name", UserApi.text(body, "group_name").trim());
            group.add("team_ids", teamIds);
            store.insert("tournament_group", "group_id", group);
        }
        return StubServer.message("The group has been added");
    }

    /** The tournament's groups with their round and teams; 404 before it has any. */
    JsonObject groups(Request request) {
        JsonObject tournament = tournaments.tournament(request.param("tournament_id"));
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject group : store.where("tournament_group", "tournament_id", UserApi.text(tournament, "tournament_id"))) {
            groups.add(group(group));
        }
        if (groups.isEmpty()) {
            throw new ApiError(404, 404, "This tournament has no groups yet");
        }
        return StubServer.list(groups);
    }

    /** {group_wise_teams: [{group_name, teams}], teams: the tournament's teams in no group}. */
    JsonObject teamsByGroup(Request request) {
        JsonObject tournament = tournaments.tournament(request.param("tournamentId"));
        JsonArray groups = new JsonArray();
        List<JsonObject> ungrouped = new ArrayList<>(tournaments.teamsOf(tournament));
        for (JsonObject group : store.where("tournament_group", "tournament_id", UserApi.text(tournament, "tournament_id"))) {
            JsonObject row = group(group);
            groups.add(row);
            for (JsonObject team : tournaments.teamsOf(group)) {
                ungrouped.remove(team);
            }
        }
        JsonObject data = new JsonObject();
        data.add("group_wise_teams", groups);
        data.add("teams", Store.toArray(ungrouped));
        return StubServer.data(data);
    }

    /**
     * The groups of the path's round of the tournament that hold both teams of the path's match; errors 23011 (the
     * round has no groups) and 23044 (none holds both teams).
     */
    JsonObject groupsForMatch(Request request) {
        JsonObject tournament = tournaments.tournament(request.param("tournamentId"));
        JsonObject match = match(tournament, request.param("matchId"));
        List<JsonObject> found = new ArrayList<>();
        boolean any = false;
        for (JsonObject group : store.where("tournament_group", "tournament_id", UserApi.text(tournament, "tournament_id"))) {
            if (UserApi.text(group, "round_id").equals(request.param("roundId"))) {
                any = true;
                if (holds(group, match)) {
                    found.add(group(group));
                }
            }
        }
        if (!any) {
            throw new ApiError(404, ROUND_HAS_NO_GROUPS, "This round has no groups yet. Add them in the tournament's settings");
        }
        if (found.isEmpty()) {
            throw new ApiError(400, NO_GROUP_OF_BOTH_TEAMS, "No group of this round has both teams of this match");
        }
        return StubServer.list(found);
    }

    /** Body {match_id, round_id, group_id (0: none), tournament_id}: the organizer puts the match in that round and group. */
    JsonObject mapMatch(Request request) {
        JsonObject body = request.body();
        JsonObject tournament = organizers.organized(UserApi.text(body, "tournament_id"), UserApi.currentUser(store, request));
        JsonObject match = match(tournament, UserApi.text(body, "match_id"));
        JsonObject round = round(tournament, UserApi.text(body, "round_id"));
        if (round == null) {
            throw new ApiError(400, 400, "This round is not one of the tournament's");
        }
        JsonObject group = null;
        if (!"0".equals(UserApi.text(body, "group_id"))) {
            group = store.first("tournament_group", "group_id", UserApi.text(body, "group_id"));
            if (group == null || !UserApi.text(group, "round_id").equals(UserApi.text(round, "round_id")) || !holds(group, match)) {
                throw new ApiError(400, NO_GROUP_OF_BOTH_TEAMS, "This group of the round does not have both teams of this match");
            }
        }
        synchronized (store) {
            match.add("tournament_round_id", round.get("round_id"));
            match.add("tournament_round_name", round.get("round_name"));
            match.addProperty("tournament_group_id", group == null ? 0 : group.get("group_id").getAsLong());
            match.addProperty("tournament_group_name", group == null ? "" : UserApi.text(group, "group_name"));
        }
        return StubServer.message("The match is now in " + UserApi.text(round, "round_name")
                + (group == null ? "" : ", " + UserApi.text(group, "group_name")));
    }

    /** Body {team_ids: [{team_id, name}], tournament_id}: the organizer adds these teams; data: the teams added. */
    JsonObject addTeams(Request request) {
        JsonObject body = request.body();
        JsonObject tournament = organizers.organized(UserApi.text(body, "tournament_id"), UserApi.currentUser(store, request));
        List<JsonObject> added = new ArrayList<>();
        synchronized (store) {
            JsonArray teamIds = TournamentApi.array(tournament, "team_ids");
            for (JsonElement element : TournamentApi.array(body, "team_ids")) {
                JsonObject team = store.first("team", "team_id", UserApi.text(element.getAsJsonObject(), "team_id"));
                if (team == null) {
                    throw new ApiError(404, 404, "No such team");
                }
                if (!teamIds.contains(team.get("team_id"))) {
                    teamIds.add(team.get("team_id"));
                    added.add(team);
                }
            }
            tournament.add("team_ids", teamIds);
        }
        return StubServer.list(added);
    }

    /** The organizer takes the path's team out of the tournament (and out of its groups). */
    JsonObject removeTeam(Request request) {
        JsonObject tournament = organizers.organized(request.param("tournamentId"), UserApi.currentUser(store, request));
        synchronized (store) {
            removeTeam(tournament, request.param("teamId"));
            for (JsonObject group : store.where("tournament_group", "tournament_id", UserApi.text(tournament, "tournament_id"))) {
                removeTeam(group, request.param("teamId"));
            }
        }
        return StubServer.message("The team has been removed from " + UserApi.text(tournament, "name"));
    }

    /** The points table rows of the group the path's team is in, for the Smart NRR calculator. */
    JsonObject groupStanding(Request request) {
        List<JsonObject> group = groupStanding(tournaments.tournament(request.param("tournamentId")), request.param("teamId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject standing : group) {
            JsonObject row = new JsonObject();
            row.add("team_id", standing.get("team_id"));
            row.add("team_name", standing.get("team_name"));
            row.add("net_rr", standing.get("net_rr"));
            row.addProperty("points", standing.get("points").getAsInt());
            rows.add(row);
        }
        return StubServer.list(rows);
    }

    /**
     * Body {tournament_id, team_id, position, next_match_against, type (1: bats first), target, over}: the result the
     * team needs, by the rule in this file's comment; data {statement, is_share (1 when the position can be reached)}.
     */
    JsonObject generateNrr(Request request) {
        JsonObject body = request.body();
        String teamId = UserApi.text(body, "team_id");
        String otherId = UserApi.text(body, "next_match_against");
        List<JsonObject> group = groupStanding(tournaments.tournament(UserApi.text(body, "tournament_id")), teamId);
        JsonObject team = null, other = null;
        for (JsonObject row : group) {
            team = UserApi.text(row, "team_id").equals(teamId) ? row : team;
            other = UserApi.text(row, "team_id").equals(otherId) ? row : other;
        }
        int position = body.get("position").getAsInt();
        int runs = body.get("target").getAsInt();
        int overs = body.get("over").getAsInt();
        if (other == null || other == team) {
            throw new ApiError(400, 400, "The other team must be another team of the same group");
        }
        if (position < 1 || runs < 0 || overs < 1) {
            throw new ApiError(400, 400, "Please give a position, the runs and the overs");
        }
        String name = UserApi.text(team, "team_name"), otherName = UserApi.text(other, "team_name");
        int above = 0;
        for (JsonObject row : group) {
            above += row != team && row.get("points").getAsInt() > team.get("points").getAsInt() + 2 ? 1 : 0;
        }
        boolean batsFirst = body.get("type").getAsInt() == 1;
        // batting first: the most runs the other team may score; chasing: the most balls the team may take
        int most = -1, widest = batsFirst ? runs - 1 : overs * 6;
        for (int tried = widest; tried >= 0 && most < 0 && above < position; tried--) {
            boolean reaches = batsFirst ? rankAfterWin(group, team, other, runs, overs, tried, overs) <= position
                    : tried > 0 && rankAfterWin(group, team, other, runs + 1, tried / 6.0, runs, overs) <= position;
            most = reaches ? tried : -1;
        }
        boolean reachable = most >= 0;
        String statement;
        if (above >= position) {
            statement = name + " cannot reach position " + position + " with a win against " + otherName + ": "
                    + above + " teams will still have more points.";
        } else if (reachable && most == widest) {
            statement = "A win against " + otherName + " by any margin takes " + name + " to position " + position + ".";
        } else if (batsFirst) {
            statement = reachable ? name + " must restrict " + otherName + " to <b>" + most + "</b> runs or fewer in " + overs
                    + " overs to reach position " + position + "."
                    : name + " cannot reach position " + position + " with " + runs + " runs in " + overs + " overs.";
        } else {
            statement = reachable ? name + " must reach <b>" + (runs + 1) + "</b> in " + most / 6 + "." + most % 6
                    + " overs or fewer to reach position " + position + "."
                    : name + " cannot reach position " + position + " chasing " + (runs + 1) + ".";
        }
        JsonObject data = new JsonObject();
        data.addProperty("statement", statement);
        data.addProperty("is_share", reachable ? 1 : 0);
        return StubServer.data(data);
    }

    /**
     * The team's position in its group once it has beaten the other team, scoring runs in overs to the other's
     * otherRuns in otherOvers, by the rule in this file's comment.
     */
    private static int rankAfterWin(List<JsonObject> group, JsonObject team, JsonObject other, double runs, double overs, double otherRuns, double otherOvers) {
        int points = team.get("points").getAsInt() + 2;
        double rate = rate(team, runs, overs, otherRuns, otherOvers);
        int rank = 1;
        for (JsonObject row : group) {
            double theirs = row == other ? rate(other, otherRuns, otherOvers, runs, overs) : rate(row, 0, 0, 0, 0);
            int theirPoints = row.get("points").getAsInt();
            rank += row != team && (theirPoints > points || theirPoints == points && theirs >= rate) ? 1 : 0;
        }
        return rank;
    }

    /** The row's net run rate with one more match, in which it scored runs in overs and conceded conceded in bowled. */
    private static double rate(JsonObject row, double runs, double overs, double conceded, double bowled) {
        double faced = row.get("overs_faced").getAsDouble() + overs, allBowled = row.get("overs_bowled").getAsDouble() + bowled;
        return (faced > 0 ? (row.get("runs_scored").getAsDouble() + runs) / faced : 0)
                - (allBowled > 0 ? (row.get("runs_conceded").getAsDouble() + conceded) / allBowled : 0);
    }

    private List<JsonObject> groupStanding(JsonObject tournament, String teamId) {
        for (Map.Entry<String, List<JsonObject>> group : tournaments.table(tournament).entrySet()) {
            for (JsonObject row : group.getValue()) {
                if (UserApi.text(row, "team_id").equals(teamId)) {
                    return group.getValue();
                }
            }
        }
        throw new ApiError(404, 404, "This team has no points table in the tournament yet");
    }

    private List<JsonObject> roundsOf(JsonObject tournament) {
        List<JsonObject> rounds = new ArrayList<>();
        for (JsonObject row : store.where("tournament_round", "tournament_id", UserApi.text(tournament, "tournament_id"))) {
            JsonObject round = store.first("round", "round_id", UserApi.text(row, "round_id"));
            if (round != null) {
                rounds.add(round);
            }
        }
        return rounds;
    }

    private JsonObject round(JsonObject tournament, String roundId) {
        for (JsonObject round : roundsOf(tournament)) {
            if (UserApi.text(round, "round_id").equals(roundId)) {
                return round;
            }
        }
        return null;
    }

    private JsonObject groupOf(JsonObject tournament, String roundId, String teamId) {
        for (JsonObject group : store.where("tournament_group", "tournament_id", UserApi.text(tournament, "tournament_id"))) {
            if (UserApi.text(group, "round_id").equals(roundId)) {
                for (JsonElement id : TournamentApi.array(group, "team_ids")) {
                    if (id.getAsString().equals(teamId)) {
                        return group;
                    }
                }
            }
        }
        return null;
    }

    /** A group as model/GroupsModelKt reads it: group_id (text), group_name, round_name, teams. */
    private JsonObject group(JsonObject group) {
        JsonObject round = store.first("round", "round_id", UserApi.text(group, "round_id"));
        JsonObject row = new JsonObject();
        row.addProperty("group_id", UserApi.text(group, "group_id"));
        row.add("group_name", group.get("group_name"));
        row.add("round_id", group.get("round_id"));
        row.addProperty("round_name", round == null ? "" : UserApi.text(round, "round_name"));
        row.add("teams", Store.toArray(tournaments.teamsOf(group)));
        return row;
    }

    private boolean holds(JsonObject group, JsonObject match) {
        JsonArray teams = TournamentApi.array(group, "team_ids");
        return teams.contains(match.get("team_a_id")) && teams.contains(match.get("team_b_id"));
    }

    private JsonObject match(JsonObject tournament, String matchId) {
        JsonObject match = store.first("match", "match_id", matchId);
        if (match == null || !UserApi.text(match, "tournament_id").equals(UserApi.text(tournament, "tournament_id"))) {
            throw new ApiError(404, 404, "This match is not one of the tournament's");
        }
        return match;
    }

    private static void removeTeam(JsonObject row, String teamId) {
        JsonArray kept = new JsonArray();
        for (JsonElement id : TournamentApi.array(row, "team_ids")) {
            if (!id.getAsString().equals(teamId)) {
                kept.add(id);
            }
        }
        row.add("team_ids", kept);
    }
}
