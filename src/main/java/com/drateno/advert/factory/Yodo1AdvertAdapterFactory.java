/*
 * Builds the ad adapter registry from online configuration. getAdCodes collects advert codes from
 * the interstitial, video, banner, native and splash control lists. initAdvertAdapter then appends
 * each code to a fixed class-name prefix, loads that class by reflection, checks it against
 * AdapterAdvertBase, creates an instance and stores it in advertAdapters. getInstance hands out
 * one lazily created factory, and getAdapters exposes the map, which stays empty until
 * initAdvertAdapters has run.
 */
package com.drateno.advert.factory;

import android.content.Context;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.onlineconfig.AdsConfigEntity;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * SDK adapter 管理类
 *
 */
public class Yodo1AdvertAdapterFactory {

    private static final String TAG = "[Yodo1AdvertAdapterFactory] ";

    /**
     * 广告包装器的包名前缀
     */
    private static final String PACKAGE_NAME_ADVERT = "com.drateno.advert.adapter.AdvertAdapter";

    private static Yodo1AdvertAdapterFactory instance;

    /**
     * Keyed by each adapter's own getAdvertCode lower-cased with the default locale, not by the
     * configured code, so a later adapter with the same key replaces an earlier one.
     */
    private Map<String, AdapterAdvertBase> advertAdapters = new HashMap<>();

    private Yodo1AdvertAdapterFactory() {

    }

    public static Yodo1AdvertAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1AdvertAdapterFactory();
        }

        return instance;
    }

    /**
     * Returns the map itself rather than a copy, so callers see adapters added later.
     */
    public Map<String, AdapterAdvertBase> getAdapters() {
        return advertAdapters;
    }

    public void initAdvertAdapters(Context context) {
        YLog.d(TAG, "initAdvertAdapters be called." + "context:" + context);
        // The bean carries advertAdapters itself, so initAdvertAdapter fills this field directly.
        initAdvertAdapter(context, new AdvertTypeBean(PACKAGE_NAME_ADVERT, AdapterAdvertBase.class, advertAdapters));
    }

    private void initAdvertAdapter(Context context, AdvertTypeBean advertTypeBean) {
        List<String> adCodes = getAdCodes(context, advertTypeBean);

        for (int i = 0; i < adCodes.size(); i++) {
            try {
                // The class name is the prefix plus the configured code, so code "Drateno" loads
                // "com.drateno.advert.adapter.AdvertAdapterDrateno". The case must match the class
                // exactly.
                Class<?> adapterClass = Class.forName(advertTypeBean.packageName + adCodes.get(i));
                // asSubclass throws ClassCastException when the class does not extend the required
                // type, so such a class is skipped before any instance is made.
                adapterClass.asSubclass(advertTypeBean.advertClass);
                AdapterAdvertBase adapterBase = (AdapterAdvertBase) adapterClass.newInstance();
                advertTypeBean.adapters.put(adapterBase.getAdvertCode().toLowerCase(Locale.getDefault()), adapterBase);

                String sdkVersion = adapterBase.getSdkVersion();
                YLog.d(TAG, "实例化广告 advertCode = " + adapterBase.getAdvertCode() + ", 地址 = " + adapterBase + ", 版本 = " + sdkVersion);
            } catch (Exception e) {
                // Reached for a missing class, a wrong supertype or a failed construction alike;
                // the loop goes on with the next code.
                YLog.d(TAG, "The AdvertAdapter [" + adCodes.get(i) + "] is not exist!");
            }
        }
    }

    private List<String> getAdCodes(Context context, AdvertTypeBean advertTypeBean) {
        List<AdsConfigEntity> adsControlList = new ArrayList<>();

        List<AdsConfigEntity> adsControlInterstitial = Yodo1OnlineConfigAgent.getAdsControl(context, Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        List<AdsConfigEntity> adsControlVideo = Yodo1OnlineConfigAgent.getAdsControl(context, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd);

        List<AdsConfigEntity> adsControlBanner = Yodo1OnlineConfigAgent.getAdsControl(context, Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        List<AdsConfigEntity> adsControlNative = Yodo1OnlineConfigAgent.getAdsControl(context, Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
        List<AdsConfigEntity> adsControlSplash = Yodo1OnlineConfigAgent.getAdsControl(context, Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);

        // The merged order is interstitial, video, banner, native, splash, and after
        // de-duplication this is the order in which adapters are loaded.
        adsControlList.addAll(adsControlInterstitial);
        adsControlList.addAll(adsControlVideo);

        adsControlList.addAll(adsControlBanner);
        adsControlList.addAll(adsControlNative);
        adsControlList.addAll(adsControlSplash);

        List<String> adCodes = new ArrayList<>();
        for (int i = 0; i < adsControlList.size(); i++) {
            AdsConfigEntity adsConfigEntity = adsControlList.get(i);
            adCodes.add(adsConfigEntity.getAdvertCode());
        }

        boolean onlineConfigTest = Yodo1OnlineConfig.getInstance().isTestDevice(context);
        YLog.d(TAG, "is OnlineConfig Test: " + onlineConfigTest);
        // On a test device the configured codes are thrown away and only "drateno" is returned.
        if (onlineConfigTest) {
            // 测试设备只返回Yodo1测试广告
            adCodes.clear();
            adCodes.add("drateno");
            YLog.e(TAG, "onlineConfigTest开启，添加使用Yodo1测试广告(已经移除)");

            return adCodes;
        } else {
            // 去重
            LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>(adCodes.size());
            linkedHashSet.addAll(adCodes);
            adCodes.clear();

            adCodes.addAll(linkedHashSet);

            YLog.d(TAG, "getAdCodesList " + adCodes);

            return adCodes;
        }
    }

    /**
     * Groups the class-name prefix, the required supertype and the target map for one adapter
     * kind; the map is the caller's own object.
     */
    private class AdvertTypeBean {
        String packageName;
        Class<?> advertClass;
        Map<String, AdapterAdvertBase> adapters;

        AdvertTypeBean(String packageName, Class<?> advertClass, Map<String, AdapterAdvertBase> adapters) {
            this.packageName = packageName;
            this.advertClass = advertClass;
            this.adapters = adapters;
        }
    }
}
