/*
 * Stand-in written for this project from its callers (in.netcore.smartechfcm.SmartechUtils, amplifier.PushAmpService):
 * the scheduling driver of Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves. Jobs are handed on to
 * Android's JobScheduler.
 */
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

/** Turns a Job into a JobInfo for the app's JobService and hands it to the JobScheduler. */
public class GooglePlayDriver {
    static final String EXTRA_TAG = "job_tag";

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    void schedule(Job job) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int jobId = (job.service.getName() + "/" + job.tag).hashCode();
        if (!job.replaceCurrent && scheduler.getPendingJob(jobId) != null) {
            return;
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString(EXTRA_TAG, job.tag);
        JobInfo.Builder info = new JobInfo.Builder(jobId, new ComponentName(context, job.service))
                .setExtras(extras)
                .setPersisted(job.lifetime == Lifetime.FOREVER)
                .setBackoffCriteria(job.retryStrategy.initialBackoffSeconds * 1000L, job.retryStrategy.policy);
        if (job.trigger != null) {
            info.setMinimumLatency(job.trigger.windowStart * 1000L)
                    .setOverrideDeadline(job.trigger.windowEnd * 1000L);
        }
        scheduler.schedule(info.build());
    }

    void cancelAll() {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancelAll();
    }
}
