/*
 * Gson writes team_id, player_id, player_skill, is_captain and is_admin.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body changing a team member's skills and captain / admin flags (matches.TeamProfileActivity,
 * from PlayerSkillFragment).
 */
public class UpdatePlayerRequest {

    private int teamId;
    private int playerId;
    private String playerSkill;
    /**
     * The two flags are ints rather than booleans, so they go out as numbers, and both are always
     * sent even when only the skill changes.
     */
    private int isCaptain;
    private int isAdmin;

    public UpdatePlayerRequest(int teamId, int playerId, String playerSkill, int isCaptain, int isAdmin) {
        this.teamId = teamId;
        this.playerId = playerId;
        this.playerSkill = playerSkill;
        this.isCaptain = isCaptain;
        this.isAdmin = isAdmin;
    }
}
