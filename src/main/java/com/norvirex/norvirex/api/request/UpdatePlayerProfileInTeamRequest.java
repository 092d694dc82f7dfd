/*
 * Gson writes team_id, player_id, name, country_code and mobile. The two ids are ints and are
 * always sent; the three text fields are dropped from the JSON when null.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body changing the name and mobile number of a team member that is not verified yet
 * (login.EditPlayerProfileActivity, by a team admin).
 */
public class UpdatePlayerProfileInTeamRequest {

    private int teamId;
    private int playerId;
    private String name;
    private String countryCode;
    private String mobile;

    public UpdatePlayerProfileInTeamRequest(int teamId, int playerId, String name, String countryCode, String mobile) {
        this.teamId = teamId;
        this.playerId = playerId;
        this.name = name;
        this.countryCode = countryCode;
        this.mobile = mobile;
    }
}
