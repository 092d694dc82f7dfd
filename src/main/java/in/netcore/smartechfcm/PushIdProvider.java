/*
 * Supplies one random UUID per installation as the push id. It is stored in the "NetcorePrefsFile"
 * preferences under "pushId" and cached in a process-wide singleton. The first call loads the
 * value or creates and stores it; later calls return the cached value without reading preferences.
 */
package in.netcore.smartechfcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushIdProvider {

    private String pushId = null;

    private static final PushIdProvider INSTANCE = new PushIdProvider();

    private PushIdProvider() {
    }

    public static PushIdProvider getInstance() {
        return INSTANCE;
    }

    public String getPushId(Context context) {
        return loadOrCreatePushId(context);
    }

    private String loadOrCreatePushId(Context context) {
        if (pushId == null) {
            SharedPreferences settings = context.getSharedPreferences("NetcorePrefsFile", 0);
            pushId = settings.getString("pushId", null);
            if (pushId == null) {
                pushId = generateUuid();
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("pushId", pushId);
                // commit writes synchronously, so RequestBuilder.initialize, which reads "pushId"
                // from the same file, sees the new value straight away.
                editor.commit();
            }
        }
        return pushId;
    }

    private String generateUuid() {
        return UUID.randomUUID().toString();
    }
}
