/*
 * Returns no binder from onBind, so no component can bind to it; the code that looks for it only
 * asks whether it is running.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The floating live-score service the summary tab looks for (AppUtils.isServiceRunning) before it connects to the live
 * score broker: while it runs, the broker connection is shared. Nothing in the app starts it.
 */
public class FloatingViewService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
