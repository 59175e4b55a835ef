/*
 * Stand-in for the vivo ads SDK, an ad service that is not rebuilt here. It lets the project's
 * code run: only the types and members the project uses; loads answer ready and shows answer
 * shown and closed, through the listeners, on the main thread.
 */
package com.vivo.mobilead.unified.base;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's answers, posted to the main thread.
 */
public class MainThread {
    /** false: the ad network does not answer loads (no network); a test may set it. */
    public static boolean answerLoads = true;

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Posts the answer of a load, unless loads go unanswered. */
    public static void load(Runnable answer) {
        if (answerLoads) {
            post(answer);
        }
    }
}
