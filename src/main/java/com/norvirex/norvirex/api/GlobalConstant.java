/*
 * Holds static values read once, when the class is first loaded; the social links are fixed base
 * addresses.
 */
package com.norvirex.norvirex.api;

/**
 * Values of the association this build of the app is made for. The association's id is a
 * setting: the system property "norvirex.association.id" (default 1).
 */
public class GlobalConstant {

    /**
     * Integer.getInteger falls back to 1 when the property is unset or is not a valid integer, and
     * the value then stays fixed for the life of the process.
     */
    public static final int ASSOCIATION_ID = Integer.getInteger("norvirex.association.id", 1);

    public static final String FACEBOOK_URL = "https://www.facebook.com/";
    public static final String TWITTER_URL = "https://twitter.com/";
    public static final String INSTAGRAM_URL = "https://www.instagram.com/";
}
