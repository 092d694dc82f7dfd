/*
 * When Firebase refreshes the instance ID token, fetches the current token, saves it with
 * SmartechUtils.saveRegId, and then broadcasts a local registrationComplete intent with the token
 * as its token extra, so that receivers in this process learn of it.
 */
package in.netcore.smartechfcm;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseInstanceIDService";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        SmartechUtils.saveRegId(getApplicationContext(), refreshedToken);
        Intent i = new Intent("registrationComplete");
        i.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }
}
