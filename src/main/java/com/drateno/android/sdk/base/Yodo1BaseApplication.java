/*
 * Base Application that sets up shared SDK services and forwards each lifecycle callback it
 * overrides to the bridge utilities. attachBaseContext installs MultiDex, registers itself with
 * Yodo1Builder, runs initSDK for preferences, properties, network, HTTP and online config, then
 * runs testInit to pick the logging mode, and finally notifies the bridge. Each bridge call comes
 * after the superclass method and sits in a try block, so an exception is logged and the lifecycle
 * carries on.
 */
package com.drateno.android.sdk.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YNetWorkUtils;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.bridge.api.Yodo1BridgeUtils;

public class Yodo1BaseApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before the SDK setup below, so classes kept in secondary dex files can be
        // loaded while it runs.
        MultiDex.install(this);
        Yodo1Builder.getInstance().setApplication(this);
        // initSDK must come first, because testInit reads the online config test-device flag and
        // basic properties that initSDK sets up.
        initSDK(base);
        testInit(base);
        try {
            Yodo1BridgeUtils.onApplicationAttachBaseContext(this);
        } catch (Exception e) {
            YLog.d("Yodo1Application", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Yodo1BridgeUtils.onApplicationOnCreate(this);
        } catch (Exception e) {
            YLog.d("Yodo1Application", e);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            Yodo1BridgeUtils.onApplicationOnTerminate(this);
        } catch (Exception e) {
            YLog.d("Yodo1Application", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Yodo1BridgeUtils.onApplicationConfigurationChanged(this, newConfig);
        } catch (Exception e) {
            YLog.d("Yodo1Application", e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            Yodo1BridgeUtils.onApplicationOnLowMemory(this);
        } catch (Exception e) {
            YLog.d("Yodo1Application", e);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            Yodo1BridgeUtils.onApplicationOnTrimMemory(this, level);
        } catch (Exception e) {
            YLog.d("Yodo1Application", e);
        }
    }
    /**
     * Static, so it works with any Context and does not depend on this Application instance.
     */
    public static void initSDK(Context base){
        YSharedPreferences.init(base);
        YPropertiesUtils.getInstance().initProperties(base);
        YNetWorkUtils.init(base);
        Yodo1HttpManage.getInstance().initHttp(base);
        Yodo1OnlineConfig.getInstance().initConfig(base);
    }

    public static void testInit(Context base){
        // Debug logging is enabled when any one of these holds: the Y_SDK_LOG meta-data equals
        // "true", online config marks the device as a test device, the debugEnabled property is
        // "1", or the package com.hunter.appinfomonitor is installed. TextUtils.equals treats a
        // missing debugEnabled value as not enabled.
        if (YAppUtils.getMetedataStr(base, "Y_SDK_LOG").equals("true") || Yodo1OnlineConfig.getInstance().isTestDevice(base)
                || TextUtils.equals("1", YPropertiesUtils.getInstance().getBasicConfigValue("debugEnabled"))
                || YAppUtils.isAppInstalled(base,"com.hunter.appinfomonitor")) {
            YLog.setDebugMode(true);//开启调试日志
            YLog.setOnLog(true);
        } else {
            String hintStr = "\u5f00\u542f\u65e5\u5fd7,\u8bf7\u5c1d\u8bd5:" +
                    "\n   1,\u5b89\u88c5\u5f00\u65e5\u5fd7\u5de5\u5177\u3002" +
                    "\n      \u4ee5\u4e0b\u8981\u6539\u53d8\u6253\u5305/PA\u914d\u7f6e(\u4e0a\u67b6\u65f6\u9700\u8981\u590d\u4f4d):" +
                    "\n   1,\u5229\u7528PA\u8bbe\u7f6e\u5728\u7ebf\u53c2\u6570\"is_test_model\",\u503c\u4e3atrue" +
                    "\n   2,\u6253\u5305\u4e2dmanifest\u4e2d\u914d\u7f6emeta-data\u8bbe\u7f6eY_SDK_LOG \u4e3a true" +
                    "\n   3,Unity\u9762\u677f\u52fe\u9009\u8c03\u8bd5\u8c03\u8bd5\u6a21\u5f0f\uff0c\u6216properties\u914d\u7f6edebugEnabled=1\n";
            // Written with android.util.Log under its own tag rather than YLog, so this hint still
            // appears while YLog debug mode is off.
            Log.d("[drateno-games-sdk]", hintStr);
        }
    }

}
