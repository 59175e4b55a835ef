/*
 * Checks a set of runtime permissions and asks the user for all those not yet granted in a single
 * request.
 */
package com.drateno.android.sdk.kit;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class YPermissionUtils {
    private static final int REQUEST_CODE_PERMISSIONS = 8019;

    /**
     * true when every permission is granted; otherwise asks for the missing ones and answers
     * false.
     */
    public static boolean requestedPermissions(Activity activity, String[] permissions) {
        // Before Android M permissions are granted at install, so there is nothing to ask; a null
        // array counts as nothing to ask as well.
        if (permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The user's answer arrives later in the activity's onRequestPermissionsResult with
        // request code 8019; false here only means the request was started.
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        return false;
    }
}
