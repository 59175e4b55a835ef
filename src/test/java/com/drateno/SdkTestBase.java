/*
 * Base class for Robolectric tests against the vivo channel. One backend per test class listens on
 * the port taken from sdk_config.properties. Before each test, the vivo SDK, the pay and account
 * statics, the signed-in user and the backend are reset. The test then waits for the online config
 * and creates a game activity through the bridge. The recording adapters append strings to one
 * shared list, so tests can assert which callbacks arrived and in what order. await and idle pump
 * the main looper so that work posted by backend threads runs.
 */
package com.drateno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.sdk.kit.YLog;

import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.opsbackend.OpsBackendServer;
import com.drateno.sdk.account.AccountAdaptervivo;
import com.drateno.sdk.account.Yodo1OpsUser;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.channel.ChannelAdaptervivo;
import com.drateno.sdk.pay.PayAdapterVivo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in runs before Robolectric starts the application from the manifest; each
 * test then has the vivo stand-in fresh, the backend empty, and a game activity created through
 * the bridge. The recorders note what reaches an analytics adapter or a channel in recorded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Static, so every test in a class shares the one backend started in startBackend; setUpSdk
     * only resets its contents.
     */
    protected static OpsBackendServer backend;
    protected Application app;
    protected Activity activity;
    protected ChannelAdapterBase channel;
    /**
     * Static because the static nested recorders write to it from inside the factories' singleton
     * maps. removeRecorders clears it after each test.
     */
    protected static final List<String> recorded = new ArrayList<>();

    /** An analytics adapter, registered under the code Recorder. */
    protected static class RecordingAnalytics extends AdapterAnalyzeBase {
        @Override
        public String getAnalyzeCode() {
            return "Recorder";
        }

        @Override
        public String getAdapterVersion() {
            return "";
        }

        @Override
        public String getSdkVersion() {
            return "";
        }

        @Override
        public void onActivityCreate(Activity activity) {
            recorded.add("create");
        }

        @Override
        public void onActivityStart(Activity activity) {
            recorded.add("start");
        }

        @Override
        public void onActivityResume(Activity activity) {
            recorded.add("resume");
        }

        @Override
        public void onActivityPause(Activity activity) {
            recorded.add("pause");
        }

        @Override
        public void onActivityRestart(Activity activity) {
            recorded.add("restart");
        }

        @Override
        public void onActivityStop(Activity activity) {
            recorded.add("stop");
        }

        @Override
        public void onActivityDestroy(Activity activity) {
            recorded.add("destroy");
        }

        @Override
        public void onActivityNewIntent(Activity activity, Intent intent) {
            recorded.add("newIntent");
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // Appends the request code, so request 7 records as result7.
            recorded.add("result" + requestCode);
        }

        @Override
        public void onEventAppsflyer(Context context, String eventId, HashMap<String, Object> param) {
            // A TreeMap sorts the keys. A param of {b=1, a=2} therefore records as "eventId {a=2,
            // b=1}" whatever the HashMap's iteration order.
            recorded.add(eventId + " " + new TreeMap<>(param));
        }

        @Override
        public void login(User user) {
            // Records the backend uid, so uid 42 gives "login 42".
            recorded.add("login " + user.getOpsUid());
        }

        @Override
        public void logout() {
            recorded.add("logout");
        }
    }

    /** A channel's basic adapter, of the channel registered under the code Recorder. */
    public static class RecordingBasic extends BasicAdapterBase {
        @Override
        public void onApplicationCreate(Application application) {
            recorded.add("channel create");
        }

        @Override
        public void onApplicationConfigurationChanged(Application application, Configuration config) {
            recorded.add("channel config");
        }

        @Override
        public void onApplicationLowMemory(Application application) {
            recorded.add("channel lowMemory");
        }

        @Override
        public void onApplicationTrimMemory(Application application, int level) {
            // Appends the level, so level 20 records as channel trim20.
            recorded.add("channel trim" + level);
        }

        @Override
        public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            recorded.add("channel permissions");
        }

        @Override
        public void onActivityBackPressed(Activity activity) {
            recorded.add("channel back");
        }
    }

    /**
     * Puts the recorders straight into the factories' live maps under the code Recorder. setUpSdk
     * does not call this, so a test that wants recording calls it itself, and removeRecorders
     * undoes it.
     */
    protected static void addRecorders() {
        Yodo1AnalyticsAdapterFactory.getInstance().getAnalyzeAdapters().put("Recorder", new RecordingAnalytics());
        // An anonymous ChannelAdaptervivo that changes only the basic adapter class. Its other
        // adapter classes stay vivo's, and getChannelAdapter("Recorder") finds it because the map
        // key is Recorder.
        ChannelAdapterFactory.getInstance().getAllChannelAdapter().put("Recorder", new ChannelAdaptervivo() {
            @Override
            public Class<?> getBasicAdapterClass() {
                return RecordingBasic.class;
            }
        });
    }

    /**
     * Runs after every test. It empties the list, unregisters both recorders and turns logging
     * back off, so one test's recorders or log settings never reach the next.
     */
    @After
    public void removeRecorders() {
        recorded.clear();
        Yodo1AnalyticsAdapterFactory.getInstance().getAnalyzeAdapters().remove("Recorder");
        ChannelAdapterFactory.getInstance().getAllChannelAdapter().remove("Recorder");
        YLog.setDebugMode(false);
        YLog.setOnLog(false);
    }

    /**
     * Reads server_url from the same asset file the SDK reads, so the backend listens on the port
     * the SDK calls. URI.getPort gives -1 for a URL without an explicit port.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        try (Reader in = new FileReader("src/main/assets/sdk_config.properties")) {
            Properties config = new Properties();
            config.load(in);
            backend = OpsBackendServer.start(URI.create(config.getProperty("server_url")).getPort());
        }
    }

    @Before
    public void setUpSdk() throws Exception {
        // These resets run before anything else, so no static state, signed-in user or backend
        // record from the previous test affects this one.
        VivoUnionSDK.reset();
        PayAdapterVivo.orderResultInfoList = null;
        AccountAdaptervivo.mHandler = null;
        Yodo1OpsUser.getInstance().clear();
        backend.reset();
        app = RuntimeEnvironment.getApplication();
        // the start's request for the online config is answered before a test asks again
        await(() -> !YSharedPreferences.getString(app, "online_config").isEmpty());
        // This lookup returns null if the vivo channel failed to load during application start.
        channel = ChannelAdapterFactory.getInstance().getChannelAdapter("vivo");
        // setup() drives the activity through create, start and resume before the bridge is told
        // about it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the player agreed on the splash; analytics start with the game activity
        YSharedPreferences.put(app, "YODO1Splash_PRIVACY_DIALOG_AGREED", true);
        Yodo1BridgeUtils.gamesdk().onActivityCreate(activity);
    }

    /**
     * Loads the online config the backend serves now.
     */
    protected void loadConfig() throws InterruptedException {
        YSharedPreferences.put(app, "online_config", "");
        Yodo1OnlineConfig.getInstance().initConfig(app);
        await(() -> !YSharedPreferences.getString(app, "online_config").isEmpty());
    }

    /**
     * Sets a value of sdk_config.properties until the next test; static fields the same way.
     */
    protected static void setBasicConfig(String key, String value) throws Exception {
        Field config = YPropertiesUtils.class.getDeclaredField("basicConfig");
        config.setAccessible(true);
        ((Properties) config.get(YPropertiesUtils.getInstance())).setProperty(key, value);
    }

    /**
     * Passing null as the target sets a static field, and setAccessible lets this reach private
     * fields. A static final field still makes set throw IllegalAccessException.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the tasks queued on the main looper on the test thread.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until done holds; the backend answers on other threads.
     */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Ten-second deadline. done is checked before each pass, so a condition that already holds
        // returns without idling. Each pass idles the looper and then sleeps 5 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // An AssertionError fails the calling test instead of letting it hang.
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(5);
        }
    }
}
