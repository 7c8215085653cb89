/*
 * Checks runtime permissions against the application context. It keeps that context instead of the
 * one passed in, so holding a checker does not keep an activity alive.
 */
package com.obdera.med.safe.permison;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    private final Context appContext;

    PermissionChecker(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Returns true if at least one listed permission is denied; an empty list gives false.
     */
    boolean hasDenied(String... permissions) {
        for (String permission : permissions) {
            if (isDenied(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean isDenied(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission)
                == PackageManager.PERMISSION_DENIED;
    }
}
