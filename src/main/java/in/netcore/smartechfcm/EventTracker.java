/*
 * Records analytics events and notification actions and hands each one to the Registration
 * JobIntentService as an Intent. Each public track method first writes its fields into the
 * NetcorePrefsFile SharedPreferences. It then calls a private launch method, which reads those
 * fields back into Intent extras. Launches and the delivered and opened actions are dropped when
 * the expired flag equals 1 or the user has opted out. trackEvent also pushes its id and payload
 * into SmartechInAppManager before queuing, and the three track methods are synchronized on the
 * class so one call's writes and reads through the shared file do not interleave with another's.
 */
package in.netcore.smartechfcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;

import org.json.JSONObject;

public class EventTracker {

    /**
     * Sent as the appid extra by every launch method; trackLogin and trackProfilePush also copy it
     * into NetcorePrefsFile, and no method in this class assigns it.
     */
    public static String appId = "";
    private static boolean initialized = false;

    /**
     * Passed as the job id to every enqueueWork call; JobIntentService expects one consistent id
     * per service class, so all work for Registration must keep using this value.
     */
    private static int requestCode = 1000;
    /**
     * Read by trackEvent to hand the current screen to SmartechInAppManager; it starts null and is
     * not set in this class, so the manager can receive null.
     */
    public static Activity currentActivity = null;

    /**
     * Stores app id, timestamp and the event id "22" in NetcorePrefsFile, then queues a login
     * Intent built from them; payload is not written here, so the login Intent carries whatever
     * payload an earlier trackEvent left in the file.
     */
    public synchronized static void trackLogin(Context context) {
        String eventId = "22";
        String timestamp = String.valueOf(System.currentTimeMillis());
        SharedPreferences prefs = context.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor eventInfo = prefs.edit();
        eventInfo.putString("app_id", appId);
        // The timestamp goes under the same key that launchIntent and launchLoginIntent read back
        // into an extra.
        eventInfo.putString("",timestamp);
        eventInfo.putString("eventid", eventId);
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // launch method's reads already see these values.
        eventInfo.apply();
        launchLoginIntent(context, "com.netcore.registration.login");
    }

    /**
     * Stores the new identity for later launch Intents and passes it to PendingRequestStore as
     * well; unlike the track methods it is not synchronized.
     */
    public static void updateIdentity(Context context, String identity) {
        PaPreferences.getInstance(context).setIdentity(identity);
        new PendingRequestStore(context).updateIdentity(identity);
    }

    /**
     * Serializes profileDetails with toString() so launchProfileIntent can copy it into the
     * Intent; a null profileDetails throws before anything is saved.
     */
    public synchronized static void trackProfilePush(Context context, JSONObject profileDetails) {
        SharedPreferences prefs = context.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor eventInfo = prefs.edit();
        eventInfo.putString("app_id", appId);
        eventInfo.putString("profileDetails", profileDetails.toString());
        eventInfo.apply();
        launchProfileIntent(context, "com.netcore.analytics.profilePush");
    }



    /**
     * Updates SmartechInAppManager state for the event and lets it react to the current activity,
     * then stores the event in NetcorePrefsFile and queues it for Registration. Event ids 20 and
     * 21 get extra in-app flags before the common ones are set.
     */
    public synchronized static void trackEvent(Context context, int eventId, String payload) {


        // For id 20 the session and new-user flags are raised and the MyPref flag is reset to
        // false with commit(), which writes synchronously; launchLoginIntent reads this flag.
        if (eventId == 20) {
            SmartechInAppManager.setSessionActive(true);
            SmartechInAppManager.setNewUserFlag(true);
            SharedPreferences cptSharedPreferences = context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
            SharedPreferences.Editor cptEditor = cptSharedPreferences.edit();
            cptEditor.putBoolean("flag", false);
            cptEditor.commit();
        }
        if (eventId == 21) {
            SmartechInAppManager.setPopupPending(true);
        }
        // These run for every id, after the id-specific flags, so the manager holds the event id
        // and payload before dispatchActivity asks it to act.
        SmartechInAppManager.setSessionActive(true);
        SmartechInAppManager.setInAppAllowed(true);
        SmartechInAppManager.setEventId(eventId);
        SmartechInAppManager.setUserPayload(payload);
        // dispatchActivity swallows every Throwable, so an in-app failure does not stop the event
        // from being recorded below.
        dispatchActivity(context, getCurrentActivity(), false);


        SharedPreferences cptSharedPreferences = context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
        // This local appId shadows the static field: it is taken from MyPref and only stored in
        // NetcorePrefsFile, while launchIntent sends the static field as the appid extra.
        String appId = cptSharedPreferences.getString("applicationId", "");
        String timestamp = String.valueOf(System.currentTimeMillis());

        SharedPreferences prefs = context.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor eventInfo = prefs.edit();
        eventInfo.putString("app_id", appId);
        eventInfo.putString("eventid", String.valueOf(eventId));
        eventInfo.putString("", timestamp);
        eventInfo.putString("payload", payload);
        eventInfo.apply();
        launchIntent(context, "com.netcore.analytics.eventTracking");
    }

    /**
     * The trid is marked read in PendingRequestStore first, regardless of the expiry and opt-out
     * check that dispatchNotificationAction applies.
     */
    public static void notifyOpened(Context context, String trid, String deeplink) {
        new PendingRequestStore(context).markAsRead(trid);
        dispatchNotificationAction(context, "com.netcore.notification.opened", trid, deeplink, null, 0);
    }

    /**
     * isAmplified is forwarded unchanged; processPaResponse passes 1 through handleNotification
     * for notifications fetched by the amplifier.
     */
    protected static void notifyDelivered(Context context, String trid, int isAmplified) {
        dispatchNotificationAction(context, "com.netcore.notification.delivered", trid, null, null, isAmplified);
    }

