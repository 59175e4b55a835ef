/*
 * Loads the single channel adapter named by channel_code in the basic config. It keeps that
 * adapter in a map keyed by the code the adapter itself reports. initChannelAdapters must run
 * before getChannelAdapter can find anything. A missing or unsuitable class is only logged and
 * leaves the map unchanged.
 */
package com.drateno.sdk.adapter;

import android.content.Context;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the channel named by the basic config's channel_code: code "vivo" loads
 * com.drateno.sdk.channel.ChannelAdaptervivo.
 */
public class ChannelAdapterFactory {
    private static final String TAG = "[ChannelAdapterFactory] ";
    private static final String CHANNEL_ADAPTER_PREFIX = "com.drateno.sdk.channel.ChannelAdapter";

    private static ChannelAdapterFactory instance;

    private final Map<String, ChannelAdapterBase> channelAdapters = new HashMap<>();

    private ChannelAdapterFactory() {
    }

    public static synchronized ChannelAdapterFactory getInstance() {
        if (instance == null) {
            instance = new ChannelAdapterFactory();
        }
        return instance;
    }

    public void initChannelAdapters(Context context) {
        String channelCode = YPropertiesUtils.getInstance().getBasicConfigValue("channel_code");
        try {
            // asSubclass throws ClassCastException for a class that is not a ChannelAdapterBase.
            // The catch below handles that alongside a class that is not found or cannot be
            // instantiated.
            ChannelAdapterBase adapter = Class.forName(CHANNEL_ADAPTER_PREFIX + channelCode)
                    .asSubclass(ChannelAdapterBase.class).newInstance();
            // The key is the code the adapter reports, not the configured one. A repeated init
            // with the same code replaces the earlier adapter.
            channelAdapters.put(adapter.getChannelCode(), adapter);
            YLog.d(TAG, "channel adapter " + adapter.getChannelCode() + " " + adapter.getSDKVersion());
        } catch (Exception e) {
            YLog.e(TAG, "The channel adapter [" + channelCode + "] does not exist");
        }
    }

    /**
     * null when no adapter has that code.
     */
    public ChannelAdapterBase getChannelAdapter(String channelCode) {
        return channelAdapters.get(channelCode);
    }

    /**
     * Returns the live map itself, so callers can add or remove channels; the tests register their
     * own channel this way.
     */
    public Map<String, ChannelAdapterBase> getAllChannelAdapter() {
        return channelAdapters;
    }
}
