/*
 * Gson writes country_code, mobile, name and city_id. The city id is a String, so it goes out
 * quoted, and a null city is left out.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body creating a user from a phone number.
 */
public class CreateUserRequest {

    private String countryCode;
    private String mobile;
    private String name;
    private String cityId;

    public CreateUserRequest(String countryCode, String mobile, String name, String cityId) {
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.name = name;
        this.cityId = cityId;
    }
}
