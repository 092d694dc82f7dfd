/*
 * Gson writes team_id and player_id as JSON numbers; the body carries nothing else about the
 * member.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body removing one member from a team (matches.TeamProfileActivity, from PlayerSkillFragment).
 */
public class RemovePlayerFromTeamRequest {

    private int teamId;
    private int playerId;

    public RemovePlayerFromTeamRequest(int teamId, int playerId) {
        this.teamId = teamId;
        this.playerId = playerId;
    }
}
