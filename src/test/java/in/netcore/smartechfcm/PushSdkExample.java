package in.netcore.smartechfcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Example (README) of the push SDK copy (in.netcore.smartechfcm) against this machine: its server address, the
 * setting smartech.server.url, points at the server replacement, which records what the SDK posts. The app registers
 * with the SDK, tracks an event, and is handed a push and a carousel push; each becomes a notification whose tap opens
 * the app. Run: mvn test -Dtest=PushSdkExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushSdkExample.KeptWork.class)
public class PushSdkExample {

    /** Android hands the work enqueued for a JobIntentService to the service; Robolectric keeps only the job: the work is kept here. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class KeptWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> WORK = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            WORK.add(work.getIntent());
            return super.enqueue(job, work);
        }
    }

    /** The SDK's Registration service does the work enqueued so far, as Android would. */
    private static void runWork() {
        Registration service = Robolectric.setupService(Registration.class);
        while (!KeptWork.WORK.isEmpty()) {
            service.onHandleWork(KeptWork.WORK.remove(0));
        }
    }

    /** Hands the push to the SDK's messaging service; the notification it posts. */
    private static Notification push(String data) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> before = shadowOf(manager).getAllNotifications();
        Bundle message = new Bundle();
        message.putString("data", data);
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            if (!before.contains(shown)) {
                return shown;
            }
        }
        throw new AssertionError("no notification");
    }

    @Test
    public void registerTrackAndReceivePushes() throws Exception {
        StubServer server = TestServer.start();
        System.setProperty("smartech.server.url", server.getBaseUrl() + "smartech/");
        Application app = RuntimeEnvironment.getApplication();

        // the app registers with the SDK: its app id, the screen a tapped push opens, its user, the device's push token
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("applicationId", "norvirex-example").commit();
        app.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE).edit().putString("registeredapppkg", app.getPackageName())
                .putString("registeredappclass", SplashActivity.class.getName()).commit();
        EventTracker.appId = "norvirex-example";
        EventTracker.updateIdentity(app, "9000000001");
        SmartechUtils.saveRegId(app, "example-push-token");
        JobIntentService.enqueueWork(app, Registration.class, 1000, new Intent("com.netcore.registration.register")
                .putExtra("appid", "norvirex-example").putExtra("pushid", PushIdProvider.getInstance().getPushId(app))
                .putExtra("identity", "9000000001"));
        // and tracks an event
        EventTracker.trackEvent(app, 20, "{\"payload\": [{\"screen\": \"home\"}]}");
        runWork();
        JsonObject registration = server.getStore().first("push_request", "endpoint", "pn_register");
        assertEquals("example-push-token", registration.get("token").getAsString());
        List<String> events = new ArrayList<>();
        for (JsonObject event : server.getStore().where("push_request", "endpoint", "app_activity")) {
            events.add(event.get("eventid").getAsString());
        }
        assertEquals(true, events.contains("20"));

        // a push becomes a notification, whose delivery the SDK reports; its tap opens the app, and is reported
        Notification plain = push("{\"title\": \"Final today\", \"message\": \"Toss at ten\", \"trid\": \"push-1\", \"deeplink\": \"\", \"sound\": false}");
        assertEquals("Final today", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        new StateListener().onReceive(app, shadowOf(plain.contentIntent).getSavedIntent());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a carousel push: its first item's picture is fetched from this machine (the JVM under Robolectric hands a PNG
        // back as an image producer, not a stream, so the notification falls back to its text), its tap opens the app too
        Notification carousel = push("{\"title\": \"Grounds near you\", \"message\": \"Book for the weekend\", \"trid\": \"push-2\","
                + " \"deeplink\": \"\", \"sound\": false, \"carousel\": [{\"imgUrl\": \"http://127.0.0.1:" + server.getPort()
                + "/media/android_resources/pro_banner.png\", \"imgTitle\": \"Riverside Oval\"}]}");
        assertEquals("Grounds near you", carousel.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        new StateListener().onReceive(app, shadowOf(carousel.contentIntent).getSavedIntent());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        runWork();
        assertEquals(2, server.getStore().where("push_request", "endpoint", "pn_deliver").size());
        assertEquals("push-1", server.getStore().where("push_request", "endpoint", "pn_open").get(0).get("trid").getAsString());
        assertEquals("push-2", server.getStore().where("push_request", "endpoint", "pn_open").get(1).get("trid").getAsString());
        server.stop();
    }

    @Test
    public void amplifierReplyWithoutNotificationsStillSetsTheAmplifier() {
        Application app = RuntimeEnvironment.getApplication();
        PaPreferences prefs = PaPreferences.getInstance(app);
        SmartechUtils.processPaResponse(app, "{\"pa_enable\": 1, \"pa_freq\": 60}", prefs, false);
        assertEquals(1, prefs.getPaEnabled());
        assertEquals(60, prefs.getPaFrequency());
    }

    @Test
    public void dailyAmplifierSyncedOfflineSchedulesItsNextRun() {
        Application app = RuntimeEnvironment.getApplication();
        SmartechUtils.processPaResponse(app, "{\"pa_enable\": 1, \"pa_freq\": 1440, \"notifications\": []}", PaPreferences.getInstance(app), false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SmartechUtils.syncAmplifier(app, false);
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1440 * 60 * 1000L, jobs.get(0).getMinLatencyMillis());
    }
}
