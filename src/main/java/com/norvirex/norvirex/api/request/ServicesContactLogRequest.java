/*
 * All four fields are Strings, written as service_id, type, mobile and name; Gson drops any that
 * are null.
 */
package com.norvirex.norvirex.api.request;

/**
 * Request body logging that the user contacted a listed service (ground, coach, shop, umpire ...).
 */
public class ServicesContactLogRequest {

    private String serviceId;
    private String type;
    private String mobile;
    private String name;

    public ServicesContactLogRequest(String serviceId, String type, String mobile, String name) {
        this.serviceId = serviceId;
        this.type = type;
        this.mobile = mobile;
        this.name = name;
    }
}
