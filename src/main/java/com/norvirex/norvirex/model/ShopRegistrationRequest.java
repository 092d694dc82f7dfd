package com.norvirex.norvirex.model;

/**
 * Request body of the shop registration calls; no screen of the app builds one yet, so it carries no
 * field.
 */
public class ShopRegistrationRequest {
}
