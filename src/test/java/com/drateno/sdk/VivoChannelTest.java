/*
 * Tests the Vivo channel adapters against the VivoUnionSDK stub. The areas covered are
 * configuration read at application start, login, real-name checks, role reporting, payment result
 * mapping, miss orders, exit and forum, and the order signature. Callback results are appended to
 * results as strings and compared in order. Each hand-off to the stub is followed by idle before
 * results are checked.
 */
package com.drateno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drateno.SdkTestBase;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.sdk.account.AccountAdaptervivo;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.basic.SdkConfigVivo;
import com.drateno.sdk.channel.ChannelAdaptervivo;
import com.drateno.sdk.pay.PayAdapterVivo;
import com.drateno.sdk.pay.VivoSignUtils;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VivoChannelTest extends SdkTestBase {
    private final List<String> results = new ArrayList<>();
    /**
     * Records only status and code; the message is dropped.
     */
    private final ChannelSDKCallback callback = (status, code, msg) -> results.add(status + "," + code);

    @Test
    public void applicationCreateReadsConfigAndInitsVivo() {
        assertTrue(channel instanceof ChannelAdaptervivo);
        assertEquals("105000001", SdkConfigVivo.APPID);
        assertEquals("cp0000001", SdkConfigVivo.CPID);
        assertEquals("cpkey0000000001", SdkConfigVivo.CPKEY);
        assertFalse(SdkConfigVivo.ONLINE_NETWORK);
        assertEquals("105000001", VivoUnionSDK.getAppId());
    }

    @Test
    public void loginCompletesThroughTheAccountCallback() {
        ChannelSDKLoginCallback login = new ChannelSDKLoginCallback() {
            @Override
            public void onLogin(String token, String openid, String extra) {
                // Success requires the token and openid to equal those kept on AccountAdaptervivo
                // and the token to be non-empty; extra is "" here, so success adds just "login".
                results.add(token.equals(AccountAdaptervivo.token) && openid.equals(AccountAdaptervivo.openid)
                        && !token.isEmpty() ? "login" + extra : "bad");
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add("failed" + code + msg);
            }
        };
        assertTrue(channel.getAccountAdapter().login(activity, false, "", login));
        idle();
        // A login without token fails with code 0 and a cancelled one with code 1, each with an
        // empty message, as "failed0" and "failed1" show.
        VivoUnionSDK.setNextLogin(VivoUnionSDK.LOGIN_NO_TOKEN);
        channel.getAccountAdapter().login(activity, false, "", login);
        idle();
        VivoUnionSDK.setNextLogin(VivoUnionSDK.LOGIN_CANCEL);
        channel.getAccountAdapter().login(activity, false, "", login);
        idle();
        assertEquals(Arrays.asList("login", "failed0", "failed1"), results);
    }

    @Test
    public void indentifyUserReportsOnlyVerifiedUsers() {
        // Each row is {realNameStatus, verified flag, query-fails flag}. Only {0, verified, query
        // succeeds} reports "1,1,16". Status 3 unverified, status 5 with a failing query and
        // status 2 verified all give "0,0,0", with age 0 despite realNameAge 16.
        int[][] cases = {{0, 1, 0}, {3, 0, 0}, {5, 1, 1}, {2, 1, 0}};
        for (int[] c : cases) {
            VivoUnionSDK.realNameStatus = c[0];
            VivoUnionSDK.realNameVerified = c[1] == 1;
            VivoUnionSDK.realNameQueryFails = c[2] == 1;
            VivoUnionSDK.realNameAge = 16;
            channel.getAccountAdapter().indentifyUser(activity, "",
                    (status, realName, info) -> results.add(status + "," + realName + "," + info.getAge()));
            idle();
        }
        assertEquals(Arrays.asList("1,1,16", "0,0,0", "0,0,0", "0,0,0"), results);
    }

    @Test
    public void submitUserReportsTheRole() {
        User user = new User();
        user.setPlayerId("p1");
        user.setLevel(7);
        user.setNickName("Nick");
        channel.getAccountAdapter().submitUser(activity, user);
        assertEquals("p1,7,Nick,0,0", VivoUnionSDK.getReportedRole().toString());
    }

    @Test
    public void payMapsVivoResults() throws Exception {
        PayAdapterBase pay = channel.getPayAdapter();
        ChannelPayInfo info = new ChannelPayInfo();
        info.setOrderId("o1");
        // The price goes to Vivo in cents: 9.99 becomes "999", both as productPrice and as
        // orderAmount in the extra.
        info.setProductPrice(9.99);
        info.setProductName("Gems");
        info.setProductDesc("100 gems");
        User user = new User();
        final String[] paid = new String[1];
        VivoUnionSDK.setNextPayResult(VivoUnionSDK.PAY_SUCCESS);
        pay.pay(activity, info, null, "vivo", user, (status, code, msg) -> {
            paid[0] = msg;
            results.add(status + "," + code);
        });
        idle();
        JSONObject order = new JSONObject(paid[0]);
        assertEquals("o1", order.getString("cpOrderNumber"));
        assertEquals("999", order.getString("productPrice"));
        // After a successful pay reaches the game, channelOrderId repeats Vivo's transNo and the
        // stub holds no miss order.
        assertEquals(order.getString("transNo"), order.getString("channelOrderId"));
        assertTrue(VivoUnionSDK.getMissOrders().isEmpty());

        // The pay made before -100 is set reports "2,-1"; the next one maps the -100 result to
        // status 0 with code -100.
        pay.pay(activity, info, null, "vivo", user, callback);
        VivoUnionSDK.setNextPayResult(-100);
        pay.pay(activity, info, null, "vivo", user, callback);
        idle();
        assertEquals(Arrays.asList("1,0", "2,-1", "0,-100"), results);
        // The extra carries the amount in cents, title, description, the order id as extInfo, the
        // offline game type and the account openid.
        assertEquals("orderAmount=999&orderTitle=Gems&orderDesc=100 gems&extInfo=o1&game_type=offline&channelUserid="
                + AccountAdaptervivo.openid, pay.createOrderExtra(info, user));
    }

    @Test
    public void missOrdersAreReportedAndMatchedWithLocalRecords() {
        // vivo billed o2, but its answer never reached the game
        VivoUnionSDK.setNextPayResult(VivoUnionSDK.PAY_SUCCESS);
        VivoUnionSDK.payV2(activity, new VivoPayInfo.Builder().setCpOrderNo("o2").setOrderAmount("600").build(),
                (code, order) -> { });
        // Local records name o2 and o3; Vivo has billed only o2.
        YSharedPreferences.put(activity, "MissOrderProductData",
                "[{\"orderId\":\"o2\",\"productId\":\"gems\"},{\"orderId\":\"o3\",\"productId\":\"vip\"}]");
        channel.getAccountAdapter().login(activity, false, "", null);
        idle();
        // Login alone collects Vivo's miss orders, leaving the stub's list empty.
        assertTrue(VivoUnionSDK.getMissOrders().isEmpty());

        final List<String> matched = new ArrayList<>();
        // Only o2 is both billed by Vivo and kept locally, so the match yields status 1 and
        // "o2:gems"; o3 has no Vivo order.
        assertTrue(channel.getPayAdapter().queryMissOrder(activity, (status, list) -> {
            matched.add("" + status);
            for (ChannelPayInfo info : list) {
                matched.add(info.getOrderId() + ":" + info.getProductId());
            }
        }));
        idle();
        assertEquals(Arrays.asList("1", "o2:gems"), matched);
        // After matching, the adapter's collected list is cleared to null, and a second query then
        // returns false.
        assertNull(PayAdapterVivo.orderResultInfoList);
        assertFalse(channel.getPayAdapter().queryMissOrder(activity, null));
    }

    @Test
    public void exitAndCommunity() {
        UIAdapterBase ui = channel.getUIAdapter();
        // A confirmed exit gives "1,0"; with exitConfirmed false the second exit gives "2,0".
        ui.exit(activity, callback);
        VivoUnionSDK.exitConfirmed = false;
        ui.exit(activity, callback);
        idle();
        assertTrue(ui.hasCommunity());
        // Opening the community jumps to the forum and reports "1,0". openBBS after reset also
        // jumps there but adds no callback, so results keeps three entries.
        ui.openCommunity(activity, callback);
        assertEquals(VivoConstants.JumpType.FORUM, VivoUnionSDK.getLastJump());
        VivoUnionSDK.reset();
        ui.openBBS(activity);
        assertEquals(VivoConstants.JumpType.FORUM, VivoUnionSDK.getLastJump());
        assertEquals(Arrays.asList("1,0", "2,0", "1,0"), results);
    }

    @Test
    public void vivoSignMatchesTheRule() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", "105000001");
        params.put("cpOrderNumber", "o1");
        params.put("orderAmount", "999");
        params.put("productName", "Gems");
        params.put("productDesc", "");
        // The empty productDesc, signature and signMethod stay out of the signed string. The
        // remaining fields are joined by name in ascending order.
        params.put("signature", "x");
        params.put("signMethod", "MD5");
        // Computed with md5sum: k="$(printf cpkey0000000001 | md5sum | cut -d' ' -f1)"; printf
        // 'appId=105000001&cpOrderNumber=o1&orderAmount=999&productName=Gems&%s' "$k" | md5sum
        assertEquals("c4e0ac86c4a10cfdf3cfc20cc65c5dea", VivoSignUtils.getVivoSign(params, "cpkey0000000001"));
    }
}
