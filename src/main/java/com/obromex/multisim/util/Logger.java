/*
 * Sends every message as a warning under one tag, with the throwable's stack trace.
 */
package com.obromex.multisim.util;

import android.util.Log;

/**
 * Log of the multi-SIM helpers.
 */
public final class Logger {

    private static final String TAG = "multisim";

    private Logger() {
    }

    public static void log(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
