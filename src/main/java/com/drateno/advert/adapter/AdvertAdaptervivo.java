/*
 * Connects the vivo ad SDK to the shared advert adapter base for five formats: reward video,
 * interstitial, native, splash and banner. Position ids and the app id are read from online config
 * under the "vivo" channel. initSdk starts the vivo manager once; each format's init reads its id
 * and builds an ad object, and each reload builds a fresh object and calls loadAd behind an
 * in-flight flag. SDK listener callbacks set the base-class loaded flags and forward results to
 * the reload and show callbacks stored in the base class. Each show method checks the loaded flag,
 * shows, then clears it, so every loaded ad needs a new reload.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.mobilead.util.DensityUtils;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.net.HttpBitmapListener;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;

import java.util.List;

/**
 * Adapter state lives in instance fields shared by the public methods and the listener objects, so
 * one instance serves one set of ads.
 */
public class AdvertAdaptervivo extends AdapterAdvertBase {

    private static final String TAG = "[AdvertAdaptervivo] ";
    /**
     * Used both as the channel name for config lookups and as the advert code passed to every
     * callback.
     */
    private static final String CHANNEL_CODE = "vivo";

    /**
     * 配置文件中fileName
     */
    private static final String VIVO_APPID = "ad_vivo_appid";
    /**
     * Config keys are matched exactly as written, so a key in the config must match these strings
     * character for character.
     */
    private static final String VIVO_INTERSTIAL_ID = "ad_vivo_interstitial_id"; //插屏
    private static final String VIVO_SPLASH_ID = "ad_vivo_splash_id";                 //开屏
    private static final String VIVO_VIDEO_POSITION_ID = "vivo_video_position_id";  //视频
    private static final String VIVO_NATIVE_POSITION_ID = "ad_vivo_native_position_id"; //信息流原生
    private static final String VIVO_BANNER_POSITION_ID = "vivo_video_banner_id"; //Banner

    /**
     * Every permission question from the SDK's custom controller is answered from this one stored
     * flag, so location, phone state, Wi‑Fi state and external write are granted or withheld
     * together.
     */
    private static final String PRIVACY_DIALOG_AGREED = "YODO1Splash_PRIVACY_DIALOG_AGREED";

    /**
     * The id fields are filled by the init methods and reused by the reload methods, so each
     * format's init must run before its reload.
     */
    private String appid;
    private String interid;
    private String videoid;
    private String nativeid;
    private String bannerId;

    /**
     * Main-looper handler, created on the first reloadVideoAdvert, that runs the 10 s timeout
     * clearing videoIsLoading.
     */
    private Handler videoDelayHandler;

