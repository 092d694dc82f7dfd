/*
 * Shows push notifications from JSON payloads and runs the push-amplifier cycle that fetches
 * missed notifications on a schedule. handleNotification checks opt-out and already-seen trids,
 * saves the deeplink and trid to MyPref, notifies CallbackDispatcher, then posts a carousel or a
 * standard notification and reports delivery. syncAmplifier fetches from the server when online;
 * processPaResponse shows each fetched notification and passes the server's enable flag and
 * frequency to applyAmplifierState, which resets, restarts or advances the schedule. Schedule
 * state lives in PaPreferences, and PushAmpService jobs are scheduled and cancelled through
 * FirebaseJobDispatcher.
 */
package in.netcore.smartechfcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.gson.Gson;

import in.netcore.smartechfcm.amplifier.NotificationFetchTask;
import in.netcore.smartechfcm.amplifier.PushAmpService;
import in.netcore.smartechfcm.amplifier.ResultCallback;
import in.netcore.smartechfcm.carousel.CarouselBuilder;
import in.netcore.smartechfcm.carousel.CarouselItem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartechUtils {
    private static final String TAG = "";

    /**
     * Returns true when the notification was shown or its trid is already stored, and false when
     * the user opted out or parsing or building threw. object must hold the payload under data;
     * isAmplified is passed on to the delivery report.
     */
    protected static boolean handleNotification(final Context context, final JSONObject object, int isAmplified) {

        int notificationId;
        String title, message, image, trid, deeplink;
        Uri alertSound = null;
        JSONArray carouselJSONArray, actionButtonArray;
        JSONObject carouselObject;

        if (isOptedOut(context))
            return false;

        try {
            JSONObject dataObject = object.getJSONObject("data");
            title = dataObject.optString("title");
            message = dataObject.optString("message");
            image = dataObject.optString("image");
            deeplink = dataObject.optString("deeplink");
            trid = dataObject.optString("trid");
            carouselJSONArray = dataObject.optJSONArray("carousel");
            actionButtonArray = dataObject.optJSONArray("actionButton");

            final PendingRequestStore store = new PendingRequestStore(context);
            // Already handled notifications are not shown again
            if (store.hasNotification(trid)) {
                return true;
            }

            // The last deeplink and trid are kept in MyPref, committed synchronously before
            // anything is shown.
            final SharedPreferences preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString("deeplink", deeplink);
            editor.putString("trid", trid);
            editor.commit();

            // getBoolean throws when sound is missing or cannot be read as a boolean, so such a
            // payload returns false after deeplink and trid were saved but before any callback or
            // notification.
            boolean soundEnabled = dataObject.getBoolean("sound");

            CallbackDispatcher.dispatch(dataObject.toString());

            if (soundEnabled) {
                alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }

            // A non-empty carousel array replaces the standard notification entirely; image, sound
            // and action buttons are not applied on this path.
            if (carouselJSONArray != null && carouselJSONArray.length() > 0) {
                CarouselBuilder carouselBuilder = CarouselBuilder.getInstance(context).reset().setSmallIcon(EventTracker.getIconId(context)).setLargeIcon(EventTracker.getIconId(context));
                carouselBuilder.setContentTitle(title).setContentText(message).setBigContentTitle(title).setSummaryText(message).setDefaultDeeplink(deeplink);
                for (int i = 0; i < carouselJSONArray.length(); i++) {
                    carouselObject = carouselJSONArray.getJSONObject(i);
                    String imgUrl = carouselObject.optString("imgUrl");
                    String imgTitle = carouselObject.optString("imgTitle");
                    String imgMsg = carouselObject.optString("imgMsg");
                    String imgDeeplink = carouselObject.optString("imgDeeplink");

                    // An item without its own imgDeeplink opens the notification's main deeplink;
                    // items are identified by their index as a string, 0, 1, 2 and so on.
                    if (imgDeeplink.equals("")) {
                        imgDeeplink = deeplink;
                    }

                    CarouselItem carouselItem = new CarouselItem(String.valueOf(i), imgTitle, imgMsg, imgUrl, imgDeeplink);
                    carouselItem.setType("IMAGE");
                    carouselBuilder.addCarouselItem(carouselItem);
                }
                carouselBuilder.buildCarousel(trid);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("deeplink", deeplink);
                bundle.putString("trid", trid);

                Intent intentNotificationListener = new Intent(context, StateListener.class);
                intentNotificationListener.setAction("in.netcore.smartechfcm.NOTIFICATION_LISTENER");
                intentNotificationListener.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intentNotificationListener.putExtras(bundle);
                // The request code is the current time truncated to int, so each notification gets
                // its own PendingIntent rather than FLAG_UPDATE_CURRENT overwriting the extras of
                // an earlier one.
                PendingIntent pendingIntentAction = PendingIntent.getBroadcast(context,
                        (int) System.currentTimeMillis(), intentNotificationListener, PendingIntent.FLAG_UPDATE_CURRENT);

                Bitmap bitmap = null;
                // The image is downloaded synchronously on the calling thread; any failure leaves
                // bitmap null and the notification keeps the big text style.
                try {
                    if (!image.equalsIgnoreCase("")) {
                        URL url = new URL(image);
                        bitmap = BitmapFactory.decodeStream((InputStream) url.getContent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Math.random() lies in [0,1), giving ids from 1 to 100; for example 0.42 gives
                // 43.
                notificationId = (int) (Math.random() * 100 + 1);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels exist only from Android O; creating an existing channel id again only
                // updates its name and description.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel notificationChannel = new NotificationChannel("smartechFcmNotification", "SdkNotification", importance);
                    notificationChannel.setDescription("smartechSdkNotification");
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "smartechFcmNotification")
                        .setSmallIcon(EventTracker.getIconId(context))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(alertSound)
                        .setContentIntent(pendingIntentAction)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                // Big picture style replaces big text only when the download succeeded; the
                // picture is scaled to 80% of the screen width by half of it, e.g. 1080 px wide
                // gives 864 by 540.
                if (!image.equalsIgnoreCase("") && bitmap != null) {
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().setSummaryText(message)
                            .bigPicture(Bitmap.createScaledBitmap(bitmap, width - width / 5, width / 2, true)));
                }

                if (actionButtonArray != null && actionButtonArray.length() > 0) {
                    for (int i = 0; i < actionButtonArray.length(); i++) {
                        JSONObject actionButtonObject = actionButtonArray.getJSONObject(i);
                        String actionName = actionButtonObject.optString("actionName");
                        String actionDeeplink = actionButtonObject.optString("actionDeeplink");
                        // Each button's PendingIntent uses a random request code from 1 to 100,
                        // and its bundle carries notificationId under pushid.
                        int randomActionId = (int) (Math.random() * 100 + 1);

                        Bundle actionBundle = new Bundle();
                        actionBundle.putString("action", actionName);
                        actionBundle.putString("trid", trid);
                        actionBundle.putString("deeplink", actionDeeplink);
                        actionBundle.putInt("pushid", notificationId);

                        Intent actionIntent = new Intent(context, StateListener.class);
                        actionIntent.setAction("in.netcore.smartechfcm.NOTIFICATION_LISTENER");
                        actionIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        actionIntent.putExtras(actionBundle);
                        PendingIntent pendingActionIntent = PendingIntent.getBroadcast(context,
                                randomActionId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationBuilder.addAction(0, actionName, pendingActionIntent);
                    }
                }

                notificationManager.notify(notificationId, notificationBuilder.build());
                SharedPreferences prefs = context.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
            }

            // Pushes with trid smartech_test_pn are shown but neither reported nor stored, so they
            // can be shown again; every other trid is reported delivered and saved so the
            // duplicate check above skips it next time.
            if (!trid.equals("smartech_test_pn")) {
                EventTracker.notifyDelivered(context, trid, isAmplified);
                store.saveNotification(trid, object);
            }
            return true;
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * Current time in milliseconds; callers divide by 1000 where seconds are stored.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Only the value 1 blocks reporting and the amplifier; the default when nothing is stored is
     * 0.
     */
    public static int getExpiredFlag(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
        return prefs.getInt("expiredFlag", 0);
    }

    public static boolean isOptedOut(Context context) {
        return PaPreferences.getInstance(context).isUserOptout();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Runs one amplifier round. Expired or opted-out apps get every job cancelled and state reset;
     * online, the server is asked for notifications since the last fetch time in seconds; offline,
     * jobs are cancelled and the next one is scheduled from stored timings without fetching. force
     * makes a successful fetch restart the schedule from its first interval.
     */
    public static void syncAmplifier(final Context context, final boolean force) {
        final PaPreferences prefs = PaPreferences.getInstance(context);

        if (getExpiredFlag(context) == 1 || prefs.isUserOptout()) {
            cancelJobs(context);
            saveAmplifierState(prefs, 0, 0, 0, "", now());
            return;
        }

        if (isNetworkConnected(context)) {
            SharedPreferences cptSharedPreferences = context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
            String appId = cptSharedPreferences.getString("applicationId", "");

            new NotificationFetchTask(appId, PushIdProvider.getInstance().getPushId(context), prefs.getLastTimestamp(), new ResultCallback() {
                @Override
                public void onResult(final String response) {
                    // The response is handled on a new thread, so image downloads in
                    // handleNotification do not run on the thread that delivered the callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            processPaResponse(context, response, prefs, force);
                        }
                    }).start();
                }
            }).execute();

        } else {
            cancelJobs(context);
            SmartechUtils.processTimings(context, prefs);
        }
    }

    /**
     * Ignores null, blank and failure responses without touching the schedule. Each fetched
     * notification is wrapped as {data: ...} because handleNotification reads its payload from
     * data, and is marked amplified with 1; an exception stops the loop and skips
     * applyAmplifierState.
     */
    static void processPaResponse(Context context, String response, PaPreferences prefs, boolean force) {
        if (response == null || response.trim().isEmpty() || response.equals("failure")) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            int paEnable = jsonObject.optInt("pa_enable", 0);
            int paFreq = jsonObject.optInt("pa_freq", 0);

            JSONArray responseData = jsonObject.optJSONArray("notifications");
            for (int i = 0; responseData != null && i < responseData.length(); i++) {
                JSONObject notification = new JSONObject();
                notification.put("data", responseData.optJSONObject(i));
                SmartechUtils.handleNotification(context, notification, 1);
            }

            applyAmplifierState(context, prefs, paEnable, paFreq, force);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * frequency is in minutes; the job may run between frequency and frequency plus 15 minutes
     * later, e.g. 30 gives a window of 1800 to 2700 seconds. setReplaceCurrent lets the new job
     * replace a pending one with the same tag.
     */
    private static void scheduleAmplifierJob(Context context, int frequency) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        Job job = dispatcher.newJobBuilder()
                .setService(PushAmpService.class)
                .setTag("")
                .setLifetime(Lifetime.FOREVER)
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setReplaceCurrent(true)
                .setTrigger(Trigger.executionWindow(frequency * 60, (frequency + 15) * 60))
                .build();
        dispatcher.schedule(job);
    }

    /**
     * Cancels every job this app scheduled through FirebaseJobDispatcher, not just the amplifier
     * job.
     */
    private static void cancelJobs(Context context) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        dispatcher.cancelAll();
    }

    /**
     * timestamp arrives in milliseconds and is stored in seconds, matching what getLastTimestamp
     * returns.
     */
    private static void saveAmplifierState(PaPreferences prefs, int enable, int frequency, int index, String timings, long timestamp) {
        prefs.setPaEnabled(enable);
        prefs.setPaFrequency(frequency);
        prefs.setPaIndex(index);
        prefs.setLastTimestamp(timestamp / 1000);
        prefs.setPaTimings(timings);
    }

    // Builds a JSON list of doubling intervals (in minutes) that fit into the next 24 hours
    private static String buildTimings(int frequency) {
        // Example with frequency 60: jobs would end 60, 180, 420 and 900 minutes from now, giving
        // [60,120,240,480]; the next interval, 960, would end at 1860 minutes, past the 1440 in a
        // day. A frequency of 1440 or more gives an empty list.
        long now = now();
        long start = now;
        long oneDayLater = now + 24 * 60 * 60 * 1000;
        long tick = frequency * 60 * 1000;
        List<Integer> timings = new ArrayList<>();

        int multiplier = 1;
        int value = frequency;

        while ((start = start + tick * multiplier) < oneDayLater) {
            timings.add(value * 1);
            multiplier = multiplier * 2;
            value = frequency * multiplier;
        }
        return new Gson().toJson(timings);
    }

    /**
     * Always cancels first, so each branch leaves at most one scheduled job. Disable clears all
     * state; a changed frequency rebuilds timings and restarts at index 0 with the base frequency;
     * the same frequency with force keeps the timings and restarts; otherwise the schedule
     * advances one step.
     */
    private static void applyAmplifierState(Context context, PaPreferences prefs, int enable, int frequency, boolean force) {
        cancelJobs(context);
        if (enable == (0)) {
            saveAmplifierState(prefs, 0, 0, 0, "", now());
            return;
        } else {
            if (frequency != prefs.getPaFrequency()) {
                saveAmplifierState(prefs, enable, frequency, 0, buildTimings(frequency), now());
                scheduleAmplifierJob(context, frequency);
            } else {
                if (force) {
                    saveAmplifierState(prefs, enable, frequency, 0, prefs.getPaTimings(), now());
                    scheduleAmplifierJob(context, frequency);
                } else {
                    processTimings(context, prefs);
                }
            }
        }
    }

    // Schedules the next job using the stored timings, advancing the index cyclically
    private static void processTimings(Context context, PaPreferences prefs) {
        // Stored empty timings mean no job is scheduled. With [60,120,240,480] and index 0,
        // successive calls schedule 120, 240, 480, then 60 as the index wraps from 3 to 0; an
        // empty list falls back to the stored frequency.
        String timingsPref = prefs.getPaTimings();
        if (timingsPref.trim().isEmpty()) {
            return;
        }

        List<Integer> timings = Arrays.asList(new Gson().fromJson(timingsPref, Integer[].class));
        int index = nextIndex(timings.size(), prefs.getPaIndex());
        int t = timings.isEmpty() ? prefs.getPaFrequency() : timings.get(index);

        // Only the index and last-fetch time change; enable, frequency and timings are written
        // back as they were.
        saveAmplifierState(prefs, prefs.getPaEnabled(), prefs.getPaFrequency(), index, timingsPref, now());

        scheduleAmplifierJob(context, t);
    }

    /**
     * Kept in its own ah_firebase preferences file, apart from NetcorePrefsFile and MyPref.
     */
    static void saveRegId(Context context, String regId) {
        SharedPreferences prefs = context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("regId", regId);
        edit.apply();
    }

    /**
     * Steps to the next index and wraps to 0 after the last; with length 4, 3 becomes 0 and 1
     * becomes 2.
     */
    private static int nextIndex(int length, int index) {
        return index == length - 1 ? 0 : index + 1;
    }
}
