package com.drateno.advert.onlineconfig;

import org.json.JSONObject;

/**
 * One ad network's entry in an ad type's online config: its advertCode and its keys.
 */
public class AdsConfigEntity {
    private final JSONObject entry;

    AdsConfigEntity(JSONObject entry) {
        this.entry = entry;
    }

    public String getAdvertCode() {
        return entry.optString("advertCode");
    }

    String getKeyValue(String key) {
        return entry.optString(key);
    }
}
