/*
 * Forwards most activity events in one order: Yodo1PayHelper first, then each analytics adapter,
 * then each listener registered with Yodo1BridgeUtils. Application attach reaches only the payment
 * helper, application create reaches the helper and the analytics adapters, and the other
 * application events stop here. onActivityCreate makes its activity the current one in
 * Yodo1Builder and onActivityDestroy clears it, so the consent dialog and share use the most
 * recently created activity. Consent goes to shared preferences; the under-age and do-not-sell
 * flags live only in this instance.
 */
package com.drateno.bridge.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.bridge.interfaces.ILifeCycle;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;
import com.drateno.sdk.share.Yodo1ShareAdapterFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * The SDK as the game sees it: the game's lifecycle goes to the payment helper, which tells the
 * channel adapters, and to the analytics adapters.
 */
public class SdkBridge implements Yodo1SDKInterface {
    private static final String TAG = "[SdkBridge] ";
    /**
     * The consent flag that the ad and analytics adapters read.
     */
    private static final String KEY_USER_CONSENT = "YODO1Splash_PRIVACY_DIALOG_AGREED";

    /**
     * Kept only in memory, unlike consent, so both read false again in a new process until set.
     */
    private boolean underAgeOfConsent;
    private boolean doNotSell;

    /**
     * Fetched on each event, so adapters added to the factory later still get the events after
     * that.
     */
    private static Collection<AdapterAnalyzeBase> analytics() {
        return Yodo1AnalyticsAdapterFactory.getInstance().getAnalyzeAdapters().values();
    }

    /**
     * Falls back to the Application when no activity is current, for example after the current one
     * was destroyed.
     */
    private static Context context() {
        Activity activity = Yodo1Builder.getInstance().getActivity();
        return activity != null ? activity : Yodo1Builder.getInstance().getApplication();
    }

    @Override
    public void setUserConsent(boolean userConsent) {
        // Written through the application, not the current activity, so it works before any
        // activity exists, and getUserConsent reads the same key.
        YSharedPreferences.put(Yodo1Builder.getInstance().getApplication(), KEY_USER_CONSENT, userConsent);
    }

    @Override
    public boolean getUserConsent() {
        // Returns what setUserConsent or an answer to the consent dialog last stored.
        return YSharedPreferences.getBoolean(Yodo1Builder.getInstance().getApplication(), KEY_USER_CONSENT);
    }

    @Override
    public void onApplicationAttach(Application application, Context context) {
        // Only the payment helper hears attach; analytics adapters first hear of the application
        // at onApplicationCreate.
        Yodo1PayHelper.getInstance().onApplicationAttach(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        Yodo1PayHelper.getInstance().onCreateApplication(application);
        // The helper is told before the adapters, matching the order of the activity events.
        for (AdapterAnalyzeBase adapter : analytics()) {
            adapter.onApplicationCreate(application);
        }
    }

    /**
     * Yodo1Application has told the channels through Yodo1Game already.
     */
    @Override
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
    }

    /**
     * Nothing is forwarded; listeners get the memory events only through Yodo1BridgeUtils.
     */
    @Override
    public void onApplicationLowMemory(Application application) {
    }

