/*
 * Gson writes country_code, mobile, name and team_id. The team id is held as a String here, so it
 * goes out quoted, and a null one is dropped.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body creating a player in a team from a phone number.
 */
public class CreatePlayerRequest {

    private String countryCode;
    private String mobile;
    private String name;
    private String teamId;

    public CreatePlayerRequest(String countryCode, String mobile, String name, String teamId) {
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.name = name;
        this.teamId = teamId;
    }
}
