/*
 * Stand-in written for this project from its callers (in.netcore.smartechfcm.SmartechUtils, amplifier.PushAmpService):
 * the service a job runs in of Firebase JobDispatcher (com.firebase.jobdispatcher), which no registry serves. Jobs are handed on to
 * Android's JobScheduler.
 */
package com.firebase.jobdispatcher;

/**
 * Android's JobService that the JobScheduler starts; it hands each start and stop on to the app's
 * onStartJob / onStopJob with the job's tag.
 */
public abstract class JobService extends android.app.job.JobService {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        // The tag is read from the platform job's extras and is null when that key is absent; the
        // library's JobService extends Service, not the platform JobService.
        return onStartJob(new JobParameters(params.getExtras().getString(GooglePlayDriver.EXTRA_TAG)));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(new JobParameters(params.getExtras().getString(GooglePlayDriver.EXTRA_TAG)));
    }
}
