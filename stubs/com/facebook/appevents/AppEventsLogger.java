/*
 * Stand-in written for this project from its one caller (NorviRex.onCreate): the Facebook SDK's app-event logger
 * (com.facebook.appevents.AppEventsLogger), an ad-attribution service. It sends nothing: it notes the activation
 * in the Android log.
 */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
