/*
 * Stand-in written for this project from its callers (in.netcore.smartechfcm.SmartechUtils, amplifier.PushAmpService):
 * the job lifetimes of Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves. Jobs are handed on to
 * Android's JobScheduler.
 */
package com.firebase.jobdispatcher;

/** How long a scheduled job outlives the device's restarts. */
public final class Lifetime {
    public static final int UNTIL_NEXT_BOOT = 1;
    public static final int FOREVER = 2;

    private Lifetime() {
    }
}
