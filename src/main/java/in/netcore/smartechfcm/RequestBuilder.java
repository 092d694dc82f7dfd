/*
 * Builds JSON request bodies with JSONStringer for SDK events, profile updates and notification
 * delivery, open and reply actions. Each builder first calls initialize, which refreshes static
 * app and device fields from PackageManager, the "NetcorePrefsFile" preferences and PaPreferences,
 * and tracks event 26 when the SDK, OS or app version has changed. The builders then write the
 * common fields in their own order, add latitude and longitude, and most end with
 * appendAttributionParams, which adds the query parameters of an attribution saved within the last
 * hour. The static fields are shared by all calls and overwritten by every initialize. The
 * advertising id comes from a background lookup, so a payload carries the value found by an
 * earlier call.
 */
package in.netcore.smartechfcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Utility methods for building the various payloads.
 */
public class RequestBuilder {
    /**
     * Filled by initialize just before each payload is built; they hold the values from the most
     * recent call.
     */
    protected static String appId = "";
    protected static String osType = "";
    protected static String pushId = "";
    protected static String identity = "";
    protected static String osVersion = "";
    protected static String appName = "";
    protected static String appVersion = "";
    protected static String sdkVersion = "";
    protected static String longitude = "";
    protected static String latitude = "";
    /**
     * Sent under the "action" key by the delivery, click and reply builders.
     */
    protected static String actionDelivered = "delivered";
    protected static String actionOpened = "open";
    protected static String actionReplied = "replied";
    /**
     * The last id stored by the background lookup in getAdvertisingId; it stays "" until a lookup
     * finds an id.
     */
    protected static String advertisingId = "";

    /**
     * Returns the event payload including the current and old token
     * </br>
     *
     * @return The payload
     */
    static JSONStringer buildFullEventPayload(Context context, String appId, String pushId, String identity, String token, String eventId, String tx, String sessionId) throws Exception {

        initialize(context);
        // The local time formatted as twelve digits, two-digit year first, then read as a number.
        // A year with a leading zero loses that digit, leaving eleven digits.
        Long time = Long.valueOf(new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()));

        String advertisingId = RequestBuilder.getAdvertisingId(context);
        // Reads the first smt_token row, so a token must already have been saved.
        String oldToken = new PendingRequestStore(context).getOldToken();

        // The appId, pushId and identity parameters shadow the static fields that initialize just
        // loaded, so the caller's values are sent.
        JSONStringer request = new JSONStringer().object()
                .key("appid").value(appId)
                .key("pushid").value(pushId)
                .key("eventid").value(eventId)
                .key("sessionid").value(sessionId)
                .key("identity").value(identity)
                .key("tx").value(tx)
                .key("token").value(token)
                .key("oldToken").value(oldToken)
                .key("adid").value(advertisingId)
                .key("ostype").value(osType)
                .key("make").value(Build.MANUFACTURER)
                .key("model").value(Build.MODEL)
                .key("osversion").value(osVersion)
                .key("appname").value(appName)
                .key("appversion").value(appVersion)
                .key("sdkversion").value(sdkVersion)
                .key("cts").value(time);
        // initialize has just reset these to non-null strings; an empty coordinate becomes null
        // here so that "lat" and "lng" are written as JSON null. The null lasts only until the
        // next initialize.
        if (latitude.equals("")) latitude = null;
        if (longitude.equals("")) longitude = null;

        request = request.key("lat").value(latitude)
                .key("lng").value(longitude);

