/*
 * Wraps one private SharedPreferences file for the SDK's strings, booleans and ints. Each call
 * opens the file by name through the given context; a missing key reads as "", false or 0.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class YSharedPreferences {
    private static final String PREFERENCES_NAME = "drateno_sdk_preferences";

    /**
     * Opens the file early; Android keeps it loaded for the later calls.
     */
    public static void init(Context context) {
        // The return value is dropped; the call only makes the first load happen now rather than
        // on a later read.
        open(context);
    }

    private static SharedPreferences open(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return open(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return open(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return open(context).getInt(key, 0);
    }

    public static void put(Context context, String key, String value) {
        // apply updates the in-memory values at once, so the next read sees them, and writes to
        // disk in the background without reporting failure.
        open(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        open(context).edit().putBoolean(key, value).apply();
    }
}
