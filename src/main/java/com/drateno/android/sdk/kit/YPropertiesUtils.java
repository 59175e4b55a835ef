/*
 * Holds the SDK's basic config, loaded from a properties file in the app's assets into one shared
 * instance. initProperties must run before getBasicConfigValue, or every key reads as "".
 */
package com.drateno.android.sdk.kit;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The basic config: assets/sdk_config.properties.
 */
public class YPropertiesUtils {
    private static final String TAG = "[YPropertiesUtils] ";
    private static final String BASIC_CONFIG_FILE = "sdk_config.properties";

    /**
     * Created lazily under the class lock in getInstance and kept for the process's life.
     */
    private static YPropertiesUtils instance;

    private final Properties basicConfig = new Properties();

    private YPropertiesUtils() {
    }

    public static synchronized YPropertiesUtils getInstance() {
        if (instance == null) {
            instance = new YPropertiesUtils();
        }
        return instance;
    }

    public void initProperties(Context context) {
        try (InputStream in = context.getAssets().open(BASIC_CONFIG_FILE)) {
            // Read through a UTF-8 reader, since Properties.load on a raw stream would decode the
            // text as ISO-8859-1.
            basicConfig.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            YLog.e(TAG, e);
        }
    }

    /**
     * Returns "" for a key the config does not hold.
     */
    public String getBasicConfigValue(String key) {
        // Properties.load keeps trailing spaces of a value; trim drops them, e.g. "online " gives
        // "online".
        return basicConfig.getProperty(key, "").trim();
    }
}
