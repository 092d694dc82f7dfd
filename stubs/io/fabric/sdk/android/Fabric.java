/*
 * Stand-in written for this project from its callers: Fabric's start-up entry (io.fabric.sdk.android.Fabric), whose
 * SDK and crash-report server no registry serves. It starts each kit once, on this device only.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/** Starts the kits the screens hand it; a kit already started is not started again. */
public class Fabric {

    private static Fabric singleton;
    private final Context context;

    private Fabric(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Fabric with(Context context, Crashlytics... kits) {
        if (singleton == null) {
            singleton = new Fabric(context);
        }
        // Unlike Fabric, which keeps only the kits of its first call, every call's kits are
        // started here, at once.
        for (Crashlytics kit : kits) {
            kit.start(singleton.context);
        }
        return singleton;
    }
}
