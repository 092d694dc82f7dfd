/*
 * Gson writes country_code, mobile and otp; the code is a String, so any leading zeros are kept.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body checking the one-time code sent to a phone number.
 */
public class VerifyOtpRequest {

    private String countryCode;
    private String mobile;
    private String otp;

    public VerifyOtpRequest(String countryCode, String mobile, String otp) {
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.otp = otp;
    }
}