    @Override
    public void onApplicationTrimMemory(Application application, int level) {
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Set before any forwarding, so receivers that look up the current activity during create
        // already find this one.
        Yodo1Builder.getInstance().setActivity(activity);
        Yodo1PayHelper.getInstance().onCreate(activity);
        for (AdapterAnalyzeBase adapter : analytics()) {
            adapter.onActivityCreate(activity);
        }
        for (ILifeCycle lifeCycle : Yodo1BridgeUtils.getLifeCycles()) {
            // Listeners get a null saved state, since this bridge call carries no Bundle.
            lifeCycle.onActivityCreated(activity, null);
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        Yodo1PayHelper.getInstance().onStart(activity);
        for (AdapterAnalyzeBase adapter : analytics()) {
            adapter.onActivityStart(activity);
        }
        for (ILifeCycle lifeCycle : Yodo1BridgeUtils.getLifeCycles()) {
            lifeCycle.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResume(Activity activity) {
        Yodo1PayHelper.getInstance().onResume(activity);
        for (AdapterAnalyzeBase adapter : analytics()) {
            adapter.onActivityResume(activity);
        }
        for (ILifeCycle lifeCycle : Yodo1BridgeUtils.getLifeCycles()) {
            lifeCycle.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        Yodo1PayHelper.getInstance().onPause(activity);
        for (AdapterAnalyzeBase adapter : analytics()) {
            adapter.onActivityPause(activity);
        }
        for (ILifeCycle lifeCycle : Yodo1BridgeUtils.getLifeCycles()) {
            lifeCycle.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityRestart(Activity activity) {
        // Listeners get onActivityRestart; no separate start call is made from here.
        Yodo1PayHelper.getInstance().onRestart(activity);
        for (AdapterAnalyzeBase adapter : analytics()) {
            adapter.onActivityRestart(activity);
        }
        for (ILifeCycle lifeCycle : Yodo1BridgeUtils.getLifeCycles()) {
            lifeCycle.onActivityRestart(activity);
        }
    }

    @Override
    public void onActivityStop(Activity activity) {
        Yodo1PayHelper.getInstance().onStop(activity);
        for (AdapterAnalyzeBase adapter : analytics()) {
            adapter.onActivityStop(activity);
        }
        for (ILifeCycle lifeCycle : Yodo1BridgeUtils.getLifeCycles()) {
            lifeCycle.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        Yodo1PayHelper.getInstance().onDestroy(activity);
        for (AdapterAnalyzeBase adapter : analytics()) {
            adapter.onActivityDestroy(activity);
        }
        for (ILifeCycle lifeCycle : Yodo1BridgeUtils.getLifeCycles()) {
            lifeCycle.onActivityDestroyed(activity);
        }
        // Cleared only when the destroyed activity is the current one, so destroying an older
        // activity after a newer one was created keeps the newer one current. Clearing after the
        // forwarding lets receivers still see it during destroy.
        if (Yodo1Builder.getInstance().getActivity() == activity) {
            Yodo1Builder.getInstance().setActivity(null);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
        // Only listeners hear this, and only outState; outPersistentState is not passed on.
        for (ILifeCycle lifeCycle : Yodo1BridgeUtils.getLifeCycles()) {
            lifeCycle.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        Yodo1PayHelper.getInstance().onNewIntent(activity, intent);
        for (AdapterAnalyzeBase adapter : analytics()) {
            adapter.onActivityNewIntent(activity, intent);
        }
        for (ILifeCycle lifeCycle : Yodo1BridgeUtils.getLifeCycles()) {
            lifeCycle.onActivityNewIntent(activity, intent);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Yodo1PayHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        for (AdapterAnalyzeBase adapter : analytics()) {
            adapter.onActivityResult(activity, requestCode, resultCode, data);
        }
        for (ILifeCycle lifeCycle : Yodo1BridgeUtils.getLifeCycles()) {
            lifeCycle.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The analytics adapters are not told of permission results.
        Yodo1PayHelper.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        for (ILifeCycle lifeCycle : Yodo1BridgeUtils.getLifeCycles()) {
            lifeCycle.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // Only listeners; neither the payment helper nor the analytics adapters hear configuration
        // changes.
        for (ILifeCycle lifeCycle : Yodo1BridgeUtils.getLifeCycles()) {
            lifeCycle.onActivityConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        // The analytics adapters are not told of Back.
        Yodo1PayHelper.getInstance().onBackPressed(activity);
        for (ILifeCycle lifeCycle : Yodo1BridgeUtils.getLifeCycles()) {
            lifeCycle.onActivityBackPress(activity);
        }
    }

    @Override
    public void initSDK(String appKey) {
        // Sets the app key only; the channel code keeps whatever value it had.
        Yodo1Builder.getInstance().setGameAppkey(appKey);
    }

    @Override
    public void initSDK(String gameKey, String channel) {
        Yodo1Builder.getInstance().setGameAppkey(gameKey);
        Yodo1Builder.getInstance().setChannelCode(channel);
    }

    /**
     * config: a JSON object with appKey and, optionally, channel.
     */
    @Override
    public void initWithConfig(String config) {
        try {
            JSONObject json = new JSONObject(config);
            // A missing appKey or malformed JSON throws JSONException, which is logged and
            // dropped. With {"appKey":"k"} only the key is set; with {"channel":"c"} alone nothing
            // is set, because the throw comes before channel is read.
            initSDK(json.getString("appKey"));
            if (json.has("channel")) {
                Yodo1Builder.getInstance().setChannelCode(json.getString("channel"));
            }
        } catch (JSONException e) {
            YLog.e(TAG + "initWithConfig: " + config, e);
        }
    }

    /**
     * Asks the player on the game activity and keeps the answer as the user consent.
     */
    @Override
    public void showUserConsent(final String gameTag, String lang) {
        // Chinese text only for a tag starting with "zh", such as "zh-CN"; null or any other
        // language gives English.
        final boolean chinese = lang != null && lang.startsWith("zh");
        final DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Accept stores true and Decline false.
                setUserConsent(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        // Read on the calling thread, so onActivityCreate must have set a current activity before
        // this is called.
        final Activity activity = Yodo1Builder.getInstance().getActivity();
        // a game engine's bridge calls come off the main thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(gameTag)
                        .setMessage(chinese ? "是否同意隐私政策，允许收集设备信息用于广告和统计？"
                                : "Do you accept the privacy policy and allow device data for ads and analytics?")
                        .setPositiveButton(chinese ? "同意" : "Accept", answer)
                        .setNegativeButton(chinese ? "拒绝" : "Decline", answer)
                        .setCancelable(false)
                        .show();
            }
        });
    }

    @Override
    public void share(String title, String content, String platform) {
        // Uses the current activity when there is one, else the application.
        Yodo1ShareAdapterFactory.getInstance().share(context(), title, content, platform);
    }

    @Override
    public String getSDKVersion() {
        return YSdkUtils.getSdkVersion(Yodo1Builder.getInstance().getApplication());
    }

    @Override
    public void setDebug(boolean enable) {
        // Debug mode and log output both follow the one switch.
        YLog.setDebugMode(enable);
        YLog.setOnLog(enable);
    }

    @Override
    public void setTagForUnderAgeOfConsent(boolean isChild) {
        underAgeOfConsent = isChild;
    }

    @Override
    public boolean getTagForUnderAgeOfConsent() {
        return underAgeOfConsent;
    }

    @Override
    public void setDoNotSell(boolean doNotSell) {
        this.doNotSell = doNotSell;
    }

    @Override
    public boolean getDoNotSell() {
        return doNotSell;
    }
}
