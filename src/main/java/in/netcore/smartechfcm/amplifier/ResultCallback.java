/*
 * Receives the response string that a NotificationFetchTask delivers once its fetch completes.
 */
package in.netcore.smartechfcm.amplifier;

public interface ResultCallback {

    void onResult(String result);

}
