/*
 * Holds one official assigned to a match, built from a JSON object. Missing keys become 0 or an
 * empty string, never null.
 */
package com.norvirex.norvirex.model;

import org.json.JSONObject;

public class MatchOfficials {
    private int serviceId;
    private int matchServiceId;
    private String name;
    private String primaryNumber;
    private String profilePhoto;

    public MatchOfficials() {
    }

    public MatchOfficials(JSONObject json) {
        serviceId = json.optInt("service_id");
        matchServiceId = json.optInt("match_service_id");
        name = json.optString("name");
        // The number is read from the primary_mobile key, not from a key matching the field name.
        // It has no setter, so this constructor is the only place it is filled.
        primaryNumber = json.optString("primary_mobile");
        profilePhoto = json.optString("profile_photo");
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getMatchServiceId() {
        return matchServiceId;
    }

    public void setMatchServiceId(int matchServiceId) {
        this.matchServiceId = matchServiceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrimaryNumber() {
        return primaryNumber;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }
}
