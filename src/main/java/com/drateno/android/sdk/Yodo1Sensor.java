/*
 * Sends analytics events and profile updates to the backend's /event/track path. Each is a JSON
 * body with type, event, properties, device id, current login id and time in milliseconds. State
 * is static: init sets the context and device id, and login or loginOut set the account id stamped
 * on later sends. Sends are fire-and-forget, and a failure is only logged.
 */
package com.drateno.android.sdk;

import android.content.Context;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.open.Yodo1GameUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event analytics: each event goes to the backend's event path with the device id, the login id
 * and the time. Events before init are dropped.
 */
public class Yodo1Sensor {
    private static final String TAG = "[Yodo1Sensor] ";
    public static final String PATH_EVENT = "/event/track";

    /**
     * Null until init. send uses it as the only check that init has run.
     */
    private static Context context;
    private static String deviceId;
    /**
     * Starts as "" rather than null, because org.json's put drops a key whose value is null. This
     * keeps account_id in every body.
     */
    private static String loginId = "";

    public static void init(Context ctx) {
        // Keeps the application context, so this static field never holds an activity.
        context = ctx.getApplicationContext();
        deviceId = Yodo1GameUtils.getDeviceId(context);
    }

    public static void track(String event, JSONObject properties) {
        send("track", event, properties);
    }

    public static void profileSet(JSONObject properties) {
        // Profile updates use the same body with type profile_set and an empty event name.
        send("profile_set", "", properties);
    }

    public static void login(String id) {
        loginId = id;
    }

    public static void loginOut() {
        loginId = "";
    }

    private static void send(final String type, final String event, JSONObject properties) {
        if (context == null) {
            YLog.d(TAG, "not initialised, " + type + " " + event + " dropped");
            return;
        }
        JSONObject body = new JSONObject();
        // If a put throws, the body is still posted with the fields added before the failure.
        try {
            body.put("type", type).put("event", event).put("properties", properties)
                    .put("device_id", deviceId).put("account_id", loginId)
                    .put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
        // The post is asynchronous. A successful response is ignored, and a failure only logs the
        // type and event.
        Yodo1HttpManage.getInstance().post(PATH_EVENT, body, new HttpYodo1Listener() {
            @Override
            public void onSuccess(int status, String desc, JSONObject data) {
            }

            @Override
            public void onFailure(int code, String msg) {
                YLog.d(TAG, type + " " + event + " not sent: " + code + " " + msg);
            }
        });
    }
}
