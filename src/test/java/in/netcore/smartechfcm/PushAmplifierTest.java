package in.netcore.smartechfcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import in.netcore.smartechfcm.amplifier.PushAmpService;

/** The push amplifier's pull answer: its pushes are shown and the next pull is scheduled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushAmplifierTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void answer(int frequency, String notifications, boolean force) {
        SmartechUtils.processPaResponse(context, "{\"pa_enable\":1,\"pa_freq\":" + frequency
                + ",\"notifications\":[" + notifications + "]}", PaPreferences.getInstance(context), force);
    }

    private JobInfo nextPull() {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo pull = null;
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(PushAmpService.class.getName())) {
                pull = job;
            }
        }
        assertNotNull(pull);
        return pull;
    }

    @Test
    public void pulledPushIsShownAndTheNextPullComesAfterTheFrequency() {
        answer(15, "{\"title\":\"Final today\",\"message\":\"Toss at ten\",\"trid\":\"t-1\",\"sound\":false}", true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Final today", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(15 * 60 * 1000L, nextPull().getMinLatencyMillis());
        assertEquals(30 * 60 * 1000L, nextPull().getMaxExecutionDelayMillis());
    }

    @Test
    public void unchangedFrequencyBacksOffToTheNextDoubledInterval() {
        answer(15, "", true);
        answer(15, "", false);

        assertEquals(30 * 60 * 1000L, nextPull().getMinLatencyMillis());
        assertEquals(45 * 60 * 1000L, nextPull().getMaxExecutionDelayMillis());
    }
}
