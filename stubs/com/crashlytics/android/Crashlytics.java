/*
 * Stand-in written for this project from its callers: the Crashlytics kit (com.crashlytics.android.Crashlytics),
 * whose SDK and crash-report server no registry serves. It records uncaught crashes on this device only (the
 * Android log), then hands them on to the handler that was there before.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/** The crash-report kit that Fabric.with starts. */
public class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static boolean started;

    /** Installs the crash recorder once per process. */
    public void start(Context context) {
        synchronized (Crashlytics.class) {
            if (started) {
                return;
            }
            started = true;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final String packageName = context.getPackageName();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Log.e(TAG, "Crash in " + packageName + " on thread " + thread.getName(), error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
