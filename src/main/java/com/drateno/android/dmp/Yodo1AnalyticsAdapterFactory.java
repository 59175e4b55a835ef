/*
 * Singleton that turns the comma-separated analytics_codes value of the basic config into adapter
 * instances, by class name. The adapters are kept in config order, and the helpers read this map
 * to send events to every adapter.
 */
package com.drateno.android.dmp;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Loads the analytics adapters of the basic config's analytics_codes: code UMeng loads
 * com.drateno.plugin.dmp.umeng.Yodo1AnalyticsForUMeng.
 */
public class Yodo1AnalyticsAdapterFactory {
    private static final String TAG = "[Yodo1AnalyticsAdapterFactory] ";

    private static Yodo1AnalyticsAdapterFactory instance;

    /**
     * A LinkedHashMap keeps config order. A repeated code keeps its first position but holds the
     * latest instance.
     */
    private final Map<String, AdapterAnalyzeBase> analyzeAdapters = new LinkedHashMap<>();

    private Yodo1AnalyticsAdapterFactory() {
    }

    public static synchronized Yodo1AnalyticsAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1AnalyticsAdapterFactory();
        }
        return instance;
    }

    public void initAnalyticsAdapter() {
        // For example, " UMeng, ,X" gives "UMeng" and "X". The empty entry between the commas is
        // skipped after trimming.
        for (String code : YPropertiesUtils.getInstance().getBasicConfigValue("analytics_codes").split(",")) {
            code = code.trim();
            if (code.isEmpty()) {
                continue;
            }
            try {
                // The package segment is lowercased with Locale.ROOT, so the device locale cannot
                // change the name. For example, UMeng loads
                // com.drateno.plugin.dmp.umeng.Yodo1AnalyticsForUMeng, with the class suffix
                // keeping the code's case.
                AdapterAnalyzeBase adapter = Class.forName("com.drateno.plugin.dmp." + code.toLowerCase(Locale.ROOT) + ".Yodo1AnalyticsFor" + code)
                        .asSubclass(AdapterAnalyzeBase.class).newInstance();
                // The map key is the adapter's own code, not the config entry. Calling
                // initAnalyticsAdapter again creates new instances that replace the old ones under
                // the same codes.
                analyzeAdapters.put(adapter.getAnalyzeCode(), adapter);
            } catch (Exception e) {
                // Any failure is logged and that code is skipped, and loading goes on. Failures
                // include a missing class, a class that is not an AdapterAnalyzeBase (asSubclass
                // throws), and a class without a usable no-argument constructor.
                YLog.d(TAG, "The analytics adapter [" + code + "] does not exist");
            }
        }
    }

    /**
     * The loaded adapters by code, in the order of the config.
     */
    public Map<String, AdapterAnalyzeBase> getAnalyzeAdapters() {
        // Returns the live map, not a copy. Callers iterate it directly, and any change they make
        // is seen by all other users.
        return analyzeAdapters;
    }
}
