package com.norvirex.android.easylocation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.norvirex.norvirex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyLocationActivityTest {
  /** A screen that asks for the location when it starts and records what it is handed. */
  public static class LocationScreen extends EasyLocationActivity {
    final List<String> events = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
      setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
      super.onCreate(savedInstanceState);
      requestLocation(new LocationRequestBuilder()
          .setRequest(new LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY))
          .setTimeout(3000L)
          .build());
    }

    @Override public void onLocationPermissionGranted() {
      events.add("granted");
    }

    @Override public void onLocationPermissionDenied() {
      events.add("denied");
    }

    @Override public void onLocationProviderEnabled() {
      events.add("enabled");
    }

    @Override public void onLocationProviderDisabled() {
      events.add("disabled");
    }

    @Override public void onLocationReceived(Location location) {
      events.add("received " + location.getLatitude() + "," + location.getLongitude());
    }

    @Override public void onLocationNotFound() {
      events.add("not found");
    }
  }

  private ShadowLocationManager locationManager;

  @Before public void setUp() {
    Application app = org.robolectric.RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
  }

  @Test public void aFixFromTheNetworkIsHandedToTheScreen() {
    LocationScreen screen = Robolectric.buildActivity(LocationScreen.class).setup().get();
    Location fix = new Location(LocationManager.NETWORK_PROVIDER);
    fix.setLatitude(23.02);
    fix.setLongitude(72.57);
    locationManager.simulateLocation(fix);
    shadowOf(Looper.getMainLooper()).idle();
    // One fix only: a later location is not handed on.
    locationManager.simulateLocation(fix);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertEquals(Arrays.asList("granted", "enabled", "received 23.02,72.57"), screen.events);
  }

  @Test public void noFixWithinTheTimeoutIsNotFound() {
    LocationScreen screen = Robolectric.buildActivity(LocationScreen.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertEquals(Arrays.asList("granted", "enabled", "not found"), screen.events);
  }

  @Test public void withLocationSwitchedOffTheScreenIsToldSo() {
    locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    LocationScreen screen = Robolectric.buildActivity(LocationScreen.class).setup().get();
    assertEquals(Arrays.asList("granted", "disabled"), screen.events);
  }
}
