/*
 * Holds the system TelephonyManager, looked up once from the given Context when constructed within
 * this package.
 */
package com.obromex.multisim.source;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyInfo extends SimInfoBase {


    private final TelephonyManager telephonyManager;

    TelephonyInfo(Context inter) {
        telephonyManager = (TelephonyManager) inter.getSystemService(Context.TELEPHONY_SERVICE);
    }

}
