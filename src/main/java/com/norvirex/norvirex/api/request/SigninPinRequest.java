/*
 * Gson writes mobile, country_code and pin. Because null fields are dropped, the body for setting
 * a PIN carries only pin.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body for signing in or setting a PIN; number and country code are null when the signed-in user sets a PIN.
 */
public class SigninPinRequest {

    private String mobile;
    private String countryCode;
    private String pin;

    public SigninPinRequest(String mobile, String countryCode, String pin) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.pin = pin;
    }
}
