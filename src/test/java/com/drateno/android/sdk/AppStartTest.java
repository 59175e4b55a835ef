/*
 * Tests the SDK start and the game bridge: what the application start sets up and when test init
 * turns debug logging on. It also tests how application and activity lifecycle calls are passed to
 * the payment helper, the channel, analytics recorders and registered ILifeCycle listeners.
 * RecordingLifeCycle writes into the inherited recorded list while listening is set, and throws on
 * application create while throwing is set. Both switches are static and are reset after each
 * test. Later tests cover consent, init keys, share, version, debug and the language chosen on a
 * configuration change.
 */
package com.drateno.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drateno.SdkTestBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.sdk.base.Yodo1BaseApplication;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.ILifeCycle;
import com.drateno.bridge.interfaces.Yodo1SDKInterface;
import com.drateno.sdk.account.AccountAdaptervivo;
import com.drateno.sdk.account.AccountPluginFactory;
import com.drateno.sdk.channel.ChannelAdaptervivo;
import com.drateno.sdk.share.Yodo1ShareAdapterFactory;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

public class AppStartTest extends SdkTestBase {
    /**
     * Bridge entry point through which the tests make the calls a game engine would make.
     */
    private final Yodo1SDKInterface sdk = Yodo1BridgeUtils.gamesdk();

    /** Records the application and activity events; throws on create while throwing is set. */
    static class RecordingLifeCycle extends ILifeCycle {
        /**
         * Both switches are static, so tests flip them without a reference to the registered
         * listener; stopListening resets them.
         */
        static boolean listening;
        static boolean throwing;

        /**
         * Events heard while listening is off are dropped, so only calls made after a test
         * switches it on are recorded.
         */
        private void hear(String event) {
            if (listening) {
                recorded.add("listener " + event);
            }
        }

        @Override
        public void onApplicationAttachBaseContext(Application application) {
            hear("attach");
        }

        @Override
        public void onApplicationOnCreate(Application application) {
            // Throwing here lets a test check that a failing listener does not stop the channel
            // from receiving the application create.
            if (throwing) {
                throw new IllegalStateException("listener failed");
            }
            hear("create");
        }

        @Override
        public void onApplicationOnLowMemory(Application application) {
            hear("lowMemory");
        }

        @Override
        public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
            hear("config");
        }

        @Override
        public void onApplicationOnTerminate(Application application) {
            hear("terminate");
        }

        @Override
        public void onApplicationOnTrimMemory(Application application, int level) {
            hear("trim" + level);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            hear("created");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            hear("started");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            hear("resumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            hear("paused");
        }

        @Override
        public void onActivityRestart(Activity activity) {
            hear("restart");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            hear("stopped");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            hear("destroyed");
        }

        @Override
        public void onActivityBackPress(Activity activity) {
            hear("back");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            hear("save");
        }

        @Override
        public void onActivityNewIntent(Activity activity, Intent intent) {
            hear("newIntent");
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // The request code goes into the entry so a test can tell which result call arrived.
            hear("result" + requestCode);
        }

        @Override
        public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            hear("permissions");
        }

