/*
 * Part of the stand-in server (see StubServer): publishes a match's live score to the broker (Broker) after each
 * scoring sync, on the topics the app's NorviRex subscribes: miniscorecard-<match> and matchnotification-<match>
 * ({"data": the mini scorecard}), scorecard-<match> ({"data": the full scorecard}) and matchevent-<match>
 * ({"type": 1 while live, 3 once the match has ended}), and the match's viewers (ScoringApi.viewed) on
 * currentviewercount-<match> and totalviewercount-<match>. Paho's MQTT client (the app's own library) over TCP.
 * It also keeps what is published on each match's chat topic (chat-match-<match>, the app's MatchChat) in the
 * Store's table "match_chat", with the match's id, for match/get-match-chat.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

public class LivePublisher {

    private final MqttClient client;

    public LivePublisher(String brokerUrl, final Store store) throws MqttException {
        client = new MqttClient(brokerUrl, "stubserver-" + System.nanoTime(), new MemoryPersistence());
        client.connect();
        // a wildcard takes a whole level of a topic, and chat-match-<match> is one level: all topics, the chats kept
        client.subscribe("#", 1, (topic, message) -> {
            if (!topic.startsWith("chat-match-")) {
                return;
            }
            JsonObject chat = JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
            chat.addProperty("match_id", topic.substring("chat-match-".length()));
            store.insert("match_chat", "match_chat_id", chat);
        });
    }

    synchronized void publish(String matchId, LiveScore score) {
        try {
            JsonObject mini = score.mini(matchId);
            JsonObject event = new JsonObject();
            event.add("type", mini.get("type"));
            send("miniscorecard-" + matchId, StubServer.data(mini));
            send("matchnotification-" + matchId, StubServer.data(mini));
            send("scorecard-" + matchId, StubServer.data(score.full(matchId)));
            send("matchevent-" + matchId, event);
        } catch (MqttException e) {
            System.err.println("live score of match " + matchId + " not published: " + e);
        }
    }

    /** The match's viewers now and in all, as the summary's views line shows them, kept on the broker (retained). */
    synchronized void viewers(String matchId, int now, int total) {
        try {
            client.publish("currentviewercount-" + matchId, String.valueOf(now).getBytes(StandardCharsets.UTF_8), 1, true);
            client.publish("totalviewercount-" + matchId, String.valueOf(total).getBytes(StandardCharsets.UTF_8), 1, true);
        } catch (MqttException e) {
            System.err.println("viewers of match " + matchId + " not published: " + e);
        }
    }

    private void send(String topic, JsonObject payload) throws MqttException {
        client.publish(topic, payload.toString().getBytes(StandardCharsets.UTF_8), 1, false);
    }

    public void close() throws MqttException {
        client.disconnect();
        client.close();
    }
}
