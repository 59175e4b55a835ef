/*
 * Base for one ad network's adapter. Subclasses implement the application and activity hooks, plus
 * init, reload, loaded check and show for video, interstitial and native ads, banner init and
 * show, and splash show. The base stores per-type initialised and loaded flags and the last
 * callback a subclass saved for each type. A subclass can keep the caller's callback while the
 * network answers asynchronously, then report through it. Splash has no flags or callback field
 * here.
 */
package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

/**
 * An ad network: its lifecycle hooks, its five ad types, and the state they share.
 */
public abstract class AdapterAdvertBase {

    /**
     * The flags are volatile, so a write made on a network SDK thread is seen by any thread that
     * reads it later. A read-then-write across two calls is still not atomic.
     */
    private volatile boolean initialized;
    private volatile boolean videoInitialized;
    private volatile boolean videoLoaded;
    private volatile boolean interInitialized;
    private volatile boolean interLoaded;
    private volatile boolean nativeInitialized;
    private volatile boolean nativeLoaded;
    private volatile boolean bannerInitialized;
    private volatile boolean bannerLoaded;

    /**
     * The callback fields are plain, unlike the flags. They hold whatever the subclass last
     * stored, and stay null until then.
     */
    private Yodo1AdCallback videoCallback;
    private Yodo1ReloadCallback reloadVideoCallback;
    private Yodo1AdCallback interstitialCallback;
    private Yodo1ReloadCallback reloadInterCallback;
    private Yodo1AdCallback nativeCallback;
    private Yodo1ReloadCallback reloadNativeCallback;
    private Yodo1AdCallback bannerCallback;

    public abstract String getAdvertCode();

    public abstract String getSdkVersion();

    public abstract String getAdapterVersion();

    /**
     * Takes the Application rather than an Activity, unlike the other hooks.
     */
    public abstract void onCreateApplication(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * initSdk reports the outcome through Yodo1AdInitializeCallback, with the error type, code and
     * message on failure.
     */
    public abstract void initSdk(Activity activity, Yodo1AdInitializeCallback initializeCallback);

    public abstract void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback);

    /**
     * Reports through Yodo1ReloadCallback. setReloadVideoCallback lets the subclass keep that
     * callback until the network answers.
     */
    public abstract void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback);

    /**
     * Asks the network directly. isVideoLoaded only returns the flag the subclass last stored.
     */
    public abstract boolean videoAdvertIsLoaded(Activity activity);

    /**
     * The callback receives the show events documented on Yodo1AdCallback, or onAdError.
     */
    public abstract void showVideoAdvert(Activity activity, Yodo1AdCallback callback);

    public abstract void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback);

    public abstract boolean interstitialAdvertIsLoaded(Activity activity);

    public abstract void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback);

    public abstract void initNativeAd(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void reloadNativeAdvert(Activity activity, Yodo1ReloadCallback callback);

    public abstract boolean nativeAdvertIsLoaded(Activity activity);

    /**
     * The position and size come as floats. The unit is not fixed by this class.
     */
    public abstract void showNativeAdvert(Activity activity, float x, float y, float width, float height, Yodo1AdCallback callback);

    public abstract void removeNativeAdvert(Activity activity);

    /**
     * Splash has only a show method here, with no init, reload or loaded check.
     */
    public abstract void showSplashAdvert(Activity activity, Yodo1AdCallback callback);

    public abstract void initBannerAd(Activity activity, Yodo1AdInitializeCallback callback);

    public abstract void showBanner(Activity activity, Yodo1AdCallback callback);

    public abstract void removeBanner(Activity activity);

    public abstract void hideBanner(Activity activity);

    /**
     * align is passed through as an int. Its values are up to the subclass.
     */
    public abstract void setBannerAlign(Activity activity, int align);

    /**
     * Each getter reads its volatile field directly, so the value reflects the latest setter call
     * on any thread.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setVideoInitialized(boolean videoInitialized) {
        this.videoInitialized = videoInitialized;
    }

    public boolean isVideoLoaded() {
        return videoLoaded;
    }

    public void setVideoLoaded(boolean videoLoaded) {
        this.videoLoaded = videoLoaded;
    }

    public void setInterInitialized(boolean interInitialized) {
        this.interInitialized = interInitialized;
    }

    public boolean isInterLoaded() {
        return interLoaded;
    }

    public void setInterLoaded(boolean interLoaded) {
        this.interLoaded = interLoaded;
    }

    public boolean isNativeInitialized() {
        return nativeInitialized;
    }

    public void setNativeInitialized(boolean nativeInitialized) {
        this.nativeInitialized = nativeInitialized;
    }

    public boolean isNativeLoaded() {
        return nativeLoaded;
    }

    public void setNativeLoaded(boolean nativeLoaded) {
        this.nativeLoaded = nativeLoaded;
    }

    public boolean isBannerInitialized() {
        return bannerInitialized;
    }

    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    public void setBannerLoaded(boolean bannerLoaded) {
        this.bannerLoaded = bannerLoaded;
    }

    /**
     * The callback getters return null until the matching setter has been called.
     */
    public Yodo1AdCallback getVideoCallback() {
        return videoCallback;
    }

    public void setVideoCallback(Yodo1AdCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public Yodo1ReloadCallback getReloadVideoCallback() {
        return reloadVideoCallback;
    }

    public void setReloadVideoCallback(Yodo1ReloadCallback reloadVideoCallback) {
        this.reloadVideoCallback = reloadVideoCallback;
    }

    public Yodo1AdCallback getInterstitialCallback() {
        return interstitialCallback;
    }

    public void setInterstitialCallback(Yodo1AdCallback interstitialCallback) {
        this.interstitialCallback = interstitialCallback;
    }

    public Yodo1ReloadCallback getReloadInterCallback() {
        return reloadInterCallback;
    }

    public void setReloadInterCallback(Yodo1ReloadCallback reloadInterCallback) {
        this.reloadInterCallback = reloadInterCallback;
    }

    public Yodo1AdCallback getNativeCallback() {
        return nativeCallback;
    }

    public void setNativeCallback(Yodo1AdCallback nativeCallback) {
        this.nativeCallback = nativeCallback;
    }

    public Yodo1ReloadCallback getReloadNativeCallback() {
        return reloadNativeCallback;
    }

    public void setReloadNativeCallback(Yodo1ReloadCallback reloadNativeCallback) {
        this.reloadNativeCallback = reloadNativeCallback;
    }

    public void setBannerCallback(Yodo1AdCallback bannerCallback) {
        this.bannerCallback = bannerCallback;
    }
}
