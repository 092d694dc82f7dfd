/*
 * Receives push messages, logs any notification body, and passes the message's data entries to
 * SmartechUtils.handleNotification as one JSON object. A message with no data entries only
 * produces log output. Any failure while building that JSON or handling it is logged and not
 * rethrown.
 */
package in.netcore.smartechfcm;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = FirebaseMessagingService.class.getSimpleName();

   @Override
   public void onMessageReceived(RemoteMessage remoteMessage) {
       Log.e(TAG, "From: " + remoteMessage.getFrom());

       // Check if message contains a notification payload.
       if (remoteMessage == null)
           return;

       if (remoteMessage.getNotification() != null) {
           Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());

       }
       // Check if message contains a data payload.
       Bundle sendBundle = new Bundle();
       for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
           {
               sendBundle.putString(entry.getKey(), entry.getValue());
           }
       }

       if (remoteMessage.getData().size() > 0) {
           Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

           try {
               // Every data entry is first copied as a string field. If the data entry is absent
               // or is not JSON object text, the next line throws, and handleNotification is never
               // called.
               JSONObject json = new JSONObject(remoteMessage.getData());
               // The "data" value is itself JSON text, which handleNotification reads as an object.
               json.put("data", new JSONObject(remoteMessage.getData().get("data")));
               SmartechUtils.handleNotification(getApplicationContext(), json, 0);

           } catch (Exception e) {
               Log.e(TAG, "Exception: " + e.getMessage());
           }
       }

   }
}
