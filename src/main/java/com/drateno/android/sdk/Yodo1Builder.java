package com.drateno.android.sdk;

import android.app.Activity;
import android.app.Application;

import com.drateno.android.sdk.kit.YPropertiesUtils;

/**
 * The running game: its application, its current activity, and its keys: those the game set
 * through the bridge, else those of the basic config.
 */
public class Yodo1Builder {
    private static Yodo1Builder instance;

    private Application application;
    private Activity activity;
    private String gameAppkey;
    private String channelCode;

    private Yodo1Builder() {
    }

    public static synchronized Yodo1Builder getInstance() {
        if (instance == null) {
            instance = new Yodo1Builder();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * The game activity, null while none is alive.
     */
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The key the game set, else the basic config's.
     */
    public String getGameAppkey() {
        return gameAppkey != null ? gameAppkey : YPropertiesUtils.getInstance().getBasicConfigValue("game_appkey");
    }

    public void setGameAppkey(String gameAppkey) {
        this.gameAppkey = gameAppkey;
    }

    public String getRegionCode() {
        return YPropertiesUtils.getInstance().getBasicConfigValue("region_code");
    }

    public String getChannelCode() {
        return channelCode != null ? channelCode : YPropertiesUtils.getInstance().getBasicConfigValue("channel_code");
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
