/*
 * Exercises the vivo advert adapter against stub SDK classes whose static switches steer each
 * case: whether loads are answered, the init and load errors, and the native ad type. Each test
 * gets the adapter through Yodo1AdvertAdapterFactory and drives its init, reload, show and remove
 * calls. It then compares the callbacks that one Recorder turned into strings in heard. Online
 * config parameters set on the backend and applied with loadConfig decide which advert codes and
 * ids the adapter sees. Reading through heard() empties the log, so each assertion covers only the
 * callbacks since the previous read.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drateno.SdkTestBase;
import com.drateno.advert.factory.Yodo1AdvertAdapterFactory;
import com.drateno.android.sdk.R;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.MainThread;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VivoAdvertTest extends SdkTestBase {
    /**
     * Callback log filled by every Recorder method. An entry's prefix names the callback and its
     * numbers follow directly, so an init failure with type 6 and code 500 reads "initFailed6,500
     * no network".
     */
    private final List<String> heard = new ArrayList<>();
    private final Recorder recorder = new Recorder();
    private AdapterAdvertBase vivo;

    /**
     * One object stands in for the ad, init and reload callbacks, so their relative order lands in
     * a single list. Only the init-success entry keeps the advert code; the others drop it.
     */
    private class Recorder implements Yodo1AdCallback, Yodo1AdInitializeCallback, Yodo1ReloadCallback {
        @Override
        public void onEvent(int event, String advertCode) {
            heard.add("event" + event);
        }

        @Override
        public void onAdError(int errorType, String errorMessage, String advertCode) {
            heard.add("error" + errorType + " " + errorMessage);
        }

        @Override
        public void onInitializeSuccess(String advertCode) {
            heard.add("init " + advertCode);
        }

        @Override
        public void onInitializeFailed(int errorType, int errorCode, String errorMessage, String advertCode) {
            heard.add("initFailed" + errorType + "," + errorCode + " " + errorMessage);
        }

        @Override
        public void onReloadSuccess(String advertCode) {
            heard.add("reload");
        }

        @Override
        public void onReloadFailed(int errorType, int errorCode, String errorMessage, String advertCode) {
            heard.add("reloadFailed" + errorType);
        }
    }

    @Before
    public void setUpAds() throws Exception {
        MainThread.answerLoads = true;
        VivoAdManager.initError = null;
        UnifiedVivoRewardVideoAd.loadError = null;
        VivoNativeAd.adType = 1;
        loadConfig();
        Yodo1AdvertAdapterFactory.getInstance().getAdapters().clear();
        Yodo1AdvertAdapterFactory.getInstance().initAdvertAdapters(activity);
        vivo = Yodo1AdvertAdapterFactory.getInstance().getAdapters().get("vivo");
    }

    /**
     * Calls idle() before copying, so callbacks posted since the last read are included, then
     * clears the log so the next read starts empty.
     */
    private List<String> heard() {
        idle();
        List<String> copy = new ArrayList<>(heard);
        heard.clear();
        return copy;
    }

    @Test
    public void factoryCollectsCodesInOrderOnce() throws Exception {
        // The banner and splash entries add two codes for which no adapter exists, next to a vivo
        // code that is already configured.
        backend.setConfigParam("Platform_BannerAd", "[{\"advertCode\":\"nonet\"}]");
        backend.setConfigParam("Platform_SplashAd", "[{\"advertCode\":\"othernet\"},{\"advertCode\":\"vivo\"}]");
        loadConfig();
        YLog.setDebugMode(true);
        try {
            Yodo1AdvertAdapterFactory.getInstance().initAdvertAdapters(activity);
            // The logged list holds each code once, first seen first, yet only vivo gets an
            // adapter and the two unknown codes are skipped.
            assertTrue(ShadowLog.getLogs().toString().contains("getAdCodesList [vivo, nonet, othernet]"));
            assertEquals(Collections.singleton("vivo"), Yodo1AdvertAdapterFactory.getInstance().getAdapters().keySet());

            // In test mode the factory looks for a drateno adapter, finds none and leaves the map
            // empty.
            backend.setConfigParam("is_test_model", "true");
            loadConfig();
            Yodo1AdvertAdapterFactory.getInstance().getAdapters().clear();
            Yodo1AdvertAdapterFactory.getInstance().initAdvertAdapters(activity);
            assertTrue(ShadowLog.getLogs().toString().contains("The AdvertAdapter [drateno] is not exist!"));
            assertTrue(Yodo1AdvertAdapterFactory.getInstance().getAdapters().isEmpty());
        } finally {
            YLog.setDebugMode(false);
        }
    }

    @Test
    public void initSdkTakesTheFirstAppId() throws Exception {
        // The video entry carries no app id, so the media id set on the SDK has to come from the
        // interstitial entry.
        backend.setConfigParam("Platform_VideoAd", "[{\"advertCode\":\"vivo\"}]");
        backend.setConfigParam("Platform_InterstitialAd", "[{\"advertCode\":\"vivo\",\"ad_vivo_appid\":\"media-inter\"}]");
        loadConfig();
        // A failing first init reports error type 6 with the SDK's code and message. After the
        // error is cleared, each of the next two inits reports success again.
        VivoAdManager.initError = new VivoAdError(500, "no network");
        vivo.initSdk(activity, recorder);
        VivoAdManager.initError = null;
        vivo.initSdk(activity, recorder);
        vivo.initSdk(activity, recorder);
        assertEquals("media-inter", VivoAdManager.getInstance().getMediaId());
        // Removing the id from every entry and rebuilding the adapter makes init report type 5,
        // code 0, "appId is null".
        for (String type : Arrays.asList("Platform_InterstitialAd", "Platform_NativeAd", "Platform_SplashAd")) {
            backend.setConfigParam(type, "[{\"advertCode\":\"vivo\"}]");
        }
        loadConfig();
        Yodo1AdvertAdapterFactory.getInstance().initAdvertAdapters(activity);
        Yodo1AdvertAdapterFactory.getInstance().getAdapters().get("vivo").initSdk(activity, recorder);
        assertEquals(Arrays.asList("initFailed6,500 no network", "init vivo", "init vivo", "initFailed5,0 appId is null"), heard());
    }

    @Test
    public void videoLoadsOnceAndShowsOnce() throws Exception {
        vivo.initVideoAd(activity, recorder);
        // The first reload fails with type 6. After idle the next reload succeeds, and a third
        // reload made while that ad is loaded reports nothing.
        UnifiedVivoRewardVideoAd.loadError = new VivoAdError(404, "no fill");
        vivo.reloadVideoAdvert(activity, recorder);
        UnifiedVivoRewardVideoAd.loadError = null;
        idle();
        vivo.reloadVideoAdvert(activity, recorder);
        vivo.reloadVideoAdvert(activity, recorder);
        assertEquals(Arrays.asList("init vivo", "reloadFailed6", "reload"), heard());
        // Of the two show calls, one yields error type 2 and one yields the event run 4, 5, 0. The
        // error text is matched exactly as the adapter writes it.
        vivo.showVideoAdvert(activity, recorder);
        vivo.showVideoAdvert(activity, recorder);
        assertEquals(Arrays.asList("error2 未成功预加载", "event4", "event5", "event0"), heard());

        // With loads left unanswered the reload stays pending. A reload made meanwhile is ignored
        // even after answers are switched back on.
        MainThread.answerLoads = false;
        vivo.reloadVideoAdvert(activity, recorder);
        MainThread.answerLoads = true;
        vivo.reloadVideoAdvert(activity, recorder);
        assertEquals(Collections.emptyList(), heard());
        // Moving the main looper ten seconds ahead lets a new reload go out, and it is answered by
        // reload and then event 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        vivo.reloadVideoAdvert(activity, recorder);
        assertEquals(Arrays.asList("reload", "event3"), heard());
    }

    @Test
    public void interstitialReloadsShowsAndReportsSkips() throws Exception {
        vivo.initInterstitialAd(activity, recorder);
        vivo.reloadInterstitialAdvert(activity, recorder);
        idle();
        // Unlike video, a reload while an interstitial is already loaded reports reloadFailed with
        // type 5. The show that follows gives events 4 and 0.
        vivo.reloadInterstitialAdvert(activity, recorder);
        vivo.showIntersititalAdvert(activity, recorder);
        assertEquals(Arrays.asList("init vivo", "reload", "reloadFailed5", "event4", "event0"), heard());
    }

    @Test
    public void nativeShowsTheLayoutOfItsType() throws Exception {
        vivo.initNativeAd(activity, recorder);
        // initNativeAd adds its container as the last child of the content view and keeps it
        // hidden until a show.
        ViewGroup content = activity.findViewById(android.R.id.content);
        VivoNativeAdContainer container = (VivoNativeAdContainer) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.GONE, container.getVisibility());
        vivo.reloadNativeAdvert(activity, recorder);
        await(() -> heard.contains("reload"));
        // The float width 300.7 is cut to 300 and y places the container at 20. Ad type 1 shows
        // the website layout and hides the app layout.
        vivo.showNativeAdvert(activity, 10, 20, 300.7f, 100, recorder);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(300, container.getLayoutParams().width);
        assertEquals(20, container.getY(), 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.website_ad_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.app_layout).getVisibility());

        // Type 2 with app status 1 switches to the app layout, whose install button is drawn from
        // bg_open_btn.
        VivoNativeAd.adType = 2;
        VivoNativeAd.appStatus = 1;
        vivo.reloadNativeAdvert(activity, recorder);
        // Waits for a second reload entry, because the first one is still in heard.
        await(() -> heard.lastIndexOf("reload") > heard.indexOf("reload"));
        vivo.showNativeAdvert(activity, 0, 0, 300, 100, recorder);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.website_ad_layout).getVisibility());
        ImageView install = activity.findViewById(R.id.install_btn);
        assertEquals(R.drawable.bg_open_btn, shadowOf(install.getDrawable()).getCreatedFromResId());
        // Removing hides the container but the same reference is still checked, so it stays
        // reachable after removal.
        vivo.removeNativeAdvert(activity);
        assertEquals(View.GONE, container.getVisibility());
        List<String> events = heard();
        assertEquals("init vivo", events.get(0));
        assertEquals("event0", events.get(events.size() - 1));
        assertTrue(events.contains("event4"));
    }

    @Test
    public void splashShowsInTheActivityOrientation() throws Exception {
        // A show with no prior load reports events 3, 4 and 5, and the splash params get
        // orientation 1 from the activity.
        vivo.showSplashAdvert(activity, recorder);
        assertEquals(Arrays.asList("event3", "event4", "event5"), heard());
        assertEquals(1, UnifiedVivoSplashAd.lastParams.getSplashOrientation());
        // A splash entry that lacks its id makes show report error type 0, "SPLASH_ID is null".
        backend.setConfigParam("Platform_SplashAd", "[{\"advertCode\":\"vivo\"}]");
        loadConfig();
        vivo.showSplashAdvert(activity, recorder);
        assertEquals(Collections.singletonList("error0 SPLASH_ID is null"), heard());
    }

    @Test
    public void bannerReportsFailure() throws Exception {
        // The default config has no banner id, so init fails with type 5 and show reports type 0
        // with an empty message.
        vivo.initBannerAd(activity, recorder);
        vivo.showBanner(activity, recorder);
        assertEquals(Arrays.asList("initFailed5,0 BANNER ID is null", "error0 "), heard());
    }

    @Test
    public void savedOnlineConfigLoadsWithoutNetwork() throws Exception {
        // A saved config plus a removed active network shows that initConfig still yields the
        // stored test flag.
        YSharedPreferences.put(app, "online_config", "{\"is_test_model\":\"true\"}");
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Yodo1OnlineConfig.getInstance().initConfig(app);
        assertTrue(Yodo1OnlineConfig.getInstance().isTestDevice(app));
    }
}
