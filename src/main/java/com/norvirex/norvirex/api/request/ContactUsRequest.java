/*
 * Holds the name, mobile number, country code, message and type of a contact-us submission, filled
 * in through its single constructor.
 */
package com.norvirex.norvirex.api.request;

public class ContactUsRequest {

    private String name;
    private String mobile;
    private String message;
    private String type;
    private String countryCode;

    public ContactUsRequest(String name, String mobile, String message, String type, String countryCode) {
        this.name = name;
        this.mobile = mobile;
        this.message = message;
        this.type = type;
        this.countryCode = countryCode;
    }
}
