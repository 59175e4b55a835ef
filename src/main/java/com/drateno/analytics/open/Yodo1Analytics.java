/*
 * Sends a custom event to the onEventAppsflyer hook of every loaded analytics adapter, with the
 * running application as context.
 */
package com.drateno.analytics.open;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.sdk.Yodo1Builder;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom events for the analytics adapters. The ad code reaches it by reflection.
 */
public class Yodo1Analytics {

    public Yodo1Analytics() {
    }

    /**
     * Each adapter gets its own HashMap copy of event, so one adapter changing it affects neither
     * the next adapter nor the caller. A null event makes the HashMap constructor throw.
     */
    public void onCustomEventAppsflyer(String eventName, Map<String, Object> event) {
        for (AdapterAnalyzeBase adapter : Yodo1AnalyticsAdapterFactory.getInstance().getAnalyzeAdapters().values()) {
            adapter.onEventAppsflyer(Yodo1Builder.getInstance().getApplication(), eventName, new HashMap<>(event));
        }
    }
}
