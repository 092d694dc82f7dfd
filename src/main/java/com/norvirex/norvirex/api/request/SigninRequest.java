/*
 * Gson writes this as mobile and country_code, the same shape as ResendOtpRequest.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body sending a one-time code to a phone number.
 */
public class SigninRequest {

    private String mobile;
    private String countryCode;

    public SigninRequest(String mobile, String countryCode) {
        this.mobile = mobile;
        this.countryCode = countryCode;
    }
}
