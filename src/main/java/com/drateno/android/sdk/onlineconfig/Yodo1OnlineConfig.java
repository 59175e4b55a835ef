/*
 * Keeps the game's online parameters as one JSON object shared by the process. initConfig first
 * loads the copy saved in the SDK preferences, then asks the backend with the game's app key and
 * channel code; a successful answer replaces the object and is saved for the next start, while a
 * failure keeps what was loaded. Readers see the saved values until the reply arrives on the main
 * thread.
 */
package com.drateno.android.sdk.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's online parameters from the ops backend. The last config received is saved and
 * loaded at the next start, before the backend answers again.
 */
public class Yodo1OnlineConfig {
    private static final String TAG = "[Yodo1OnlineConfig] ";
    public static final String PATH_ONLINE_CONFIG = "/config/online";
    private static final String KEY_SAVED_CONFIG = "online_config";

    private static Yodo1OnlineConfig instance;

    /**
     * volatile because the reply swaps the reference on the main thread while readers may run on
     * other threads; a reader always gets one whole object.
     */
    private volatile JSONObject config = new JSONObject();

    private Yodo1OnlineConfig() {
    }

    public static synchronized Yodo1OnlineConfig getInstance() {
        if (instance == null) {
            instance = new Yodo1OnlineConfig();
        }
        return instance;
    }

    public void initConfig(final Context context) {
        String saved = YSharedPreferences.getString(context, KEY_SAVED_CONFIG);
        // Nothing saved, as on a first run, leaves the empty object; saved text that does not
        // parse is logged and ignored.
        if (!TextUtils.isEmpty(saved)) {
            try {
                config = new JSONObject(saved);
            } catch (JSONException e) {
                YLog.d(TAG, e);
            }
        }
        JSONObject body = new JSONObject();
        try {
            body.put("appKey", Yodo1Builder.getInstance().getGameAppkey()).put("channelCode", Yodo1Builder.getInstance().getChannelCode());
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
        Yodo1HttpManage.getInstance().post(PATH_ONLINE_CONFIG, body, new HttpYodo1Listener() {
            @Override
            public void onSuccess(int status, String desc, JSONObject data) {
                // data is never null here, since the HTTP layer turns a missing data into an empty
                // object; a reply without data therefore clears every parameter.
                config = data;
                YSharedPreferences.put(context, KEY_SAVED_CONFIG, data.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure only logs; the saved or empty config stays in use.
                YLog.d(TAG, "online config not updated: " + code + " " + msg);
            }
        });
    }

    public String getConfigParam(String key, String defaultValue) {
        // has is checked before optString, so a key present with an empty value returns "" rather
        // than the default; optString turns numbers and booleans into text, e.g. true becomes
        // "true".
        return config.has(key) ? config.optString(key) : defaultValue;
    }

    /**
     * A test device: the online parameter is_test_model is "true".
     */
    public boolean isTestDevice(Context context) {
        // Compared as text, so a boolean true and the string "true" both count; the default
        // "false" makes a missing key mean not a test device.
        return "true".equals(getConfigParam("is_test_model", "false"));
    }
}
