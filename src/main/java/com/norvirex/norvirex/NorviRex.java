/*
 * Keeps process-wide state for the app and owns a single MQTT connection that streams live match
 * data. At class load it builds two REST clients, one with a request-header interceptor. onCreate
 * starts the analytics, the database and the logger. The signed-in user and a TrueProfile are
 * cached in fields and persisted as JSON in a preference store, loaded lazily on first access. For
 * MQTT, connectMqtt must run first: it records matchId and viewMode, which later pick the topics
 * to subscribe, publish to or unsubscribe from. Incoming messages are re-sent as local broadcasts
 * that screens in the same process listen for.
 */
package com.norvirex.norvirex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.api.NorviRexClient;
import com.norvirex.norvirex.api.RequestHeaderInterceptor;
import com.norvirex.norvirex.api.ServiceGenerator;
import com.norvirex.norvirex.database.AppDatabase;
import com.norvirex.norvirex.model.MatchChat;
import com.norvirex.norvirex.model.User;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.obromex.android.sdk.TrueProfile;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;

public class NorviRex extends Application {
    /**
     * Built in the static block with a RequestHeaderInterceptor, unlike client, which is built
     * without one.
     */
    public static NorviRexClient authClient;
    public static NorviRexClient client;
    public static AppDatabase database;

    MqttAndroidClient mqttClient;

    /**
     * Read once per instance from a JVM system property, falling back to a local WebSocket address
     * when the property is unset.
     */
    final String serverUrl = System.getProperty("norvirex.mqtt.url", "ws://localhost:8884");
    /**
     * Base client id; connectMqtt appends a timestamp to this field before each new client is
     * built.
     */
    String clientId = "live_score";

    /**
     * Each topic prefix is joined to a match id to form a topic name, e.g. "scorecard-" and 42
     * give "scorecard-42".
     */
    public final String pinScoreTopicPrefix = "pinscore-";
    public final String matchNotificationTopicPrefix = "matchnotification-";
    public final String miniScoreCardTopicPrefix = "miniscorecard-";
    public final String scoreCardTopicPrefix = "scorecard-";
    public final String currentViewerCountTopicPrefix = "currentviewercount-";
    public final String totalViewerCountTopicPrefix = "totalviewercount-";
    public final String chatMatchTopicPrefix = "chat-match-";
    public final String matchInsightsTopicPrefix = "matchinsights-";
    public final String matchEventTopicPrefix = "matchevent-";
    /**
     * Set only by connectMqtt and reused by every publish, subscribe and unsubscribe helper that
     * takes no id of its own.
     */
    private int matchId;
    private int viewMode = -1;   // selects which match topics are subscribed once connected
    /**
     * Combined with matchId to form the single topic that publishMessage sends to.
     */
    private String videoTopicPrefix = "matchvideo-";

    protected static NorviRex instance;
    private User currentUser;
    private TrueProfile trueProfile;

    static {
        // Runs once, when the class is loaded, before any instance exists, so both clients are
        // ready before onCreate.
        authClient = ServiceGenerator.createService(NorviRexClient.class, new RequestHeaderInterceptor());
        client = ServiceGenerator.createService(NorviRexClient.class);
    }

    public NorviRex() {
        // The framework constructs the Application, so this assignment makes the framework's
        // instance the one getInstance returns.
        instance = this;
    }

