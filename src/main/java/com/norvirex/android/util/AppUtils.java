/*
 * Stateless static helpers used across the app's screens; most of them return early or return an
 * empty value on a null context, a finishing activity or blank text instead of throwing. Several
 * share private helpers: isEmptyString underpins the blank checks, oversToBalls the cricket
 * figures, parsedOrNull the date helpers, occurrences the span helpers, isGone and showAppDialog
 * the dialogs, and mediaUrl the first loadImage. refreshSession is the one method that waits on
 * the network: it blocks its caller until a worker thread has the server's answer.
 */
package com.norvirex.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.norvirex.norvirex.ImageDetailActivity;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ServiceGenerator;
import com.norvirex.norvirex.badges.BadgesActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedDetailActivity;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.login.MiniPlayerProfileFragment;
import com.norvirex.norvirex.login.PlayerProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: empty checks, toasts, dialogs, progress, image loading,
 * transitions, keyboard, dates, spans, the guide language and notification routing.
 */
public class AppUtils {

    /** Preference (in {@link PrefKeys#norvirexPref}) that is true while guides show in Hindi. */
    private static final String PREF_GUIDE_HINDI = "pref_guide_language_hindi";

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private AppUtils() {
    }

    // ---- text checks -----------------------------------------------------------------------

