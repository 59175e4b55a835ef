/*
 * Reads facts of the installed app from the PackageManager: manifest meta-data, its label, package
 * name and version name, and whether another package is installed. Lookups that throw
 * NameNotFoundException are logged through YLog where noted and fall back to a default instead of
 * failing.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Facts of the installed game.
 */
public class YAppUtils {
    private static final String TAG = "[YAppUtils] ";

    /**
     * The application's meta-data value as text, or "" when it has none.
     */
    public static String getMetedataStr(Context context, String key) {
        return getMetedataStr(context, key, "");
    }

    /**
     * The application's meta-data value as text, or defaultValue when it has none.
     */
    public static String getMetedataStr(Context context, String key, String defaultValue) {
        try {
            // GET_META_DATA is needed or metaData stays unfilled; it can still be null when the
            // manifest declares none, which the next line handles.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // toString turns non-text values into text, e.g. an integer 5 in the manifest becomes
            // "5".
            return value == null ? defaultValue : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            YLog.d(TAG, e);
            return defaultValue;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 fetches the bare package info; only whether the call throws matters, and the
            // exception is the not-installed answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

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
            // versionName can be null when the manifest sets none, so it becomes "" like a failed
            // read.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            YLog.d(TAG, e);
            return "";
        }
    }
}
