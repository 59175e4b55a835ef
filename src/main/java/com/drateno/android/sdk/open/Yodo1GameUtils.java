/*
 * Gives the SDK a device id and the game's version name.
 */
package com.drateno.android.sdk.open;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;

import java.util.UUID;

public class Yodo1GameUtils {
    private static final String KEY_DEVICE_ID = "device_uuid";

    /**
     * ANDROID_ID, else a UUID made once and saved.
     */
    public static String getDeviceId(Context context) {
        // ANDROID_ID can be null or empty on some devices, and then a UUID kept in the SDK
        // preferences is used instead.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = YSharedPreferences.getString(context, KEY_DEVICE_ID);
            // The UUID is made on the first call that needs it and saved, so later calls return
            // the same id while the app's data is kept.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                YSharedPreferences.put(context, KEY_DEVICE_ID, deviceId);
            }
        }
        return deviceId;
    }

    /**
     * The game's version name.
     */
    public static String getVersionName() {
        // Uses the application held by Yodo1Builder as the context for the version lookup.
        return YAppUtils.getVersionName(Yodo1Builder.getInstance().getApplication());
    }
}