    /** Null, empty and blank (only white space) count as empty. */
    public static boolean isEmptyString(CharSequence text) {
        // trim drops every character up to the space, so tabs and newlines alone also count as
        // empty.
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean hasText(EditText editText) {
        // A null view counts as having no text.
        return editText != null && !isEmptyString(editText.getText());
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** A name of letters, digits, spaces and . , ' - with at least one letter: "Riverside Under-19 Cup". */
    public static boolean isValidName(String name) {
        // Tested on the trimmed name: "O'Brien" and "Under-19" pass, "123" fails for having no
        // letter, and "A&B" fails on the ampersand.
        return !isEmptyString(name) && name.trim().matches("[\\p{L}\\p{N} .,'-]*\\p{L}[\\p{L}\\p{N} .,'-]*");
    }

    public static boolean isValidEmail(String email) {
        // Trimmed first, so surrounding spaces do not make an address fail.
        return !isEmptyString(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Keeps the digits and a leading plus sign: "+91 98-76" gives "+919876". */
    public static String formatPhoneNumber(String phone) {
        if (phone == null) {
            return "";
        }
        String trimmed = phone.trim();
        String digits = trimmed.replaceAll("[^0-9]", "");
        // A plus sign counts only as the first character after trimming; "00 44-1" gives "00441".
        return trimmed.startsWith("+") ? "+" + digits : digits;
    }

    /** The first part of text that matches regex, or "" when none does. */
    public static String findFirstMatch(String text, String regex) {
        if (text == null) {
            return "";
        }
        // The regex is compiled on every call, and an invalid pattern throws
        // PatternSyntaxException.
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /** Names joined with ", " (each item as its text). */
    public static String joinPlayerNames(List<?> names) {
        if (names == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Object name : names) {
            // Null and blank items are skipped and the rest trimmed: ["A", null, " B "] gives "A,
            // B".
            if (name == null || isEmptyString(name.toString())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(name.toString().trim());
        }
        return builder.toString();
    }

    // ---- numbers and cricket figures -------------------------------------------------------

    public static float parseFloat(String value) {
        if (isEmptyString(value)) {
            return 0f;
        }
        try {
            // Example: " 2.5 " gives 2.5 and "abc" gives 0.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** Runs over a plain decimal number of overs; 0 when no overs remain. */
    public static float calculateRunRate(int runs, float overs) {
        // overs is taken as a plain decimal: 45 runs over 7.5 overs gives 6.0.
        return overs > 0 ? runs / overs : 0f;
    }

    /** Runs per over, where "3.2" overs are 3 overs and 2 balls (20 balls); 0 with no balls. */
    public static float calculateEconomy(int runs, String overs) {
        int balls = oversToBalls(overs);
        // Example: 30 runs over "3.2" is 30 * 6 / 20 = 9.0.
        return balls > 0 ? runs * 6f / balls : 0f;
    }

    /**
     * Overs after the next delivery: a legal ball ({@code isExtraBall} false) adds one ball, so
     * "12.5" gives "13.0"; a wide or no-ball adds none.
     */
    public static String formatOvers(String overs, boolean isExtraBall) {
        // Examples: "3.2" with a wide stays "3.2", and "0" with a legal ball becomes "0.1".
        int balls = oversToBalls(overs) + (isExtraBall ? 0 : 1);
        // Built back from the ball count, so the digit after the point is always 0 to 5.
        return (balls / 6) + "." + (balls % 6);
    }

    private static int oversToBalls(String overs) {
        if (isEmptyString(overs)) {
            return 0;
        }
        // Splits at the point: "12" has no ball part and counts 72 balls.
        String[] parts = overs.trim().split("\\.");
        try {
            // An empty whole part, as in ".3", makes parseInt throw and the result is 0.
            int whole = Integer.parseInt(parts[0]);
            // Only the first digit after the point is read, so "3.25" counts as 3 overs and 2
            // balls (20).
            int balls = parts.length > 1 && parts[1].length() > 0 ? Integer.parseInt(parts[1].substring(0, 1)) : 0;
            return whole * 6 + balls;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String formatNumber(int number) {
        // English grouping whatever the device locale: 1234567 gives "1,234,567".
        return NumberFormat.getIntegerInstance(Locale.ENGLISH).format(number);
    }

    /** 0 gives "A", 1 gives "B", ... */
    public static String getLetterForPosition(int position) {
        // Plain character arithmetic, so only 0 to 25 land on A to Z.
        return String.valueOf((char) ('A' + position));
    }

    /** 1 gives "1st Innings", 2 "2nd Innings", 3 "3rd Innings", 4 "4th Innings". */
    public static String getInningName(int inning) {
        String suffix;
        // 11, 12 and 13 (and 111 to 113) take "th" before the last-digit rules: 11 gives "11th",
        // 21 gives "21st", 112 gives "112th".
        if (inning % 100 >= 11 && inning % 100 <= 13) {
            suffix = "th";
        } else if (inning % 10 == 1) {
            suffix = "st";
        } else if (inning % 10 == 2) {
            suffix = "nd";
        } else if (inning % 10 == 3) {
            suffix = "rd";
        } else {
            suffix = "th";
        }
        return inning + suffix + " Innings";
    }

    /** "120/5&80/3" gives "120/5 & 80/3". */
    public static String formatMultiInningScore(String score) {
        if (score == null) {
            return "";
        }
        // String.split drops trailing empty parts, so "120/5&" gives "120/5" without a dangling
        // ampersand, while a score with no & is only trimmed.
        String[] parts = score.split("&");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (builder.length() > 0) {
                builder.append(" & ");
            }
            builder.append(part.trim());
        }
        return builder.toString();
    }

    /** Text for the QR code of a tag: a JSON object with its type, id and name. */
    public static String buildQrCodeText(String type, Object id, String name) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            // JSONObject.put with a null value removes the key, so a null id or name is left out
            // of the text.
            object.put("id", id);
            object.put("name", name);
        } catch (JSONException e) {
            return "";
        }
        // Example: ("team", 7, "Falcons") gives {"type":"team","id":7,"name":"Falcons"}.
        return object.toString();
    }

    // ---- dates ------------------------------------------------------------------------------

    /** Re-formats a date; "" when it is empty or does not match inFormat. */
    public static String formatDate(String date, String inFormat, String outFormat) {
        Date parsed = parsedOrNull(date, inFormat);
        // Both formats use English, so month and day names come out in English on any device.
        return parsed == null ? "" : new SimpleDateFormat(outFormat, Locale.ENGLISH).format(parsed);
    }

    /** The date, or now when it is empty or does not match format (a date picker then opens on today). */
    public static Date parseDate(String date, String format) {
        Date parsed = parsedOrNull(date, format);
        // Never returns null, so a caller cannot tell a bad input from the current moment.
        return parsed == null ? new Date() : parsed;
    }

    /** The date, or null when it is empty or does not match format. */
    private static Date parsedOrNull(String date, String format) {
        if (isEmptyString(date)) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default and parse reads from the start of the text,
            // so an out-of-range day rolls into the next month and text after a match is ignored.
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** True when both "yyyy-MM-dd" dates are given and the end is before the start. */
    public static boolean isDateRangeInvalid(String startDate, String endDate) {
        Date start = parsedOrNull(startDate, "yyyy-MM-dd");
        Date end = parsedOrNull(endDate, "yyyy-MM-dd");
        // A missing or unparsable date on either side gives false, and equal dates are not a
        // reversed range.
        return start != null && end != null && end.before(start);
    }

    public static String getCurrentDateTime() {
        // Local time in the device's time zone, with no zone offset in the text.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    // ---- device, network, session ----------------------------------------------------------

    /** The device id sent as the udid header (Settings.Secure.ANDROID_ID). */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null: an absent id comes back as an empty string.
        return id == null ? "" : id;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only for an active network that is connected, not one still connecting.
        return info != null && info.isConnected();
    }

    public static boolean isEmulator() {
        // Any one of these build strings is enough to count the device as an emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk");
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Compares fully qualified class names of the running services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** True when an activity whose simple class name is activityName is on top of a task of the app. */
    public static boolean isActivityRunning(Context context, String activityName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            // Matches on "." plus the simple name, so "MainActivity" matches a class ending in
            // ".MainActivity" but not one ending in "OtherMainActivity".
            if (info.topActivity != null && info.topActivity.getClassName().endsWith("." + activityName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOnlyActivityInTask(Activity activity) {
        // True when this activity is the root of its task; false for a null activity.
        return activity != null && activity.isTaskRoot();
    }

    /** Turns on vector drawables from resources before a screen sets its layout. */
    public static void initScreen() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    // ---- toast, dialogs, progress ----------------------------------------------------------

    /**
     * Shows msg; kind is 1 (error), 2 (success) or 3 (info); longDuration keeps it on screen
     * longer.
     */
    public static void showToast(Context context, String msg, int kind, boolean longDuration) {
        if (context == null || isEmptyString(msg)) {
            return;
        }
        Toast.makeText(context, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static ProgressDialog showProgress(Context context, boolean cancelable) {
        // Uses the app's please-wait text; null without a context.
        return context == null ? null : showProgress(context, context.getString(R.string.please_wait), cancelable);
    }

    /** A spinner with msg; null without a context. */
    public static ProgressDialog showProgress(Context context, String msg, boolean cancelable) {
        if (context == null) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // The dialog is returned even when it was not shown for a finishing activity, so callers
        // can pass it to dismissProgress on every path.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void dismissProgress(Dialog dialog) {
        // Null and already hidden dialogs are ignored, so dismissProgress can be called on every
        // exit path.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with the activity
            }
        }
    }

    /** An alert with a positive and (when neg is not empty) a negative button. */
    public static void showAlertDialog(Context context, String title, CharSequence msg, String pos, String neg,
                                       DialogInterface.OnClickListener listener, boolean cancelable) {
        if (isGone(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!isEmptyString(title)) {
            builder.setTitle(title);
        }
        // The same listener serves both buttons; its which argument tells them apart.
        builder.setMessage(msg).setCancelable(cancelable).setPositiveButton(pos, listener);
        if (!isEmptyString(neg)) {
            // A blank neg gives a one-button dialog.
            builder.setNegativeButton(neg, listener);
        }
        builder.create().show();
    }

    /**
     * The app's own alert layout; a tap on R.id.btnPositive or R.id.btnNegative dismisses it and
     * hands the button to listener. {@code reserved} changes nothing.
     */
    public static void showAlertDialog(Context context, String title, CharSequence msg, String pos, String neg,
                                       boolean reserved, View.OnClickListener listener, boolean cancelable) {
        // Image 0 leaves the layout's image as it is.
        showAppDialog(context, 0, title, msg, pos, neg, listener, cancelable);
    }

    /** The app's alert layout with a graphic above the title (permission requests). */
    public static void showPermissionDialog(Context context, int imageRes, String title, String msg, String ok,
                                            String notNow, View.OnClickListener listener) {
        // Permission dialogs are always cancelable.
        showAppDialog(context, imageRes, title, msg, ok, notNow, listener, true);
    }

    private static void showAppDialog(Context context, int imageRes, String title, CharSequence msg, String pos,
                                      String neg, final View.OnClickListener listener, boolean cancelable) {
        if (isGone(context)) {
            return;
        }
        // Inflated with no parent, as the AlertDialog becomes its container.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_alert, null);
        ImageView image = view.findViewById(R.id.ivAlertImage);
        // 0 and -1 both mean no image: the image view keeps the layout's own state.
        if (imageRes != 0 && imageRes != -1) {
            image.setImageResource(imageRes);
            image.setVisibility(View.VISIBLE);
        }
        TextView tvTitle = view.findViewById(R.id.tvAlertTitle);
        tvTitle.setText(title);
        tvTitle.setVisibility(isEmptyString(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tvAlertMessage)).setText(msg);
        TextView btnPositive = view.findViewById(R.id.btnPositive);
        TextView btnNegative = view.findViewById(R.id.btnNegative);
        btnPositive.setText(pos);
        btnNegative.setText(neg);
        btnNegative.setVisibility(isEmptyString(neg) ? View.GONE : View.VISIBLE);
        // Created before the click handler so the handler can dismiss this very dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then passes on the tapped button, so the listener tells
                // positive from negative by v.getId().
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        btnPositive.setOnClickListener(click);
        btnNegative.setOnClickListener(click);
        dialog.show();
    }

    private static boolean isGone(Context context) {
        // A context that is not an activity is never treated as gone.
        return context == null || (context instanceof Activity && ((Activity) context).isFinishing());
    }

    // ---- keyboard -----------------------------------------------------------------------------

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // Without a focused view the decor view is used; it belongs to the same window, so its
        // token still closes the keyboard.
        hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The keyboard is shown for a focused view, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---- screens and transitions ------------------------------------------------------------

    /** Transition of a screen change: forward when a screen opens, backward when one closes. */
    public static void animateActivityTransition(Activity activity, boolean forward) {
        if (activity == null) {
            return;
        }
        if (forward) {
            // overridePendingTransition applies to the activity start or finish just made, so
            // callers run this right after one: forward fades, backward slides in from the left.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    public static void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        // Runs after finish so the slide applies to this closing.
        animateActivityTransition(activity, false);
    }

    public static void setActionBarTitle(String title, ActionBar actionBar, Activity activity) {
        // Prefers the action bar; the activity's own title is used only when there is none.
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else if (activity != null) {
            activity.setTitle(title);
        }
    }

    public static void openUrl(Context context, String url) {
        if (context == null || isEmptyString(url)) {
            return;
        }
        String link = url.trim();
        if (!link.contains("://")) {
            link = "http://" + link;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles the link: the exception becomes an error toast (kind 1).
            showToast(context, context.getString(R.string.util_no_app_for_link), 1, false);
        }
    }

    /** A link that the Facebook app opens when it is installed, else the page url itself. */
    public static String getFacebookUrl(String url, Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // picks the plain url.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            // url is appended as it stands, without encoding.
            return "fb://facewebmodal/f?href=" + url;
        } catch (PackageManager.NameNotFoundException e) {
            return url;
        }
    }

    /** Opens the picture full screen (ImageDetailActivity, extra "userPicUrl"). */
    public static void showFullImage(Context context, String url) {
        if (context == null || isEmptyString(url)) {
            return;
        }
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("userPicUrl", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Only an activity can override its transition, so from any other context the screen opens
        // without the fade.
        if (context instanceof Activity) {
            animateActivityTransition((Activity) context, true);
        }
    }

    /** Shows the player's mini profile (login.MiniPlayerProfileFragment) over the screen. */
    public static void openPlayerProfile(FragmentActivity activity, int playerId, String associationId,
                                         String associationsYears) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogFragment fragment = MiniPlayerProfileFragment.newInstance();
        Bundle args = new Bundle();
        args.putInt("playerId", playerId);
        // Null association values are left out of the arguments rather than stored as null.
        if (associationId != null) {
            args.putString("association_id", associationId);
        }
        if (associationsYears != null) {
            args.putString("associations_years", associationsYears);
        }
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "fragment_player_profile");
    }

    /**
     * The screen a notification of this type opens, or null when the type has none (the caller
     * then falls back to its home screen).
     */
    public static Intent getNotificationIntent(Context context, String type, String id, int mappingId,
                                               boolean fromNotification, boolean fromPush) {
        if (type == null) {
            return null;
        }
        Intent intent;
        // Upper-cased with the English locale, so "quiz" matches QUIZ and a device locale with its
        // own casing rules cannot change the letters.
        switch (type.toUpperCase(Locale.ENGLISH)) {
            case "ADMIN_NEWSFEED":
                // This case and ARRANGE_MATCH use the string id; all the others use mappingId.
                intent = new Intent(context, NewsFeedDetailActivity.class).putExtra("EXTRA_DEEPLINK_FEED_ID", id);
                break;
            case "NEWS_UPDATE":
                intent = new Intent(context, NewsDetailActivity.class).putExtra("newsId", mappingId);
                break;
            case "QUIZ":
                intent = new Intent(context, QuizActivity.class).putExtra("extra_quiz_id", mappingId);
                break;
            case "GAMIFICATION_MSG":
                intent = new Intent(context, BadgesActivity.class);
                break;
            case "PRO_FEATURE":
            case "PRO_FEATURE_TRIAL":
                intent = new Intent(context, PremiumFeatureLandingActivity.class);
                break;
            case "MATCH":
                intent = new Intent(context, ScoreBoardActivity.class).putExtra("fromMatch", true).putExtra("match_id", mappingId);
                break;
            case "UPCOMING_MATCH":
            case "UPCOMING_MATCH_SCHEDULE":
                intent = new Intent(context, UpcomingMatchInfoActivityKt.class).putExtra("matchId", mappingId);
                break;
            case "HEROES_TOURNAMENT":
            case "BATSMAN_TOURNAMENT":
            case "BOWLER_TOURNAMENT":
                // the tournament's page on its Heroes tab
                intent = new Intent(context, TournamentMatchesActivity.class).putExtra("tournamentId", mappingId).putExtra("position", 4);
                break;
            case "PRO_FOLLOWER_NOTIFY":
                intent = new Intent(context, PlayerProfileActivity.class).putExtra("playerId", mappingId);
                break;
            case "ARRANGE_MATCH":
                // the team that challenged, with its challenge, as the notification's button opens it
                intent = new Intent(context, TeamDetailProfileActivity.class).putExtra("teamId", id).putExtra("arrangeMatchId", mappingId)
                        .putExtra("isArrangeMatch", true);
                break;
            default:
                intent = null;
        }
        // Every screen opened from here carries extra_from_notification, so it can tell how it was
        // opened.
        if (intent != null) {
            intent.putExtra("extra_from_notification", fromNotification);
        }
        return intent;
    }

    // ---- sizes, views, fonts, drawables -------------------------------------------------------

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.625 is 7.875, giving 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static Drawable getDrawable(int resId, Context context) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** Shows one digit of a counter. */
    public static void setDigitText(TextView textView, String digit) {
        // Also makes the view visible, in case it was hidden.
        textView.setVisibility(View.VISIBLE);
        textView.setText(digit);
    }

    /** Sets a font from the app's assets, for example "fonts/SourceSansPro-Regular.ttf". */
    public static void setFont(Context context, TextView textView, String fontPath) {
        if (context == null || textView == null || isEmptyString(fontPath)) {
            return;
        }
        try {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
        } catch (RuntimeException e) {
            // font missing from the assets: the view keeps its typeface
        }
    }

    /** A short pop of the view (like and share taps). */
    public static void animateView(Context context, final View view) {
        if (view == null) {
            return;
        }
        // Grows to 120% over 150 ms, then the end action shrinks it back to 100% over another 150
        // ms, 300 ms in all.
        view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(150);
            }
        });
    }

    public static void expand(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void collapse(View view) {
        view.setVisibility(View.GONE);
    }

    // ---- spans -----------------------------------------------------------------------------

    /** text with every occurrence of part in color and at size times the text size. */
    public static SpannableString getSpannableText(Context context, String text, String part, int color, float size) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // Example: "Won by 5 runs" with part "5", a red color and size 1.5 draws the "5" red at
        // 1.5 times the text size; a blank or absent part sets no span.
        for (int[] range : occurrences(span.toString(), part)) {
            span.setSpan(new ForegroundColorSpan(color), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(size), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** text with every occurrence of part in bold. */
    public static SpannableString highlight(Context context, String text, String part) {
        return highlight(context, text, Collections.singletonList(part));
    }

    /** text with every occurrence of each of parts in bold. */
    public static SpannableString highlight(Context context, String text, List<String> parts) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (parts != null) {
            for (String part : parts) {
                for (int[] range : occurrences(span.toString(), part)) {
                    // Spans from different parts may overlap; each adds its own bold span.
                    span.setSpan(new StyleSpan(Typeface.BOLD), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return span;
    }

    private static List<int[]> occurrences(String text, String part) {
        List<int[]> ranges = new java.util.ArrayList<>();
        // A null or blank part gives no ranges, which also keeps the search below from looping on
        // an empty string.
        if (isEmptyString(part)) {
            return ranges;
        }
        int start = text.indexOf(part);
        while (start >= 0) {
            ranges.add(new int[]{start, start + part.length()});
            // Resumes after the match, so ranges never overlap: "aaaa" with "aa" gives 0-2 and
            // 2-4.
            start = text.indexOf(part, start + part.length());
        }
        return ranges;
    }

    // ---- guide language ---------------------------------------------------------------------

    /** A string in the guide language the user picked (English, or Hindi from values-hi). */
    public static String getLocalizedString(Context context, int resId, Object... args) {
        Context source = context;
        // Reads the flag on every call, so a toggle takes effect for the next string looked up.
        if (PreferenceStore.getInstance(context, PrefKeys.norvirexPref).getBoolean(PREF_GUIDE_HINDI, false)) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(new Locale("hi"));
            // A context with the Hindi locale resolves resId from the Hindi resources when they
            // have it, and from the default ones otherwise.
            source = context.createConfigurationContext(configuration);
        }
        // Without args the string is not formatted, so a literal % in it stays as it is.
        return args == null || args.length == 0 ? source.getString(resId) : source.getString(resId, args);
    }

    /** Switches the guides between English and Hindi. */
    public static void showLanguageDialog(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context, PrefKeys.norvirexPref);
        // Flips the stored flag on each call: two calls bring the language back to where it was.
        store.putBoolean(PREF_GUIDE_HINDI, !store.getBoolean(PREF_GUIDE_HINDI, false));
    }

    // ---- images -------------------------------------------------------------------------------

    /**
     * Loads an image with Glide: the local file when fromFile, else url. A placeholder shows
     * while loading (placeholderRes, or a grey one when showPlaceholder); circle crops it round.
     * size ("s", "m", "l") and folder name the server's copy and are kept with the url as sent.
     */
    public static void loadImage(Context context, String url, ImageView imageView, boolean showPlaceholder,
                                 boolean circle, int placeholderRes, boolean fromFile, File file, String size,
                                 String folder) {
        if (isGone(context) || imageView == null) {
            return;
        }
        // A file wins over the url; the url first goes through mediaUrl.
        Object source = fromFile && file != null ? file : mediaUrl(url);
        // Nothing to load: the view shows placeholderRes when one is given and keeps its current
        // image when placeholderRes is -1.
        if (source == null || (source instanceof String && isEmptyString((String) source))) {
            if (placeholderRes != -1) {
                imageView.setImageResource(placeholderRes);
            }
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholderRes != -1) {
            // The placeholder also stands in when loading fails.
            options = options.placeholder(placeholderRes).error(placeholderRes);
        } else if (showPlaceholder) {
            options = options.placeholder(new ColorDrawable(Color.LTGRAY)).error(new ColorDrawable(Color.LTGRAY));
        }
        if (circle) {
            options = options.circleCrop();
        }
        // Glide.with(context) ties the load to that context's lifecycle, so it stops when the
        // screen goes away.
        Glide.with(context).load(source).apply(options).into(imageView);
    }

    public static void loadImage(Context context, Uri uri, ImageView imageView, boolean showPlaceholder, boolean circle) {
        if (isGone(context) || imageView == null || uri == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (showPlaceholder) {
            // Here the grey placeholder covers loading only; no error image is set.
            options = options.placeholder(new ColorDrawable(Color.LTGRAY));
        }
        if (circle) {
            options = options.circleCrop();
        }
        Glide.with(context).load(uri).apply(options).into(imageView);
    }

    /** The file when given, else url, else the drawable; resized to width x height when both are > 0. */
    public static void loadImage(Context context, String url, int drawableRes, File file, int width, int height,
                                 ImageView imageView) {
        if (isGone(context) || imageView == null) {
            return;
        }
        RequestBuilder<Drawable> request;
        // Order of preference: a file, then a non-blank url, then drawableRes unless it is -1;
        // with none of them the view is left unchanged.
        if (file != null) {
            request = Glide.with(context).load(file);
        } else if (!isEmptyString(url)) {
            request = Glide.with(context).load(url);
        } else if (drawableRes != -1) {
            request = Glide.with(context).load(drawableRes);
        } else {
            return;
        }
        if (width > 0 && height > 0) {
            // override sets the decoded size in pixels; either dimension 0 or less leaves Glide to
            // size from the view.
            request = request.apply(new RequestOptions().override(width, height));
        }
        request.into(imageView);
    }

    /** An image file on the device. */
    public static void loadImage(String path, ImageView imageView) {
        if (isEmptyString(path) || imageView == null) {
            return;
        }
        // Glide.with(view) follows the lifecycle of the screen that holds the view.
        Glide.with(imageView).load(new File(path)).into(imageView);
    }

    /** Downloads a picture; null on failure. Not on the main thread. */
    public static Bitmap getBitmapFromUrl(String url) {
        if (isEmptyString(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // Blocks while connecting and reading, hence the rule to call it off the main thread.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            // A connection or read error gives null, and so does data that BitmapFactory cannot
            // decode.
            return null;
        } finally {
            if (connection != null) {
                // The connection is closed on every path, after the bitmap has been decoded.
                connection.disconnect();
            }
        }
    }

    /** Adds a saved picture to the gallery. */
    public static void addImageToGallery(Context context, File file) {
        // Asks the media scanner to index the file so gallery apps list it; with a null callback
        // the caller is not told when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, null);
    }

    /**
     * Shares a picture with text, through the app of packageName when it is given, else through
     * the chooser titled title. contentType and contentName name what is shared.
     */
    public static void shareImageToApp(Context context, Bitmap bitmap, String mimeType, String title, String text,
                                       boolean withImage, String contentType, String contentName, String packageName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(mimeType);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.putExtra(Intent.EXTRA_SUBJECT, contentName);
        if (withImage && bitmap != null) {
            // Inserts the bitmap into the device's image store, titled with contentType, to get a
            // content address to share; a null result sends the text without the picture.
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, contentType, null);
            if (path != null) {
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            }
        } else {
            // Sharing text alone overrides mimeType.
            share.setType("text/plain");
        }
        // With packageName the intent goes straight to that app and title is not used; otherwise
        // the system chooser shows title.
        Intent intent = isEmptyString(packageName) ? Intent.createChooser(share, title) : share.setPackage(packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, context.getString(R.string.util_no_app_for_link), 1, false);
        }
    }

    /** The name of the team that the score row belongs to: team A or team B of the match. */
    public static String getTeamName(com.norvirex.norvirex.model.Match match, com.norvirex.norvirex.model.MatchScore score) {
        // Compares team ids: any score whose team is not team A is named as team B.
        return score.getFkTeamId() == match.getFkATeamID() ? match.getTeamAName() : match.getTeamBName();
    }

    /** The image source picker: camera or gallery, and a remove option when the screen shows a photo. */
    public static void showImagePickerDialog(Activity activity, final com.norvirex.norvirex.DateSelectionListener listener, boolean canRemove, String title) {
        String[] items = canRemove ? new String[]{activity.getString(R.string.util_take_photo), activity.getString(R.string.util_choose_from_gallery), activity.getString(R.string.util_remove_photo)}
                : new String[]{activity.getString(R.string.util_take_photo), activity.getString(R.string.util_choose_from_gallery)};
        new androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(title).setItems(items, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // which follows the items: 0 camera, 1 gallery, and 2 remove, which is only listed
                // when canRemove is true.
                if (which == 0) {
                    listener.onCameraOptionSelected();
                } else if (which == 1) {
                    listener.onGalleryOptionSelected();
                } else {
                    listener.onPhotoCleared();
                }
            }
        }).show();
    }

    /** "Team A 1st": the team's first-innings label, its "1st" in smaller type. */
    public static CharSequence formatFirstInningTeamName(String name) {
        return formatInningSuffix(name);
    }

    /** "Team A 2nd": the team's second-innings label, its "2nd" in smaller type. */
    public static CharSequence formatSecondInningTeamName(String name) {
        return formatInningSuffix(name);
    }

    private static CharSequence formatInningSuffix(String name) {
        android.text.SpannableString text = new android.text.SpannableString(name);
        // Everything after the last space gets the smaller size: in "Team A 1st" that is "1st"; a
        // name with no space is shrunk whole, since lastIndexOf gives -1 and start becomes 0.
        int start = name.lastIndexOf(' ') + 1;
        text.setSpan(new android.text.style.RelativeSizeSpan(0.75f), start, name.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** message with the text of each part in that part's colour and at its size times the text size. */
    public static SpannableString formatMessage(Context context, String message, List<com.norvirex.norvirex.model.SpannableTextKt> parts) {
        SpannableString span = new SpannableString(message == null ? "" : message);
        for (com.norvirex.norvirex.model.SpannableTextKt part : parts) {
            // Every occurrence of each part is spanned, with the same search as getSpannableText.
            for (int[] range : occurrences(span.toString(), part.getText())) {
                span.setSpan(new ForegroundColorSpan(part.getColor()), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new RelativeSizeSpan(part.getSize()), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * The app's pictures on its media hosts (https://media.*.example/android_resources/...) come from the app's server,
     * at its media path on the host of the setting norvirex.api.url; any other address is kept.
     */
    static String mediaUrl(String url) {
        // Anchored at both ends: only https addresses on such a media host with an
        // android_resources path qualify; a null url is matched as an empty string and so comes
        // back as null.
        Matcher media = Pattern.compile("^https://media\\.[^/]+\\.example/(android_resources/.+)$").matcher(url == null ? "" : url);
        // The path is resolved against the API base as an absolute path, so /media/ replaces any
        // path in the base and only its scheme, host and port are kept: android_resources/a.png
        // becomes /media/android_resources/a.png on the API host.
        return media.matches() ? java.net.URI.create(ServiceGenerator.getBaseUrl()).resolve("/media/" + media.group(1)).toString() : url;
    }

    /**
     * Renews the signed-in user's session once the server has answered that it ran out: asks the server again for
     * the user of this device (user/get-my-profile, sent with the device id alone) and keeps the session it answers
     * with. When the server renews none, the user is signed out here, so that a request sent again is refused with a
     * request to sign in rather than sent once more. Waits for the answer, as its callers send the request again next.
     */
    public static void refreshSession() {
        final com.norvirex.norvirex.NorviRex app = com.norvirex.norvirex.NorviRex.getInstance();
        // The app object serves as the context for the device id.
        final String udid = getDeviceId((Context) app);
        Thread renew = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute sends the call synchronously on this worker thread.
                    retrofit2.Response<com.google.gson.JsonObject> answer = com.norvirex.norvirex.NorviRex.authClient.getMyProfile(udid).execute();
                    com.google.gson.JsonObject body = answer.body();
                    // All four must hold: a 2xx answer, a body, a token and a data object; a
                    // missing data field throws and is caught below as a RuntimeException.
                    if (answer.isSuccessful() && body != null && body.has("access_token") && body.get("data").isJsonObject()) {
                        com.google.gson.JsonObject user = body.getAsJsonObject("data");
                        // Copies the token into the user object, so the stored user carries the
                        // renewed token.
                        user.addProperty("access_token", body.get("access_token").getAsString());
                        app.setCurrentUser(user);
                        return;
                    }
                } catch (java.io.IOException | RuntimeException e) {
                    // Network failures and malformed answers are logged, then fall through to
                    // signing out.
                    com.orhanobut.logger.Logger.e("session not renewed: " + e);
                }
                // Reached on every path that did not return above, including an answer that was
                // not successful.
                app.clearCurrentUser();
            }
        });
        renew.start();
        try {
            // Blocks the calling thread for the whole network round trip.
            renew.join();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early but not the worker; the flag is restored for the
            // caller to see.
            Thread.currentThread().interrupt();
        }
    }
}
