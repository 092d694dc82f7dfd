/*
 * Part of the stand-in server (see StubServer): publishes a match's live score to the broker (Broker) after each
 * scoring sync, on the topics the app's NorviRex subscribes: miniscorecard-<match> and matchnotification-<match>
 * ({"data": the mini scorecard}), scorecard-<match> ({"data": the full scorecard}) and matchevent-<match>
 * ({"type": 1 while live, 3 once the match has ended}). Paho's MQTT client (the app's own library) over TCP.
 */
package com.norvirex.stubserver;

import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

public class LivePublisher {

    private final MqttClient client;

    public LivePublisher(String brokerUrl) throws MqttException {
        client = new MqttClient(brokerUrl, "stubserver-" + System.nanoTime(), new MemoryPersistence());
        client.connect();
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

    private void send(String topic, JsonObject payload) throws MqttException {
        client.publish(topic, payload.toString().getBytes(StandardCharsets.UTF_8), 1, false);
    }

    public void close() throws MqttException {
        client.disconnect();
        client.close();
    }
}