    /**
     * Builds a Registration Intent whose extras depend on the action and queues it; an action
     * matching no case does nothing. Enqueue failures are printed and not rethrown, so callers do
     * not see them.
     */
    private static void dispatchNotificationAction(Context context, String action, String trid, @Nullable String deeplink, @Nullable String actionReply, int isAmplified) {

        switch (action) {
            case "com.netcore.notification.delivered": {
                // Delivered and opened reports are skipped when the expired flag is 1 or the user
                // opted out; the replied case below has no such check.
                if (SmartechUtils.getExpiredFlag(context) != 1 && !SmartechUtils.isOptedOut(context)) {
                    Intent addRecord = new Intent(context, Registration.class);
                    addRecord.putExtra("isAmplified", isAmplified);
                    addRecord.putExtra("trid", trid);
                    addRecord.setAction(action);
                    try {
                        JobIntentService.enqueueWork(context, Registration.class, requestCode, addRecord);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case "com.netcore.notification.opened": {
                if (SmartechUtils.getExpiredFlag(context) != 1 && !SmartechUtils.isOptedOut(context)) {
                    // The opened deeplink and the current time in milliseconds are saved to MyPref
                    // with a synchronous commit before the report is queued.
                    SharedPreferences prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor attributionData = prefs.edit();
                    Uri uri = Uri.parse(deeplink);
                    attributionData.putString("attributionParams", uri.toString());
                    attributionData.putLong("attributionSession", System.currentTimeMillis());
                    attributionData.commit();

                    Intent addRecord = new Intent(context, Registration.class);
                    addRecord.putExtra("trid", trid);
                    addRecord.putExtra("deeplink", deeplink);
                    addRecord.setAction(action);
                    try {
                        JobIntentService.enqueueWork(context, Registration.class, requestCode, addRecord);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case "com.netcore.notification.replied": {
                Intent addRecord = new Intent(context, Registration.class);
                addRecord.putExtra("trid", trid);
                addRecord.putExtra("actionReply", actionReply);
                addRecord.setAction(action);
                try {
                    JobIntentService.enqueueWork(context, Registration.class, requestCode, addRecord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Asks SmartechInAppManager to treat the given activity, which may be null, as resumed; any
     * Throwable, including errors, is discarded.
     */
    private static void dispatchActivity(Context context, Activity activity, boolean isAmplified) {
        try {
            SmartechInAppManager.getInstance(context).onActivityResumed(activity, isAmplified);
        } catch (Throwable e) {

        }
    }


    /**
     * Turns the fields trackEvent stored in NetcorePrefsFile into extras of the event-tracking
     * Intent, adding push id and identity from their providers; missing string fields default to
     * empty.
     */
    private static void launchIntent(Context context, String action) {

        if (SmartechUtils.getExpiredFlag(context) != 1 && !SmartechUtils.isOptedOut(context)) {
            SharedPreferences prefs = context.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
            Intent addRecord = new Intent(context, Registration.class);
            addRecord.putExtra("appid", appId);
            addRecord.putExtra("pushid", PushIdProvider.getInstance().getPushId(context));
            addRecord.putExtra("identity", PaPreferences.getInstance(context).getIdentity());
            addRecord.putExtra("eventid", prefs.getString("eventid", ""));
            addRecord.putExtra("", prefs.getString("", ""));
            addRecord.putExtra("sessionid", prefs.getString("sessionid", ""));
            addRecord.putExtra("payload", prefs.getString("payload", ""));
            addRecord.setAction(action);
            try {
                JobIntentService.enqueueWork(context, Registration.class, requestCode, addRecord);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the same extras as launchIntent, read from the values trackLogin stored, but under the
     * login action.
     */
    private static void launchLoginIntent(Context context, String action) {

        if (SmartechUtils.getExpiredFlag(context) != 1 && !SmartechUtils.isOptedOut(context)) {
            SharedPreferences prefs = context.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);

            SharedPreferences cptSharedPreferences = context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
            Boolean flag = cptSharedPreferences.getBoolean("flag", false);


            Intent addRecord = new Intent(context, Registration.class);
            addRecord.putExtra("appid", appId);
            addRecord.putExtra("identity", PaPreferences.getInstance(context).getIdentity());
            addRecord.putExtra("eventid", prefs.getString("eventid", ""));
            addRecord.putExtra("", prefs.getString("", ""));
            addRecord.putExtra("sessionid", prefs.getString("sessionid", ""));
            addRecord.putExtra("payload", prefs.getString("payload", ""));
            addRecord.putExtra("pushid", PushIdProvider.getInstance().getPushId(context));
            addRecord.setAction(action);
            try {
                JobIntentService.enqueueWork(context, Registration.class, requestCode, addRecord);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends app id, push id, identity and the profile JSON text stored by trackProfilePush.
     */
    private static void launchProfileIntent(Context context, String action) {

        if (SmartechUtils.getExpiredFlag(context) != 1 && !SmartechUtils.isOptedOut(context)) {
            SharedPreferences prefs = context.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
            Intent addRecord = new Intent(context, Registration.class);
            addRecord.putExtra("appid", appId);
            addRecord.putExtra("pushid", PushIdProvider.getInstance().getPushId(context));
            addRecord.putExtra("identity", PaPreferences.getInstance(context).getIdentity());
            addRecord.putExtra("profileDetails", prefs.getString("profileDetails", ""));
            addRecord.setAction(action);
            try {
                JobIntentService.enqueueWork(context, Registration.class, requestCode, addRecord);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the icon id saved under icon_id, falling back to the application's own icon;
     * handleNotification uses it as the small and large icon.
     */
    public static int getIconId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
        return preferences.getInt("icon_id", context.getApplicationInfo().icon);
    }
}
