package com.norvirex.norvirex.api.request;

/**
 * Request body of an endpoint that no screen calls yet; it has no fields until one does.
 */
public class MatchPauseRequest {
}
