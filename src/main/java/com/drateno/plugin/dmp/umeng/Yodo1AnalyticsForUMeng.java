/*
 * Routes analytics callbacks to the UMeng SDK. Application creation sets up logging and page
 * collection, resolves the app key and channel, and pre-initializes UMeng. Activity creation then
 * stores the activity as the context and fully initializes UMeng with the same static key and
 * channel, so onApplicationCreate must run first for those to be set. Charges, purchases and
 * custom events become MobclickAgent events with string values. Login signs a profile in by ops
 * uid or by player id.
 */
package com.drateno.plugin.dmp.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Yodo1AnalyticsForUMeng extends AdapterAnalyzeBase {

    public static final String TAG = "[Yodo1AnalyticsForUMeng]";

    private static final String KEY_UMENG_CHANNEL = "UMENG_CHANNEL";
    private static final String KEY_UMENG_APP_KEY = "UMENG_APPKEY";
    /**
     * Set only in onActivityCreate and used by onChargeSuccess and onPurchase, so it is null if
     * either runs before any activity is created.
     */
    private Context context;
    /**
     * Static cache shared by every instance; once it is non-null, getChannel returns it without
     * looking it up again.
     */
    private static String channel;
    private static String appKey;
    private HashMap<String, String> events = new HashMap<>();

    @Override
    public String getAdapterVersion() {
        return "9.5.2.0";
    }

    @Override
    public String getAnalyzeCode() {
        return "UMeng";
    }

    @Override
    public String getSdkVersion() {
        return "9.5.2.0";
    }

    @Override
    public void onApplicationCreate(Application application) {
        YLog.i("[Yodo1AnalyticsForUMeng]onCreateApplication Initialize UMeng...");

        // Logging is enabled when either YLog's log mode or its debug mode is on.
        boolean isLogEnable = YLog.isOnLog() || YLog.isOnDebug();

        // Passing false turns off UMeng's own capture of uncaught exceptions.
        MobclickAgent.setCatchUncaughtExceptions(false);

        UMConfigure.setLogEnabled(isLogEnable);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        YLog.i(TAG, " umengInitConfig done." + "isLogEnable:" + isLogEnable);

        channel = getChannel(application);
        appKey = getAppKey(application);
        // Pre-initialization uses the key and channel just resolved, and the full init waits until
        // onActivityCreate.
        UMConfigure.preInit(application, appKey, channel);
        YLog.e(TAG, "onCreateApplication Initialize UMeng." + "channel:" + channel + " key:" + appKey);

    }

    /**
     * Sources are tried in order: online config, then manifest metadata, then the basic config
     * properties, and each later source is used only when the earlier result is empty. Any
     * non-null result, even an empty one, is cached, so later calls skip the lookup.
     */
    public static String getAppKey(Context context) {
        if (appKey == null) {
            appKey = Yodo1OnlineConfig.getInstance().getConfigParam(KEY_UMENG_APP_KEY, "");
            if (TextUtils.isEmpty(appKey)) {
                appKey = YAppUtils.getMetedataStr(context, KEY_UMENG_APP_KEY, "");
            }
            if (TextUtils.isEmpty(appKey)) {
                appKey = YPropertiesUtils.getInstance().getBasicConfigValue(KEY_UMENG_APP_KEY);
            }
        }
        return appKey;
    }

    /**
     * Resolves the channel with the same source order and caching rule as getAppKey.
     */
    public static String getChannel(Context context) {
        if (channel == null) {
            channel = Yodo1OnlineConfig.getInstance().getConfigParam(KEY_UMENG_CHANNEL, "");

            if (TextUtils.isEmpty(channel)) {
                channel = YAppUtils.getMetedataStr(context, KEY_UMENG_CHANNEL, "");
            }
            if (TextUtils.isEmpty(channel)) {
                channel = YPropertiesUtils.getInstance().getBasicConfigValue(KEY_UMENG_CHANNEL);
            }
        }
        return channel;
    }

    @Override
    public void onActivityCreate(Activity activity) {
        this.context = activity;

        // Passes the static fields as they stand instead of calling the getters, so the values
        // come from onApplicationCreate.
        UMConfigure.init(activity, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        YLog.i("[Yodo1AnalyticsForUMeng]onCreate Initialize UMeng SDK...");

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }


    @Override
    public void onActivityStart(Activity activity) {

    }


    @Override
    public void onActivityStop(Activity activity) {

    }


    @Override
    public void onActivityRestart(Activity activity) {

    }


    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {

    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onSplashOnCreate(Activity activity) {

    }


    @Override
    public void onSplashRestart(Activity activity) {

    }


    @Override
    public void onSplashNewIntent(Activity activity, Intent intent) {

    }


    @Override
    public void onChargeSuccess(ChannelPayInfo channelPayInfo) {

        double price = channelPayInfo.getProductPrice();
        double coin = channelPayInfo.getCoin();

        // Negative amounts are clamped to 0 before they are scaled.
        if (price < 0) {
            price = 0;
        }

        if (coin < 0) {
            coin = 0;
        }

        Map<String, String> args = new HashMap<String, String>();
        // Amounts are sent as hundredths, rounded to a whole number. For example, a price of 1.5
        // gives "150".
        args.put("cash", "" + Math.round(price * 100));
        args.put("coin", "" + Math.round(coin * 100));
        // The user level is read from shared preferences through the stored activity context.
        args.put("userlevel", "" + YSharedPreferences.getInt(context, "userlevel"));

        // Sent through the stored context, not through a parameter of this callback.
        MobclickAgent.onEvent(context, "pay", args);

    }


    @Override
    public void onEvent(Context context, String eventId) {

        // The base class handles the event first, and then it is forwarded to UMeng without
        // attributes.
        super.onEvent(context, eventId);

        YLog.d(TAG, "onEvent, eventId: " + eventId);
        MobclickAgent.onEvent(context, eventId);
    }


    @Override
    public void onEvent(Context context, String eventId, HashMap<String, Object> param) {
        YLog.i("Umeng  event  " + eventId);
        Map<String, String> mapstr = new HashMap<String, String>();
        if (param != null) {
            Set<Map.Entry<String, Object>> set = param.entrySet();
            for (Map.Entry<String, Object> item : set) {
                String value = "";
                // Null values become empty strings, so every attribute sent is a string.
                if (item.getValue() != null) {
                    value = item.getValue().toString();
                }
                mapstr.put(item.getKey(), value);
            }
        }
        // A null or empty param sends the event without an attribute map.
        if (mapstr.size() > 0) {
            MobclickAgent.onEvent(context, eventId, mapstr);
        } else {
            MobclickAgent.onEvent(context, eventId);
        }

    }

    @Override
    public void login(User user) {
        if (user != null) {
            // The ops uid takes precedence over the player id, and when both are empty no sign-in
            // is sent.
            if (!TextUtils.isEmpty(user.getOpsUid())) {
                MobclickAgent.onProfileSignIn(user.getOpsUid());
            } else if (!TextUtils.isEmpty(user.getPlayerId())) {
                MobclickAgent.onProfileSignIn(user.getPlayerId());
            }
        }
    }

    @Override
    public void logout() {
        MobclickAgent.onProfileSignOff();
    }


    @Override
    public void onPurchase(String item, int number, double priceInVirtualCurrency) {
        // A negative count or price is clamped to 0.
        if (number < 0) {
            number = 0;
        }

        if (priceInVirtualCurrency < 0) {
            priceInVirtualCurrency = 0;
        }
        Map<String, String> args = new HashMap<String, String>();
        args.put("item", item);
        args.put("itemNumber", "" + number);
        // The price is sent as plain decimal text, for example 2.5 gives "2.5", with no scaling to
        // hundredths as in onChargeSuccess.
        args.put("coin", "" + priceInVirtualCurrency);

        // Sent under the event id shown, through the context stored at activity creation.
        MobclickAgent.onEvent(context, "onPurchanse", args);
    }

}
