/*
 * Key names grouped by request; UpdateUserProfile holds the city key of the profile update body.
 */
package com.norvirex.norvirex.api;

/**
 * JSON keys of API bodies.
 */
public class ApiConstant {

    public static class UpdateUserProfile {
        public static final String CITY_ID = "city_id";
    }
}
