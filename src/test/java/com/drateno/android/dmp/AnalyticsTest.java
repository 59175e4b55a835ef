/*
 * Checks the analytics adapters that the factory builds from analytics_codes, and what UMeng and
 * ThinkingData do with application, activity, event, payment and account calls. ThinkingData
 * output is read back from the backend's event list through event(), which waits until a named
 * event has arrived. UMeng runs against its SDK and is mostly checked for taking odd values
 * without throwing. The last two tests send login, logout and ad events through shared helpers to
 * the recorders added by addRecorders.
 */
package com.drateno.android.dmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.drateno.SdkTestBase;
import com.drateno.advert.analytics.AppsflyerUtils;
import com.drateno.android.sdk.Yodo1Sensor;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.plugin.dmp.thinkingdata.Yodo1AnalyticsForThinkingData;
import com.drateno.plugin.dmp.umeng.Yodo1AnalyticsForUMeng;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsTest extends SdkTestBase {
    private Map<String, AdapterAnalyzeBase> adapters;

    @Before
    public void setUpAnalytics() {
        adapters = Yodo1AnalyticsAdapterFactory.getInstance().getAnalyzeAdapters();
        adapters.clear();
        Yodo1AnalyticsAdapterFactory.getInstance().initAnalyticsAdapter();
    }

    /**
     * Returns the first backend event whose event field equals name, else fails with name. The
     * wait matches the JSON text, so an empty name finds the profile event written by login.
     */
    private JSONObject event(String name) throws InterruptedException {
        await(() -> backend.getEvents().toString().contains("\"event\":\"" + name + "\""));
        for (JSONObject event : backend.getEvents()) {
            if (name.equals(event.optString("event"))) {
                return event;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void factoryLoadsTheConfiguredAdapters() throws Exception {
        assertTrue(adapters.get("UMeng") instanceof Yodo1AnalyticsForUMeng);
        assertTrue(adapters.get("ThinkingData") instanceof Yodo1AnalyticsForThinkingData);
        adapters.clear();
        // An unknown code is skipped, and the rest keep the order given in the config.
        setBasicConfig("analytics_codes", "UMeng,Nope,ThinkingData");
        Yodo1AnalyticsAdapterFactory.getInstance().initAnalyticsAdapter();
        assertEquals(Arrays.asList("UMeng", "ThinkingData"), new ArrayList<>(adapters.keySet()));
    }

    @Test
    public void thinkingDataSendsToTheBackend() throws Exception {
        AdapterAnalyzeBase thinkingData = adapters.get("ThinkingData");
        // Clearing the sensor context before a create call checks that this create call sets it up
        // again.
        setStatic(Yodo1Sensor.class, "context", null);
        // Without privacy agreement the adapter sends nothing, so "dropped" must never reach the
        // backend.
        YSharedPreferences.put(app, "YODO1Splash_PRIVACY_DIALOG_AGREED", false);
        thinkingData.onApplicationCreate(app);
        thinkingData.onActivityCreate(activity);
        thinkingData.onEvent(app, "dropped", null);
        YSharedPreferences.put(app, "YODO1Splash_PRIVACY_DIALOG_AGREED", true);
        thinkingData.onApplicationCreate(app);
        thinkingData.onEvent(app, "level_up", new HashMap<>(Collections.singletonMap("level", (Object) 3)));
        setStatic(Yodo1Sensor.class, "context", null);
        thinkingData.onActivityCreate(activity);
        // A numeric event id is sent as its text, "42", and null properties become an empty
        // object.
        thinkingData.onEvent(app, 42, null);
        ChannelPayInfo pay = new ChannelPayInfo();
        pay.setProductId("gems_100");
        pay.setProductName("100 Gems");
        pay.setOrderId("O1");
        thinkingData.onChargeSuccess(pay);
        User user = new User();
        user.setPlayerId("p1");
        user.setNickName("Nick");
        thinkingData.login(user);

        assertEquals(3, event("level_up").getJSONObject("properties").getInt("level"));
        assertEquals("{}", event("42").getJSONObject("properties").toString());
        JSONObject charge = event("product_pay").getJSONObject("properties");
        assertEquals("gems_100", charge.getString("product_id"));
        assertEquals("O1", charge.getString("order_id"));
        // login sends a profile event with an empty name. Its properties hold exactly the player
        // id, the nick name and isLogin false.
        JSONObject profile = event("").getJSONObject("properties");
        assertEquals("p1", event("").getString("account_id"));
        assertEquals("{\"playerId\":\"p1\",\"nickName\":\"Nick\",\"isLogin\":false}", profile.toString());
        // After logout, later events carry an empty account id.
        thinkingData.logout();
        thinkingData.onEvent(app, "after", null);
        assertEquals("", event("after").getString("account_id"));
        assertFalse(backend.getEvents().toString().contains("dropped"));
    }

    @Test
    public void umengKeysComeFromOnlineConfigThenMetaDataThenProperties() throws Exception {
        // Each lookup is cached in a static field, which is reset here so the getter reads its
        // sources again.
        backend.setConfigParam("UMENG_APPKEY", "online-key");
        backend.setConfigParam("UMENG_CHANNEL", "online-channel");
        loadConfig();
        setStatic(Yodo1AnalyticsForUMeng.class, "appKey", null);
        setStatic(Yodo1AnalyticsForUMeng.class, "channel", null);
        assertEquals("online-key", Yodo1AnalyticsForUMeng.getAppKey(app));
        assertEquals("online-channel", Yodo1AnalyticsForUMeng.getChannel(app));

        // With the online key removed, the manifest metadata key wins, while the channel still
        // comes from online config.
        backend.setConfigParam("UMENG_APPKEY", null);
        loadConfig();
        Bundle metaData = new Bundle();
        metaData.putString("UMENG_APPKEY", "meta-key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        setStatic(Yodo1AnalyticsForUMeng.class, "appKey", null);
        assertEquals("meta-key", Yodo1AnalyticsForUMeng.getAppKey(app));
        assertEquals("online-channel", Yodo1AnalyticsForUMeng.getChannel(app));

        // With neither source set, the key falls back to the one in the properties file.
        metaData.clear();
        setStatic(Yodo1AnalyticsForUMeng.class, "appKey", null);
        assertEquals("5f0000000000000000000001", Yodo1AnalyticsForUMeng.getAppKey(app));
    }

    @Test
    public void umengRunsThroughTheRealSdk() throws Exception {
        // the start (application create, then the game activity through the bridge) ran init
        assertTrue(UMConfigure.getInitStatus());
        // Init used the key from the properties file and the channel vivo.
        assertEquals("5f0000000000000000000001", UMConfigure.sAppkey);
        assertEquals("vivo", UMConfigure.sChannel);
        // Null properties, negative prices and a user with only an ops uid are passed in. The test
        // needs these calls not to throw.
        AdapterAnalyzeBase umeng = adapters.get("UMeng");
        umeng.onApplicationCreate(app);
        umeng.onActivityCreate(activity);
        umeng.onEvent(activity, "opened");
        umeng.onEvent(activity, "level_up", new HashMap<>(Collections.singletonMap("level", (Object) null)));
        ChannelPayInfo pay = new ChannelPayInfo();
        pay.setProductPrice(-1);
        pay.setCoin(1.5);
        umeng.onChargeSuccess(pay);
        umeng.onPurchase("sword", -1, -2);
        User user = new User();
        user.setOpsUid("U1");
        umeng.login(user);
        umeng.logout();
    }

    @Test
    public void signInAndLogoutReachEveryAdapter() throws Exception {
        addRecorders();
        // loginBeforePay records its result code in the same list as the recorders' entries.
        Yodo1AccountHelper.getInstance().loginBeforePay(activity, "", (code, msg) -> recorded.add(code.toString()));
        await(() -> recorded.contains("Success"));
        assertEquals("login " + Yodo1UserCenter.getUser().getOpsUid(), recorded.get(0));
        // ThinkingData uses the player id as the account id on the profile event.
        assertEquals(Yodo1UserCenter.getUser().getPlayerId(), event("").getString("account_id"));
        VivoUnionSDK.logoutAccount();
        // Index 0 is the recorders' login and index 1 the Success code, so the logout lands at
        // index 2.
        assertEquals("logout", recorded.get(2));
    }

    @Test
    public void adEventsReachEveryAdapter() {
        addRecorders();
        // One trackEvent call yields one recorded entry that holds the event name and a map of
        // code, result and type.
        AppsflyerUtils.trackEvent(AppsflyerUtils.AF_AD_MONETIZED_EVENT_NAME, "vivo", "1", AppsflyerUtils.AD_TYPE_VIDEO);
        assertEquals(Collections.singletonList("Ad_Monetized {AdvertCode=vivo, Result=1, Type=video}"), recorded);
    }
}
