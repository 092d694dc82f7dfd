/*
 * Runs a one-shot location lookup for a subclass screen: requestLocation stores the request and
 * checks or asks for the permission, then startListening picks an enabled provider, registers the
 * listener and, when the request has a timeout, posts a timer on the main looper. Whichever comes
 * first, a location or the timer, calls stopListening, which cancels the other, so at most one of
 * onLocationReceived or onLocationNotFound follows. The manager, the provider, the listener and
 * the timer are shared fields, and onDestroy tears them down.
 */
package com.norvirex.android.easylocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.norvirex.norvirex.BaseActivity;

/**
 * The type Easy location activity. A screen that needs the device's location calls
 * requestLocation: the base asks for the location permission if needed, then for one fix from
 * the LocationManager, and hands the outcome to its subclass through the callbacks below.
 */
public abstract class EasyLocationActivity extends BaseActivity {
  /**
   * Request code that ties onRequestPermissionsResult back to the permission request made in
   * requestLocation.
   */
  static final int REQUEST_LOCATION_PERMISSION = 7102;

  /**
   * Main-looper handler that runs the timeout; removeCallbacks in stopListening needs this same
   * instance.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private LocationManager locationManager;
  /**
   * Stored before the permission check so the later permission result can still start listening
   * with it; null means no request has been made here yet.
   */
  private LocationRequestBuilder pendingRequest;
  /**
   * The provider chosen by startListening, or null when neither was enabled; lastKnownLocation
   * asks it first.
   */
  private String provider;

  private final LocationListener listener = new LocationListener() {
    @Override public void onLocationChanged(Location location) {
      // Stops before reporting, which also removes the pending timeout, so the first location ends
      // the lookup and the timer can no longer report as well.
      stopListening();
      onLocationReceived(location);
    }

    @Override public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override public void onProviderEnabled(String provider) {
    }

    @Override public void onProviderDisabled(String provider) {
    }
  };

  /** No fix came in the request's time: the last known location is taken, if there is one. */
  private final Runnable timeout = new Runnable() {
    @Override public void run() {
      stopListening();
      Location last = lastKnownLocation();
      if (last != null) {
        onLocationReceived(last);
      } else {
        onLocationNotFound();
      }
    }
  };

  public abstract void onLocationPermissionGranted();

  public abstract void onLocationPermissionDenied();

  public abstract void onLocationProviderEnabled();

  /** Neither GPS nor the network location is switched on: no fix will come. */
  public abstract void onLocationProviderDisabled();

  public abstract void onLocationReceived(Location location);

  /** The request's time passed with no fix and no last known location. */
  public abstract void onLocationNotFound();

  /** Asks for one location fix; the outcome comes back through the callbacks. */
  protected void requestLocation(LocationRequestBuilder request) {
    pendingRequest = request;
    // Either permission lets the lookup go on at once; otherwise the answer arrives later in
    // onRequestPermissionsResult.
    if (hasPermission()) {
      onLocationPermissionGranted();
      startListening();
    } else {
      ActivityCompat.requestPermissions(this, new String[] {
          Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
          REQUEST_LOCATION_PERMISSION);
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Passes the result on first, so the base class still sees every request code.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Results for other request codes, or arriving when this screen never asked for a location,
    // are left alone.
    if (requestCode != REQUEST_LOCATION_PERMISSION || pendingRequest == null) {
      return;
    }
    // Checks the permission again rather than reading grantResults, so fine or coarse either
    // counts, and an empty result from a cancelled dialog is reported as denied.
    if (hasPermission()) {
      onLocationPermissionGranted();
      startListening();
    } else {
      onLocationPermissionDenied();
    }
  }

  @Override protected void onDestroy() {
    // Removes the listener and the timer so neither calls back into a destroyed screen.
    stopListening();
    super.onDestroy();
  }

  private boolean hasPermission() {
    // Fine or coarse alone is enough.
    return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }

  @SuppressWarnings("MissingPermission")
  private void startListening() {
    // Kept in the field so stopListening and lastKnownLocation later reach the same manager.
    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    LocationRequest request = pendingRequest.locationRequest;
    // High accuracy prefers GPS; any other priority prefers the network. Either falls back to
    // the other when it is switched off.
    boolean gpsFirst = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
    String first = gpsFirst ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    String second = gpsFirst ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
    // Example: a balanced-power request with the network provider off and GPS on gets GPS; with
    // both off the provider is null.
    provider = locationManager.isProviderEnabled(first) ? first
        : locationManager.isProviderEnabled(second) ? second : null;
    if (provider == null) {
      // No listener and no timer are set up on this path, so neither onLocationReceived nor
      // onLocationNotFound follows.
      onLocationProviderDisabled();
      return;
    }
    onLocationProviderEnabled();
    // The request's interval is the minimum time and 0 the minimum distance; updates arrive on the
    // main looper, the same thread the timer runs on, so the two never run at once.
    locationManager.requestLocationUpdates(provider, request.getInterval(), 0, listener,
        Looper.getMainLooper());
    // A timeout of 0 or less posts no timer, and the lookup then waits for a location with no end
    // of its own.
    if (pendingRequest.timeout > 0) {
      handler.postDelayed(timeout, pendingRequest.timeout);
    }
  }

  @SuppressWarnings("MissingPermission")
  private Location lastKnownLocation() {
    // With no manager (startListening never ran) or no permission, the answer is no location.
    if (locationManager == null || !hasPermission()) {
      return null;
    }
    Location last = provider == null ? null : locationManager.getLastKnownLocation(provider);
    if (last == null) {
      // Falls back to every enabled provider in the order the manager lists them, stopping at the
      // first that has a stored location.
      for (String other : locationManager.getProviders(true)) {
        last = locationManager.getLastKnownLocation(other);
        if (last != null) {
          break;
        }
      }
    }
    return last;
  }

  private void stopListening() {
    // removeCallbacks does nothing when no timer is pending, and the null check covers a screen
    // that never started listening, so this may run from the listener, the timer and onDestroy
    // alike.
    handler.removeCallbacks(timeout);
    if (locationManager != null) {
      locationManager.removeUpdates(listener);
    }
  }
}
