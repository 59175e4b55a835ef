/*
 * Routes analytics callbacks to Yodo1Sensor. Application and activity creation initialize the
 * sensor only when the shared-preference flag YODO1Splash_PRIVACY_DIALOG_AGREED is true.
 * Successful charges, custom events, login and logout are then forwarded as tracked events,
 * profile data and login calls. Most lifecycle and splash hooks have empty bodies. The adapter
 * version and the SDK version are reported as the same fixed string.
 */
package com.drateno.plugin.dmp.thinkingdata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.sdk.Yodo1Sensor;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1AnalyticsForThinkingData extends AdapterAnalyzeBase {

    private static final String TAG = "[Yodo1AnalyticsForThinkingData] ";
    /**
     * Returned by getAnalyzeCode to identify this adapter.
     */
    private static final String ADVERT_CODE = "ThinkingData";


    @Override
    public String getAdapterVersion() {
        return "2.8.1";
    }

    @Override
    public String getAnalyzeCode() {
        return ADVERT_CODE;
    }

    @Override
    public String getSdkVersion() {
        // Reports the same fixed string as the adapter version, not a value read from the sensor
        // library.
        return getAdapterVersion();
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Until the flag reads true, the sensor is not initialized here, and the same check
        // repeats on every activity creation.
        boolean privacyAgree = YSharedPreferences.getBoolean(application, "YODO1Splash_PRIVACY_DIALOG_AGREED");
        if (privacyAgree) {
            Yodo1Sensor.init(application);
        }
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Activity creation initialises the sensor under the same flag.
        if (YSharedPreferences.getBoolean(activity, "YODO1Splash_PRIVACY_DIALOG_AGREED")) {
            Yodo1Sensor.init(activity);
        }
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
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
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
        JSONObject properties = new JSONObject();
        // If a put throws, the keys added before it remain, and the event is still tracked with
        // that partial object because track runs after the catch.
        try {
            properties.put("product_id", channelPayInfo.getProductId());
            properties.put("order_id", channelPayInfo.getOrderId());
            properties.put("product_name", channelPayInfo.getProductName());
            properties.put("product_price", channelPayInfo.getProductPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Yodo1Sensor.track("product_pay", properties);
    }

    @Override
    public void onChargeFail(ChannelPayInfo channelPayInfo) {
    }

    @Override
    public void onValidateInAppPurchase(Context context, String productId, String productType, String receiptData, String currencyCode, String price, HashMap<String, String> validateInfo) {

    }

    @Override
    public void onEvent(Context context, String eventId, HashMap<String, Object> param) {
        YLog.i(TAG, "onEvent:" + eventId + " param:" + param);
        // A null param is tracked with an empty JSONObject, so the event is still recorded without
        // properties.
        if (param != null) {
            Yodo1Sensor.track(eventId, new JSONObject(param));
        } else {
            Yodo1Sensor.track(eventId, new JSONObject());
        }
    }

    @Override
    public void onEvent(Context context, int eventId, HashMap<String, Object> param) {
        YLog.i(TAG, "onEvent:" + eventId + " param:" + param);
        if (param != null) {
            // The int id is turned into its decimal text, for example 42 becomes "42", and tracked
            // like a string id.
            Yodo1Sensor.track("" + eventId, new JSONObject(param));
        } else {
            Yodo1Sensor.track("" + eventId, new JSONObject());
        }
    }

    @Override
    public void login(User user) {
        YLog.i(TAG, "login user:" + user);
        if (user != null) {
            // Login is sent only for a non-empty player id, but the profile below is still set
            // from the rest of the user data.
            if (!TextUtils.isEmpty(user.getPlayerId())) {
                Yodo1Sensor.login(user.getPlayerId());
            }
            try {
                JSONObject jsonObject = new JSONObject(user.toJson());
                Iterator<String> iterator = jsonObject.keys();
                Integer zero = 0;
                // drop null, zero and empty values from the profile
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object obj = jsonObject.get(key);
                    if (obj == JSONObject.NULL || obj == zero || "".equals(obj)) {
                        // Removal goes through the key iterator, so entries can be dropped while
                        // the loop walks them and the object passed to profileSet keeps only the
                        // remaining keys.
                        iterator.remove();
                    }
                }
                YLog.i(TAG, "login2 user:" + user);
                Yodo1Sensor.profileSet(jsonObject);
            } catch (Exception e) {
                YLog.d(TAG, e);
            }
        }
    }

    @Override
    public void logout() {
        YLog.i(TAG, "logout");
        Yodo1Sensor.loginOut();
    }

    @Override
    @Deprecated
    public void onEventAppsflyer(Context context, String eventId, HashMap<String, Object> param) {

    }

}
