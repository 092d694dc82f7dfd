/*
 * Checks whether every given permission is granted to the stored Context. hasPermissions returns
 * false at the first denied permission, true for an empty argument list, and false after logging
 * when the check throws a RuntimeException.
 */
package com.obromex.multisim.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class PermissionChecker {

    private Context context;

    public PermissionChecker(@NonNull Context context) {
        this.context = context;
    }

    public boolean hasPermissions(@NonNull String... permissions) {
        try {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        } catch (RuntimeException e) {
            Logger.log("Could not get permission", e);
            return false;
        }

        return true;
    }

}