    /**
     * These lifecycle hooks do nothing; among the lifecycle methods, only onDestroy has work to
     * do.
     */
    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Drops any pending 10 s timeout and clears the in-flight flag it would have cleared. A
        // later reloadVideoAdvert creates a fresh handler, so reload after destroy still works.
        if (videoDelayHandler != null) {
            videoDelayHandler.removeCallbacksAndMessages(null);
            videoDelayHandler = null;
            videoIsLoading = false;
        }
    }

    //////////////////////////////////初始化//////////////////////////////////////////
    @Override
    public void initSdk(final Activity activity, final Yodo1AdInitializeCallback initializeCallback) {

        YLog.e(TAG + "VIVO  initSdk,activity:" + activity + "  initializeCallback:" + initializeCallback);

        // Returns without calling back, so a caller passing null hears nothing.
        if (activity == null || initializeCallback == null) {
            return;
        }
        // A second call after success reports success at once without reading config or touching
        // the SDK again.
        if (isInitialized()) { //初始化成功后，不能再初始化
            initializeCallback.onInitializeSuccess(getAdvertCode());
            return;
        }

        /**从配置文件中获取appid**/
        appid = Yodo1OnlineConfigAgent.getKeyConfigParam(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, VIVO_APPID);
        // Fallback order for the app id is video, interstitial, native, then splash config; the
        // first non-empty value wins. For example, if only the splash section holds ad_vivo_appid,
        // three lookups come back empty and the fourth is used.
        if (TextUtils.isEmpty(appid)) {
            appid = Yodo1OnlineConfigAgent.getKeyConfigParam(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, VIVO_APPID);
        }
        if (TextUtils.isEmpty(appid)) {
            appid = Yodo1OnlineConfigAgent.getKeyConfigParam(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd, CHANNEL_CODE, VIVO_APPID);
        }
        if (TextUtils.isEmpty(appid)) {
            appid = Yodo1OnlineConfigAgent.getKeyConfigParam(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, VIVO_APPID);
        }
        if (TextUtils.isEmpty(appid)) {
            // Error type 5 with code 0 is how every missing-config case in this class is reported.
            initializeCallback.onInitializeFailed(5, 0, "appId is null", getAdvertCode());
            return;
        }
        YLog.e(TAG + "VIVO  appid:" + appid);

        // The config carries the app id as media id plus a controller that gates device data on
        // the privacy flag.
        VAdConfig config = new VAdConfig.Builder()
                .setMediaId(appid)
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return YSharedPreferences.getBoolean(activity, PRIVACY_DIALOG_AGREED);
                    }

                    @Override
                    public VLocation getLocation() {
                        // Null location and null IMEI mean the app supplies no values of its own
                        // for these.
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return YSharedPreferences.getBoolean(activity, PRIVACY_DIALOG_AGREED);
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return YSharedPreferences.getBoolean(activity, PRIVACY_DIALOG_AGREED);
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return YSharedPreferences.getBoolean(activity, PRIVACY_DIALOG_AGREED);
                    }
                })
                .build();
        // Initialization uses the application context and finishes asynchronously through the
        // callback below.
        VivoAdManager.getInstance().init(activity.getApplication(), config, new VInitCallback() {
            @Override
            public void suceess() {
                YLog.d(TAG, "init success.");
                // The flag is set before the success callback, so a callback that calls initSdk
                // again takes the early success path.
                setInitialized(true);
                initializeCallback.onInitializeSuccess(getAdvertCode());
            }

            @Override
            public void failed(VivoAdError error) {
                YLog.d(TAG, "init failed.code:" + error.getCode() + " msg:" + error.getMsg());
                // The flag is reset on failure, so a later initSdk call tries the SDK again; error
                // type 6 carries the SDK's own code and message.
                setInitialized(false);
                initializeCallback.onInitializeFailed(6, error.getCode(), error.getMsg(), getAdvertCode());
            }
        });
    }

    //////////////////////////////////初始化视频//////////////////////////////////////////

    private UnifiedVivoRewardVideoAd videoAd;  //视频
    /**
     * Stops overlapping video loads: set in reloadVideoAdvert and cleared by every listener
     * callback except onRewardVerify, by the 10 s timeout, by onDestroy and by initVideoAd.
     */
    private boolean videoIsLoading;

    @Override
    public void initVideoAd(final Activity activity, final Yodo1AdInitializeCallback callback) {
        if (activity == null || callback == null) {
            return;
        }

        videoid = Yodo1OnlineConfigAgent.getKeyConfigParam(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, VIVO_VIDEO_POSITION_ID);
        // Without a position id no ad object is built, so videoAd stays as it was.
        if (TextUtils.isEmpty(videoid)) {
            YLog.e(TAG + "VIVO  Video_position_id  is null");
            callback.onInitializeFailed(5, 0, "VIDEO_ID is null", getAdvertCode());
            return;
        }

        YLog.e(TAG + "VIVO  Video_position_id  is: " + videoid);

        AdParams.Builder builder = new AdParams.Builder(videoid);
        // The object is built but not loaded here; loading only happens in reloadVideoAdvert.
        videoAd = new UnifiedVivoRewardVideoAd(activity, builder.build(), videoListener);
        // Resets both flags so a fresh init starts with nothing loaded and no load in flight.
        setVideoLoaded(false);
        videoIsLoading = false;
        setVideoInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        // The callback is stored first so listener events raised during showAd reach it.
        setVideoCallback(callback);
        if (videoAdvertIsLoaded(activity)) {
            videoAd.showAd(activity);
        } else {
            YLog.e(TAG + "本地没有广告");

            // Error type 2 marks a show request made before any successful preload.
            callback.onAdError(2, "未成功预加载", getAdvertCode());
        }

        // The loaded flag is cleared whether or not showAd ran, so each loaded ad is shown at most
        // once and the next show needs a reload.
        setVideoLoaded(false);
    }


    @Override
    public void reloadVideoAdvert(final Activity activity, Yodo1ReloadCallback callback) {
        // The reload callback is stored even when no load starts; it then only hears from a load
        // already in flight.
        setReloadVideoCallback(callback);
        /**如果没有加载中就去加载**/
        YLog.d(TAG, "VIVO isVideoloaded:" + isVideoLoaded() + "  isVedioLoading:" + videoIsLoading);
        // A new load starts only when nothing is loaded and no load is running; otherwise the call
        // does nothing further.
        if (!videoAdvertIsLoaded(activity) && !videoIsLoading) {
            AdParams.Builder builder = new AdParams.Builder(videoid);
            // A fresh ad object is made for every load while the same listener is reused, so
            // callbacks from an older object still change the shared flags.
            videoAd = new UnifiedVivoRewardVideoAd(activity, builder.build(), videoListener);
            videoAd.loadAd();
            setVideoLoaded(false);
            videoIsLoading = true;
            // An existing timeout is cancelled before the new one is posted, so only the latest
            // load's 10 × 1000 = 10,000 ms timer is pending. If no listener callback arrives
            // within that time, videoIsLoading is cleared and a later reload may start another
            // load.
            if (videoDelayHandler != null) {
                videoDelayHandler.removeCallbacksAndMessages(null);
            } else {
                videoDelayHandler = new Handler(Looper.getMainLooper());
            }
            /**10s**/
            videoDelayHandler.postDelayed(delayNewVideoRunnable, 10 * 1000);

        }

    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {

        // Both checks are needed: the flag alone could be true before any ad object exists.
        return videoAd != null && isVideoLoaded();
    }

    /**
     * One listener instance is shared by every video ad object built in this class.
     */
    private UnifiedVivoRewardVideoAdListener videoListener = new UnifiedVivoRewardVideoAdListener() {

        @Override
        public void onAdReady() {
            videoIsLoading = false;
            YLog.d(TAG, "VideoAd onAdReady");
            // Marking loaded before the callbacks lets a reload-success handler call
            // showVideoAdvert straight away.
            setVideoLoaded(true);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
            if (getVideoCallback() != null) {
                // Ready is also sent as event 3 to the show callback from the most recent show
                // call, if one was set.
                getVideoCallback().onEvent(3, getAdvertCode());
            }
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            videoIsLoading = false;
            // A failed load leaves nothing to show, and error type 6 carries the SDK code to the
            // reload callback.
            setVideoLoaded(false);
            YLog.e(TAG + "VideoAd onAdFailed, vivoAdError: " + vivoAdError);

            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(6, vivoAdError.getCode(), "onAdFailed: " + vivoAdError, getAdvertCode());
            }
        }

        @Override
        public void onAdShow() {
            videoIsLoading = false;
            YLog.d(TAG, "VideoAd onAdShow");
            if (getVideoCallback() != null) {
                // The SDK show notification is forwarded as event 4.
                getVideoCallback().onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void onAdClose() {
            videoIsLoading = false;
            YLog.d(TAG, "VideoAd onAdClose.");
            if (getVideoCallback() != null) {
                // Close is forwarded as event 0.
                getVideoCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onAdClick() {
            videoIsLoading = false;
            YLog.d(TAG, "VideoAd onAdClick");
            if (getVideoCallback() != null) {
                // Click is forwarded as event 2.
                getVideoCallback().onEvent(2, getAdvertCode());
            }
        }

        // Reward verification is forwarded as event 5 and leaves the loading flag unchanged.
        @Override
        public void onRewardVerify() {
            YLog.d(TAG, "VideoAd onRewardVerify");
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(5, getAdvertCode());
            }
        }

    };

    //////////////////////////////////初始化插屏//////////////////////////////////////////
    private UnifiedVivoInterstitialAd interstitialAd;
    /**
     * Interstitial in-flight guard; it has no timeout and is cleared only by onAdShow, onAdReady,
     * onAdFailed and onAdClick.
     */
    private boolean interIsLoading;

    @Override
    public void initInterstitialAd(final Activity activity, final Yodo1AdInitializeCallback callback) {

        if (activity == null || callback == null) {
            return;
        }

        /**从配置文件中获取插屏id**/
        interid = Yodo1OnlineConfigAgent.getKeyConfigParam(activity,
                Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, VIVO_INTERSTIAL_ID);
        // A missing id reports type 5 and leaves interstitialAd unchanged.
        if (TextUtils.isEmpty(interid)) {
            callback.onInitializeFailed(5, 0, "INTERSTITIAL_ID is null", getAdvertCode());
            return;
        }

        YLog.e(TAG + "VIVO  Inter_position_id  is: " + interid);

        AdParams.Builder builder = new AdParams.Builder(interid);
        // As with video, the object is only built here; loadAd runs in reloadInterstitialAdvert.
        interstitialAd = new UnifiedVivoInterstitialAd(activity, builder.build(), interstitialAdListener);
        setInterLoaded(false);
        setInterInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    //插屏显示
    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        setInterstitialCallback(callback);

        if (interstitialAdvertIsLoaded(activity)) {
            interstitialAd.showAd();
        } else {
            callback.onAdError(2, "未成功预加载", getAdvertCode());
        }
        // Cleared after every show attempt, so the next show requires a new successful load.
        setInterLoaded(false);
    }

    @Override
    public void reloadInterstitialAdvert(final Activity activity, Yodo1ReloadCallback callback) {
        setReloadInterCallback(callback);
        // When no load starts, either because an ad is already loaded or one is in flight, the
        // caller gets an immediate failure of type 5 with code 0 and an empty message.
        if (!interstitialAdvertIsLoaded(activity) && !interIsLoading) {
            AdParams.Builder builder = new AdParams.Builder(interid);
            // A new object per load, with the shared listener, as in the video path.
            interstitialAd = new UnifiedVivoInterstitialAd(activity, builder.build(), interstitialAdListener);
            interstitialAd.loadAd();
            setInterLoaded(false);
            interIsLoading = true;
        } else {
            callback.onReloadFailed(5, 0, "", getAdvertCode());
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Needs both a built ad object and a completed load.
        return interstitialAd != null && isInterLoaded();
    }

    /**
     * Shared by every interstitial object; it updates interIsLoading and the loaded flag and
     * forwards to the stored callbacks.
     */
    private UnifiedVivoInterstitialAdListener interstitialAdListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdShow() {
            interIsLoading = false;
            YLog.d(TAG, "IntersititalAd onAdShow");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(4, getAdvertCode());
            }
        }

        // Close is forwarded as event 0 but leaves interIsLoading as it is.
        @Override
        public void onAdClose() {
            YLog.d(TAG, "IntersititalAd onAdClosed");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void onAdReady() {
            interIsLoading = false;
            // Loaded is set before the reload callback so that callback can show at once.
            setInterLoaded(true);
            YLog.d(TAG, "IntersititalAd onAdReady");
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            interIsLoading = false;

            YLog.e(TAG + "IntersititalAd onAdFailed, " + vivoAdError);
            // Error type 6 carries the SDK error code, as in the video path.
            setInterLoaded(false);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(6, vivoAdError.getCode(), "onAdFailed: " + vivoAdError, getAdvertCode());
            }
        }

        @Override
        public void onAdClick() {
            interIsLoading = false;
            YLog.d(TAG, "IntersititalAd onAdClick");
            if (getInterstitialCallback() != null) {
                getInterstitialCallback().onEvent(2, getAdvertCode());
            }
        }
    };

    //////////////////////////////////原生广告//////////////////////////////////////////
    private NativeResponse nativeAdItem; //原生广告数据包装类
    /**
     * Native ad object that is rebuilt on each reload; nativeAdItem holds the response it
     * delivered.
     */
    private VivoNativeAd nativeAd; //原生广告加载
    /**
     * Native in-flight guard, cleared by onADLoaded, onNoAD and closeAdView.
     */
    private boolean nativeIsLoading;
    private int align; //banner条位置

    /**
     * Root view inflated once by initNativeView and laid over the activity content; it holds one
     * child layout for website ads and one for app-download ads.
     */
    private VivoNativeAdContainer vivoNativeAdContainer;
    private RelativeLayout mAppDownloadAdView;
    private RelativeLayout mWebSiteAdView;

    /**
     * Views of the website layout: name, description, mark logo, poster and icon.
     */
    private TextView text_name;
    private TextView text_desc;
    private ImageView img_logo;
    private ImageView img_poster;

    private ImageView app_logo_view;
    private ImageView app_bg;
    private ImageView img_icon;


    /**
     * Views of the app-download layout: title, description and icon, alongside app_logo_view and
     * app_bg.
     */
    private TextView app_title_view;
    private TextView app_desc_view;
    private ImageView app_icon_view;


    @Override
    public void initNativeAd(final Activity activity, final Yodo1AdInitializeCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        // Native init runs once per adapter; a repeat call returns without any callback.
        if (isNativeInitialized()) {
            /**原生只需要初始化一次**/
            return;
        }

        nativeid = Yodo1OnlineConfigAgent.getKeyConfigParam(activity,
                Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd, CHANNEL_CODE, VIVO_NATIVE_POSITION_ID);
        if (TextUtils.isEmpty(nativeid)) {
            callback.onInitializeFailed(5, 0, "Native_position_id is null", getAdvertCode());
            return;
        }

        YLog.e(TAG + "VIVO native_position_id  is: " + nativeid);

        // Views are inflated and attached before the ad object exists, so showNativeAdvert always
        // has a container once init has succeeded.
        initNativeView(activity);
        NativeAdParams.Builder builder = new NativeAdParams.Builder(nativeid);
        // One ad per request; onADLoaded reads only the first entry in any case.
        builder.setAdCount(1);
        builder.setUsePrivacyAndPermission(false);
        // Like the other formats, the object is built without loading; reloadNativeAdvert does the
        // first load.
        nativeAd = new VivoNativeAd(activity, builder.build(), nativeAdListener);
        setNativeLoaded(false);
        setNativeInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void showNativeAdvert(final Activity activity, float x, float y, float width, float height, final Yodo1AdCallback callback) {
        // Needs a prior successful initNativeAd, since the container comes from initNativeView.
        setNativeCallback(callback);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vivoNativeAdContainer.getLayoutParams();
        if (layoutParams == null) {
            // The two arguments are replaced by the next two lines, so the final size is width ×
            // height in pixels as passed.
            layoutParams = new FrameLayout.LayoutParams((int) height, (int) width);
        }
        layoutParams.height = (int) height;
        layoutParams.width = (int) width;
        vivoNativeAdContainer.setLayoutParams(layoutParams);
        // setX and setY move the container to the given pixel position within its parent.
        vivoNativeAdContainer.setX(x);
        vivoNativeAdContainer.setY(y);

        if (nativeAdItem != null) {
            YLog.d(TAG, "showNativeAD:" + nativeAdItem.getAdType() + " " + nativeAdItem.getDesc());
            // Type 1 uses the website layout and type 2 the app-download layout; onADLoaded keeps
            // only these two types.
            if (nativeAdItem.getAdType() == 1) { //网站类广告
                mWebSiteAdView.setVisibility(View.VISIBLE);
                vivoNativeAdContainer.setVisibility(View.VISIBLE);

                mAppDownloadAdView.setVisibility(View.GONE);

                // Each image is fetched asynchronously by loadImage and appears when its download
                // finishes; only the first poster URL is used.
                loadImage(nativeAdItem.getAdMarkUrl(), img_logo);
                loadImage(nativeAdItem.getIconUrl(), img_icon);
                if (nativeAdItem.getImgUrl() != null) {
                    loadImage(nativeAdItem.getImgUrl().get(0), img_poster);
                }


                text_name.setText(nativeAdItem.getTitle());
                text_desc.setText(nativeAdItem.getDesc());
                // The SDK logo is placed 10 dp from the top-left corner by createLogoLayoutParams.
                nativeAdItem.bindLogoView(createLogoLayoutParams(activity));
                // Registers the container for impressions with the poster as the click target.
                nativeAdItem.registerView(vivoNativeAdContainer, img_poster);
                // Event 4 is sent as soon as the views are bound.
                callback.onEvent(4, getAdvertCode());

            } else if (nativeAdItem.getAdType() == 2) { //应用下载类广告
                mAppDownloadAdView.setVisibility(View.VISIBLE);
                vivoNativeAdContainer.setVisibility(View.VISIBLE);

                mWebSiteAdView.setVisibility(View.GONE);


                loadImage(nativeAdItem.getIconUrl(), app_icon_view);

                if (nativeAdItem.getImgUrl() != null) {
                    loadImage(nativeAdItem.getImgUrl().get(0), app_bg);
                }
                loadImage(nativeAdItem.getAdMarkUrl(), app_logo_view);

                app_title_view.setText(nativeAdItem.getTitle());
                app_desc_view.setText(nativeAdItem.getDesc());

                // The install button is looked up through the activity because the native layout
                // is part of its content.
                ImageView view = activity.findViewById(RR.id(activity, "install_btn"));
                // Button art chosen by app status: 0 gives bg_install_btn, 1 gives bg_open_btn,
                // and any other value keeps bg_detail_btn. For example, status 1 gives the open
                // button.
                Drawable res = activity.getResources().getDrawable(RR.drawable(activity, "bg_detail_btn"));
                int appStatus = nativeAdItem.getAPPStatus();
                switch (appStatus) {
                    case 0:
                        res = activity.getResources().getDrawable(RR.drawable(activity, "bg_install_btn"));
                        break;
                    case 1:
                        res = activity.getResources().getDrawable(RR.drawable(activity, "bg_open_btn"));
                        break;
                }
                view.setImageDrawable(res);

                nativeAdItem.bindLogoView(createLogoLayoutParams(activity));
                // For app ads the install button is the registered click target.
                nativeAdItem.registerView(vivoNativeAdContainer, view);

                callback.onEvent(4, getAdvertCode());

            } else {
                // Error type 3 is used both for an unknown ad type and for no ad data.
                callback.onAdError(3, "没有应用下载类广告", getAdvertCode());
            }
        } else {
            callback.onAdError(3, "没有广告数据", getAdvertCode());
        }
        // Clearing the flag while nativeAdItem is kept means nativeAdvertIsLoaded reports false
        // until the next load completes.
        setNativeLoaded(false);

    }

    @Override
    public void removeNativeAdvert(final Activity activity) {

        // Hiding views must happen on the UI thread, so the close is posted there whatever thread
        // the caller uses.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeAdView(activity);
            }
        });

    }

    @Override
    public void reloadNativeAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadNativeCallback(callback);
        // Loads only when nothing is loaded and no load is in flight; otherwise it returns with no
        // callback.
        if (!nativeAdvertIsLoaded(activity) && !nativeIsLoading) {
            NativeAdParams.Builder builder = new NativeAdParams.Builder(nativeid);
            nativeAd = new VivoNativeAd(activity, builder.build(), nativeAdListener);
            nativeAd.loadAd();
            // The flag pair reads "loading, not loaded" until a listener callback settles it.
            setNativeLoaded(false);
            nativeIsLoading = true;
        }
    }

    @Override
    public boolean nativeAdvertIsLoaded(Activity activity) {
        // Needs both a kept response and the loaded flag, which showNativeAdvert clears.
        return nativeAdItem != null && isNativeLoaded();
    }

    private NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onADLoaded(final List<NativeResponse> list) {
            // Cleared on the SDK's callback thread before the worker thread starts.
            nativeIsLoading = false;
            YLog.e(TAG + "NativeAd onADLoaded");
            // The response is handled on a new background thread, so nativeAdItem, the loaded flag
            // and the reload callbacks are set and invoked there rather than on the UI thread.
            new Thread(new Runnable() { //异步
                @Override
                public void run() {
                    if (list != null && list.size() > 0) {
                        NativeResponse nativeResponse = list.get(0);
                        YLog.d(TAG, "NativeAd onADLoaded, AdType: " + nativeResponse.getAdType() + ", Desc: " + nativeResponse.getDesc());
                        // Only types 1 and 2 count as loaded, matching the two layouts
                        // showNativeAdvert can fill.
                        if (nativeResponse.getAdType() == 1 || nativeResponse.getAdType() == 2) {
                            //回调
                            setNativeLoaded(true);
                            nativeAdItem = nativeResponse;
                            if (getReloadNativeCallback() != null) {
                                getReloadNativeCallback().onReloadSuccess(getAdvertCode());
                            }
                        } else {
                            // An unusable type is reported as type 6 with code 0, the same as an
                            // empty list.
                            setNativeLoaded(false);
                            nativeAdItem = null;
                            if (getReloadNativeCallback() != null) {
                                getReloadNativeCallback().onReloadFailed(6, 0, "load failed", getAdvertCode());
                            }
                        }
                    } else {
                        // A null or empty list is treated as a failed load.
                        YLog.e(TAG + "NativeAd onADLoaded, 没有广告数据");
                        setNativeLoaded(false);
                        nativeAdItem = null;
                        if (getReloadNativeCallback() != null) {
                            getReloadNativeCallback().onReloadFailed(6, 0, "load failed", getAdvertCode());
                        }
                    }
                }
            }).start();
        }

        @Override
        public void onClick(NativeResponse nativeResponse) {
            YLog.e(TAG + "NativeAd onClick.");
            if (getReloadNativeCallback() != null) {
                getNativeCallback().onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            nativeIsLoading = false;
            YLog.e(TAG + "NativeAd onNoAD, adError: " + adError.toString());
            // No-fill clears the kept response and passes the SDK error code and message on.
            setNativeLoaded(false);
            nativeAdItem = null;
            if (getReloadNativeCallback() != null) {
                getReloadNativeCallback().onReloadFailed(6, adError.getErrorCode(), adError.getErrorMsg(), getAdvertCode());
            }
        }

        @Override
        public void onAdShow(NativeResponse nativeResponse) {
            YLog.e(TAG + "NativeAd onAdShow.");
            if (getReloadNativeCallback() != null) {
                getNativeCallback().onEvent(4, getAdvertCode());
            }
        }
    };

    @Override
    public String getAdapterVersion() {
        // Reports the same fixed string as getSdkVersion.
        return getSdkVersion();
    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public String getSdkVersion() {
        // Fixed version string, also returned by getAdapterVersion.
        return "5.7.2.0.0";
    }

    ///////////////////////////////工具///////////////////////////////////////////////////////////
    private FrameLayout.LayoutParams createLogoLayoutParams(Activity activity) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are converted from dp to pixels; for example, 10 dp on a density of 3.0 gives 30
        // px.
        layoutParams.topMargin = DensityUtils.dp2px(activity, 10);
        layoutParams.leftMargin = DensityUtils.dp2px(activity, 10);
        // Places the logo in the top-left corner of the native container.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        return layoutParams;
    }

    private void initNativeView(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Inflated with no parent, so the XML root's layout params are not used; the container is
        // then added over the activity content with match-parent size until showNativeAdvert
        // resizes it.
        vivoNativeAdContainer = (VivoNativeAdContainer) inflater.inflate(RR.layout(activity, "activity_native_ad"), null);
        activity.addContentView(vivoNativeAdContainer, layoutParams);


        // These lookups go through the activity, so they only find the views because
        // addContentView has already attached the container.
        mAppDownloadAdView = activity.findViewById(RR.id(activity, "app_layout"));
        mWebSiteAdView = activity.findViewById(RR.id(activity, "website_ad_layout"));

        text_name = activity.findViewById(RR.id(activity, "text_name"));
        text_desc = activity.findViewById(RR.id(activity, "text_desc"));

        img_logo = activity.findViewById(RR.id(activity, "img_logo"));
        img_poster = activity.findViewById(RR.id(activity, "img_poster"));

        app_logo_view = activity.findViewById(RR.id(activity, "app_logo_view"));
        app_bg = activity.findViewById(RR.id(activity, "app_bg"));
        img_icon = activity.findViewById(RR.id(activity, "img_icon"));

        app_title_view = activity.findViewById(RR.id(activity, "app_title_view"));
        app_desc_view = activity.findViewById(RR.id(activity, "app_desc_view"));
        app_icon_view = activity.findViewById(RR.id(activity, "app_icon_view"));


        // Both ad layouts start hidden; the container keeps its inflated visibility until a show
        // or a close changes it.
        mAppDownloadAdView.setVisibility(View.GONE);
        mWebSiteAdView.setVisibility(View.GONE);

    }

    private void closeAdView(Activity activity) {

        // Null checks let a close run before initNativeAd has created the views.
        if (vivoNativeAdContainer != null) {
            vivoNativeAdContainer.setVisibility(View.GONE);
        }
        if (mAppDownloadAdView != null) {
            mAppDownloadAdView.setVisibility(View.GONE);
        }
        if (mWebSiteAdView != null) {
            mWebSiteAdView.setVisibility(View.GONE);
        }

        YLog.e(TAG + "关闭原生广告");
        // Clearing the flag here lets the next reloadNativeAdvert start a load even if one was
        // still pending.
        nativeIsLoading = false;
        // Close is forwarded as event 0 to the native show callback.
        if (getNativeCallback() != null) {
            getNativeCallback().onEvent(0, getAdvertCode());
        }
    }

    /**
     * 使用网络工具类获取原生广告图片
     */
    private void loadImage(String url, ImageView imageView) {
        // The download is asynchronous; on success the bitmap replaces the view's image.
        Yodo1HttpManage.getInstance().getBitmap(url, new HttpBitmapListener() {

            @Override
            public void onSuccess(final int what, Bitmap response) {
                //成功
                imageView.setImageBitmap(response);
            }

            @Override
            public void onFailure(int what, String error) {
                //失败
            }
        });
    }

    /**
     * Timeout task posted by reloadVideoAdvert; it only clears the flag and does not touch the ad
     * object or any callback.
     */
    private Runnable delayNewVideoRunnable = new Runnable() {
        @Override
        public void run() {
            videoIsLoading = false;
            YLog.e(TAG + " delayNewVideoRunnable set videoIsloading false");
        }
    };


    //////////////////////////////////初始化开屏//////////////////////////////////////////

    @Override
    public void showSplashAdvert(final Activity activity, final Yodo1AdCallback callback) {
        // Returns silently when either argument is null.
        if (activity == null || callback == null) {
            return;
        }

        // Splash always goes through initSdk first; when the SDK is already up, that call reports
        // success at once.
        initSdk(activity, new Yodo1AdInitializeCallback() {
            @Override
            public void onInitializeSuccess(String advertCode) {

                String positionId = Yodo1OnlineConfigAgent.getKeyConfigParam(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, VIVO_SPLASH_ID);
                if (TextUtils.isEmpty(positionId)) {
                    // Missing splash config reports error type 0, unlike the type 5 used by the
                    // other formats.
                    callback.onAdError(0, "SPLASH_ID is null", getAdvertCode());
                    return;
                }

                try {
                    AdParams.Builder builder = new AdParams.Builder(positionId);

                    // Fetch timeout of 3500 ms for the splash request.
                    builder.setFetchTimeout(3500);
                    // The splash shows the app name as title and the version name as description.
                    builder.setAppTitle(YAppUtils.getAppName(activity));
                    builder.setAppDesc(YAppUtils.getVersionName(activity));

                    //按项目方向选择开屏广告方向：1竖屏，2横屏
                    String orient = YSdkUtils.getProjectOrient(activity);
                    // Only the exact string "portrait" chooses orientation 1; any other value,
                    // null included, chooses 2.
                    if ("portrait".equals(orient)) {
                        YLog.d(TAG, "SplashAd 竖屏广告");
                        builder.setSplashOrientation(1);
                    } else {
                        YLog.d(TAG, "SplashAd 横屏广告");
                        builder.setSplashOrientation(2);
                    }

                    UnifiedVivoSplashAdListener listener = new UnifiedVivoSplashAdListener() {

                        @Override
                        public void onAdReady(View view) {
                            YLog.e(TAG + "SplashAd onAdReady");
                            // Ready is forwarded as event 3, show as 4, click as 2, skip as 0 and
                            // time-over as 5.
                            callback.onEvent(3, getAdvertCode());
                        }

                        @Override
                        public void onAdFailed(VivoAdError vivoAdError) {
                            YLog.d(TAG, "SplashAd onNoAD, vivoAdError: " + vivoAdError);
                            callback.onAdError(0, "vivoAdError: " + vivoAdError, getAdvertCode());
                        }

                        @Override
                        public void onAdShow() {
                            YLog.e(TAG + "SplashAd onADPresent");
                            callback.onEvent(4, getAdvertCode());
                        }

                        @Override
                        public void onAdClick() {
                            YLog.e(TAG + "SplashAd onADClicked");
                            callback.onEvent(2, getAdvertCode());
                        }

                        @Override
                        public void onAdSkip() {
                            YLog.e(TAG + "SplashAd onADClicked");
                            callback.onEvent(0, getAdvertCode());
                        }

                        @Override
                        public void onAdTimeOver() {
                            YLog.e(TAG + "SplashAd onAdTimeOver");
                            callback.onEvent(5, getAdvertCode());
                        }
                    };
                    // The splash object is local, so nothing in the adapter keeps it after loadAd
                    // returns.
                    UnifiedVivoSplashAd unifiedVivoSplashAd = new UnifiedVivoSplashAd(activity, listener, builder.build());
                    unifiedVivoSplashAd.loadAd();
                } catch (Exception e) {
                    callback.onAdError(0, "vivo ads exception : " + e.getMessage(), getAdvertCode());
                }
            }

            @Override
            public void onInitializeFailed(int errorType, int errorCode, String errorMessage, String advertCode) {
                // Forwards the init failure's type and message; the SDK error code is dropped.
                callback.onAdError(errorType, errorMessage, getAdvertCode());
            }
        });
    }


    //banner
    @Override
    public void initBannerAd(final Activity activity, final Yodo1AdInitializeCallback callback) {
        // Null activity, already-initialized and null callback all return without a callback.
        if (activity == null) {
            return;
        }
        if (isBannerInitialized()) {
            return;
        }
        if (callback == null) {
            return;
        }
        //设置banner广告位刷新时间间隔
        int bannerRefreshTime = Integer.parseInt(Yodo1OnlineConfig.getInstance().getConfigParam("Platform_AdsRefreshInterval", "30"));
        /**从配置文件中获取bid**/


        bannerId = Yodo1OnlineConfigAgent.getKeyConfigParam(activity, Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd, CHANNEL_CODE, VIVO_BANNER_POSITION_ID);

        // A missing banner id reports type 5 through the usual missing-config path.
        if (TextUtils.isEmpty(bannerId)) {
            callback.onInitializeFailed(5, 0, "BANNER_ID is null", getAdvertCode());
            return;
        }
        YLog.e(TAG + "VIVO  Inter_position_id  is: " + interid);


        // The refresh interval comes from the Platform_AdsRefreshInterval config value, defaulting
        // to "30" seconds; Integer.parseInt throws NumberFormatException if the value is not a
        // whole number.
        BannerAdParams.Builder builder = new BannerAdParams.Builder(bannerId);
        builder.setRefreshIntervalSeconds(bannerRefreshTime);  //设置banner广告位刷新时间间隔

        builder.build();

        callback.onInitializeFailed(5, 0, "BANNER ID is null", getAdvertCode());
    }

    @Override
    public void showBanner(Activity activity, Yodo1AdCallback callback) {
        // Sends event 4 when the base-class banner flag is set and error type 0 with an empty
        // message otherwise; no view is created or attached here.
        setBannerCallback(callback);
        if (isBannerLoaded()) {
            YLog.d(TAG, "Showing banner ad...");
            callback.onEvent(4, getAdvertCode());
        } else {
            callback.onAdError(0, "", getAdvertCode());
        }

    }

    @Override
    public void removeBanner(Activity activity) {
        YLog.d(TAG, "Remove banner ad...");
        // Only clears the banner flag; no view is removed.
        setBannerLoaded(false);
    }

    @Override
    public void hideBanner(Activity activity) {
        // Only logs; no view state changes.
        YLog.d(TAG, "Hide banner ad...");
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        YLog.d(TAG, "setBannerAlign align: " + align);
        // Stores the alignment in the field shared with the native section.
        this.align = align;
    }
}
