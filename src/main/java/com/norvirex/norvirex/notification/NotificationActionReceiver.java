/*
 * Reacts to buttons pressed on app notifications. When the intent carries a "filter_data_list"
 * map, ACTION_ONE opens a screen chosen from the map's "type" (the team profile for ARRANGE_MATCH,
 * otherwise routeNotification) and then cancels the notification. ACTION_TWO shares the
 * notification's text, first downloading its photo on a background task when a photo is present
 * and storage permission allows. Without the map, ACTION_CLOSE stops the match score service.
 */
package com.norvirex.norvirex.notification;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScoreNotificationService;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String action = intent.getAction();

        Logger.d("action " + action);
        // The map check comes first, so an ACTION_CLOSE intent that also carries the map never
        // reaches the close branch.
        if (intent.hasExtra("filter_data_list")) {

            // Defaults to 0 when the extra is absent, and that 0 is later passed to cancel.
            int notificationId = intent.getExtras().getInt("id", 0);

            Logger.d("notification id --- receive" + notificationId);
            HashMap<String, String> mapData = (HashMap<String, String>) intent.getExtras().getSerializable("filter_data_list");
            if(mapData!=null){
                if ("ACTION_ONE".equals(action)) {
                    //arrange match notifications open the team profile
                    if (mapData.get("type").equalsIgnoreCase("ARRANGE_MATCH")) {
                        Intent in = new Intent(context, TeamDetailProfileActivity.class);
                        in.setAction(action);
                        in.putExtra("teamId", mapData.get("id"));
                        // "mapping_id" must be present and numeric here, or parseInt throws
                        // NumberFormatException.
                        in.putExtra("arrangeMatchId", Integer.parseInt(mapData.get("mapping_id")));
                        in.putExtra("filter_data_list", mapData);
                        in.putExtra("isArrangeMatch", true);
                        // Required because a receiver's context is not an Activity and cannot
                        // start one in the current task.
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(in);

                        cancelNotification(notificationManager, notificationId, context);
                    } else if (mapData.get("type").equalsIgnoreCase("ADMIN_NEWSFEED")
                            || mapData.get("type").equalsIgnoreCase("MATCH")
                            || mapData.get("type").equalsIgnoreCase("UPCOMING_MATCH")
                            || mapData.get("type").equalsIgnoreCase("UPCOMING_MATCH_SCHEDULE")
                            || mapData.get("type").equalsIgnoreCase("HEROES_TOURNAMENT")
                            || mapData.get("type").equalsIgnoreCase("BATSMAN_TOURNAMENT")
                            || mapData.get("type").equalsIgnoreCase("BOWLER_TOURNAMENT")
                            || mapData.get("type").equalsIgnoreCase("PRO_FEATURE")
                            || mapData.get("type").equalsIgnoreCase("PRO_FOLLOWER_NOTIFY")
                            || mapData.get("type").equalsIgnoreCase("PRO_FEATURE_TRIAL")) {
                        // The listed types and the final else take the same steps: route, then
                        // cancel.
                        routeNotification(mapData, context);
                        cancelNotification(notificationManager, notificationId, context);

                    } else {
                        routeNotification(mapData, context);
                        cancelNotification(notificationManager, notificationId, context);
                    }


                } else if ("ACTION_TWO".equals(action)) {
                    //if click on Share button of notification,it will share notification data using native share sheet
                    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    if (!AppUtils.isEmptyString(mapData.get("photo"))) {
                        // Below Android M, storage permission is granted at install time, so no
                        // runtime check is needed; on M and above, denial falls back to a
                        // text-only share.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            new ShareImageTask(intent, context).execute(new String[0]);
                        } else {
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                new ShareImageTask(intent, context).execute(new String[0]);
                            } else {
                                shareNotification(context, null, mapData);
                            }
                        }
                    } else {
                        shareNotification(context, null, mapData);
                    }
                }
            }
        } else if ("ACTION_CLOSE".equalsIgnoreCase(action)) {
            context.stopService(new Intent(context, MatchScoreNotificationService.class));
        }
    }


    /**
     * Also collapses the notification shade, but only when a NotificationManager was obtained.
     */
    private void cancelNotification(NotificationManager notificationManager, int notificationsId, Context context) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationsId);

            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }


    private void routeNotification(HashMap<String, String> data, Context context) {
        String id = data.get("id");

        boolean isQuiz = false;
        // isQuiz becomes true only for ADMIN_NEWSFEED with a "linktext" of "quiz" in any case,
        // e.g. "Quiz".
        if (data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED")) {
            // This is only reached for ADMIN_NEWSFEED. A missing "linktext" is not a quiz.
            if ("quiz".equalsIgnoreCase(data.get("linktext"))) {
                isQuiz = true;
            }
        }
        Intent intent;
        int mappingId = 0;
        // Stays 0 when the key is absent; a present but non-numeric value throws in parseInt.
        if (data.containsKey("mapping_id")) {
            mappingId = Integer.parseInt(data.get("mapping_id"));
        }
        intent = AppUtils.getNotificationIntent(context, data.get("type"), id, mappingId, true, true);
        if (intent == null) {
            // Both sides of the comparison are the same literal, so the fallback is always
            // MainActivity.
            if ("1".equalsIgnoreCase("1")) {

                intent = new Intent(context, MainActivity.class);
            } else {
                intent = new Intent(context, NewsFeedActivity.class);
            }
            // The quiz flag is attached only to the fallback intent, not to one returned by
            // getNotificationIntent.
            intent.putExtra("extra_is_quiz", isQuiz);
        }
        // CLEAR_TOP brings an existing instance of the target activity forward, and NEW_TASK is
        // needed to start it from a receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Downloads the notification photo off the main thread, then shares from onPostExecute on the
     * main thread; the map is read again from the intent it was given.
     */
    private class ShareImageTask extends AsyncTask {
        Intent i;
        Context c;
        HashMap<String, String> mapDataDataExtra;
        Bitmap photo = null;


        public ShareImageTask(Intent intent, Context context) {
            this.i = intent;
            this.c = context;

            mapDataDataExtra = (HashMap<String, String>) i.getExtras().getSerializable("filter_data_list");

        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected Object doInBackground(Object... params) {


            // execute was called with a String[], which the varargs call passes through unchanged,
            // so this cast succeeds.
            return loadPhoto((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            shareWithPhoto((String) result);
        }


        protected String loadPhoto(String... param) {
            if (!AppUtils.isEmptyString(mapDataDataExtra.get("photo"))) {
                photo = AppUtils.getBitmapFromUrl(mapDataDataExtra.get("photo"));


            }


            // The returned string is not used by shareWithPhoto; the bitmap travels through the
            // photo field, which stays null if "photo" is empty.
            return "";
        }

        protected void shareWithPhoto(String details) {

            shareNotification(c, photo, mapDataDataExtra);
        }
    }//ShareImageTask


    private void shareNotification(Context context, Bitmap theBitmap, HashMap<String, String> mapData) {
        String shareBody = "";
        String link = "";
        if (mapData.get("type").equalsIgnoreCase("ADMIN_NEWSFEED")) {
            // The link is built from "id" with spaces turned into hyphens, e.g. id "12 ab" becomes
            // ".../cricketfeed/12-ab"; because the prefix is constant, the emptiness check below
            // always passes.
            link = "https://sharelink.example/cricketfeed/" + mapData.get("id");
            String body = mapData.get("body");

            link = link.replace(" ", "-");
            if (!AppUtils.isEmptyString(link)) {

                shareBody = body + "\n" + context.getString(R.string.share_feed, link);
            }
        } else {
            // Every type other than ADMIN_NEWSFEED uses the prepared "share_message" as the whole
            // share text.
            shareBody = mapData.get("share_message");
        }
        String contentType = "text/plain";
        if (theBitmap != null) {
            contentType = "image/*";
        }

        AppUtils.shareImageToApp(context, theBitmap, contentType, "Share via",
                shareBody, true, "News share", mapData.get("body"), "");
    }


}
