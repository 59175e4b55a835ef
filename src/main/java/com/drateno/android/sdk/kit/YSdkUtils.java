package com.drateno.android.sdk.kit;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Build facts of the SDK and the game, read from the basic config.
 */
public class YSdkUtils {
    private static final String SDK_VERSION = "1.0.0";

    /**
     * "online" or "offline".
     */
    public static String getSdkMode() {
        return YPropertiesUtils.getInstance().getBasicConfigValue("sdk_mode");
    }

    /**
     * The channel the game is published in.
     */
    public static String getPublishCode(Context context) {
        return YPropertiesUtils.getInstance().getBasicConfigValue("channel_code");
    }

    public static String getSdkType(Context context) {
        return YPropertiesUtils.getInstance().getBasicConfigValue("sdk_type");
    }

    public static String getSdkVersion(Context context) {
        return SDK_VERSION;
    }

    /**
     * "landscape" or "portrait", from the activity's configuration.
     */
    public static String getProjectOrient(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }
}