    public static NorviRex getInstance() {
        // Builds and starts a fresh instance only while none has been recorded; normally the
        // constructor has already set it.
        if (instance == null || !(instance instanceof NorviRex)) {
            instance = new NorviRex();
            instance.onCreate();
        }
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Installs multidex support while the base context is attached, before onCreate runs;
            // any failure is printed and startup continues.
            MultiDex.install(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            // Reassigned here too, so getInstance returns this object even when onCreate is called
            // on it directly.
            instance = this;

            FirebaseApp.initializeApp(this);
            com.facebook.appevents.AppEventsLogger.activateApp(this);
            database = new AppDatabase(this.getApplicationContext());
            // With LogLevel.NONE, the Logger.d calls in this class, logMessage included, print
            // nothing.
            Logger.init(getString(R.string.app_name)).logLevel(LogLevel.NONE);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AppDatabase getHelper() {
        return database;
    }

    /**
     * Lazily loads the user from the "current_user" preference on first call and caches it. Blank
     * or whitespace-only JSON returns null and leaves the cache empty, so the next call reads the
     * preference again.
     */
    public User getCurrentUser() {
        if (currentUser == null) {
            String _json = PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getString("current_user");
            Logger.d("Raw user data from preference: %d chars", _json.length());
            if (_json.trim().length() == 0) return null;
            Gson _gson = new Gson();

            // Goes through setCurrentUser, which writes the same JSON back and builds the User
            // from the parsed object.
            setCurrentUser(_gson.fromJson(_json, JsonObject.class));
        }

        return currentUser;

    }

    /**
     * Persists the raw JSON before converting it, so the stored form is the server object and not
     * a re-serialised User.
     */
    public void setCurrentUser(JsonObject object) {
        PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putString("current_user", object.toString());
        currentUser = User.fromJson(object);
    }

    /**
     * Same lazy-load pattern as getCurrentUser, but parse errors are swallowed: the field stays
     * null and the next call tries to parse again.
     */
    public TrueProfile getTrueProfile() {
        if (trueProfile == null) {
            String _json = PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getString("true_profile");
            Logger.d("Raw user data from preference: %d chars", _json.length());
            if (_json.trim().length() == 0) return null;

            try {
                Gson _gson = new Gson();
                setTrueProfile(_gson.fromJson(_json, TrueProfile.class));
            } catch (Exception e) {
                // an unreadable stored profile is ignored
            }


        }

        return trueProfile;

    }

    public void setTrueProfile(TrueProfile object) {
        // Serialises the whole TrueProfile with Gson so getTrueProfile can rebuild it with the
        // same mapping.
        Gson _gson = new Gson();
        String json = _gson.toJson(object);
        PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putString("true_profile", json);
        trueProfile = object;
    }

    public void clearTrueProfile() {
        trueProfile = null;
        PreferenceStore.getInstance(this, PrefKeys.norvirexPref).remove("true_profile");

    }

    /**
     * Logging out also resets "my_player_ids" to an empty string, and does not remove it, so later
     * reads see a blank value.
     */
    public void clearCurrentUser() {
        currentUser = null;
        PreferenceStore.getInstance(this, PrefKeys.norvirexPref).remove("current_user");
        PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putString("my_player_ids", "");

    }

    public boolean isLoggedOut() {
        // Triggers the lazy load, so the first call may read and parse preferences.
        return getCurrentUser() == null;
    }

    public String getAccessToken2() {
        // The second getCurrentUser call returns the cached user loaded by isLoggedOut.
        return isLoggedOut() ? null : getCurrentUser().getAccessToken();
    }

    public boolean isConnected() {
        try {
            // Any exception from the client's state check counts as not connected.
            return mqttClient != null && mqttClient.isConnected();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


    }


    /**
     * Opens the MQTT connection for one match. If a client is already connected the call returns
     * at once, and the stored matchId and viewMode keep their old values. Topics are subscribed
     * only after the broker accepts the connection, in onSuccess, and again on each automatic
     * reconnect.
     */
    public void connectMqtt(final int matchId, final boolean isWidget, final int viewMode) {
        try {
            if (mqttClient != null && mqttClient.isConnected()) {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Stored before connecting because the publish and unsubscribe helpers read these fields
        // later.
        this.matchId = matchId;
        this.viewMode = viewMode;

        // Appends the current time in milliseconds so the id given to the new client differs from
        // the previous attempt's.
        clientId += System.currentTimeMillis();
        Logger.d((Object) ("clientId " + clientId));

        // A previous, disconnected client is released and closed before it is replaced, so two
        // clients never hold the service at once.
        if (mqttClient != null) {
            try {
                mqttClient.unregisterResources();
                mqttClient.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mqttClient = new MqttAndroidClient(getApplicationContext(), serverUrl, clientId);

        // The callbacks capture the matchId and isWidget parameters but read viewMode from the
        // field, so a later setViewMode changes which topics a reconnect subscribes.
        mqttClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {

                // After an automatic reconnect the topics are subscribed again from here, because
                // the connect onSuccess listener runs only for the first connect.
                if (reconnect) {
                    logMessage(getString(R.string.reconnect_to) + serverURI);
                    Logger.d((Object) ("isWidget " + isWidget));
                    // Topic sets by mode: 0 gives events, chat, mini scorecard and current
                    // viewers. 1 gives events and insights. 2 gives events only. Any other value
                    // subscribes nothing.
                    if (NorviRex.this.viewMode == 0) {
                        subscribeTopic(matchEventTopicPrefix + matchId);
                        subscribeTopic(chatMatchTopicPrefix + matchId);
                        subscribeTopic(miniScoreCardTopicPrefix + matchId);
                        subscribeTopic(currentViewerCountTopicPrefix + matchId);

                    } else if (NorviRex.this.viewMode == -1) {
                        // Mode -1 depends on isWidget: a widget needs only the pinned score and
                        // notifications, while a full screen gets the five score, chat and viewer
                        // topics.
                        if (!isWidget) {
                            subscribeTopic(miniScoreCardTopicPrefix + matchId);
                            subscribeTopic(chatMatchTopicPrefix + matchId);
                            subscribeTopic(scoreCardTopicPrefix + matchId);
                            subscribeTopic(currentViewerCountTopicPrefix + matchId);
                            subscribeTopic(totalViewerCountTopicPrefix + matchId);

                        } else {
                            subscribeTopic(pinScoreTopicPrefix + matchId);
                            subscribeTopic(matchNotificationTopicPrefix + matchId);
                        }

                    } else if (NorviRex.this.viewMode == 2) {
                        subscribeTopic(matchEventTopicPrefix + matchId);
                    } else if (NorviRex.this.viewMode == 1) {
                        subscribeTopic(matchEventTopicPrefix + matchId);
                        subscribeTopic(matchInsightsTopicPrefix + matchId);

                    }
                } else {
                    logMessage(getString(R.string.connect_to) + serverURI);
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                logMessage(getString(R.string.connection_lost));

            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                Logger.d((Object) ("Message: " + topic + " : " + new String(message.getPayload())));
                logMessage(getString(R.string.message_arrived));
                // Payloads are decoded with the platform default charset and forwarded unchanged,
                // with their topic, as a local broadcast.
                broadcastMessage(topic, new String(message.getPayload()));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });

        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        // With automatic reconnect on, connectComplete runs again with reconnect true. With
        // setCleanSession(false) the broker keeps this client id's session between connections.
        mqttConnectOptions.setAutomaticReconnect(true);
        mqttConnectOptions.setCleanSession(false);


        try {
            mqttClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Logger.d((Object) ("isWidget " + isWidget));
                    // Same mode table as connectComplete. For example, connectMqtt(42, false, -1)
                    // subscribes miniscorecard-42, chat-match-42, scorecard-42,
                    // currentviewercount-42 and totalviewercount-42.
                    if (NorviRex.this.viewMode == 0) {
                        subscribeTopic(matchEventTopicPrefix + matchId);
                        subscribeTopic(chatMatchTopicPrefix + matchId);
                        subscribeTopic(miniScoreCardTopicPrefix + matchId);
                        subscribeTopic(currentViewerCountTopicPrefix + matchId);

                    } else if (NorviRex.this.viewMode == -1) {
                        if (!isWidget) {
                            subscribeTopic(miniScoreCardTopicPrefix + matchId);
                            subscribeTopic(chatMatchTopicPrefix + matchId);
                            subscribeTopic(scoreCardTopicPrefix + matchId);
                            subscribeTopic(currentViewerCountTopicPrefix + matchId);
                            subscribeTopic(totalViewerCountTopicPrefix + matchId);

                        } else {
                            subscribeTopic(pinScoreTopicPrefix + matchId);
                            subscribeTopic(matchNotificationTopicPrefix + matchId);
                        }

                    } else if (NorviRex.this.viewMode == 2) {
                        subscribeTopic(matchEventTopicPrefix + matchId);
                    } else if (NorviRex.this.viewMode == 1) {
                        subscribeTopic(matchEventTopicPrefix + matchId);
                        subscribeTopic(matchInsightsTopicPrefix + matchId);

                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // Only logged; nothing retries here, and the next publish attempt calls
                    // connectMqtt again.
                    logMessage(getString(R.string.failed_to_connect) + serverUrl);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends msg as UTF-8 to "matchvideo-" plus the stored matchId, for example matchvideo-42.
     */
    public void publishMessage(String msg) {
        try {
            Logger.d((Object) ("CHVA:  " + msg));
            logMessage(msg);
            MqttMessage message = null;
            try {
                byte[] encodedPayload = msg.getBytes("UTF-8");
                message = new MqttMessage(encodedPayload);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When not connected, the message is dropped rather than queued, and a connection is
            // started for the stored match as a non-widget.
            if (mqttClient != null && mqttClient.isConnected() && message != null) {
                mqttClient.publish(videoTopicPrefix + matchId, message, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        logMessage(getString(R.string.published) + videoTopicPrefix);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken,
                                          Throwable exception) {
                        logMessage(getString(R.string.publish_fail) + videoTopicPrefix);
                        exception.printStackTrace();
                    }
                });
            } else {
                connectMqtt(matchId, false, viewMode);

            }
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void broadcastMessage(String topic, String msg) {
        // Receivers register for the action "intent_filter_mqtt_data" and read the topic and
        // payload extras. LocalBroadcastManager delivers only within this process.
        Intent intent = new Intent("intent_filter_mqtt_data");
        intent.putExtra("extra_topic", topic);
        intent.putExtra("extra_mqtt_msg", msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }


    private void logMessage(String message) {
        Logger.d((Object) ("LOG: " + message));

    }

    /**
     * Publishes to the topic the chat object supplies, not to one built from the stored matchId.
     * The message text is chat.toString() encoded as UTF-8.
     */
    public void publishChat(MatchChat chat) {

        try {
            String msg = chat.toString();
            logMessage(msg);
            MqttMessage message = null;
            try {
                byte[] encodedPayload = msg.getBytes("UTF-8");
                message = new MqttMessage(encodedPayload);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mqttClient != null && mqttClient.isConnected() && message != null) {
                mqttClient.publish(chat.getTopic(), message, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        logMessage(getString(R.string.published) + chat.getTopic());
                        // Listeners learn the result through broadcastPublishStatus, since this
                        // method returns before delivery completes.
                        broadcastPublishStatus(true);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken,
                                          Throwable exception) {
                        logMessage(getString(R.string.publish_fail) + chat.getTopic());
                        broadcastPublishStatus(false);
                        exception.printStackTrace();
                    }
                });
            } else {
                // The user is told chat is unavailable, and a reconnect for the stored match is
                // started. The chat message itself is not resent.
                AppUtils.showToast(this, getString(R.string.error_not_connected_chat), 3, true);
                connectMqtt(matchId, false, viewMode);

            }
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void broadcastPublishStatus(boolean status) {
        // Carries a single boolean extra, true on publish success and false on failure.
        Intent intent = new Intent("intent_filter_mqtt_publish_notify");
        intent.putExtra("extra_status", status);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void subscribeTopic(final String topic) {

        try {
            // Subscribes at QoS 0. If no client exists yet, the resulting exception is caught and
            // printed, so nothing is subscribed.
            mqttClient.subscribe(topic, 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    logMessage(getString(R.string.subscribed) + topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    logMessage(getString(R.string.subscribed_fail) + topic);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a subscription asynchronously; the outcome is only logged.
     */
    public void unsubscribeTopic(final String topic) {
        try {
            mqttClient.unsubscribe(topic, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    logMessage(getString(R.string.unsubscribed) + topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    logMessage(getString(R.string.unsubscribed_fail) + topic);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnectMatch() {
        try {

            // Unsubscribes every topic kind for the stored match whatever the view mode
            // subscribed, then disconnects.
            unsubscribeTopic(pinScoreTopicPrefix + matchId);
            unsubscribeTopic(matchNotificationTopicPrefix + matchId);
            unsubscribeTopic(chatMatchTopicPrefix + matchId);
            unsubscribeTopic(miniScoreCardTopicPrefix + matchId);
            unsubscribeTopic(scoreCardTopicPrefix + matchId);
            unsubscribeTopic(currentViewerCountTopicPrefix + matchId);
            unsubscribeTopic(totalViewerCountTopicPrefix + matchId);
            unsubscribeTopic(matchInsightsTopicPrefix + matchId);
            unsubscribeTopic(matchEventTopicPrefix + matchId);

            // Resources are released whether the disconnect succeeds or fails, so the service
            // binding does not outlive the session.
            mqttClient.disconnect().setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {

                    logMessage(getString(R.string.successfully_disconnected));
                    if (mqttClient != null) {
                        mqttClient.unregisterResources();
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    logMessage(getString(R.string.disconnected_anyway));
                    if (mqttClient != null) {
                        mqttClient.unregisterResources();
                    }
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the five topics subscribeScoreTopics adds, but for the stored matchId.
     */
    public void unsubscribeScoreTopics() {

        unsubscribeTopic(chatMatchTopicPrefix + matchId);
        unsubscribeTopic(miniScoreCardTopicPrefix + matchId);
        unsubscribeTopic(scoreCardTopicPrefix + matchId);
        unsubscribeTopic(currentViewerCountTopicPrefix + matchId);
        unsubscribeTopic(totalViewerCountTopicPrefix + matchId);

    }

    public void unsubscribePinScore() {

        unsubscribeTopic(pinScoreTopicPrefix + matchId);

    }

    public void unsubscribeMatchNotification() {

        unsubscribeTopic(matchNotificationTopicPrefix + matchId);

    }

    public int getViewMode() {
        return viewMode;
    }

    public String getTopicMatchEvent() {
        return matchEventTopicPrefix + matchId;
    }

    public String getTopicMatchInsights() {
        return matchInsightsTopicPrefix + matchId;
    }

    /**
     * Stores the mode and subscribes right away to insights and events, the same set mode 1 gets
     * on connect. Topics from the previous mode are not removed.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        subscribeTopic(matchInsightsTopicPrefix + matchId);
        subscribeTopic(matchEventTopicPrefix + matchId);

    }

    /**
     * Subscribes the same four topics that mode 0 gets on connect, for the stored match.
     */
    public void subscribeMatchTopics() {
        subscribeTopic(matchEventTopicPrefix + matchId);
        subscribeTopic(miniScoreCardTopicPrefix + matchId);
        subscribeTopic(chatMatchTopicPrefix + matchId);
        subscribeTopic(currentViewerCountTopicPrefix + matchId);

    }

    public void subscribeMatchInsights() {
        subscribeTopic(matchInsightsTopicPrefix + matchId);
        subscribeTopic(matchEventTopicPrefix + matchId);

    }

    /**
     * Uses its parameter rather than the stored matchId and leaves the field unchanged, so
     * unsubscribeScoreTopics later acts on the stored id.
     */
    public void subscribeScoreTopics(int matchId) {

        subscribeTopic(miniScoreCardTopicPrefix + matchId);
        subscribeTopic(chatMatchTopicPrefix + matchId);
        subscribeTopic(scoreCardTopicPrefix + matchId);
        subscribeTopic(currentViewerCountTopicPrefix + matchId);
        subscribeTopic(totalViewerCountTopicPrefix + matchId);

    }

    /**
     * Unlike disconnectMatch, this leaves subscriptions in place and releases resources only when
     * the disconnect succeeds.
     */
    public void disconnect() {
        try {
            mqttClient.disconnect().setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    logMessage(getString(R.string.successfully_disconnected));
                    mqttClient.unregisterResources();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    logMessage(getString(R.string.disconnected_anyway));
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
