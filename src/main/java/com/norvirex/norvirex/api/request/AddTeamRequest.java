/*
 * Gson writes this as name and city_id; nothing is checked here, so an empty name is sent as it
 * is.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body creating a team (matches.AddOrSearchMatchFragment): its name and city.
 */
public class AddTeamRequest {

    private String name;
    private int cityId;

    public AddTeamRequest(String name, int cityId) {
        this.name = name;
        this.cityId = cityId;
    }
}
