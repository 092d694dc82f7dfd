/*
 * Performs a blocking HTTP GET on a URL string and returns the body as text, or null when building
 * the URL, connecting or opening the response fails. fetchUrl opens the connection and passes the
 * buffered stream to readStream, which collects the body line by line and closes the stream.
 */
package in.netcore.smartechfcm;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpFetcher {

    private static final String TAG = "c";

    public String fetchUrl(String urlString) {
        String response = null;

        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");

            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            // readStream never returns null, so a null result means an exception came before this
            // line; a read error partway through still returns the lines read so far.
            response = readStream(in);
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException: " + e.getMessage());
        } catch (ProtocolException e) {
            Log.e(TAG, "ProtocolException: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "IOException: " + e.getMessage());
        } catch (Exception e) {
            // Also catches unchecked failures, such as the HttpURLConnection cast failing for a
            // URL whose scheme is not HTTP.
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        return response;
    }

    private String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder response = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                response.append(line);
                // Every line, the last included, gets a '\n', so a body "a\r\nb" comes back as
                // "a\nb\n".
                response.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return response.toString();
    }
}
