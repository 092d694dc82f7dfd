/*
 * Forwards received data strings to one static MessageCallback, if one is set.
 */
package in.netcore.smartechfcm;

public class CallbackDispatcher {

    private static MessageCallback listener;

    static synchronized void dispatch(String data) {
        if (listener != null)
            listener.onReceived(data);
    }

}
