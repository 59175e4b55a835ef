/*
 * Packs an ad result into a map with the keys AdvertCode, Result and Type, then finds an analytics
 * class by name at run time and calls its onCustomEventAppsflyer method with the event name and
 * that map. Because the class is reached only through reflection, this code needs no compile-time
 * link to it, and exceptions raised while finding or calling it are caught and logged.
 */
package com.drateno.advert.analytics;

import com.drateno.android.sdk.kit.YLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 埋点工具类
 */
public class AppsflyerUtils {

    private static final String TAG = "[AppsflyerUtils] ";

    /* 广告类型 */
    public static final String AD_TYPE_VIDEO = "video";
    public static final String AD_TYPE_INTERSTITIAL = "interstitial";

    public static final String AF_AD_MONETIZED_EVENT_NAME = "Ad_Monetized";

    /* 参数*/
    private static final String AD_TYPE = "Type";

    public static void trackEvent(String eventName,String customID,String resultCode,String adType){
        HashMap<String,Object> event=new HashMap<String,Object>();
        event.put("AdvertCode",customID);
        event.put("Result",resultCode);
        event.put(AD_TYPE,adType);
        try {
            Class<?> analyticsClass = Class.forName("com.drateno.analytics.open.Yodo1Analytics");
            Method method = analyticsClass.getMethod("onCustomEventAppsflyer", String.class, Map.class);
            // A new instance is made through the no-argument constructor on every call.
            Object analytics = analyticsClass.newInstance();
            method.invoke(analytics, eventName,event);
        } catch (Exception e) {
            YLog.d(TAG + "com.drateno.analytics.open.Yodo1Analytics was not found");
            YLog.d(TAG,e);
        }
    }

}
