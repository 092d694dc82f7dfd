/*
 * Part of the stand-in server (see StubServer): the live-score broker, Debian's mosquitto (installed by .ci/deps),
 * started on this machine with two listeners: MQTT over TCP, where the server publishes (LivePublisher), and MQTT
 * over websockets, where the app's client (NorviRex, setting norvirex.mqtt.url) subscribes. Its configuration is
 * written to a temporary file at each start; a port of 0 takes a free one.
 */
package com.norvirex.stubserver;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Broker {

    private final Process process;
    private final int tcpPort;
    private final int webSocketPort;

    private Broker(Process process, int tcpPort, int webSocketPort) {
        this.process = process;
        this.tcpPort = tcpPort;
        this.webSocketPort = webSocketPort;
    }

    public static Broker start(int tcpPort, int webSocketPort) throws IOException {
        tcpPort = tcpPort == 0 ? freePort() : tcpPort;
        webSocketPort = webSocketPort == 0 ? freePort() : webSocketPort;
        File config = File.createTempFile("mosquitto", ".conf");
        config.deleteOnExit();
        // mosquitto 2.0 starts only with a plain listener beside the websockets one.
        String text = "allow_anonymous true\nlistener " + tcpPort + " 127.0.0.1\nlistener " + webSocketPort
                + "\nprotocol websockets\n";
        Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));
        String command = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        Process process = new ProcessBuilder(command, "-c", config.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
        Broker broker = new Broker(process, tcpPort, webSocketPort);
        long end = System.currentTimeMillis() + 10000;
        while (!(listening(tcpPort) && listening(webSocketPort))) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                broker.stop();
                throw new IOException("mosquitto did not start on ports " + tcpPort + " and " + webSocketPort);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }
        return broker;
    }

    /** Where the server publishes. */
    public String getTcpUrl() {
        return "tcp://127.0.0.1:" + tcpPort;
    }

    /** Where the app connects: the value of the setting norvirex.mqtt.url. */
    public String getWebSocketUrl() {
        return "ws://localhost:" + webSocketPort;
    }

    public void stop() {
        process.destroy();
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
