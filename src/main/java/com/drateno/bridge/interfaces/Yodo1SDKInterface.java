/*
 * Declares the contract of an SDK bridge: consent and privacy flags with setter and getter pairs,
 * application and activity lifecycle events to forward, and entry points for initialization,
 * showing user consent, sharing, reporting the SDK version and toggling debug mode.
 */
package com.drateno.bridge.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

public interface Yodo1SDKInterface {

    void setUserConsent(boolean userConsent);

    boolean getUserConsent();

    /**
     * Receives both the Application and a separate Context at attach time.
     */
    void onApplicationAttach(Application application, Context context);

    void onApplicationCreate(Application application);

    void onApplicationConfigurationChanged(Application application, Configuration newConfig);

    void onApplicationLowMemory(Application application);

    void onApplicationTrimMemory(Application application, int level);

    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityRestart(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    /**
     * Carries a PersistableBundle alongside the plain Bundle, unlike the other activity hooks.
     */
    void onSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState);

    void onActivityNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onBackPressed(Activity activity);

    /**
     * Three ways to initialize are offered: a single app key, a game key with a channel, or one
     * config string.
     */
    void initSDK(String appKey);

    void initSDK(String gameKey, String channel);

    void initWithConfig(String config);

    void showUserConsent(String gameTag, String lang);

    void share(String title, String content, String platform);

    String getSDKVersion();

    void setDebug(boolean enable);

    /**
     * Paired with getTagForUnderAgeOfConsent below, in the same way setDoNotSell is paired with
     * getDoNotSell.
     */
    void setTagForUnderAgeOfConsent(boolean isChild);

    boolean getTagForUnderAgeOfConsent();

    void setDoNotSell(boolean doNotSell);

    boolean getDoNotSell();
}
