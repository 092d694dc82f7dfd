/*
 * Same two fields as SigninRequest, which Gson writes as mobile and country_code.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body sending the one-time code again.
 */
public class ResendOtpRequest {

    private String mobile;
    private String countryCode;

    public ResendOtpRequest(String mobile, String countryCode) {
        this.mobile = mobile;
        this.countryCode = countryCode;
    }
}
