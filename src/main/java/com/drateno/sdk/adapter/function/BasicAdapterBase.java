/*
 * Gives a channel empty hooks for three lifecycles: the Application, a splash activity and the
 * game activity. A channel subclass overrides only the callbacks it needs, and the others do
 * nothing. Splash and game hooks are separate methods, so a channel can react to one screen
 * without the other.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The application, splash and game activity hooks of a channel, empty by default.
 */
public abstract class BasicAdapterBase {

    /**
     * The parameters mirror Application.attachBaseContext: the application and the base Context it
     * is being given.
     */
    public void onApplicationAttach(Application application, Context base) {
    }

    public void onApplicationCreate(Application application) {
    }

    public void onApplicationConfigurationChanged(Application application, Configuration config) {
    }

    public void onApplicationLowMemory(Application application) {
    }

    /**
     * level is the trim level from Android's memory callback, passed in as an int.
     */
    public void onApplicationTrimMemory(Application application, int level) {
    }

    public void onSplashCreate(Activity activity) {
    }

    public void onSplashStart(Activity activity) {
    }

    public void onSplashResume(Activity activity) {
    }

    public void onSplashPause(Activity activity) {
    }

    public void onSplashStop(Activity activity) {
    }

    public void onSplashDestroy(Activity activity) {
    }

    public void onSplashNewIntent(Activity activity, Intent intent) {
    }

    public void onSplashRestart(Activity activity) {
    }

    /**
     * Splash and game activities have separate result hooks, so a channel can tell which screen an
     * activity result returned to.
     */
    public void onSplashActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * The arrays follow Android's permission result: permissions[i] pairs with grantResults[i].
     */
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityBackPressed(Activity activity) {
    }
}
