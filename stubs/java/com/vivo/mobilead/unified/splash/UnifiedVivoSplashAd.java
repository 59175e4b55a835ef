/*
 * Stand-in for the vivo ads SDK, an ad service that is not rebuilt here. It lets the project's
 * code run: only the types and members the project uses; loads answer ready and shows answer
 * shown and closed, through the listeners, on the main thread.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MainThread;

public class UnifiedVivoSplashAd {
    /** The params of the last splash loaded, for tests. */
    public static AdParams lastParams;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    /** The splash loads, shows, and runs its time out. */
    public void loadAd() {
        lastParams = params;
        MainThread.load(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady(new View(activity));
                listener.onAdShow();
                listener.onAdTimeOver();
            }
        });
    }
}
