/*
 * Wraps the NetcorePrefsFile SharedPreferences as a lazily created singleton holding amplifier
 * state, app, OS and SDK versions, identity and the opt-out flag. The first getInstance call opens
 * the file and one Editor, both kept in static fields and shared by every setter; later calls
 * ignore their Context. Each setter applies its single change at once through that Editor, so
 * later getters in the process see it before it reaches disk. SmartechUtils keeps the amplifier's
 * enable flag, frequency, index, timings and last fetch time here.
 */
package in.netcore.smartechfcm;

import android.content.Context;
import android.content.SharedPreferences;

public class PaPreferences {

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static PaPreferences instance;

    public static PaPreferences getInstance(Context mContext) {
        if (instance == null) {
            instance = new PaPreferences(mContext);
        }
        return instance;
    }

    private PaPreferences(Context mContext) {
        prefs = mContext.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getPaEnabled() {
        return prefs.getInt("paEnabled", 0);
    }

    public void setPaEnabled(int paEnabled) {
        editor.putInt("paEnabled", paEnabled).apply();
    }

    public int getPaFrequency() {
        return prefs.getInt("paFrequency", 0);
    }

    public void setPaFrequency(int paFrequency) {
        editor.putInt("paFrequency", paFrequency).apply();
    }

    /**
     * Returns seconds, not milliseconds: saveAmplifierState divides by 1000 before storing, and
     * when nothing is stored the fallback is the current time in seconds.
     */
    public long getLastTimestamp() {
        return prefs.getLong("", SmartechUtils.now() / 1000);
    }

    public void setLastTimestamp(long timestamp) {
        editor.putLong("", timestamp).apply();
    }

    public String getPaTimings() {
        return prefs.getString("paTimings", "");
    }

    public void setPaTimings(String paTimings) {
        editor.putString("paTimings", paTimings).apply();
    }

    /**
     * Position in the stored timings list, advanced cyclically by processTimings in SmartechUtils.
     */
    public int getPaIndex() {
        return prefs.getInt("paIndex", 0);
    }

    public void setPaIndex(int paIndex) {
        editor.putInt("paIndex", paIndex).apply();
    }

    public boolean isUserOptout() {
        return prefs.getBoolean("userOptout", false);
    }

    public String getAppVersion() {
        return prefs.getString("appVersion", "");
    }

    public void setAppVersion(String appVersion) {
        editor.putString("appVersion", appVersion).apply();
    }

    public String getOsVersion() {
        return prefs.getString("osVersion", "");
    }

    public void setOsVersion(String osVersion) {
        editor.putString("osVersion", osVersion).apply();
    }

    public String getSdkVersion() {
        return prefs.getString("sdkVersion", "");
    }

    public void setSdkVersion(String sdkVersion) {
        editor.putString("sdkVersion", sdkVersion).apply();
    }

    public String getIdentity() {
        return prefs.getString("identity", "");
    }

    public void setIdentity(String identity) {
        editor.putString("identity", identity).apply();
    }
}
