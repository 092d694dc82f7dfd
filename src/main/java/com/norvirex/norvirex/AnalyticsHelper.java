/*
 * Keeps one Firebase Analytics wrapper for the whole process, built from the application context
 * on first use. It turns flat key/value string lists into event bundles. Plain events and screen
 * views both go through logEventWithParams, while the two-argument logEvent sets a user property
 * instead of logging an event.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    private static AnalyticsHelper instance;
    private FirebaseAnalytics firebaseAnalytics;

    private AnalyticsHelper(Context appContext) {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        }
    }

    /**
     * Only the first call creates the instance, and any context passed later is ignored. It stores
     * the application context, so no activity is held by the instance.
     */
    public static AnalyticsHelper getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        instance = new AnalyticsHelper(context.getApplicationContext());
        return instance;
    }

    public void logEventWithParams(String eventName, String... params) {
        // Params alternate key, value. An odd count, such as three strings, logs a warning and
        // drops the event. For example, ("login", "method", "email") builds a bundle with
        // method=email.
        if (params.length % 2 != 0) {
            com.orhanobut.logger.Logger.w("Firebase logEvent: Invalid parameters. Can't log event '%s' with provided params %s", eventName, params);
            return;
        }

        Bundle bundle = new Bundle();
        for (int i = 0; i < params.length; i += 2) {
            bundle.putString(params[i], params[i + 1]);
        }
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public void logEvent(String eventName,String param) {
        firebaseAnalytics.setUserProperty(eventName, param);
    }

    /**
     * An event without parameters.
     */
    public void logEvent(String eventName) {
        // Zero params pass the even-count check, so an empty bundle is logged with the event.
        logEventWithParams(eventName);
    }

    /**
     * A screen view: the screen_view event with the screen's name.
     */
    public void logScreen(String screenName) {
        // For example, logScreen("Home") logs screen_view with screen_name=Home.
        logEventWithParams("screen_view", "screen_name", screenName);
    }
}
