/*
 * Keeps a notification showing a match's score and refreshes it from JSON payloads. A start intent
 * brings the first payload. The service renders it, then either opens the MQTT connection for the
 * match or, when ScoreBoardActivity is running, only subscribes to the match topic. Later payloads
 * arrive as local broadcasts, and the inner receiver sends matching ones through the same
 * updateNotification path. That path rebuilds both RemoteViews, fills them through bindViews
 * (which also sets matchId) and posts them with showNotification. onDestroy reverses the
 * connection step and cancels the notification.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.notification.NotificationActionReceiver;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreNotificationService extends Service {
    /**
     * Set from each payload's match_id in bindViews. It serves as the notification id, the request
     * code of the close PendingIntent and the suffix of the accepted MQTT topic.
     */
    private int matchId;
    /**
     * Registered in onStartCommand and unregistered in onDestroy, so broadcasts reach the service
     * only after a start command has run.
     */
    MqttDataReceiver receiver;

    /**
     * Collapsed layout. It is created in onCreate and replaced on every update, and
     * showNotification attaches whatever is stored here at the time.
     */
    private RemoteViews contentView;
    /**
     * Expanded layout from the same resource. It is used only where bigContentView is supported.
     */
    private RemoteViews expandedView;
    /**
     * matchId is known only after updateNotification has parsed the payload, so the render has to
     * come before connectMqtt or subscribeTopic. For example, with match_id 42 the subscribed
     * topic is matchnotification-42. START_REDELIVER_INTENT makes the system redeliver the last
     * intent if it restarts the service, so the notification is rebuilt from the same json_data.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent!=null) {
            Bundle bundle=intent.getBundleExtra("bundle");
            if (bundle!=null) {
                Logger.d(bundle);
                String jsonData = bundle.getString("json_data");
                if (!AppUtils.isEmptyString(jsonData)) {
                    updateNotification(jsonData);
                    if(!AppUtils.isActivityRunning(this,"ScoreBoardActivity")){
                        NorviRex.getInstance().connectMqtt(matchId,true,-1);
                    }
                    else{
                        NorviRex.getInstance().subscribeTopic("matchnotification-"+matchId);
                    }
                }
            }
        }

        try {
            receiver = new MqttDataReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("intent_filter_mqtt_data"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * A malformed payload throws at the JSONObject constructor, before bindViews runs. In that
     * case matchId keeps its previous value and no notification is posted for this call.
     */
    private void updateNotification(String jsonData) {

        try {
            // New RemoteViews on each call means icons and visibilities set by an earlier payload
            // don't carry over; any view not set below shows the layout's default.
            contentView = new RemoteViews(getPackageName(), R.layout.raw_match_notification);
            expandedView = new RemoteViews(getPackageName(), R.layout.raw_match_notification);
            Logger.d((Object) ("FLoting data "+jsonData));
            JSONObject data = new JSONObject(jsonData);
            int type=data.optInt("type");
            // Both views share one layout. The expand arrow appears only in the collapsed one.
            contentView.setViewVisibility(R.id.ivExpand,View.VISIBLE);
            expandedView.setViewVisibility(R.id.ivExpand,View.GONE);
            bindViews(contentView, data);
            bindViews(expandedView, data);

            // The close button sends ACTION_CLOSE with the match id to NotificationActionReceiver.
            // showNotification builds an equal intent with the same request code for the delete
            // action, so both share one PendingIntent.
            Intent intentCancel = new Intent(getApplicationContext(), NotificationActionReceiver.class);
            intentCancel.setAction("ACTION_CLOSE");
            intentCancel.putExtra("id", matchId);

            // matchId is the request code, so each match gets its own close PendingIntent carrying
            // its own id extra.
            PendingIntent pCancel = PendingIntent.getBroadcast(this, matchId, intentCancel, 0);
            contentView.setOnClickPendingIntent(R.id.ivClose, pCancel);
            expandedView.setOnClickPendingIntent(R.id.ivClose, pCancel);




            // Batsman and bowler rows appear only for type 1; otherwise both rows are hidden.
            if (data.optJSONObject("batsmen")!=null && type==1) {

                expandedView.setViewVisibility(R.id.lnrBatsmenView,View.VISIBLE);
                JSONObject batsmens = data.optJSONObject("batsmen");
                JSONObject sb = batsmens.optJSONObject("sb");
                JSONObject nsb = batsmens.optJSONObject("nsb");

                // An empty JSONObject prints as "{}", which is two characters long, so the length
                // check skips an empty striker object as well as a missing one.
                if (sb!=null && sb.toString().trim().length()>2) {
                    // The "SB" status is compared case-insensitively and uses "name". Otherwise
                    // player_name is preferred, and the striker icon is added when is_out is 0;
                    // optInt also returns 0 when is_out is absent.
                    if (!AppUtils.isEmptyString(sb.optString("status")) && sb.optString("status").equalsIgnoreCase("SB")) {
                        expandedView.setTextViewText(R.id.tvPlayerAName, sb.optString("name"));
                        expandedView.setImageViewResource(R.id.ivStrickerPlayerA, R.drawable.striker);// Display striker play icon
                    } else {
                        if (sb.has("player_name")) {
                            expandedView.setTextViewText(R.id.tvPlayerAName, sb.optString("player_name"));
                            //For new batsman always show striker icon
                            if (sb.optInt("is_out") == 0)
                                expandedView.setImageViewResource(R.id.ivStrickerPlayerA, R.drawable.striker);// Display striker play icon
                        } else {
                            expandedView.setTextViewText(R.id.tvPlayerAName, sb.optString("name"));
                        }
                    }
                    // optString returns an empty string for a missing key, so runs 34 and balls 21
                    // give "34(21)", and an object with neither gives "()".
                    expandedView.setTextViewText(R.id.tvPlayerAScore, sb.optString("runs") + "(" + sb.optString("balls") + ")");

                }// sb opening batsman
                if (nsb!=null &&  nsb.toString().trim().length()>2) {
                    if (!AppUtils.isEmptyString(nsb.optString("status")) && nsb.optString("status").equalsIgnoreCase("SB")) {
                        expandedView.setTextViewText(R.id.tvPlayerBName, nsb.optString("name"));
                        expandedView.setImageViewResource(R.id.ivStrickerPlayerB, R.drawable.striker);// Display striker play icon
                    } else {
                        if (nsb.has("player_name")) {
                            expandedView.setTextViewText(R.id.tvPlayerBName, nsb.optString("player_name"));
                            //For new batsman always show striker icon
                            if (nsb.optInt("is_out") == 0)
                                expandedView.setImageViewResource(R.id.ivStrickerPlayerB, R.drawable.striker);// Display striker play icon
                        } else {
                            expandedView.setTextViewText(R.id.tvPlayerBName, nsb.optString("name"));
                        }
                    }
                    expandedView.setTextViewText(R.id.tvPlayerBScore, nsb.optString("runs") + "(" + nsb.optString("balls") + ")");

                }//nsb opening batsman


            }
            else {
                expandedView.setViewVisibility(R.id.lnrBatsmenView,View.GONE);
            }


            // Set bowler name and over status
            if (data.optJSONObject("bowlers")!=null && type==1) {
                expandedView.setViewVisibility(R.id.lnrBowlerView,View.VISIBLE);
                JSONObject bowlers = data.optJSONObject("bowlers");

                // As with the batsmen, the bowler row is filled only when sb is present.
                JSONObject opening_bowler = bowlers.optJSONObject("sb");
                if (opening_bowler != null) {
                if (opening_bowler.has("player_name"))
                    expandedView.setTextViewText(R.id.tvBowlerName, opening_bowler.optString("player_name"));
                else
                    expandedView.setTextViewText(R.id.tvBowlerName, opening_bowler.optString("name"));
                // The figures read overs-maidens-runs-wickets, e.g. overs 4, maidens 0, runs 28,
                // wickets 2 gives "4-0-28-2".
                expandedView.setTextViewText(R.id.tvBowlerOver, opening_bowler.optString("overs") + "-" + opening_bowler.optString("maidens") + "-" + opening_bowler.optString("runs") + "-" + opening_bowler.optString("wickets"));
                }


            }
            else{
                expandedView.setViewVisibility(R.id.lnrBowlerView,View.GONE);
            }

            // For a finished match, the summary line is shown only when the summary is non-blank.
            // A match_event is appended in parentheses, e.g. "won by 5 wickets" with event "Final"
            // gives "won by 5 wickets (Final)".
            if(type==3) {
                // Show winning status
                JSONObject match_summary = data.optJSONObject("match_summary");
                String match_event = data.optString("match_event");
                if (match_summary != null && !AppUtils.isEmptyString(match_summary.optString("summary").trim())) {
                    String matchSummery = match_summary.optString("summary").trim() + (AppUtils.isEmptyString(match_event) ? "" : " (" + match_event + ")");
                    expandedView.setTextViewText(R.id.tvWinBy, matchSummery);
                    expandedView.setViewVisibility(R.id.tvWinBy,View.VISIBLE);
                } else {
                    expandedView.setViewVisibility(R.id.tvWinBy,View.GONE);

                }
            }

            // Runs after both views are filled, because showNotification attaches the contentView
            // and expandedView fields as they stand.
            showNotification(type);
        }
        catch (JSONException ex){
            ex.printStackTrace();
        }

    }

    /**
     * Called once per RemoteViews, so each update parses the payload twice. team_a and team_b are
     * read without a null check, so the payload must contain both objects.
     */
    private void bindViews(RemoteViews remoteViews, JSONObject data) {
        int currentInning = data.optInt("current_inning");
        int type = data.optInt("type");
        String winner = data.optString("winning_team").trim();

        // This write updates the service-wide matchId that showNotification, cancelNotification
        // and the receiver's topic filter all read.
        matchId=data.optInt("match_id");
        JSONObject teamA=data.optJSONObject("team_a");
        JSONObject teamB=data.optJSONObject("team_b");

        String teamAName=teamA.optString("name").trim();
        String teamBName=teamB.optString("name").trim();

        String teamAScore=teamA.optString("summary").trim();
        String teamBScore=teamB.optString("summary").trim();

        ArrayList<MatchInning> teamAInnings = new ArrayList<>();
        ArrayList<MatchInning> teamBInnings = new ArrayList<>();

        JSONArray teamAinning=teamA.optJSONArray("innings");
        JSONArray teamBinning=teamB.optJSONArray("innings");
        if (teamAinning!=null && teamAinning.length()>0) {
            for (int i=0;i<teamAinning.length();i++) {
                JSONObject jsonObject=teamAinning.optJSONObject(i);
                MatchInning matchInning=new MatchInning(jsonObject);
                teamAInnings.add(matchInning);
            }
        }
        if (teamBinning!=null && teamBinning.length()>0) {
            for (int i=0;i<teamBinning.length();i++) {
                JSONObject jsonObject=teamBinning.optJSONObject(i);
                MatchInning matchInning=new MatchInning(jsonObject);
                teamBInnings.add(matchInning);
            }
        }





        remoteViews.setTextViewText(com.norvirex.superdad.R.id.tvTeamAName, teamAName);
        remoteViews.setTextViewText(com.norvirex.superdad.R.id.tvTeamBName, teamBName);
        remoteViews.setTextViewText(com.norvirex.superdad.R.id.tvTeamAScore, teamAScore);
        // In the first inning, team B shows "-". Team A's summary gets the overs of its first
        // innings entry unless it reads "Yet to bat", e.g. "120/3" becomes "120/3 (15.2)", and
        // team A's score is shown in green.
        if (currentInning == 1) {
            remoteViews.setTextViewText(com.norvirex.superdad.R.id.tvTeamBScore, "-");
            if (teamAInnings.size() > 0 && !teamAScore.equalsIgnoreCase("Yet to bat"))
                remoteViews.setTextViewText(com.norvirex.superdad.R.id.tvTeamAScore, teamAScore + " (" + teamAInnings.get(0).getOverPlayed() + ")");

            remoteViews.setTextColor(com.norvirex.superdad.R.id.tvTeamAScore, ContextCompat.getColor(this, R.color.green_background_color));
        } else {
            // In later innings, each team whose innings list has an entry numbered currentInning
            // gets its overs appended and the green score. Team B's loop runs second, so if both
            // teams match, team B ends up green.
            remoteViews.setTextViewText(com.norvirex.superdad.R.id.tvTeamBScore, teamBScore);
            if (!teamAScore.equalsIgnoreCase("Yet to bat")) {
                for (int i = 0; i < teamAInnings.size(); i++) {
                    if (currentInning == teamAInnings.get(i).getInning()) {
                        remoteViews.setTextViewText(com.norvirex.superdad.R.id.tvTeamAScore, teamAScore + " (" + teamAInnings.get(i).getOverPlayed() + ")");
                        remoteViews.setTextColor(com.norvirex.superdad.R.id.tvTeamAScore, ContextCompat.getColor(this, R.color.green_background_color));
                        remoteViews.setTextColor(com.norvirex.superdad.R.id.tvTeamBScore, ContextCompat.getColor(this, R.color.black_text));
                    }
                }
            }

            if (!teamBScore.equalsIgnoreCase("Yet to bat")) {
                for (int i = 0; i < teamBInnings.size(); i++) {
                    if (currentInning == teamBInnings.get(i).getInning()) {
                        remoteViews.setTextViewText(com.norvirex.superdad.R.id.tvTeamBScore, teamBScore + " (" + teamBInnings.get(i).getOverPlayed() + ")");
                        remoteViews.setTextColor(com.norvirex.superdad.R.id.tvTeamAScore, ContextCompat.getColor(this, R.color.black_text));
                        remoteViews.setTextColor(com.norvirex.superdad.R.id.tvTeamBScore, ContextCompat.getColor(this, R.color.green_background_color));
                    }
                }
            }
        }


        // A finished match (type 3) overrides the inning colours: both scores turn black and only
        // the winner's name is green. Any winning_team other than team A's name, compared
        // case-insensitively, marks team B as the winner.
        if (type == 3) {
            remoteViews.setTextViewText(R.id.tvMatchStatus, getString(R.string.past));
            remoteViews.setTextColor(R.id.tvMatchStatus, ContextCompat.getColor(this, R.color.gray_text));
            remoteViews.setTextColor(com.norvirex.superdad.R.id.tvTeamAScore, ContextCompat.getColor(this, R.color.black_text));
            remoteViews.setTextColor(com.norvirex.superdad.R.id.tvTeamBScore, ContextCompat.getColor(this, R.color.black_text));

            //make winning team name into green color
            if (teamAName.equalsIgnoreCase(winner)) {
                remoteViews.setTextColor(com.norvirex.superdad.R.id.tvTeamAName, ContextCompat.getColor(this, R.color.green_background_color));
                remoteViews.setTextColor(com.norvirex.superdad.R.id.tvTeamBName, ContextCompat.getColor(this, R.color.gray_text));
            } else {
                remoteViews.setTextColor(com.norvirex.superdad.R.id.tvTeamAName, ContextCompat.getColor(this, R.color.gray_text));
                remoteViews.setTextColor(com.norvirex.superdad.R.id.tvTeamBName, ContextCompat.getColor(this, R.color.green_background_color));
            }
        }
        else{
            remoteViews.setTextColor(com.norvirex.superdad.R.id.tvTeamAName, ContextCompat.getColor(this, R.color.gray_text));
            remoteViews.setTextColor(com.norvirex.superdad.R.id.tvTeamBName, ContextCompat.getColor(this, R.color.gray_text));
        }

    }

    /**
     * matchType 1 is a live match: the notification becomes ongoing and the tap opens
     * ScoreBoardActivity with isLiveMatch true. Any other type opens it with showHeroes true
     * instead.
     */
    private void showNotification(int matchType) {
        String NOTIFICATION_CHANNEL_ID = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder startForegroundBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);


        Intent notificationIntent = new Intent(this, ScoreBoardActivity.class);
        // SINGLE_TOP reuses a ScoreBoardActivity already at the top of the stack instead of
        // starting another one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(matchType==1) {
            notificationIntent.putExtra("isLiveMatch", true);
            notificationIntent.putExtra("showHeroes", false);
        }
        else{
            notificationIntent.putExtra("isLiveMatch", false);
            notificationIntent.putExtra("showHeroes", true);
        }
        notificationIntent.putExtra("fromMatch", true);
        notificationIntent.putExtra("match_id", matchId);


        // Request code 0 and FLAG_UPDATE_CURRENT give every notification the same content
        // PendingIntent. Each call therefore overwrites its extras, and a tap opens the match
        // rendered last.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        startForegroundBuilder.setContentIntent(pendingIntent);
        startForegroundBuilder.setContentTitle(getResources().getString(R.string.score));

        startForegroundBuilder.setSmallIcon(R.drawable.ic_notification);
        startForegroundBuilder.setPriority(4).setVibrate(new long[]{0});


        Intent messageIntent = new Intent(getApplicationContext(), NotificationActionReceiver.class);
        messageIntent.setAction("ACTION_CLOSE");
        messageIntent.putExtra("id", matchId);
        // Swiping the notification away sends the same ACTION_CLOSE broadcast as the close button.
        PendingIntent messagePendingIntent = PendingIntent.getBroadcast(this, matchId, messageIntent, 0);
        startForegroundBuilder.setDeleteIntent(messagePendingIntent);

        // Keep notification on
        // Set ongoing if match is running
        if(matchType==1) {
            startForegroundBuilder.setOngoing(true);
        }
        Notification notification = startForegroundBuilder.build();
        // The custom layouts are set on the built Notification itself, replacing any content view
        // the builder produced.
        notification.contentView = contentView;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = expandedView;
        }
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //Notification channel for android o and newer versions
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Building a channel whose id already exists doesn't change its importance or other
            // behaviour settings; only its name and description can change. Doing this on each
            // update keeps the channel present before notify.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.norvirex_noti_channel_name), importance);
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);

            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
        //Add color to notification if device has API number 21 or more
        if (Build.VERSION.SDK_INT >= 21) {
            startForegroundBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // Before Android 8.0 there are no channels, so the default sound is requested on the
        // notification itself.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            // For  Android Version < Orio(26) Manually Set Default notification Sound
            notification.defaults |= Notification.DEFAULT_SOUND;
        }

        // Using matchId as the id makes each update replace the same match's notification, and
        // cancelNotification removes it with the same id.
        if (mNotificationManager != null){
            mNotificationManager.notify(matchId, notification);

        }
    }


    /**
     * Gives contentView a value before any payload arrives. updateNotification replaces it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            contentView= new RemoteViews(getPackageName(),R.layout.raw_match_notification);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Mirrors onStartCommand. If ScoreBoardActivity isn't running, the whole match connection is
     * dropped; if it is, only the notification subscription ends, so the activity keeps its feed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!AppUtils.isActivityRunning(this,"ScoreBoardActivity")){
            NorviRex.getInstance().disconnectMatch();
        }
        else{
            NorviRex.getInstance().unsubscribeMatchNotification();
        }
        cancelNotification();
    }

    /**
     * Cancels by the last matchId, so only the most recently rendered match's notification is
     * removed.
     */
    private void cancelNotification() {
        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(matchId);
        }
    }

    /**
     * Turns local broadcasts carrying MQTT messages into notification updates. A message is used
     * only if its topic matches.
     */
    private class MqttDataReceiver extends BroadcastReceiver {
        MqttDataReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d((Object) "BroadcastReceiver data ");
            // The message body is read from extra_mqtt_msg, and only the "data" object inside it
            // is rendered.
            if (intent.hasExtra("extra_topic")) {
                String topic = intent.getStringExtra("extra_topic");

                String msg = intent.getStringExtra("extra_mqtt_msg");



                // Accepts the current match's topic, e.g. matchnotification-42 when matchId is 42,
                // or the bare prefix. The payload's match_id then becomes the new matchId through
                // bindViews.
                if (topic.equalsIgnoreCase("matchnotification-"+matchId) || topic.equalsIgnoreCase("matchnotification-")) {
                    try {
                        JSONObject responseObj=new JSONObject(msg);
                        // If there is no "data" object, the message is ignored.
                        JSONObject data=responseObj.optJSONObject("data");
                        if (data != null)
                            updateNotification(data.toString());


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }
}
