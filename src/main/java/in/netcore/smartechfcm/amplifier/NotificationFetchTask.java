/*
 * Builds a GET query from an app id, guid and last-sync timestamp, fetches it on a background
 * thread, and hands the response text to a ResultCallback on the main thread. doInBackground
 * returns the joined body lines for status 200, the string "failure" for any other status, or
 * whatever was read before an exception. onPostExecute passes that text through deliverResult to
 * the listener.
 */
package in.netcore.smartechfcm.amplifier;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationFetchTask extends AsyncTask<Void, Void, String> {

    private ResultCallback listener;
    private String url;

    public NotificationFetchTask(final String appId, final String guid, final long lastSynced, final ResultCallback listener) {
        this.listener = listener;
        this.url = "https://pa.push-service.example/getnotifications?"
                + "type=android"
                + "&appid=" + appId
                + "&guid=" + guid
                + "&lts=" + lastSynced;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return fetchNotifications();
    }

    private String fetchNotifications() {
        StringBuffer buffer = new StringBuffer();
        try {
            URL url = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                InputStreamReader in = new InputStreamReader(conn.getInputStream());
                BufferedReader reader = new BufferedReader(in);
                String line;
                // Reading stops at the end of the stream or at the first blank line
                while ((line = reader.readLine()) != null && !line.trim().isEmpty()) {
                    // Lines are appended without separators, so a body of several lines arrives as
                    // one joined string.
                    buffer.append(line);
                }
                reader.close();
                conn.disconnect();
            } else {
                buffer.append("failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }

    @Override
    public void onPostExecute(String data) {
        deliverResult(data);
    }

    public void deliverResult(String data) {
        super.onPostExecute(data);
        // The listener is called with no null check, so it must be non-null for every task.
        listener.onResult(data);
    }
}
