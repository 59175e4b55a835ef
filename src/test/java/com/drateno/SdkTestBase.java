package com.drateno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.opsbackend.OpsBackendServer;
import com.drateno.sdk.account.AccountAdaptervivo;
import com.drateno.sdk.account.Yodo1OpsUser;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.pay.PayAdapterVivo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in runs before Robolectric starts the application from the manifest; each
 * test then has the vivo stand-in fresh, the backend empty, and a game activity created through
 * the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final OpsBackendServer backend = startBackend();
    protected Application app;
    protected Activity activity;
    protected ChannelAdapterBase channel;

    private static OpsBackendServer startBackend() {
        try (Reader in = new FileReader("src/main/assets/sdk_config.properties")) {
            Properties config = new Properties();
            config.load(in);
            return OpsBackendServer.start(URI.create(config.getProperty("server_url")).getPort());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUpSdk() throws Exception {
        VivoUnionSDK.reset();
        PayAdapterVivo.orderResultInfoList = null;
        AccountAdaptervivo.mHandler = null;
        Yodo1OpsUser.getInstance().clear();
        backend.reset();
        app = RuntimeEnvironment.getApplication();
        channel = ChannelAdapterFactory.getInstance().getChannelAdapter("vivo");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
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

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until done holds; the backend answers on other threads.
     */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(5);
        }
    }
}
