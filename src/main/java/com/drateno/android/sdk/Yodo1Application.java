/*
 * Application entry point that adds SDK wiring on top of the base application's lifecycle
 * handling. During attach it runs the locale step, lets the base class set up shared services,
 * then initialises the channel, share, account and analytics factories and notifies the game SDK
 * bridge. Later callbacks reapply language settings where needed and forward create,
 * configuration, low-memory and trim events to Yodo1Game and the bridge, each time after the base
 * class has handled them.
 */
package com.drateno.android.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.sdk.base.Yodo1BaseApplication;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.utils.Yodo1LocaleUtils;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.sdk.account.AccountPluginFactory;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.share.Yodo1ShareAdapterFactory;

public class Yodo1Application extends Yodo1BaseApplication {
    @Override
    protected void attachBaseContext(Context base) {
        // This runs before super.attachBaseContext, so it comes ahead of the base class's SDK
        // setup.
        Yodo1LocaleUtils.attachBaseContext(base);
        super.attachBaseContext(base);
        YLog.d("Yodo1Application", "The attachBaseContextApplication life cycle method is called...");
        // These factories run after super.attachBaseContext, which has already run initSDK and
        // testInit, so preferences, properties and online config are ready.
        ChannelAdapterFactory.getInstance().initChannelAdapters(base);
        Yodo1ShareAdapterFactory.getInstance().initShareAdapters(base);
        AccountPluginFactory.getInstance().initAccountPlugin(base);
        Yodo1AnalyticsAdapterFactory.getInstance().initAnalyticsAdapter();
        Yodo1BridgeUtils.gamesdk().onApplicationAttach(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        YLog.d("Yodo1Application", "The onCreateApplication life cycle method is called...");
        Yodo1LocaleUtils.multiLanguage(this);
        Yodo1BridgeUtils.gamesdk().onApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        YLog.d("Yodo1Application", "The onConfigurationChanged life cycle method is called...");
        Yodo1LocaleUtils.multiLanguage(this);
        Yodo1Game.onConfigurationChanged(this, newConfig);
        Yodo1BridgeUtils.gamesdk().onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        YLog.d("Yodo1Application", "The onLowMemory life cycle method is called...");
        Yodo1Game.onLowMemoryApplication(this);
        Yodo1BridgeUtils.gamesdk().onApplicationLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        YLog.d("Yodo1Application", "The onTrimMemory life cycle method is called...");
        Yodo1Game.onTrimMemoryApplication(this, level);
        Yodo1BridgeUtils.gamesdk().onApplicationTrimMemory(this, level);
    }
}
