/*
 * Builds a small JSON text of the device's model, maker and OS release from Build fields; a
 * failing put is logged and whatever keys were written are still returned.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class YDeviceUtils {

    /**
     * JSON text of the device's model, maker and OS version.
     */
    public static String getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL).put("manufacturer", Build.MANUFACTURER).put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            YLog.d("[YDeviceUtils] ", e);
        }
        return info.toString();
    }
}
