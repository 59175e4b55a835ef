package com.drateno.android.sdk.kit;

/**
 * Build facts of the SDK and the game, read from the basic config.
 */
public class YSdkUtils {

    /**
     * "online" or "offline".
     */
    public static String getSdkMode() {
        return YPropertiesUtils.getInstance().getBasicConfigValue("sdk_mode");
    }
}
