/*
 * Holds its own TelephonyManager, looked up from the given Context at construction, as a separate
 * SimSource alongside TelephonyInfo.
 */
package com.obromex.multisim.source;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyStateInfo extends SimInfoBase {


    private final TelephonyManager telephonyManager;

    TelephonyStateInfo(Context inter) {
        telephonyManager = (TelephonyManager) inter.getSystemService(Context.TELEPHONY_SERVICE);
    }

}
