/*
 * Forwards application events (configuration change, low memory, and memory trim with its level)
 * to the shared Yodo1PayHelper instance, one call per event, with the arguments unchanged.
 */
package com.drateno.android.sdk.open;

import android.app.Application;
import android.content.res.Configuration;

import com.drateno.android.sdk.helper.Yodo1PayHelper;

/**
 * Application events for the channel adapters.
 */
public class Yodo1Game {

    public static void onConfigurationChanged(Application application, Configuration newConfig) {
        Yodo1PayHelper.getInstance().onConfigurationChanged(application, newConfig);
    }

    public static void onLowMemoryApplication(Application application) {
        Yodo1PayHelper.getInstance().onLowMemoryApplication(application);
    }

    public static void onTrimMemoryApplication(Application application, int level) {
        Yodo1PayHelper.getInstance().onTrimMemoryApplication(application, level);
    }
}
