/*
 * Stand-in written for this project from its callers (in.netcore.smartechfcm.SmartechUtils, amplifier.PushAmpService):
 * the retry strategies of Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves. Jobs are handed on to
 * Android's JobScheduler.
 */
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;

/** How a job that asked to be retried is backed off. */
public final class RetryStrategy {
    /**
     * No backoff cap is kept here; the library's default strategies also set a 3600 s maximum.
     */
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(JobInfo.BACKOFF_POLICY_EXPONENTIAL, 30);
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy(JobInfo.BACKOFF_POLICY_LINEAR, 30);

    final int policy;
    final int initialBackoffSeconds;

    private RetryStrategy(int policy, int initialBackoffSeconds) {
        this.policy = policy;
        this.initialBackoffSeconds = initialBackoffSeconds;
    }
}
