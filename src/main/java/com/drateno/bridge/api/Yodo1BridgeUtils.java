/*
 * Holds one SdkBridge for the whole process and the shared list of lifecycle listeners.
 * Application events go from here straight to each registered listener in registration order,
 * while activity events reach the same list through SdkBridge. The list is copy-on-write, so a
 * listener added during a fan-out, from inside a callback or from another thread, does not disturb
 * the running loop and hears only later events.
 */
package com.drateno.bridge.api;

import android.app.Application;
import android.content.res.Configuration;

import com.drateno.bridge.interfaces.ILifeCycle;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's way into the SDK, and the application events for the lifecycle listeners that
 * callers register.
 */
public class Yodo1BridgeUtils {
    /**
     * Built when the class is first used and returned by every gamesdk call, so the consent flags
     * in SdkBridge are shared process-wide.
     */
    private static final Yodo1SDKInterface gameSdk = new SdkBridge();
    private static final List<ILifeCycle> lifeCycles = new CopyOnWriteArrayList<>();

    public static Yodo1SDKInterface gamesdk() {
        return gameSdk;
    }

    public static void registerLifeCycle(ILifeCycle lifeCycle) {
        // Duplicates are not filtered: registering the same listener twice makes it receive each
        // event twice.
        lifeCycles.add(lifeCycle);
    }

    /**
     * The registered listeners, for the activity events that SdkBridge hands on.
     */
    static List<ILifeCycle> getLifeCycles() {
        // Returns the live list, not a copy; package-private so SdkBridge can iterate the same
        // listeners.
        return lifeCycles;
    }

    public static void onApplicationAttachBaseContext(Application application) {
        for (ILifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onApplicationAttachBaseContext(application);
        }
    }

    public static void onApplicationOnCreate(Application application) {
        for (ILifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onApplicationOnCreate(application);
        }
    }

    public static void onApplicationOnTerminate(Application application) {
        for (ILifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onApplicationOnTerminate(application);
        }
    }

    public static void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        for (ILifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onApplicationConfigurationChanged(application, newConfig);
        }
    }

    public static void onApplicationOnLowMemory(Application application) {
        for (ILifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onApplicationOnLowMemory(application);
        }
    }

    public static void onApplicationOnTrimMemory(Application application, int level) {
        for (ILifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onApplicationOnTrimMemory(application, level);
        }
    }
}
