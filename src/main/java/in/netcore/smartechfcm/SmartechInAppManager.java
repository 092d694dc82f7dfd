/*
 * Decides when an in-app message should appear and shows it as a WebView popup over the current
 * activity. A background RuleFetchTask downloads the rule list for the stored application id. It
 * flattens each rule into a string map and saves the whole set as JSON in default shared
 * preferences under "InAppRuleList". onActivityResumed starts that fetch once per session; once
 * rules are ready and a popup is pending or the new-user flag is set, it runs one of the two
 * evaluate methods. These check stored rules from the highest id down: event, date range, audience
 * filter, time spent, campaign window, control-group bucket and frequency cap. The first rule that
 * passes goes to showOnUiThread, and shared static flags carry session and readiness state between
 * calls.
 */
package in.netcore.smartechfcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartechInAppManager {
    private static final String LOG_NAME = "SmartechEngage";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static boolean inAppActive = false;
    private static SmartechInAppManager instance = null;
    private static boolean newUserFlag = false;
    /**
     * JSON text describing the user. matchPayloadFilter expects its "payload" to be an array of
     * objects, while matchesFilter expects "payload" to be a single object.
     */
    private static String userPayload = null;
    /**
     * Compared with the numeric eventList of each rule in evaluateRulesByEventList. The value 20
     * also clears newUserFlag when a rule for it is reached.
     */
    private static int eventId = 0;
    /**
     * Compared case-insensitively with each rule's eventName. While it stays empty, it matches
     * every rule whose eventName is empty, because optString gives "" for a missing key.
     */
    private static String currentEventName = "";
    private static boolean popupPending = false;
    /**
     * When true, the next onActivityResumed records a new session start, starts a rule fetch and
     * clears the flag again.
     */
    private static boolean sessionActive = false;
    /**
     * Set by RuleFetchTask to true when the download returns any text and to false when it returns
     * null. Rule evaluation on resume waits for it.
     */
    private static boolean inAppReady = false;
    /**
     * Held weakly so a finished activity can still be collected. getCurrentActivity returns null
     * both when nothing is recorded and when the activity is gone.
     */
    private static WeakReference<Activity> currentActivityRef;
    private static final Object lock = new Object();
    private static boolean pendingFlag = false;
    private final Context appContext;
    /**
     * Left over from the most recent isInControlGroup call. It is true when that rule had a
     * nonzero controlGroup, and then a rule that is held back still sends an impression event.
     */
    protected static boolean controlGroupActive = false;
    protected static int controlGroupResult = 0, controlGroupRuleId = 0;
    /**
     * A resumeDepth above 1 defers rule evaluation by 100 ms; otherwise evaluation runs at once
     * and requestCount is incremented.
     */
    static int resumeDepth = 0, requestCount = 0;
    /**
     * Set when a session's fetch starts. A rule's spentTime is compared in milliseconds against
     * the time elapsed since this moment.
     */
    private static long sessionStartTime;
    /**
     * Maps a rule id to a random value from 0 to 99. The value is kept for the rest of the
     * session, so the same rule always lands in the same control-group bucket until the next real
     * download replaces the map.
     */
    private static HashMap<Integer, Integer> controlGroupBuckets;
    /**
     * Created only by RuleFetchTask when it actually downloads. checkAndMarkShown needs it to
     * exist.
     */
    private static List<Integer> shownRuleIds;
    private static String rulesUrlPrefix = "https://inapp.example/inappactivity/";
    private static String inAppUrl = "https://inapp.example/inapp";
    /**
     * Maps a rule id to its flattened string fields. It is built in the background and written to
     * preferences by onPostExecute.
     */
    HashMap<String, HashMap> ruleMap;
    ArrayList<HashMap<String, String>> inAppRules;
    private static boolean inAppAllowed = true;
    private PopupWindow popupWindow;
    /**
     * Starts at 0 and is updated only by refreshSessionIfExpired.
     */
    private long lastCheckTime;
    /**
     * Scratch fields overwritten while parsing each rule. A key that is absent from a rule leaves
     * the previous rule's value in place. The evaluate methods also reuse frequency, frequencyType
     * and modifiedDate to pass the current rule's cap settings into checkFrequencyCap.
     */
    private String whereTo = "", everyone = "", eventList = "", eventName = "", filter = "", operator = "",
            value = "", whatTo = "", toDate = "", fromDate = "", spentTime = "0", campaignTo = "",
            campaignFrom = "", campaignDays = "", ruleId = "", campaign = "no", frequency = "", frequencyType = "",
            modifiedDate = "";
    /**
     * Match flags rewritten for every rule evaluated. Once rulesFetched is true, later fetch tasks
     * skip the download entirely.
     */
    private static boolean timeSpentMet = true, targetMatched = false, campaignMatched = false, rulesFetched = false;
    private Runnable pendingRunnable = null;
    /**
     * Maps a rule id to [remaining count, period key, frequency type, modified date]. It is
     * rebuilt from the "InAppHash" preference on every checkFrequencyCap call.
     */
    private HashMap<Integer, ArrayList> frequencyHashes;
    SharedPreferences preferences = null;
    /**
     * A two-digit-year timestamp used as the period key for frequency caps. Because every digit is
     * fixed-width, comparing two parsed stamps gives the same order as the times they stand for.
     */
    SimpleDateFormat sdfDateTimeStamp = new SimpleDateFormat("yyMMddHHmmss");
    SimpleDateFormat sdfDay = new SimpleDateFormat("yyMMdd");
    SimpleDateFormat sdfNextDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    /**
     * getInstance passes the application context here, so the manager does not hold on to an
     * activity.
     */
    public SmartechInAppManager(Context context) {
        this.appContext = context;
    }

    static Activity getCurrentActivity() {
        if (currentActivityRef == null) {
            return null;
        }
        return currentActivityRef.get();
    }

    static String getCurrentActivityName() {
        Activity activity = getCurrentActivity();
        return (activity != null) ? activity.getLocalClassName() : null;
    }

    static boolean getInAppReady() {
        return inAppReady;
    }

    static String getUserPayload() {
        return userPayload;
    }

    static int getEventId() {
        return eventId;
    }

    static boolean getNewUserFlag() {
        return newUserFlag;
    }

    static boolean getPopupPending() {
        return popupPending;
    }

    static boolean getSessionActive() {
        return sessionActive;
    }

    static boolean getInAppAllowed() {
        return inAppAllowed;
    }

    public static void setInAppActive(boolean value) {
        inAppActive = value;
    }

    public static void setInAppAllowed(boolean value) {
        inAppAllowed = value;
    }

    public static void setSessionActive(boolean value) {
        sessionActive = value;
    }

    public static void setUserPayload(String value) {
        userPayload = value;
    }

    public static void setEventId(int value) {
        eventId = value;
    }

    public static String getCurrentEventName() {
        return currentEventName;
    }

    public static void setNewUserFlag(boolean value) {
        newUserFlag = value;
    }

    public static void setPopupPending(boolean value) {
        popupPending = value;
    }

    public static void setInAppReady(boolean value) {
        inAppReady = value;
    }

    /**
     * Lazy singleton. A null context before the first creation returns null, and any context
     * passed after creation is ignored.
     */
    public static synchronized SmartechInAppManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new SmartechInAppManager(context.getApplicationContext());
        }

        return instance;
    }

    Context getAppContext() {
        return appContext;
    }

    /**
     * Posts showPopup to the main looper, so views are created on the UI thread whatever thread
     * calls this.
     */
    public void showOnUiThread(final Activity activity, final int segment, final JSONObject payload) {
        new Handler(appContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showPopup(activity, segment, payload);
            }
        });
    }

    /**
     * Does nothing while in-app display is disallowed. Any exception while building or showing the
     * popup is printed, and no popup appears.
     */
    public void showPopup(Activity activity, final int segment, final JSONObject payload) {
        if (getInAppAllowed()) {
            try {
                WindowManager winMgr = (WindowManager) appContext
                        .getSystemService(Context.WINDOW_SERVICE);
                int width = winMgr.getDefaultDisplay().getWidth();
                int height = winMgr.getDefaultDisplay().getHeight();

                final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                int topStatus = 0;
                // Get the resource id for the status bar height
                int statusBarId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // if the res id is > 0, then it exists. so we can get the dimensions
                if (statusBarId > 0) {
                    topStatus = appContext.getResources().getDimensionPixelSize(statusBarId);
                }

                //Navigation Bar
                int navigationBarHeight = getNavigationBarHeight();

                // The page needs JavaScript, DOM storage and window opening, and it calls back
                // into the app through the "jse" bridge below.
                final WebView mWebView = new WebView(activity);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                // Bridge exposed to the page's JavaScript. WebView calls its annotated methods on
                // a background thread, which is why closeAction moves onto the UI thread before
                // touching views.
                class Jsi {
                    Context mContext;
                    WebView mWebView;

                    Jsi(Context c, WebView w) {
                        mContext = c;
                        mWebView = w;
                    }

                    @JavascriptInterface
                    public void intentAction(String action, String title) {
                        JSONObject json_obj = new JSONObject();
                        JSONArray json_array = new JSONArray();
                        JSONObject json_final = new JSONObject();
                        try {
                            json_obj.put("s^smt-c2a", action);
                            json_obj.put("i^mid", payload.getInt("id"));
                            json_array.put(json_obj);
                            json_final.put("payload", json_array);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            json_final.put("payload", json_array);
                            EventTracker.trackEvent(mContext, 42, json_final.toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Rewrites an sms link so its body becomes a query parameter. For example,
                        // "sms:12345&body=hi" becomes "sms:12345?body=hi"; the pattern needs at
                        // least one character after the digits and before "&body".
                        if (action.matches("sms:[0-9]*.&body=(?s:.)*")) {
                            action = action.replaceAll("\\&body", "\\?body");
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(action));
                        activity.startActivity(intent);

                    }

                    @JavascriptInterface
                    public void closeAction(String action) {
                        // Runs on the UI thread: it hides the WebView and dismisses the popup,
                        // then reports a close with event code 43 for the message id.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                JSONObject json_obj = new JSONObject();
                                JSONArray json_array = new JSONArray();
                                JSONObject json_final = new JSONObject();

                                try {
                                    json_obj.put("i^mid", payload.getInt("id"));

                                    json_array.put(json_obj);
                                    json_final.put("payload", json_array);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                mWebView.setVisibility(View.GONE);
                                popupWindow.dismiss();

                                try {
                                    json_final.put("payload", json_array);
                                    EventTracker.trackEvent(mContext, 43, json_final.toString());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                mWebView.addJavascriptInterface(new Jsi(activity, mWebView), "jse");

                // A transparent page background lets the popup's transparent drawable show through
                // around the content.
                mWebView.setBackgroundColor(0);

                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (!view.getTitle().equals("Smartech InAppEngage"))
                            popupWindow.dismiss();
                    }
                });


                // The rule's whatTo value is appended as the query string of the in-app URL; a
                // rule without it throws here, and nothing is shown.
                final String whatTo = payload.getString("whatTo");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(inAppUrl + "?" + whatTo);
                    }
                });

                final DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int iScreenHeight = dm.heightPixels;
                int iScreenWidth = dm.widthPixels;
                // Chooses the layout from the rule's whereTo segment. 1 is a top banner and 2 a
                // bottom banner, each one fifth of the screen height. 3 is centred at 90% by 90%,
                // 4 is centred at 90% width and half height, and 5 is full screen; any other value
                // falls back to the bottom banner. On a 1080×1920 screen, case 1 is 384 px tall
                // and case 3 is 972×1728.
                switch (segment) {
                    case 1:
                        popupWindow = new PopupWindow(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, iScreenHeight / 5,
                                true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.showAtLocation(mWebView, Gravity.TOP, 0, 0);
                        break;

                    case 2:
                        popupWindow = new PopupWindow(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, iScreenHeight / 5,
                                true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
                        break;

                    case 3:
                        popupWindow = new PopupWindow(mWebView, iScreenWidth - iScreenWidth / 10, iScreenHeight - iScreenHeight / 10,
                                true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.showAtLocation(mWebView, Gravity.CENTER, 0, 0);
                        break;
                    case 4:
                        popupWindow = new PopupWindow(mWebView, iScreenWidth - iScreenWidth / 10, iScreenHeight / 2,
                                true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.showAtLocation(mWebView, Gravity.CENTER, 0, 0);
                        break;
                    case 5:
                        popupWindow = new PopupWindow(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                                true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.showAtLocation(mWebView, Gravity.CENTER, 0, 0);
                        break;
                    default:
                        popupWindow = new PopupWindow(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, iScreenHeight / 5,
                                true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
                        break;
                }
                // Sends the impression event (code 41) only after the popup is on screen. Dimming
                // must come after showAtLocation, because only a shown popup has a window
                // container to update.
                sendRuleEvent(payload);
                setWindowDimAmount(popupWindow, (float) 0.5);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks up from the content view to the popup's window root. A background adds one wrapper
     * level, and API 23 and later add another; that root's window flags are then given
     * FLAG_DIM_BEHIND with the requested dim amount, so 0.5 darkens the activity behind by half.
     */
    public static void setWindowDimAmount(PopupWindow popupWindow, float dim) {
        View container = null;
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= 23) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                container = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }

        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) container.getLayoutParams();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = dim;
        wm.updateViewLayout(container, layoutParams);
    }

    /**
     * Returns the real display height minus the usable height; for example, 1920 real and 1794
     * usable give 126. Before API 17, getRealMetrics is not available, so the method returns 0.
     */
    private int getNavigationBarHeight() {
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics usableMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(usableMetrics);
            int usableHeight = usableMetrics.heightPixels;
            windowManager.getDefaultDisplay().getRealMetrics(usableMetrics);
            int realHeight = usableMetrics.heightPixels;
            int navigationBarHeight;
            if (realHeight > usableHeight)
                navigationBarHeight = realHeight - usableHeight;
            else
                navigationBarHeight = 0;

            return navigationBarHeight;
        } else
            return 0;
    }

    /**
     * Order matters here: the session check comes first, then a possible fetch, then evaluation.
     * The fetch is asynchronous, so evaluation in this same call reads whatever rule list was
     * stored earlier. A user who is opted out gets neither a fetch nor an evaluation.
     */
    public void onActivityResumed(final Activity activity, final boolean eventFlag) {
        setInAppActive(true);
        refreshSessionIfExpired();
        if (getSessionActive() && !SmartechUtils.isOptedOut(activity.getApplicationContext())) {
            sessionStartTime = System.currentTimeMillis();
            fetchRules();
            setSessionActive(false);
        }

        if (getInAppReady() && (getPopupPending() || getNewUserFlag()) && !SmartechUtils.isOptedOut(activity.getApplicationContext())) {
            // When resumes are nested, evaluation is deferred by 100 ms on the main looper; the
            // flag chooses between event-name and event-id matching.
            if (resumeDepth > 1) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(eventFlag)
                            evaluateRulesByEventName(activity);
                        else
                            evaluateRulesByEventList(activity);
                    }
                }, 100);
            } else {
                requestCount++;
                if(eventFlag)
                    evaluateRulesByEventName(activity);
                else
                    evaluateRulesByEventList(activity);
            }
        }

        // When no activity is recorded, or the recorded one has a different class name than the
        // one being resumed, onActivityLeft is called.
        String currentActivityName = getCurrentActivityName();
        if (currentActivityName == null || !currentActivityName.equals(activity.getLocalClassName())) {
            onActivityLeft(activity);
        }
    }

    /**
     * Clears the in-memory rule list and starts the background download. After a successful fetch,
     * the task returns early without downloading.
     */
    public void fetchRules() {
        inAppRules = new ArrayList<>();
        new RuleFetchTask().execute();
    }

    /**
     * Only acts when the session flag is already set and more than 3,600,000 ms (one hour) have
     * passed since lastCheckTime. Because lastCheckTime starts at 0, the first such call always
     * updates it.
     */
    private void refreshSessionIfExpired() {
        long now = System.currentTimeMillis();
        if (getSessionActive() && now - lastCheckTime > 3600000) {
            lastCheckTime = now;
            setSessionActive(true);
        }
    }

    /**
     * Reads the stored rule list and checks only rules whose eventList equals the current event
     * id, in descending id order. It shows at most one popup, for the first rule that passes every
     * check. A missing or unparsable list throws inside the outer try and is only logged.
     */
    public void evaluateRulesByEventList(Activity activity) {
        String timeHHmmss, dateNow, dateStart, dateEnd;
        final long now = System.currentTimeMillis();
        //Fetch Hash Map From Fetched Rule List
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        String inAppRuleListInShared = prefs.getString("InAppRuleList", null);
        Calendar calendar = Calendar.getInstance();
        timeHHmmss = new SimpleDateFormat("HH:mm").format(calendar.getTime());
        TimeZone tz = calendar.getTimeZone();
        SimpleDateFormat sdfNextDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        dateNow = sdfNextDate.format(calendar.getTime());


        try {
            JSONObject obj = new JSONObject(inAppRuleListInShared);
            Iterator<String> keys = obj.keys();
            ArrayList<Integer> keyOfLinkedHashMap = new ArrayList<Integer>();
            while (keys.hasNext()) {
                keyOfLinkedHashMap.add(Integer.parseInt(keys.next()));
            }
            // Sorts in descending order, so higher ids win: ids 12, 7 and 30 are tried as 30, 12,
            // 7.
            Collections.sort(keyOfLinkedHashMap, Collections.reverseOrder());

            for (int i = 0; i < keyOfLinkedHashMap.size(); i++) {
                int key = keyOfLinkedHashMap.get(i);
                try {
                    Object value = obj.get(String.valueOf(key));
                    JSONObject rule = new JSONObject(value.toString());

                    // Rules with an empty eventList are skipped. A non-numeric eventList throws
                    // NumberFormatException, which this loop's JSONException handler does not
                    // catch, so it ends the whole evaluation.
                    if (rule.optString("eventList").length() > 0 && getEventId() == Integer.parseInt(rule.getString("eventList"))) {
                        //Set newUserFlag False
                        if (getEventId() == 20) {
                            setNewUserFlag(false);
                        }

                        // Rule dates come as UTC "yyyy-MM-dd'T'HH:mm:ss" and are converted to the
                        // device zone. They are then parsed back, so the comparison below works at
                        // one-second precision.
                        dateEnd = convertToDisplayDate(rule.getString("toDate"));
                        dateStart = convertToDisplayDate(rule.getString("fromDate"));
                        Date inAppToDate = sdfNextDate.parse(dateEnd);
                        Date inAppFromDate = sdfNextDate.parse(dateStart);
                        Date currentDate = sdfNextDate.parse(dateNow);
                        String currentDay = DateFormat.format("EEEE", calendar).toString();

                        // The active window is exclusive at both ends. A rule whose fromDate
                        // equals the current second does not yet match.
                        if ((inAppFromDate.compareTo(currentDate) < 0) && (inAppToDate.compareTo(currentDate) > 0)) {
                            //if everyone
                            if (rule.getString("everyone").equals("everyone")) {
                                targetMatched = true;
                            } else if (rule.getString("everyone").equals("new")) {
                                // The "new" audience is tested against userPayload with the rule's
                                // single filter, operator and value; any other audience string
                                // never matches.
                                targetMatched = matchPayloadFilter(rule.getString("filter"), rule.getString("operator"), rule.getString("value"), targetMatched);
                            } else {
                                targetMatched = false;
                            }
                        } else {
                            targetMatched = false;
                        }

                        //time spent
                        int timeSpent = Integer.parseInt(rule.getString("spentTime"));
                        if (timeSpent > 0 && ((now - sessionStartTime) < (timeSpent))) {
                            timeSpentMet = false;
                        } else {
                            timeSpentMet = true;
                        }

                        // Reset for every rule, so a match carried over from a previous rule
                        // cannot leak into this one.
                        campaignMatched = false;
                        //campaign
                        if (targetMatched == true && timeSpentMet == true) {
                            if ((rule.getString("campaign").equals("yes"))) {
                                String days = rule.getString("days");
                                // currentDay is the full weekday name in the device locale, so
                                // "days" must contain that same spelling. For example, days
                                // "Monday,Friday" on a Friday at 14:30 with a window from 09:00 to
                                // 18:00 matches.
                                if (days.contains(currentDay) && isWithinTimeWindow(timeHHmmss, rule.getString("to"), rule.getString("from"))) {
                                    campaignMatched = true;
                                } else if ((rule.getString("days") != null) && (rule.getString("days").equals(""))) {
                                    campaignMatched = true;
                                } else {
                                    campaignMatched = false;
                                }
                            } else if (rule.getString("campaign").equals("no")) {
                                campaignMatched = true;
                            }
                        }

                        // The control-group draw happens only after audience and campaign have
                        // passed, so a bucket is assigned only for rules that could actually be
                        // shown.
                        if (targetMatched == true && campaignMatched == true) {
                            targetMatched = isInControlGroup(key, Integer.parseInt(rule.getString("controlGroup")));
                        }


                        if (campaignMatched == true)
                            if (targetMatched == true ) {

                                // Stored on the instance because checkFrequencyCap and its helpers
                                // read these fields instead of taking them as parameters. An empty
                                // frequency becomes "0", which means no cap.
                                frequencyType = rule.getString("frequencyType");

                                frequency = rule.getString("frequency").equals("") ? "0" : rule.getString("frequency");

                                modifiedDate = rule.getString("modifiedDate");

                                if (checkFrequencyCap(String.valueOf(key), dateEnd)) {
                                    Log.d(LOG_NAME, "Rule " + keyOfLinkedHashMap.get(i) + " matched ");
                                    showOnUiThread(activity, Integer.parseInt(rule.getString("whereTo")), rule);
                                    // Removes the rule only from this local parsed copy; the
                                    // stored preference list is unchanged.
                                    obj.remove(String.valueOf(key));
                                    break;
                                } else
                                    Log.d(LOG_NAME, "Rule " + key + " not matched : " + Integer.parseInt(rule.getString("whereTo")) + "   ");

                            } else if (controlGroupActive) {
                                sendRuleEvent(rule);
                            }

                    }

                } catch (JSONException jse) {
                    Log.d(LOG_NAME, "Fetching Value for Key " + key + " Failed ");
                    continue;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOG_NAME, "JSON Fetching failed: " + e.getMessage());
        }
    }

    /**
     * Same pipeline as evaluateRulesByEventList, but a rule is selected when its eventName equals
     * the current event name, ignoring case. For the "new" audience it uses matchesFilter, which
     * reads userPayload's "payload" as an object and supports nested paths. Unlike the event-id
     * version, this path never clears newUserFlag.
     */
    private void evaluateRulesByEventName(Activity activity) {
        String timeHHmmss, dateNow, dateStart, dateEnd;
        final long now = System.currentTimeMillis();
        //Fetch Hash Map From Fetched Rule List
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        String inAppRuleListInShared = prefs.getString("InAppRuleList", null);
        Calendar calendar = Calendar.getInstance();
        timeHHmmss = new SimpleDateFormat("HH:mm").format(calendar.getTime());
        TimeZone tz = calendar.getTimeZone();
        SimpleDateFormat sdfNextDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        dateNow = sdfNextDate.format(calendar.getTime());


        try {
            JSONObject obj = new JSONObject(inAppRuleListInShared);
            Iterator<String> keys = obj.keys();
            ArrayList<Integer> keyOfLinkedHashMap = new ArrayList<Integer>();
            while (keys.hasNext()) {
                keyOfLinkedHashMap.add(Integer.parseInt(keys.next()));
            }
            Collections.sort(keyOfLinkedHashMap, Collections.reverseOrder());

            for (int i = 0; i < keyOfLinkedHashMap.size(); i++) {
                int key = keyOfLinkedHashMap.get(i);
                try {
                    Object value = obj.get(String.valueOf(key));
                    JSONObject rule = new JSONObject(value.toString());

                    if (getCurrentEventName().equalsIgnoreCase(rule.optString("eventName"))) {

                        dateEnd = convertToDisplayDate(rule.getString("toDate"));
                        dateStart = convertToDisplayDate(rule.getString("fromDate"));
                        Date inAppToDate = sdfNextDate.parse(dateEnd);
                        Date inAppFromDate = sdfNextDate.parse(dateStart);
                        Date currentDate = sdfNextDate.parse(dateNow);
                        String currentDay = DateFormat.format("EEEE", calendar).toString();

                        if ((inAppFromDate.compareTo(currentDate) < 0) && (inAppToDate.compareTo(currentDate) > 0)) {
                            //if everyone
                            if (rule.getString("everyone").equals("everyone")) {
                                targetMatched = true;
                            } else if (rule.getString("everyone").equals("new")) {
                               targetMatched = matchesFilter(rule,getUserPayload());
                            } else {
                                targetMatched = false;
                            }
                        } else {
                            targetMatched = false;
                        }

                        //time spent
                        int timeSpent = Integer.parseInt(rule.getString("spentTime"));
                        if (timeSpent > 0 && ((now - sessionStartTime) < (timeSpent))) {
                            timeSpentMet = false;
                        } else {
                            timeSpentMet = true;
                        }

                        campaignMatched = false;
                        //campaign
                        if (targetMatched == true && timeSpentMet == true) {
                            if ((rule.getString("campaign").equals("yes"))) {
                                String days = rule.getString("days");
                                if (days.contains(currentDay) && isWithinTimeWindow(timeHHmmss, rule.getString("to"), rule.getString("from"))) {
                                    campaignMatched = true;
                                } else if ((rule.getString("days") != null) && (rule.getString("days").equals(""))) {
                                    campaignMatched = true;
                                } else {
                                    campaignMatched = false;
                                }
                            } else if (rule.getString("campaign").equals("no")) {
                                campaignMatched = true;
                            }
                        }

                        if (targetMatched == true && campaignMatched == true) {
                            targetMatched = isInControlGroup(key, Integer.parseInt(rule.getString("controlGroup")));
                        }


                        if (campaignMatched == true)
                            if (targetMatched == true ) {

                                frequencyType = rule.getString("frequencyType");

                                frequency = rule.getString("frequency").equals("") ? "0" : rule.getString("frequency");

                                modifiedDate = rule.getString("modifiedDate");

                                if (checkFrequencyCap(String.valueOf(key), dateEnd)) {
                                    Log.d(LOG_NAME, "Rule " + keyOfLinkedHashMap.get(i) + " matched ");
                                    showOnUiThread(activity, Integer.parseInt(rule.getString("whereTo")), rule);
                                    obj.remove(String.valueOf(key));
                                    break;
                                } else
                                    Log.d(LOG_NAME, "Rule " + key + " not matched : " + Integer.parseInt(rule.getString("whereTo")) + "   ");

                            } else if (controlGroupActive) {
                                sendRuleEvent(rule);
                            }

                    }

                } catch (JSONException jse) {
                    Log.d(LOG_NAME, "Fetching Value for Key " + key + " Failed ");
                    continue;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOG_NAME, "JSON Fetching failed: " + e.getMessage());
        }
    }

    /**
     * Reports an impression with event code 41 for the rule's id. Stored rules keep the id as a
     * string, and getInt accepts a numeric string.
     */
    private void sendRuleEvent(JSONObject rule) {
        JSONObject json_obj = new JSONObject();
        JSONArray json_array = new JSONArray();
        JSONObject json_final = new JSONObject();

        try {

            json_obj.put("i^mid", rule.getInt("id"));

            json_array.put(json_obj);
            json_final.put("payload", json_array);
            EventTracker.trackEvent(appContext, 41, json_final.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 when the rule id was already recorded this session; otherwise it records the id
     * and returns 0.
     */
    public static int checkAndMarkShown(int key) {
        if (shownRuleIds.contains(key)) {
            return 1;
        } else {
            shownRuleIds.add(key);
            return 0;
        }
    }

    /**
     * Checks every object in the "payload" array, so the last object that contains the key f
     * decides the result. A key starting with "s^" is compared as text, and any other key
     * numerically. A JSON error returns the incoming targetMatched unchanged; a
     * NumberFormatException from numeric parsing is not caught here and reaches the caller.
     */
    public Boolean matchPayloadFilter(String f, String o, String v, Boolean targetMatched) {
        String type = "Integer";
        String userPayload = getUserPayload();
        try {

            JSONObject json_payload = new JSONObject(userPayload);

            JSONArray jsonArray = json_payload.getJSONArray("payload");
            for (int f_count = 0; f_count < jsonArray.length(); f_count++) {
                JSONObject jsonObject = jsonArray.getJSONObject(f_count);

                if (jsonObject.has(f)) {
                    String value = jsonObject.getString(f);
                    Pattern pattern = Pattern.compile("^s\\^.*$");
                    if (pattern.matcher(f).matches())
                        type = "String";
                    if (type.equals("String")) {
                        targetMatched = matchRegexOperator(o, value, v);
                    } else {
                        targetMatched = matchNumericOperator(o, value, v);
                    }
                }

            }

        } catch (JSONException e) {
            Log.e(LOG_NAME, "Json parsing error: " + e.getMessage());
        }

        return targetMatched;
    }

    /**
     * Strips the type prefix up to the first '^' from the filter key: "s^city" becomes "city", and
     * "i^items[].price" becomes "items[].price". The rule matches when any extracted value passes
     * the operator, as text for "s^" keys and as a number otherwise. Any exception gives false.
     */
    private boolean matchesFilter(JSONObject jsonobj,String payload){
        String operator = "",
                filter = "",value = "",filterKey = "";
        boolean matches = false;
        List<String> extractFilterKeys;
        Pattern pattern = Pattern.compile("^s\\^.*$");

        try{
            operator =jsonobj.optString("operator");
            value =jsonobj.optString("value");
            filterKey = jsonobj.optString("filter");
            filter = filterKey.substring(filterKey.indexOf("^")+1,filterKey.length());

            extractFilterKeys = extractFilterValues(new JSONObject(payload).getJSONObject("payload"), filter);

            if(pattern.matcher(filterKey).matches()){
                for(String rawValue : extractFilterKeys){
                    if(   matchStringOperator(operator,rawValue,value) ){
                        matches = true;
                        break;
                    }
                }
            }
            else {
                for(String rawValue : extractFilterKeys){
                    if(   matchNumericOperator(operator,rawValue,value) ){
                        matches = true;
                        break;
                    }
                }
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }

        return matches;
    }

    /**
     * Supports four path forms. "tags[]" takes every element of the array tags, including blanks.
     * "items[].price" takes price from each object in items and skips blank values. "address.city"
     * reads one nested value, and a plain key reads a top-level value. A missing array or object
     * throws, is printed, and returns whatever had already been collected.
     */
    private List<String> extractFilterValues(JSONObject payloadObj, String filter){

     List<String> extractFilterKeys = new ArrayList<>();
     try{
         if(filter.endsWith("[]")){

             String keyName = filter.substring(0,filter.indexOf("["));

             JSONArray jsonArray = payloadObj.optJSONArray(keyName);

             for(int i=0;i<jsonArray.length();i++){
                 extractFilterKeys.add(jsonArray.optString(i));
             }
         }
         else if(filter.contains("[]")){
             String objectName = filter.substring(0,filter.indexOf("["));
             String finalFilter = filter.substring(filter.indexOf(".")+1,filter.length());

             JSONArray jsonArray =payloadObj.optJSONArray(objectName);

             for(int i=0;i<jsonArray.length();i++){
                 String fulFilter = jsonArray.getJSONObject(i).optString(finalFilter);
                 if(!fulFilter.trim().isEmpty())
                     extractFilterKeys.add(fulFilter);

             }
         }
         else if(filter.contains(".")){
             String objectName = filter.substring(0,filter.indexOf("."));
             String finalFilter = filter.substring(filter.indexOf(".")+1,filter.length());
             String valueInObj = payloadObj.optJSONObject(objectName).optString(finalFilter);
             if(!valueInObj.trim().isEmpty())
                 extractFilterKeys.add(valueInObj);
         }
         else {
             String value = payloadObj.optString(filter);
             if(!value.trim().isEmpty())
                 extractFilterKeys.add(value);

         }

     } catch (Exception e){
         e.printStackTrace();
     }
     return extractFilterKeys;
    }

    /**
     * Compares ignoring case, with these forms: "!" means the value does not contain the filter,
     * and "^abc$" means the value contains "abc". "^abc" means the value starts with "abc", "abc$"
     * means it ends with "abc", and anything else means exact equality. For example, value
     * "Mumbai" with filter "^mum" matches.
     */
    private boolean matchStringOperator (String operator, String value, String filterValue){

        String value_lowerCase = value.toLowerCase();
        String filterValueToLowerCase = filterValue.toLowerCase();

        if((operator.equals("!") ))
        {
            return !value_lowerCase.contains(filterValueToLowerCase);
        }
        else if(filterValueToLowerCase.startsWith("^")){
            if(filterValueToLowerCase.endsWith("$")){
                return value_lowerCase.contains(filterValueToLowerCase.substring(1, filterValueToLowerCase.length() - 1));
            }
            else {
                return value_lowerCase.startsWith(filterValueToLowerCase.substring(1, filterValueToLowerCase.length()));
            }
        }

        else if(filterValueToLowerCase.endsWith("$")){
            return value_lowerCase.endsWith(filterValueToLowerCase.substring(0,filterValueToLowerCase.length()-1));
        }
        else {
            return  value_lowerCase.equals(filterValueToLowerCase) ;
        }


    }


    /**
     * Treats the lowercased filter as a Java regular expression, unlike matchStringOperator. "^…$"
     * must match the whole value, "^prefix" gets ".*$" appended, and "suffix$" gets "^.*"
     * prepended; otherwise the filter is a plain substring. For example, "^mum" matches "mumbai"
     * because "^mum.*$" matches it.
     */
    private boolean matchRegexOperator(String o, String value, String filterValue) {
        boolean targetMatched;

        String value_lowerCase = value.toLowerCase();
        String filterValueToLowerCase = filterValue.toLowerCase();

        if ((o.equals("!") )) {
            targetMatched = !value_lowerCase.contains(filterValueToLowerCase);
        } else {
            Boolean startEndWithSpecialCharMatched = Pattern.matches("^\\^.*.\\$$", filterValueToLowerCase); // starts with ^ and end with $

            // Compiles the filter as a regex on every non-"!" call. A filter that is not valid
            // regex throws here, even when the final branch would only have used contains.
            Boolean equalsMatched = Pattern.matches(filterValueToLowerCase, value_lowerCase);
            Boolean matched =  ((startEndWithSpecialCharMatched) ? equalsMatched :
                    (Pattern.matches("^\\^.*$", filterValueToLowerCase))
                            ? Pattern.matches(filterValueToLowerCase + ".*$", value_lowerCase)
                            : (Pattern.matches("^.*\\$$", filterValueToLowerCase)) ? Pattern.matches("^.*" + filterValueToLowerCase, value_lowerCase)
                            : value_lowerCase.contains(filterValueToLowerCase));


            targetMatched = matched;
        }
        return targetMatched;
    }

    /**
     * Parses both sides as float and applies one of six comparison operators. For example, "19.99"
     * with "<=" and "20" is true. An unknown operator gives false, and non-numeric text throws
     * NumberFormatException to the caller.
     */
    private boolean matchNumericOperator(String o, String value, String filterValue) {
        boolean targetMatched = false;


        if ((o.equals("<="))) {
            if ((Float.parseFloat(value)) <= (Float.parseFloat(filterValue)))
                targetMatched = true;
            else
                targetMatched = false;
        } else if ((o.equals(">="))) {

            if ((Float.parseFloat(value)) >= (Float.parseFloat(filterValue)))
                targetMatched = true;
            else
                targetMatched = false;
        } else if ((o.equals("=="))) {
            if ((Float.parseFloat(value)) == (Float.parseFloat(filterValue)))
                targetMatched = true;
            else
                targetMatched = false;
        } else if ((o.equals("!="))) {
            if ((Float.parseFloat(value)) != (Float.parseFloat(filterValue)))
                targetMatched = true;
            else
                targetMatched = false;
        } else if ((o.equals("<"))) {
            if ((Float.parseFloat(value)) < (Float.parseFloat(filterValue)))
                targetMatched = true;
            else
                targetMatched = false;
        } else if ((o.equals(">"))) {
            if ((Float.parseFloat(value)) > (Float.parseFloat(filterValue)))
                targetMatched = true;
            else
                targetMatched = false;
        }

        return targetMatched;
    }

    /**
     * Parses the three HH:mm strings onto the same day and tests strictly between from and to.
     * With a window from 09:00 to 18:00, 09:00 gives false and 09:01 gives true. A window that
     * crosses midnight, such as from 22:00 to 02:00, never matches; a parse failure gives false.
     */
    public static boolean isWithinTimeWindow(String now, String to, String from) {
        Date from_date, to_date, now_date;

        try {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            to_date = df.parse(to);
            from_date = new SimpleDateFormat("HH:mm").parse(from);
            now_date = new SimpleDateFormat("HH:mm").parse(now);
            return to_date.after(now_date) && from_date.before(now_date);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads an ISO timestamp as UTC and formats it in the device zone as dd-MM-yyyy HH:mm:ss; for
     * example, T10:00:00 UTC becomes 15:30:00 in a UTC+5:30 zone. If parsing fails, date stays
     * null and format throws to the caller.
     */
    private String convertToDisplayDate(String utcDate) {
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        currentDate.setTimeZone(TimeZone.getTimeZone("UTC"));


        Date date = null;
        try {
            date = currentDate.parse(utcDate);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        SimpleDateFormat outputDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        outputDate.setTimeZone(TimeZone.getDefault());


        return outputDate.format(date);

    }

    public static String getAppName(Context cxt) {
        ApplicationInfo ai = cxt.getApplicationInfo();
        int stringId = ai.labelRes;
        // A labelRes of 0 means the label is not a resource, so the non-localized label is used
        // instead.
        return stringId == 0 ? ai.nonLocalizedLabel.toString() : cxt.getString(stringId);
    }

    private boolean checkFrequencyCap(String ruleId, String tillDate) {
        int frequencyCount = Integer.parseInt(frequency);

        // Recreated on every call, so the map only ever holds what is stored in preferences plus
        // the current change.
        frequencyHashes = new HashMap<Integer, ArrayList>();

        if (!frequencyType.equals("") && Integer.parseInt(frequency) != 0) {
            boolean frequencyFlag = false;
            String currentDate = sdfDateTimeStamp.format(new Date());

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
            String inAppHashListInShared = prefs.getString("InAppHash", null);

            //Check If Rule is present in SharedPreferences
            if (inAppHashListInShared == null || inAppHashListInShared.equals("")) {
                frequencyFlag = true;

                saveFrequencyHash(ruleId, frequencyCount, currentDate, tillDate, modifiedDate, prefs);

            } else {

                frequencyFlag = false;
                try {
                    JSONObject obj = new JSONObject(inAppHashListInShared);
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        int key1 = Integer.parseInt(keys.next());
                        Object val = obj.get(String.valueOf(key1));
                        JSONArray jsonArray = new JSONArray(val.toString());
                        int count1 = Integer.parseInt(jsonArray.getString(0));
                        String date1 = jsonArray.getString(1);
                        String freqType1 = jsonArray.getString(2);
                        String modDate1 = jsonArray.getString(3);

                        ArrayList arrayList = new ArrayList();
                        arrayList.add(0, String.valueOf(count1));
                        arrayList.add(1, date1);
                        arrayList.add(2, freqType1);
                        arrayList.add(3, modDate1);

                        frequencyHashes.put(key1, arrayList);
                    }

                    // Scans every stored entry for this rule id. flag remains true when none is
                    // found, which leads to a fresh entry below.
                    Iterator it = frequencyHashes.entrySet().iterator();
                    boolean flag = true;
                    while (it.hasNext()) {

                        Map.Entry pair = (Map.Entry) it.next();
                        if (((int) pair.getKey()) == Integer.parseInt(ruleId)) {
                            ArrayList arr = (ArrayList) pair.getValue();

                            int count = Integer.parseInt((String) arr.get(0));
                            frequencyFlag = updateFrequencyEntry(ruleId, currentDate, tillDate,(String)arr.get(1), (String)arr.get(2), count, (String)arr.get(3), frequencyFlag, prefs);

                            flag = false;
                        }

                    }

                    if (flag) {
                        frequencyFlag = true;
                        saveFrequencyHash(ruleId, Integer.parseInt(frequency), currentDate, tillDate, modifiedDate, prefs);
                    }
                } catch (Exception e) {
                    Log.d(LOG_NAME, "Frequency Capping Failed due to: " + e);

                }


            }
            return frequencyFlag;
        }

        return true;
    }

    /**
     * Builds the key that marks the current cap period. "session" uses the stored session id.
     * "day" uses today's date followed by "235959", the last second of today. "campaign" uses the
     * rule's end date as yyMMddHHmmss. An unknown type or a parse failure gives "".
     */
    private String computeFrequencyKey(String currentDate, String tillDate) {
        String uniqueValue = "";

        try {

            switch (frequencyType) {
                case "session":
                    uniqueValue = appContext.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE)
                            .getString("sessionid", null);
                    break;
                case "day":
                    uniqueValue = sdfDay.format(sdfDateTimeStamp.parse(currentDate));
                    uniqueValue += "235959";
                    break;

                case "campaign":
                    uniqueValue = sdfDateTimeStamp.format(sdfNextDate.parse(tillDate));
                    break;


            }
        } catch (ParseException e) {
            Log.d(LOG_NAME, "Date Parsing Exception" + e);
        }
        return uniqueValue;
    }

    /**
     * Stores count minus one, so the show being allowed is counted. Gson writes the map as
     * {"ruleId":["count","periodKey","type","modifiedDate"]}, which is the shape checkFrequencyCap
     * reads back. commit writes synchronously before the next check.
     */
    private void saveFrequencyHash(String ruleId, int count, String currentDate, String tillDate, String mDate, SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();

        ArrayList arrList = new ArrayList();
        arrList.add(0, String.valueOf(count - 1));
        arrList.add(1, computeFrequencyKey(currentDate, tillDate));
        arrList.add(2, frequencyType);
        arrList.add(3, mDate);

        frequencyHashes.put(Integer.parseInt(ruleId), arrList);
        Gson gson = new Gson();
        editor.putString("InAppHash", gson.toJson(frequencyHashes));
        editor.commit();

    }

    /**
     * If the rule's modifiedDate differs from the stored one, counting restarts at the full
     * frequency. For a session cap, the same session id continues the count, and a new session
     * restarts it. For day and campaign caps, a stored period end still after now continues the
     * count; otherwise the period is over and counting restarts. A restart returns true, and a
     * parse failure returns freqFlag.
     */
    private boolean updateFrequencyEntry(String ruleId, String currentDate, String tillDate,String prevDateStamp, String prevFreqType, int prevCount, String prevModifiedDate, boolean freqFlag, SharedPreferences prefs) {
        boolean flag = true;

        if (modifiedDate.equals(prevModifiedDate)) {

            try {
                if (prevFreqType.equals("session")) {
                    if (prevDateStamp.equals(computeFrequencyKey(currentDate, tillDate))) {
                        frequencyHashes.remove(ruleId);
                        flag = persistFrequencyEntry(ruleId, currentDate, tillDate, prevCount, prevModifiedDate,prefs,freqFlag);
                    } else {
                        frequencyHashes.remove(ruleId);
                        saveFrequencyHash(ruleId, Integer.parseInt(frequency), currentDate, tillDate, modifiedDate, prefs);
                    }
                }
                //check whether date of the rule is yet to come
                else if (sdfDateTimeStamp.parse(prevDateStamp).after(sdfDateTimeStamp.parse(currentDate))) {
                    frequencyHashes.remove(ruleId);
                    flag = persistFrequencyEntry(ruleId, currentDate, tillDate, prevCount, prevModifiedDate,prefs,freqFlag);
                } else {
                    frequencyHashes.remove(ruleId);
                    saveFrequencyHash(ruleId, Integer.parseInt(frequency), currentDate, tillDate, modifiedDate, prefs);
                }
            } catch (ParseException e) {
                flag = freqFlag;
                Log.d(LOG_NAME, "Parsing failed due to: " + e);
            }
        } else {
            frequencyHashes.remove(ruleId);

            saveFrequencyHash(ruleId, Integer.parseInt(frequency), currentDate, tillDate, modifiedDate, prefs);

        }

        return flag;

    }

    /**
     * A remaining count above 0 allows the show and stores count minus one. A count of 0 refuses
     * it and writes the map back as it stands.
     */
    private boolean persistFrequencyEntry(String ruleId, String currentDate, String tillDate, int count, String mDate, SharedPreferences prefs,boolean freqFlag) {
        boolean flag = freqFlag;
        SharedPreferences.Editor editor = prefs.edit();

        if (count > 0) {
            flag = true;

            saveFrequencyHash(ruleId, count, currentDate, tillDate, mDate, prefs);
        } else {
            flag = false;
            Gson gson = new Gson();
            editor.putString("InAppHash", gson.toJson(frequencyHashes));
            editor.commit();
        }

        return flag;
    }

    /**
     * Downloads rules in doInBackground and writes them to preferences in onPostExecute, which
     * runs on the main thread after the download.
     */
    private class RuleFetchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // After one successful store, this returns at once. Buckets and shown ids are then
            // kept, and onPostExecute re-stores the existing ruleMap.
            if (rulesFetched)
                return null;
            controlGroupBuckets = new HashMap<>();
            shownRuleIds = new ArrayList<>();

            HttpFetcher sh = new HttpFetcher();

            // Making a request to url and getting response
            SharedPreferences sharedPrefs = appContext.getSharedPreferences(
                    "MyPref", Context.MODE_PRIVATE);
            String applicationId = sharedPrefs.getString("applicationId", "");
            // The application id comes from the "MyPref" file; an empty id still produces a
            // request for just ".json" under the prefix.
            String url = rulesUrlPrefix + applicationId + ".json";
            Log.d(LOG_NAME, "applicationId: " + applicationId);
            String jsonStr = sh.fetchUrl(url);

            Log.e(LOG_NAME, "Response from url: " + jsonStr);

            // Any non-null response marks in-app as ready, even if parsing it fails below.
            if (jsonStr != null) {
                setInAppReady(true);
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray contacts = obj.getJSONArray("InAppRuleList");
                    ruleMap = new HashMap<String, HashMap>();
                    // looping through all rules
                    for (int i = 0; i < contacts.length(); i++) {
                        HashMap<String, String> rule = new HashMap<String, String>();
                        JSONObject c = contacts.getJSONObject(i);
                        String controlGroup;

                        // Fields are assigned only when present. A rule missing a key inherits the
                        // value from the previous rule in this list.
                        if (c.has("id"))
                            ruleId = c.getString("id");
                        if (c.has("toDate"))
                            toDate = c.getString("toDate");
                        if (c.has("fromDate"))
                            fromDate = c.getString("fromDate");
                        if (c.has("whereTo"))
                            whereTo = c.getString("whereTo");
                        if (c.has("whomTo")) {
                            // Parsing whomTO
                            JSONObject whomTo = c.getJSONObject("whomTo");

                            if (whomTo.has("everyone"))
                                everyone = whomTo.getString("everyone");
                            if (whomTo.has("eventList"))
                                eventList = whomTo.getString("eventList");

                            // optString gives "" when absent, so, unlike the fields above,
                            // eventName never carries over from the previous rule.
                            eventName = whomTo.optString("eventName");

                            if (whomTo.has("filter")) {
                                JSONArray filterArray = whomTo.getJSONArray("filter");
                                // Only the first entry of the filter array is used.
                                JSONObject filter = filterArray.getJSONObject(0);

                                // The local JSONObject named filter shadows the field, so the
                                // qualified name is needed to store the string.
                                if (filter.has("filter"))
                                    SmartechInAppManager.this.filter = filter.getString("filter");
                                if (filter.has("operator"))
                                    operator = filter.getString("operator");
                                if (filter.has("value"))
                                    value = filter.getString("value");

                            } else {
                                // Here the local variable is out of scope, so these lines clear
                                // the instance fields. Rules without a filter therefore do not
                                // inherit the previous one.
                                filter = "";
                                operator = "";
                                value = "";
                            }
                        }

                        // A missing controlGroup becomes "0", which isInControlGroup treats as no
                        // control group.
                        controlGroup = String.valueOf(c.optInt("controlGroup", 0));
                        if (c.has("whatTo"))
                            whatTo = c.getString("whatTo");

                        if (c.has("whenTo")) {
                            // Parsing whenTo
                            JSONObject whenTo = c.getJSONObject("whenTo");

                            if (whenTo.has("spentTime"))
                                spentTime = whenTo.getString("spentTime");
                            // Once any rule has a campaign, campaign stays "yes" for later rules
                            // in this loop; a later rule without a campaign then keeps the
                            // previous window and days.
                            if (whenTo.has("campaign")) {
                                campaign = "yes";

                                JSONObject campaign = whenTo.getJSONObject("campaign");
                                if (campaign.has("to"))
                                    campaignTo = campaign.getString("to");
                                if (campaign.has("from"))
                                    campaignFrom = campaign.getString("from");
                                if (campaign.has("days"))
                                    campaignDays = campaign.getString("days");
                            }
                            // Frequency settings are taken only when all three keys are present
                            // together.
                            if (whenTo.has("frequency") && whenTo.has("frequencyType") && whenTo.has("modifiedDate")) {
                                frequency = whenTo.getString("frequency");
                                frequencyType = whenTo.getString("frequencyType");
                                modifiedDate = whenTo.getString("modifiedDate");
                            }

                        }

                        // adding each child node to HashMap key => value
                        rule.put("id", ruleId);
                        rule.put("whereTo", whereTo);
                        rule.put("everyone", everyone);
                        rule.put("eventList", eventList);
                        rule.put("eventName", eventName);
                        rule.put("filter", filter);
                        rule.put("operator", operator);
                        rule.put("value", value);
                        rule.put("whatTo", whatTo);
                        rule.put("toDate", toDate);
                        rule.put("fromDate", fromDate);

                        rule.put("spentTime", spentTime);
                        rule.put("campaign", campaign);
                        rule.put("to", campaignTo);
                        rule.put("from", campaignFrom);
                        rule.put("days", campaignDays);

                        rule.put("frequency", frequency);
                        rule.put("frequencyType", frequencyType);
                        rule.put("modifiedDate", modifiedDate);
                        rule.put("controlGroup",controlGroup);
                        // adding rule to the rule map
                        ruleMap.put(ruleId, rule);

                    }

                } catch (final JSONException e) {
                    Log.e(LOG_NAME, "Json parsing error: " + e.getMessage());
                }

            } else {
                Log.e(LOG_NAME, "Couldn't get json from server.");
                setInAppReady(false);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (ruleMap == null)
                return;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            // Serialized as a JSON object from rule id to its string fields, the shape both
            // evaluate methods parse with keys() and get().
            String json = gson.toJson(ruleMap);
            editor.putString("InAppRuleList", json);
            editor.commit();
            Log.d(LOG_NAME, "Done Rule stored " + json);

            rulesFetched = true;
        }
    }

    /**
     * Draws a bucket from 0 to 99 the first time a rule id is seen and returns the same bucket
     * afterwards. The map is reset only when rules are downloaded again.
     */
    private int getControlGroupBucket(int ruleId) {

        if (!controlGroupBuckets.containsKey(ruleId)) {
            Random r = new Random();
            int randomNum = r.nextInt(100);
            controlGroupBuckets.put(ruleId, randomNum);
            return randomNum;
        } else {
            for (Map.Entry<Integer, Integer> map : controlGroupBuckets.entrySet()) {
                if (ruleId == map.getKey()) {
                    return map.getValue();
                }
            }
        }

        return 0;
    }

    /**
     * val is the held-back percentage. With val 10, a bucket of 7 sets controlGroupResult to 1 and
     * returns false, so the rule is not shown; a bucket of 42 returns true. It also records the
     * rule id and the result in the shared static fields.
     */
    private boolean isInControlGroup(int ruleId, int val) {
        boolean targetMatched = true;

        if (val == 0) {
            controlGroupActive = false;
        } else {
            controlGroupActive = true;
            controlGroupRuleId = ruleId;
            int bucket = getControlGroupBucket(ruleId);
            controlGroupResult = (bucket < val) ? 1 : 0;
            targetMatched = (controlGroupResult == 1) ? false : true;
        }

        return targetMatched;
    }

    private void onActivityLeft(Activity activity) {

    }
}
