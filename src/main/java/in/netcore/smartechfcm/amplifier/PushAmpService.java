package in.netcore.smartechfcm.amplifier;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import in.netcore.smartechfcm.SmartechUtils;

/**
 * Job run by the Firebase JobDispatcher that syncs notifications from the application context.
 */
public class PushAmpService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters job) {
        SmartechUtils.syncAmplifier(getApplicationContext(), false);
        // Returning false marks the job as finished once this method returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning true asks the dispatcher to reschedule the job if it is stopped early.
        return true;
    }
}
