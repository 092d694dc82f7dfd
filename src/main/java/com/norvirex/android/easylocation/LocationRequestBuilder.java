/*
 * Holds the two settings EasyLocationActivity reads straight from these package-private fields;
 * the setters change this same object and build returns it unchanged.
 */
package com.norvirex.android.easylocation;

import com.google.android.gms.location.LocationRequest;

/**
 * The type Location request builder. What EasyLocationActivity asks for: the request (its
 * priority picks GPS or the network, its interval how often to listen) and the time after which
 * the last known location, if any, is taken instead of a fresh fix.
 */
public class LocationRequestBuilder {
  /**
   * Used when setRequest is never called, so this default request's priority and interval then
   * decide the provider and the update interval.
   */
  LocationRequest locationRequest = new LocationRequest();
  /**
   * Left at 0 unless set, in which case startListening posts no timer.
   */
  long timeout;

  public LocationRequestBuilder setRequest(LocationRequest locationRequest) {
    this.locationRequest = locationRequest;
    return this;
  }

  /** Milliseconds to wait for a fix; 0 waits until one comes. */
  public LocationRequestBuilder setTimeout(long timeout) {
    this.timeout = timeout;
    return this;
  }

  public LocationRequestBuilder build() {
    return this;
  }
}
