/*
 * Gson writes country_code, mobile and name. All three are Strings, so any that is null is left
 * out of the JSON.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body asking whether a player with this phone number exists.
 */
public class CheckPlayerExistRequest {

    private String countryCode;
    private String mobile;
    private String name;

    public CheckPlayerExistRequest(String countryCode, String mobile, String name) {
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.name = name;
    }
}
