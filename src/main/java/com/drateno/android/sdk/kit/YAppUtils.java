package com.drateno.android.sdk.kit;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts of the installed game.
 */
public class YAppUtils {
    private static final String TAG = "[YAppUtils] ";

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            YLog.d(TAG, e);
            return "";
        }
    }
}
