package com.drateno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.kit.YNetWorkUtils;
import com.drateno.android.sdk.kit.YPropertiesUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.opsbackend.OpsBackendServer;
import com.drateno.sdk.account.AccountAdaptervivo;
import com.drateno.sdk.account.AccountPluginFactory;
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

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * Starts the SDK as the application does, with the vivo stand-in fresh and the backend stand-in
 * running and empty, and a game activity created.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static OpsBackendServer backend;
    protected Application app;
    protected Activity activity;
    protected ChannelAdapterBase channel;

    @Before
    public void setUpSdk() throws Exception {
        VivoUnionSDK.reset();
        PayAdapterVivo.orderResultInfoList = null;
        AccountAdaptervivo.mHandler = null;
        Yodo1OpsUser.getInstance().clear();
        app = RuntimeEnvironment.getApplication();
        Yodo1Builder.getInstance().setApplication(app);
        YSharedPreferences.init(app);
        YPropertiesUtils.getInstance().initProperties(app);
        YNetWorkUtils.init(app);
        Yodo1HttpManage.getInstance().initHttp(app);
        backend = OpsBackendServer.start(Uri.parse(YPropertiesUtils.getInstance().getBasicConfigValue("server_url")).getPort());
        backend.reset();
        ChannelAdapterFactory.getInstance().initChannelAdapters(app);
        AccountPluginFactory.getInstance().initAccountPlugin(app);
        channel = ChannelAdapterFactory.getInstance().getChannelAdapter("vivo");
        Yodo1PayHelper.getInstance().onCreateApplication(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1Builder.getInstance().setActivity(activity);
        Yodo1PayHelper.getInstance().onCreate(activity);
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
