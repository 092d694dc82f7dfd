/*
 * Receives the JSON text of a push's data object, passed on by CallbackDispatcher.
 */
package in.netcore.smartechfcm;

public interface MessageCallback {
    void onReceived(String data);
}
