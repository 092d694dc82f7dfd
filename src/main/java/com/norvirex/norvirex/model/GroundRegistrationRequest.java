package com.norvirex.norvirex.model;

/**
 * Request body of the ground registration calls; no screen of the app builds one yet, so it carries no
 * field.
 */
public class GroundRegistrationRequest {
}