        @Override
        public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
            hear("activityConfig");
        }
    }

    @After
    public void stopListening() {
        RecordingLifeCycle.listening = false;
        RecordingLifeCycle.throwing = false;
    }

    @Test
    public void startInitialisesTheSdk() throws Exception {
        // By now the start has set up the application, the channel and account adapters, the
        // analytics adapters and the vivo app id.
        assertTrue(app instanceof Yodo1Application);
        assertSame(app, Yodo1Builder.getInstance().getApplication());
        assertEquals("vivo", YPropertiesUtils.getInstance().getBasicConfigValue("channel_code"));
        assertTrue(channel instanceof ChannelAdaptervivo);
        assertTrue(AccountPluginFactory.getInstance().getAccountAdapter() instanceof AccountAdaptervivo);
        assertTrue(Yodo1AnalyticsAdapterFactory.getInstance().getAnalyzeAdapters().keySet().containsAll(Arrays.asList("UMeng", "ThinkingData")));
        assertEquals("105000001", VivoUnionSDK.getAppId());
        // The test waits until a non-empty online config copy is saved.
        await(() -> !YSharedPreferences.getString(app, "online_config").isEmpty());
    }

    /**
     * Runs test init and asserts that the debug and log flags are both on. It then turns both off
     * so the next trigger is tested from the same starting state.
     */
    private void assertTestInitSwitchesOn() {
        Yodo1BaseApplication.testInit(app);
        assertTrue(YLog.isOnDebug() && YLog.isOnLog());
        YLog.setDebugMode(false);
        YLog.setOnLog(false);
    }

    @Test
    public void testInitSwitchesDebugLoggingOn() throws Exception {
        // With no trigger set, debug stays off, yet test init still logs its is_test_model check
        // under the SDK tag.
        Yodo1BaseApplication.testInit(app);
        assertFalse(YLog.isOnDebug());
        assertTrue(ShadowLog.getLogsForTag("[drateno-games-sdk]").toString().contains("is_test_model"));

        // Each trigger is set alone, checked and removed before the next. The first is manifest
        // Y_SDK_LOG.
        Bundle metaData = new Bundle();
        metaData.putString("Y_SDK_LOG", "true");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertTestInitSwitchesOn();
        // Clearing the metadata leaves online is_test_model as the only trigger.
        metaData.clear();
        backend.setConfigParam("is_test_model", "true");
        loadConfig();
        assertTestInitSwitchesOn();
        backend.setConfigParam("is_test_model", null);
        loadConfig();
        // debugEnabled 1 in the basic config is the third trigger, set back to 0 before the
        // package check.
        setBasicConfig("debugEnabled", "1");
        assertTestInitSwitchesOn();
        setBasicConfig("debugEnabled", "0");
        PackageInfo monitor = new PackageInfo();
        // An installed package with this name is enough on its own.
        monitor.packageName = "com.hunter.appinfomonitor";
        shadowOf(app.getPackageManager()).installPackage(monitor);
        assertTestInitSwitchesOn();
    }

    @Test
    public void activityEventsReachPaymentChannelsAndAnalytics() throws Exception {
        addRecorders();
        // Clearing the singleton makes getInstance build a new helper that takes this listener.
        Yodo1PayHelper.instance = null;
        // The proxy records only purchased calls, with their first argument, and returns null for
        // every other method.
        Yodo1PayHelper.getInstance().init((Yodo1PurchaseListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{Yodo1PurchaseListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("purchased")) {
                        recorded.add("purchased" + args[0]);
                    }
                    return null;
                }));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // onActivityCreate stores the game activity in the builder, and onActivityDestroy clears
        // it again.
        sdk.onActivityCreate(game);
        assertSame(game, Yodo1Builder.getInstance().getActivity());
        // Switching accounts logs in, so the recorders see a login with the user's ops uid before
        // the lifecycle calls.
        VivoUnionSDK.switchAccount();
        await(() -> AccountAdaptervivo.openid.equals(Yodo1UserCenter.getUser().getPlayerId()));
        sdk.onActivityStart(game);
        sdk.onActivityResume(game);
        sdk.onActivityPause(game);
        sdk.onActivityRestart(game);
        sdk.onActivityStop(game);
        sdk.onActivityNewIntent(game, new Intent());
        // Request code 8018 with result 2 reaches the purchase listener as purchased2, which
        // appears before the result entry.
        sdk.onActivityResult(game, 8018, 2, null);
        sdk.onActivityRequestPermissionsResult(game, 1, new String[0], new int[0]);
        sdk.onBackPressed(game);
        sdk.onActivityDestroy(game);
        assertNull(Yodo1Builder.getInstance().getActivity());
        // Permission results and back presses appear only as channel entries, while the other
        // calls appear unprefixed.
        assertEquals(Arrays.asList("create", "login " + Yodo1UserCenter.getUser().getOpsUid(), "start", "resume", "pause", "restart", "stop", "newIntent", "purchased2", "result8018",
                "channel permissions", "channel back", "destroy"), recorded);
    }

    @Test
    public void applicationEventsReachChannelsAndListeners() {
        addRecorders();
        // The listener is registered before listening is switched on, so nothing from earlier
        // calls is recorded.
        Yodo1BridgeUtils.registerLifeCycle(new RecordingLifeCycle());
        RecordingLifeCycle.listening = true;
        // Each application call reaches the listener before the channel.
        app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        app.onLowMemory();
        app.onTrimMemory(20);
        app.onTerminate();
        // While the listener throws on create, the list gets no listener create but still gets
        // channel create, and app.onCreate does not throw.
        RecordingLifeCycle.throwing = true;
        app.onCreate();
        assertEquals(Arrays.asList("listener config", "channel config", "listener lowMemory", "channel lowMemory",
                "listener trim20", "channel trim20", "listener terminate", "channel create"), recorded);

        // Without the recorders, only the listener hears the activity calls, and it hears them in
        // the order they are made.
        removeRecorders();
        RecordingLifeCycle.listening = true;
        sdk.onActivityCreate(activity);
        sdk.onActivityStart(activity);
        sdk.onActivityResume(activity);
        sdk.onActivityPause(activity);
        sdk.onActivityRestart(activity);
        sdk.onActivityStop(activity);
        sdk.onActivityNewIntent(activity, new Intent());
        sdk.onActivityResult(activity, 1, 0, null);
        sdk.onActivityRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        sdk.onBackPressed(activity);
        sdk.onSaveInstanceState(activity, new Bundle(), null);
        sdk.onConfigurationChanged(activity, new Configuration());
        sdk.onActivityDestroy(activity);
        assertEquals(Arrays.asList("listener created", "listener started", "listener resumed", "listener paused",
                "listener restart", "listener stopped", "listener newIntent", "listener result1", "listener permissions",
                "listener back", "listener save", "listener activityConfig", "listener destroyed"), recorded);
    }

    @Test
    public void bridgeCallsKeepWhatTheGameSets() throws Exception {
        // Consent is mirrored into shared preferences under the privacy agreement key.
        sdk.setUserConsent(true);
        assertTrue(sdk.getUserConsent() && YSharedPreferences.getBoolean(app, "YODO1Splash_PRIVACY_DIALOG_AGREED"));
        // a game engine asks from its own thread
        Thread engine = new Thread(() -> sdk.showUserConsent("Game", "en"));
        // idle() follows the join so that the dialog shown from the other thread is up before its
        // button is clicked.
        engine.start();
        engine.join();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Pressing the negative button withdraws consent.
        assertFalse(sdk.getUserConsent());
        sdk.setTagForUnderAgeOfConsent(true);
        sdk.setDoNotSell(true);
        assertTrue(sdk.getTagForUnderAgeOfConsent() && sdk.getDoNotSell());

        // The one-argument initSDK sets the app key. The two-argument form also sets the channel
        // code, and initWithConfig reads both from JSON.
        sdk.initSDK("key1");
        assertEquals("key1", Yodo1Builder.getInstance().getGameAppkey());
        sdk.initSDK("key2", "Drateno");
        assertEquals("key2Drateno", Yodo1Builder.getInstance().getGameAppkey() + Yodo1Builder.getInstance().getChannelCode());
        sdk.initWithConfig("{\"appKey\":\"drateno-demo-appkey\",\"channel\":\"vivo\"}");
        assertEquals("drateno-demo-appkeyvivo", Yodo1Builder.getInstance().getGameAppkey() + Yodo1Builder.getInstance().getChannelCode());

        // With no app registered for a plain-text send, share opens the chooser.
        sdk.share("Title", "Play with me", "com.example.chat");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // Once the target package resolves and the share adapters are rebuilt, share starts that
        // package directly with the text as EXTRA_TEXT.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        Yodo1ShareAdapterFactory.getInstance().initShareAdapters(app);
        sdk.share("Title", "Play with me", "com.example.chat");
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.chat" + "Play with me", shared.getPackage() + shared.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("1.0.0", sdk.getSDKVersion());
        // setDebug is passed through to YLog.
        sdk.setDebug(true);
        assertTrue(YLog.isOnDebug());
    }

    @Test
    public void languageFollowsTheConfigElseTheDevice() throws Exception {
        // With no language in the basic config, the application follows the device locale on a
        // configuration change.
        RuntimeEnvironment.setQualifiers("fr-rFR");
        app.onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals("fr", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // A configured language wins over the device locale, so de is kept although the device is
        // set to es.
        setBasicConfig("language", "de");
        RuntimeEnvironment.setQualifiers("es-rES");
        app.onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
