/*
 * Holds the system ConnectivityManager, looked up once from the given Context in its
 * package-private constructor, as a SimSource through SimInfoBase.
 */
package com.obromex.multisim.source;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectivityInfo extends SimInfoBase {


    private final ConnectivityManager connectivityManager;

    ConnectivityInfo(Context inter) {
        connectivityManager = (ConnectivityManager) inter.getSystemService(Context.CONNECTIVITY_SERVICE);
    }





}