        // Attribution keys come after the location keys and before the object is closed.
        request = RequestBuilder.appendAttributionParams(context, request);
        return request.endObject();
    }

    /**
     * Returns the basic event payload without identity
     * </br>
     *
     * @return The payload
     */
    static JSONStringer buildBasicEventPayload(Context context, String appId, String pushId, String eventId, String tx, String sessionId) throws Exception {

        // Carries neither identity nor token, unlike buildFullEventPayload.
        initialize(context);
        Long time = Long.valueOf(new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()));

        String advertisingId = RequestBuilder.getAdvertisingId(context);

        JSONStringer request = new JSONStringer().object()
                .key("eventid").value(eventId)
                .key("appid").value(appId)
                .key("pushid").value(pushId)
                .key("cts").value(time)
                .key("sessionid").value(sessionId)
                .key("tx").value(tx)
                .key("ostype").value(osType)
                .key("adid").value(advertisingId)
                .key("make").value(Build.MANUFACTURER)
                .key("model").value(Build.MODEL)
                .key("osversion").value(osVersion)
                .key("appname").value(appName)
                .key("appversion").value(appVersion)
                .key("sdkversion").value(sdkVersion);
        if (latitude.equals("")) latitude = null;
        if (longitude.equals("")) longitude = null;

        request = request.key("lat").value(latitude)
                .key("lng").value(longitude);

        request = RequestBuilder.appendAttributionParams(context, request);
        return request.endObject();
    }

    /**
     * Returns the event payload including the identity
     * </br>
     *
     * @return The payload
     */
    static JSONStringer buildIdentityEventPayload(Context context, String appId, String pushId, String identity, String tx, String sessionId, String eventId) throws Exception {

        initialize(context);
        Long time = Long.valueOf(new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()));

        JSONStringer request = new JSONStringer().object();
        String advertisingId = RequestBuilder.getAdvertisingId(context);
        request = request.key("eventid").value(eventId)
                .key("appid").value(appId)
                .key("pushid").value(pushId)
                .key("identity").value(identity)
                .key("ostype").value(osType)
                .key("adid").value(advertisingId)
                .key("make").value(Build.MANUFACTURER)
                .key("model").value(Build.MODEL)
                .key("osversion").value(osVersion)
                .key("appname").value(appName)
                .key("appversion").value(appVersion)
                .key("sdkversion").value(sdkVersion)
                .key("cts").value(time);
        if (latitude.equals("")) latitude = null;
        if (longitude.equals("")) longitude = null;

        request = request.key("lat").value(latitude)
                .key("lng").value(longitude);

        // In this builder, session and transaction fields come after the location keys.
        request = request.key("sessionid").value(sessionId)
                .key("tx").value(tx);

        request = RequestBuilder.appendAttributionParams(context, request);
        return request.endObject();
    }

    /**
     * Returns the event payload including the identity and advertising id, device details last
     * </br>
     *
     * @return The payload
     */
    static JSONStringer buildAdEventPayload(Context context, String appId, String pushId, String identity, String tx, String sessionId, String eventId) throws Exception {

        // Same fields as buildIdentityEventPayload, with the ids and adid first and the device
        // details last.
        initialize(context);
        Long time = Long.valueOf(new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()));

        String advertisingId = RequestBuilder.getAdvertisingId(context);

        JSONStringer request = new JSONStringer().object();
        request = request.key("eventid").value(eventId)
                .key("appid").value(appId)
                .key("pushid").value(pushId)
                .key("adid").value(advertisingId)
                .key("identity").value(identity)
                .key("cts").value(time)
                .key("sessionid").value(sessionId)
                .key("tx").value(tx);

        if (latitude.equals("")) latitude = null;
        if (longitude.equals("")) longitude = null;

        request = request.key("lat").value(latitude)
                .key("lng").value(longitude);

        request = request.key("ostype").value(osType)

                .key("make").value(Build.MANUFACTURER)
                .key("model").value(Build.MODEL)
                .key("osversion").value(osVersion)
                .key("appname").value(appName)
                .key("appversion").value(appVersion)
                .key("sdkversion").value(sdkVersion);

        request = RequestBuilder.appendAttributionParams(context, request);
        return request.endObject();
    }

    /**
     * No timestamp, no location and no attribution keys. profileDetails is written as a nested
     * JSON object.
     */
    static JSONStringer buildProfilePayload(Context context, String appId, String pushId, String identity, JSONObject profileDetails) throws Exception {
        initialize(context);
        String advertisingId = RequestBuilder.getAdvertisingId(context);
        JSONStringer request = new JSONStringer().object()
                .key("appid").value(appId)
                .key("pushid").value(pushId)
                .key("adid").value(advertisingId)
                .key("identity").value(identity)
                .key("profileDetails").value(profileDetails)
                .endObject();
        return request;
    }

    /**
     * Must run before building a payload, because the builders read the static fields it sets. It
     * also compares versions and may track an event as a side effect.
     */
    static void initialize(Context context) {
        PaPreferences preferences = PaPreferences.getInstance(context);

        appName = SmartechInAppManager.getAppName(context);
        try {
            // If the package lookup fails, appVersion keeps its previous value.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d("API", e.toString());
        }
        SharedPreferences settings = context.getSharedPreferences("NetcorePrefsFile", 0);
        // Both fall back to "" when absent; "pushId" is the key PushIdProvider writes.
        appId = settings.getString("app_id", "");
        pushId = settings.getString("pushId", "");

        identity = preferences.getIdentity();

        osType = "Android";
        osVersion = String.valueOf(Build.VERSION.RELEASE);
        // Reported as sdkversion and compared with the stored SDK version below.
        sdkVersion = String.valueOf("1.1.6");
        // Coordinates are kept as strings and are "" when unset; most builders turn "" into null.
        latitude = settings.getString("user_latitude", "");
        longitude = settings.getString("user_longitude", "");

        // Track sdk, os or app version updates
        if (!preferences.getSdkVersion().equals(sdkVersion) || !preferences.getOsVersion().equals(osVersion) || !preferences.getAppVersion().equals(appVersion)) {
            preferences.setSdkVersion(sdkVersion);
            preferences.setOsVersion(osVersion);
            preferences.setAppVersion(appVersion);

            EventTracker.trackEvent(context, 26, "");
        }
    }

    static JSONStringer buildAmplifiedPayload(Context context, String trId, int isAmplified) throws Exception {
        initialize(context);

        Long time = Long.valueOf(new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()));

        // Can block the calling thread until a push token is available.
        String fcmToken = getFcmToken(context);
        String advertisingId = RequestBuilder.getAdvertisingId(context);
        // lat and lng are sent as the raw strings, possibly "", because this builder skips the
        // null conversion the event builders do.
        JSONStringer builder = new JSONStringer().object().key("cts").value(time)
                .key("appid").value(appId)
                .key("pushid").value(pushId)
                .key("identity").value(identity)
                .key("trid").value(trId)
                .key("ostype").value(osType)
                .key("token").value(fcmToken)
                .key("adid").value(advertisingId)
                .key("make").value(Build.MANUFACTURER)
                .key("model").value(Build.MODEL)
                .key("osversion").value(osVersion)
                .key("appname").value(appName)
                .key("appversion").value(appVersion)
                .key("sdkversion").value(sdkVersion)
                .key("lat").value(latitude)
                .key("lng").value(longitude).key("action")
                .value(actionDelivered)
                .key("isAmplified").value(isAmplified);

        builder = RequestBuilder.appendAttributionParams(context, builder);
        builder = builder.endObject();

        return builder;
    }


    /**
     * Same fields as the delivery payload, but the action is "open" and the clicked link goes in
     * apnClickLink.
     */
    static JSONStringer buildActionClickPayload(Context context, String trId, String contentLink) throws Exception {
        initialize(context);
        Long time = Long.valueOf(new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()));

        String fcmToken = getFcmToken(context);
        String advertisingId = RequestBuilder.getAdvertisingId(context);
        JSONStringer builder = new JSONStringer().object().key("cts").value(time)
                .key("appid").value(appId)
                .key("pushid").value(pushId)
                .key("identity").value(identity)
                .key("trid").value(trId)
                .key("ostype").value(osType)
                .key("token").value(fcmToken)
                .key("adid").value(advertisingId)
                .key("make").value(Build.MANUFACTURER)
                .key("model").value(Build.MODEL)
                .key("osversion").value(osVersion)
                .key("appname").value(appName)
                .key("appversion").value(appVersion)
                .key("sdkversion").value(sdkVersion)
                .key("lat").value(latitude)
                .key("lng").value(longitude).key("action").value(RequestBuilder.actionOpened)
                .key("apnClickLink").value(contentLink);

        builder = RequestBuilder.appendAttributionParams(context, builder);
        builder = builder.endObject();

        return builder;
    }


    /**
     * Carries no push token; the text of the reply goes under actionReply.
     */
    static JSONStringer buildReplyPayload(Context context, String trId, String actionReply) throws Exception {
        initialize(context);
        Long time = Long.valueOf(new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()));

        String advertisingId = RequestBuilder.getAdvertisingId(context);
        JSONStringer builder = new JSONStringer().object().key("cts").value(time)
                .key("appid").value(appId)
                .key("pushid").value(pushId)
                .key("identity").value(identity)
                .key("trid").value(trId)
                .key("ostype").value(osType)
                .key("make").value(Build.MANUFACTURER)
                .key("model").value(Build.MODEL)
                .key("osversion").value(osVersion)
                .key("appname").value(appName)
                .key("appversion").value(appVersion)
                .key("adid").value(advertisingId)
                .key("sdkversion").value(sdkVersion)
                .key("lat").value(latitude)
                .key("lng").value(longitude).key("action").value(RequestBuilder.actionReplied)
                .key("actionReply").value(actionReply);


        // Closed without appendAttributionParams, so reply payloads carry no attribution keys.
        builder = builder.endObject();

        return builder;
    }

    //Builder for event payloads with an optional payload array
    static JSONStringer buildPayloadEvent(Context context, String eventId, String tx, String sessionId, String identity, JSONObject in) throws Exception {
        initialize(context);

        Long time = Long.valueOf(new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()));

        String advertisingId = RequestBuilder.getAdvertisingId(context);

        JSONStringer request = new JSONStringer().object()
                .key("eventid").value(eventId)
                .key("cts").value(time)
                .key("appid").value(appId)
                .key("pushid").value(pushId);

        // An empty identity is sent as JSON null; only the static latitude and longitude are also
        // converted, below.
        if (identity.equals("")) identity = null;
        request = request.key("identity").value(identity)
                .key("ostype").value(osType)
                .key("adid").value(advertisingId)
                .key("make").value(Build.MANUFACTURER)
                .key("model").value(Build.MODEL)
                .key("osversion").value(osVersion)
                .key("appname").value(appName)
                .key("appversion").value(appVersion)
                .key("sdkversion").value(sdkVersion);

        if (latitude.equals("")) latitude = null;
        if (longitude.equals("")) longitude = null;

        request = request.key("lat").value(latitude)
                .key("lng").value(longitude);

        request = request.key("tx").value(tx)
                .key("sessionid").value(sessionId);

        if (SmartechInAppManager.controlGroupActive) {
            request = request.key("cg").value(SmartechInAppManager.controlGroupResult).key("mid").value(SmartechInAppManager.controlGroupRuleId);
            // When the control group is active, eventId must parse as an integer; otherwise
            // NumberFormatException leaves this builder. Event 41 also gets cgRepeat.
            if (Integer.parseInt(eventId) == 41) {
                request = request.key("cgRepeat").value(SmartechInAppManager.checkAndMarkShown(SmartechInAppManager.controlGroupRuleId));
            }
        }

        // "{}" has length 2, so an empty object adds nothing. Any non-empty object must hold a
        // "payload" array, or getJSONArray throws JSONException. For example, {"payload":[1]} adds
        // payload [1].
        if (in.toString().length() > 2)
            request = request.key("payload").value(in.getJSONArray("payload"));

        request = RequestBuilder.appendAttributionParams(context, request);
        return request.endObject();
    }

    //Builder for Intent events
    static JSONStringer buildIntentPayload(
            Context context,
            Intent intent, JSONObject in) throws Exception {

        // The event fields come from the intent extras rather than the static fields; a missing
        // extra is sent as JSON null.
        initialize(context);

        Long time = Long.valueOf(new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()));
        String advertisingId = RequestBuilder.getAdvertisingId(context);

        JSONStringer request = new JSONStringer().object()
                .key("eventname").value(intent.getStringExtra("eventname"))
                .key("cts").value(time)
                .key("appid").value(intent.getStringExtra("appid"))
                .key("pushid").value(intent.getStringExtra("pushid"))
                .key("identity").value(intent.getStringExtra("identity"))
                .key("ostype").value(osType)
                .key("adid").value(advertisingId)
                .key("make").value(Build.MANUFACTURER)
                .key("model").value(Build.MODEL)
                .key("osversion").value(osVersion)
                .key("appname").value(appName)
                .key("appversion").value(appVersion)
                .key("sdkversion").value(sdkVersion);


        // Trims both coordinates and sends null when blank, so " " becomes null and " 12.9 "
        // becomes "12.9".
        request = request.key("lat").value(latitude.trim().isEmpty() ? null : latitude.trim());

        request = request.key("lng").value(!longitude.trim().isEmpty() ? longitude.trim() : null);

        request = request.key("tx").value(intent.getStringExtra("tx"))
                .key("sessionid").value(intent.getStringExtra("sessionid"));

        if (SmartechInAppManager.controlGroupActive) {
            request = request.key("cg").value(SmartechInAppManager.controlGroupResult).key("mid").value(SmartechInAppManager.controlGroupRuleId);
        }

        // Unlike buildPayloadEvent, payload is required here and must be a JSON object; otherwise
        // getJSONObject throws JSONException.
        request = request
                .key("payload").value(in.getJSONObject("payload"));

        request = RequestBuilder.appendAttributionParams(context, request);
        return request.endObject();
    }

    private static JSONStringer appendAttributionParams(Context context, JSONStringer request) {
        // read and append trace info
        SharedPreferences prefs = context.getSharedPreferences("MyPref", 0);
        // The session defaults to 0 when nothing is saved; then the difference below equals the
        // current epoch time, far more than an hour, and no keys are added.
        String attributionParams = prefs.getString("attributionParams", "");
        long attributionSession = prefs.getLong("attributionSession", 0);

        // adding attribution params, if existed - replacing source, campaign, medium with attr values
        Uri urlPart = Uri.parse(attributionParams);
        // A set, so each parameter name appears once; getQueryParameter then returns the first
        // value for that name.
        Set<String> keys = urlPart.getQueryParameterNames();

        try {
            long sessionDiff = System.currentTimeMillis() - attributionSession;
            // For example, an attribution saved 30 minutes ago gives 1,800,000 ms, which is below
            // 3,600,000, so its keys are added.
            if (sessionDiff < 60 * 60 * 1000) { // only for last 1 hour attributions
                // __stm_id, __stm_medium and __stm_source are renamed to atci, atcm and atcs,
                // __sta is dropped, and any other name is copied as is. So "?__stm_id=7&x=y" adds
                // atci "7" and x "y".
                for (String key : keys) {
                    //replace campaign details in payload with attributed details
                    if (key.equals("__stm_id")) {
                        request = request.key("atci").value(urlPart.getQueryParameter(key));
                    } else if (key.equals("__stm_medium")) {
                        request = request.key("atcm").value(urlPart.getQueryParameter(key));
                    } else if (key.equals("__stm_source")) {
                        request = request.key("atcs").value(urlPart.getQueryParameter(key));
                    } else if (!key.equals("__sta")) {
                        request = request.key(key).value(urlPart.getQueryParameter(key));
                    }
                }
            }
        } catch (JSONException e) {
            Log.d("API", e.toString());
        }
        return request;
    }

    private static String getFcmToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);
        // waits until a token is available
        while (regId == null || regId.equalsIgnoreCase("")) {
            // Polls Firebase with no pause until it returns a non-empty token, and never writes
            // the result back to "ah_firebase".
            regId = FirebaseInstanceId.getInstance().getToken();
        }
        return regId;
    }

    public static String getAdvertisingId(final Context context) {

        // The lookup runs on AsyncTask's background executor because getAdvertisingIdInfo may not
        // be called on the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = null;
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // A missing or empty id is stored as "". If the lookup throws, the previous
                    // value stays.
                    advertisingId = (adInfo != null && adInfo.getId() != null && !adInfo.getId().equals("")) ? adInfo.getId() : "";
                    advertisingId = (adInfo != null && adInfo.getId() != null && !adInfo.getId().equals("")) ? adInfo.getId() : "";
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // returns the value from the previous lookup; the new one is fetched in the background
        return advertisingId;
    }
}
