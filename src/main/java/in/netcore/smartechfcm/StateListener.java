/*
 * Handles a tapped-notification broadcast. It reports the open, launches either the notification's
 * deeplink or the app's launch activity, and dismisses the notification when an action was used.
 * Nothing happens unless the preferences hold both a registered package and a registered class
 * name.
 */
package in.netcore.smartechfcm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

public class StateListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
        String packageName = prefs.getString("registeredapppkg", "");
        String name = prefs.getString("registeredappclass", "");
        if (packageName.equalsIgnoreCase("") || name.equalsIgnoreCase(""))
            return;
        Bundle dataurl = intent.getBundleExtra("com.netcore.notification.intent.data");
        Bundle b = intent.getExtras();
        Bundle extras = b;
        Intent i = new Intent();
        i.setComponent(new ComponentName(packageName, name));
        String deeplink = extras.getString("deeplink", "");
        String trid = extras.getString("trid", "");
        String action = extras.containsKey("action") ? extras.getString("action") : "";
        int pushId = 0;
        if (extras.containsKey("pushid")) {
            // getInt yields 0 when pushid is absent or stored as another type, and 0 is then the
            // id cancelled below.
            pushId = extras.getInt("pushid");
        }
        // Test notifications, with trid smartech_test_pn, skip open tracking but are still
        // launched and cancelled.
        if(!trid.equals("smartech_test_pn"))
            EventTracker.notifyOpened(context, trid, deeplink);
        try {
            Intent intents;
            // A blank or whitespace-only deeplink opens the app's launch activity. Any other text
            // is parsed as a URI and viewed. A missing launch intent, or no activity for the URI,
            // throws, and the catch only prints it.
            if (deeplink.trim().isEmpty())
                intents = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            else
                intents = new Intent(android.content.Intent.ACTION_VIEW).setData(Uri.parse(deeplink));

            intents.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is needed because a receiver's Context is not an Activity.
            intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intents);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!action.trim().isEmpty()) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(pushId);
        }

    }
}
