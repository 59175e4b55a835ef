/*
 * Keeps the ConnectivityManager obtained in init and answers whether the active network is
 * connected.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state, asked before each request to the backend.
 */
public class YNetWorkUtils {
    private static ConnectivityManager connectivityManager;

    public static void init(Context context) {
        // Must run before isNetworkAvailable; until then the manager is null and the answer is
        // false.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
