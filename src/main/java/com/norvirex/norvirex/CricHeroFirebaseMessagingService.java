/*
 * Turns each incoming Firebase Cloud Messaging push into a system notification. onMessageReceived
 * first sends the "intent_notification_broadcast" broadcast, then passes the notification body and
 * data payload to showNotification. showNotification takes the title, body, optional image and tap
 * destination from payload keys such as type, id, photo, linktext and mapping_id. addActionButtons
 * adds up to two buttons; their PendingIntents, built by createActionPendingIntent, deliver a copy
 * of the payload and the notification id to NotificationActionReceiver. Exceptions are caught and
 * printed, so a malformed payload produces no notification instead of crashing the service.
 */
package com.norvirex.norvirex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.notification.NotificationActionReceiver;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CricHeroFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            Logger.d("data " + message.getData());
            Intent intent = new Intent();
            intent.setAction("intent_notification_broadcast");
            // The broadcast goes out before any payload parsing, so listeners are told even when
            // building the notification later fails.
            sendBroadcast(intent);
            // A data-only message has no notification part, so the body starts as an empty string
            // and can then be filled from the payload "body" key.
            showNotification(message.getNotification() != null ? message.getNotification().getBody() : "", message.getData());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(String body, Map<String, String> data) {
        try {
            // The app name is only a starting value, because a payload path replaces the title.
            // The builder falls back to the app name again when the title ends up empty.
            String title = getString(R.string.app_name), strPhoto = "";
            Bitmap bitmap = null;
            Intent notificationIntent = null;
            boolean isFromQuiz = false, isFromPoll = false;
            Logger.d("MESSAGE RECEIVE >> " + body);

            // An empty map prints as "{}", two characters, so this check is true only when the
            // payload has at least one entry.
            if (data != null && data.toString().length() > 2) {
                Logger.d("DATA >> " + data);
                String id = data.get("id");
                // A payload that lacks "type" throws here, and the outer catch drops the
                // notification.
                if (data.get("type").equalsIgnoreCase("NEWS_UPDATE") || data.get("type").equalsIgnoreCase("quiz")
                        || data.get("type").equalsIgnoreCase("PROMOTIONAL_MSG") || data.get("type").equalsIgnoreCase("GENERAL_MSG")
                        || data.get("type").equalsIgnoreCase("GAMIFICATION_MSG") || data.get("type").equalsIgnoreCase("PRO_FEATURE") || data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") || data.get("type").equalsIgnoreCase("PRO_FOLLOWER_NOTIFY")) {

                    strPhoto = data.get("photo");
                    if (!AppUtils.isEmptyString(strPhoto)) {
                        bitmap = AppUtils.getBitmapFromUrl(strPhoto);
                    }
                } else if (!data.get("type").equalsIgnoreCase("ARRANGE_MATCH") && ((data.containsKey("photo")))) {
                    strPhoto = data.get("photo");
                    if (!AppUtils.isEmptyString(strPhoto)) {
                        bitmap = AppUtils.getBitmapFromUrl(strPhoto);
                    }
                }

                // for quiz
                if ((data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") && ("quiz".equalsIgnoreCase(data.get("linktext"))))) {
                    isFromQuiz = true;
                }
                //for poll
                if ((data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") && ("poll".equalsIgnoreCase(data.get("linktext"))))) {
                    isFromPoll = true;
                }

                // Payload title and body replace the values passed in from the notification part
                // of the message; a missing "body" keeps the value passed in.
                title = data.get("title");
                body = data.get("body") != null ? data.get("body") : body;

                // The localized prefix is joined with a space. For example, quiz_title plus body
                // "Who wins?" gives quiz_title + " Who wins?".
                if (isFromQuiz) {
                    body = getString(R.string.quiz_title) + " " + body;
                } else if (isFromPoll) {
                    body = getString(R.string.poll_title) + " " + body;
                }
                int mappingId = 0;
                if (data.containsKey("mapping_id")) {
                    // A non-numeric mapping_id throws NumberFormatException, which the outer catch
                    // turns into no notification.
                    mappingId = Integer.parseInt(data.get("mapping_id"));
                }
                notificationIntent = AppUtils.getNotificationIntent(this, data.get("type"), id, mappingId, true, true);
            } else {
                if ("1".equalsIgnoreCase("1")) {
                    // With no data payload, tapping the notification opens
                    // AssociationMainActivity.
                    notificationIntent = new Intent(this, AssociationMainActivity.class);
                } else {
                    notificationIntent = new Intent(this, NewsFeedActivity.class);
                }
            }

            // This covers the case where the payload path's getNotificationIntent returned null.
            // Only this fallback intent carries the extra_is_quiz flag.
            if (notificationIntent == null) {
                if ("1".equalsIgnoreCase("1")) {
                    notificationIntent = new Intent(this, AssociationMainActivity.class);
                } else {
                    notificationIntent = new Intent(this, NewsFeedActivity.class);
                }
                notificationIntent.putExtra("extra_is_quiz", isFromQuiz);
            }
            NotificationCompat.Style bigPictureStyle = null;
            NotificationCompat.BigTextStyle bigTextStyle = null;
            // The presence of an image decides the expanded layout: big picture when the image
            // loaded, otherwise big text showing the full HTML-rendered body.
            if (null == bitmap) {
                bigTextStyle = new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(body.trim()));
            } else {
                bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
            }

            // If the target activity is already in the task, the activities above it are cleared
            // instead of a second copy being stacked on top.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Random rand = new Random();
            // The random request code falls in 1000..99998. Different codes keep PendingIntents
            // for separate notifications from replacing each other. FLAG_ONE_SHOT lets each tap
            // intent fire once.
            int sender = rand.nextInt(98999) + 1000;
            Logger.d("sender " + sender);
            PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), sender, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = getString(R.string.default_notification_channel_id);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(),
                    channelId);

            // Notification channels exist only from Android O onward. Creating the channel again
            // with the same id on each message is allowed by the platform.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = getString(R.string.norvirex_noti_channel_name);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                        importance);

                notificationChannel.setDescription("Channel description");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }

            }

            Random r = new Random();
            // This random value is used both as the notification id and as the "id" extra in each
            // button intent, which ties the buttons to this notification.
            int num = r.nextInt(98999) + 1000;
            Logger.d("NUM " + num);
            notificationBuilder.setSmallIcon(getNotificationIcon())
                    .setContentTitle(AppUtils.isEmptyString(title) ? getString(R.string.app_name) : title).setLargeIcon(bitmap)
                    .setStyle(null == bigPictureStyle ? bigTextStyle : bigPictureStyle)
                    .setContentText(Html.fromHtml(body.trim()))
                    .setAutoCancel(true)
                    .setContentIntent(intent).setDefaults(5).setVibrate(new long[]{0}).setPriority(Notification.PRIORITY_HIGH);

            // The buttons must be added before build() below, because the built Notification does
            // not pick up later changes to the builder.
            addActionButtons(data, notificationBuilder, num, bitmap);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }
            Notification notification = notificationBuilder.build();

            // Before Android O there are no channels, so the default sound is set on the
            // notification itself. From O onward, sound comes from the channel settings.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }

            if (notificationManager != null) {
                notificationManager.notify(num , notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used for adding action buttons into notification.
     */
    private void addActionButtons(Map<String, String> data, NotificationCompat.Builder notificationBuilder, int id, Bitmap bitmap) {
        // Uses the same "{}" length test as showNotification, so an empty payload gets no buttons.
        if (data != null && data.toString().length() > 2) {
            HashMap<String, String> dataList = new HashMap<>();

            // The entries are copied into a HashMap because putExtra needs a Serializable value,
            // which the Map interface does not guarantee.
            ArrayList<String> mapKeys = new ArrayList<String>(data.keySet());
            for (int i = 0; i < mapKeys.size(); i++) {
                dataList.put(mapKeys.get(i), data.get(mapKeys.get(i)));
            }

            // An ARRANGE_MATCH push gets one fixed-label button, and only when the status is
            // ACCEPT or CALL (case ignored). Any other status adds no button.
            if (data.get("type").equalsIgnoreCase("ARRANGE_MATCH")) {
                if (!AppUtils.isEmptyString(data.get("arrange_match_status"))) {
                    if (data.get("arrange_match_status").equalsIgnoreCase("ACCEPT")) {
                        notificationBuilder.addAction(0, "VIEW CHALLENGE",
                                createActionPendingIntent("ACTION_ONE", dataList, id, bitmap));
                    } else if (data.get("arrange_match_status").equalsIgnoreCase("CALL")) {
                        notificationBuilder.addAction(0, "CALL CAPTAIN",
                                createActionPendingIntent("ACTION_ONE", dataList, id, bitmap));
                    }
                }
            } else if (data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") || data.get("type").equalsIgnoreCase("MATCH") || data.get("type").equalsIgnoreCase("BATSMAN_TOURNAMENT")) {

                // The label comes from the payload. Each button is added only when its text is
                // present and non-empty, so zero, one or two buttons can appear.
                if (dataList.containsKey("button_1_push_text") && !AppUtils.isEmptyString(dataList.get("button_1_push_text"))) {
                    notificationBuilder.addAction(0, dataList.get("button_1_push_text"),
                            createActionPendingIntent("ACTION_ONE", dataList, id, bitmap));
                }

                if (dataList.containsKey("button_2_push_text") && !AppUtils.isEmptyString(dataList.get("button_2_push_text"))) {
                    notificationBuilder.addAction(0, dataList.get("button_2_push_text"),
                            createActionPendingIntent("ACTION_TWO", dataList, id, bitmap));
                }
            } else {
                if (dataList.containsKey("button_1_push_text") && !AppUtils.isEmptyString(dataList.get("button_1_push_text"))) {
                    notificationBuilder.addAction(0, dataList.get("button_1_push_text"),
                            createActionPendingIntent("ACTION_ONE", dataList, id, bitmap));
                }

                if (dataList.containsKey("button_2_push_text") && !AppUtils.isEmptyString(dataList.get("button_2_push_text"))) {
                    notificationBuilder.addAction(0, dataList.get("button_2_push_text"),
                            createActionPendingIntent("ACTION_TWO", dataList, id, bitmap));
                }
            }
        }
    }

    /**
     * This method is used to send data for action button using pending intent.
     */
    private PendingIntent createActionPendingIntent(String intentAction, HashMap<String, String> dataList, int id, Bitmap bitmap) {
        Intent intent = new Intent(getApplicationContext(), NotificationActionReceiver.class);
        // The action string (ACTION_ONE or ACTION_TWO) is what separates the two buttons. Both
        // carry the same payload and notification id.
        intent.setAction(intentAction);
        intent.putExtra("filter_data_list", dataList);
        intent.putExtra("id", id);
        Logger.d("notification id --- send" + id);

        Random rand = new Random();
        // Each button gets its own random request code in 1000..99998. FLAG_UPDATE_CURRENT
        // replaces the extras of any matching existing PendingIntent with this payload.
        int sender = rand.nextInt(98999) + 1000;

        return PendingIntent.getBroadcast(this, sender, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private int getNotificationIcon() {
        // On Lollipop and later this returns app_logo; on older versions it returns
        // app_logo_white.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.app_logo : R.mipmap.app_logo_white;
    }

}
