package com.drateno.advert.onlineconfig;

import android.content.Context;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad networks of each ad type: the online parameter named after the type holds a JSON array
 * of objects, each with an advertCode and that network's keys.
 */
public class Yodo1OnlineConfigAgent {
    private static final String TAG = "[Yodo1OnlineConfigAgent] ";

    public enum AdvertType {
        Platform_InterstitialAd, Platform_VideoAd, Platform_BannerAd, Platform_NativeAd, Platform_SplashAd
    }

    /**
     * Never null; empty when the type has no valid config.
     */
    public static List<AdsConfigEntity> getAdsControl(Context context, AdvertType type) {
        List<AdsConfigEntity> list = new ArrayList<>();
        String param = Yodo1OnlineConfig.getInstance().getConfigParam(type.name(), "");
        try {
            JSONArray entries = new JSONArray(param.isEmpty() ? "[]" : param);
            for (int i = 0; i < entries.length(); i++) {
                if (entries.optJSONObject(i) != null) {
                    list.add(new AdsConfigEntity(entries.optJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            YLog.d(TAG + type, e);
        }
        return list;
    }

    /**
     * The key of that network's entry for the ad type, "" when absent.
     */
    public static String getKeyConfigParam(Context context, AdvertType type, String advertCode, String key) {
        for (AdsConfigEntity entity : getAdsControl(context, type)) {
            if (advertCode.equals(entity.getAdvertCode())) {
                return entity.getKeyValue(key);
            }
        }
        return "";
    }
}
