/*
 * Runs the account, product, payment and sensor clients against the stub vivo SDK and the ops
 * backend, and reads their effects back from the backend. Asynchronous callbacks append to got,
 * and next() waits for one more entry and returns it, so each call is paired with its own result.
 * newOrder and loginBeforePay wrap the two calls most tests start from.
 */
package com.drateno.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.drateno.SdkTestBase;
import com.drateno.android.sdk.base.Yodo1OpsCallback.ResultCode;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.helper.Yodo1ProductFactory;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.ops.payment.GeneratorOrderBean;
import com.drateno.android.sdk.ops.payment.PaymentHelper;
import com.drateno.android.sdk.ops.payment.QueryMissOrders;
import com.drateno.android.sdk.ops.payment.QeryMissOrderResultListener;
import com.drateno.android.sdk.ops.payment.QueryResult;
import com.drateno.android.sdk.ops.payment.ReportOrderBean;
import com.drateno.android.sdk.ops.payment.RequestCreateOrder;
import com.drateno.opsbackend.OpsBackendServer;
import com.drateno.sdk.account.AccountAdaptervivo;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.User;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OpsClientTest extends SdkTestBase {
    /**
     * Results from every asynchronous callback, in arrival order; entries are strings, result
     * codes or query results depending on the call.
     */
    private final List<Object> got = new ArrayList<>();
    private final PaymentHelper payment = PaymentHelper.getInstance();

    /**
     * The size is taken before waiting, so the entry returned is the first one added after the
     * call that preceded next().
     */
    private Object next() throws InterruptedException {
        final int size = got.size();
        await(() -> got.size() > size);
        return got.get(size);
    }

    private Yodo1ResultCallback.ResultCode loginBeforePay() throws InterruptedException {
        // Every login in these tests goes through here with the "quiet" argument, and only the
        // result code is kept.
        Yodo1AccountHelper.getInstance().loginBeforePay(activity, "quiet", (code, msg) -> got.add(code));
        return (Yodo1ResultCallback.ResultCode) next();
    }

    private String newOrder(String uid) throws InterruptedException {
        GeneratorOrderBean bean = new GeneratorOrderBean();
        bean.setProductId("gems_100");
        bean.setUid(uid);
        payment.generatOrderId(bean, (code, msg) -> got.add(msg));
        // The callback message is the backend's JSON, and the regex keeps only the orderId value,
        // so {"orderId":"A7"} gives A7.
        return ((String) next()).replaceAll(".*\"orderId\":\"([^\"]+)\".*", "$1");
    }

    @Test
    public void signInGoesThroughVivoThenTheBackend() throws Exception {
        assertEquals(Yodo1ResultCallback.ResultCode.Success, loginBeforePay());
        User user = Yodo1UserCenter.getUser();
        // The backend's record for the vivo openid supplies the uid and yid the SDK must hold
        // after sign-in.
        JSONObject signedIn = backend.getUser(AccountAdaptervivo.openid);
        assertTrue(Yodo1UserCenter.isLogin());
        assertEquals(AccountAdaptervivo.openid, user.getPlayerId());
        assertEquals(signedIn.getString("uid"), user.getOpsUid());
        assertEquals(signedIn.getString("yid"), Yodo1AccountHelper.getInstance().getUser().getYid());

        // A cancel from vivo maps to Cancel and a backend refusal to Failed, and after the refusal
        // the user is not logged in.
        Yodo1UserCenter.getUser().setIsLogin(false);
        VivoUnionSDK.setNextLogin(VivoUnionSDK.LOGIN_CANCEL);
        assertEquals(Yodo1ResultCallback.ResultCode.Cancel, loginBeforePay());
        backend.setRefuseLogin(true);
        assertEquals(Yodo1ResultCallback.ResultCode.Failed, loginBeforePay());
        assertFalse(Yodo1UserCenter.isLogin());
    }

    @Test
    public void vivoAccountSwitchAndLogoutReachTheSdk() throws Exception {
        // An account switch started on the vivo side logs in without an SDK call, and a logout
        // clears the login and the yid.
        VivoUnionSDK.switchAccount();
        await(Yodo1UserCenter::isLogin);
        assertEquals(AccountAdaptervivo.openid, Yodo1UserCenter.getUser().getPlayerId());
        assertEquals(backend.getUser(AccountAdaptervivo.openid).getString("uid"), Yodo1UserCenter.getUser().getOpsUid());
        VivoUnionSDK.logoutAccount();
        assertFalse(Yodo1UserCenter.isLogin());
        assertEquals("", Yodo1AccountHelper.getInstance().getUser().getYid());
    }

    @Test
    public void productsComeFromPayInfo() throws Exception {
        Yodo1ProductFactory factory = Yodo1ProductFactory.getInstance();
        // Three products are loaded, and the vivo fid is kept as an attribute of the product
        // element.
        factory.init(app);
        assertEquals(3, factory.getAllProduct().size());
        assertEquals("vivo_gems_500", factory.getProductElement("gems_500").getAttribute("fidvivo"));
        // A price set on one built copy is not seen by the next build, and an unknown id gives
        // null.
        ProductData gems = ProductData.build("gems_500");
        assertEquals(9.99, gems.getProductPrice(), 0);
        assertEquals(1, gems.isRepeated());
        assertEquals(0, ProductData.build("remove_ads").isRepeated());
        gems.setProductPrice(1);
        assertEquals(9.99, ProductData.build("gems_500").getProductPrice(), 0);
        assertNull(ProductData.build("unknown"));
        try {
            // These system assets make init throw, and the products loaded before are kept.
            factory.init(new ContextWrapper(app) {
                @Override
                public AssetManager getAssets() {
                    return Resources.getSystem().getAssets();
                }
            });
            fail();
        } catch (Exception missing) {
            assertEquals(3, factory.getProducts().size());
        }
    }

    @Test
    public void paymentCallsReachTheBackend() throws Exception {
        String orderId = newOrder("u1");
        RequestCreateOrder create = new RequestCreateOrder();
        create.setOrderId(orderId);
        create.setMoney("6.0");
        // The create answer is Success followed by JSON holding the order id and the backend's
        // order number.
        payment.netCreateOrder(create, (code, msg) -> got.add(code + msg));
        Object created = next();
        assertEquals("Success" + new JSONObject().put("orderId", orderId).put("orderNumber",
                backend.getOrder(orderId).getString("orderNumber")), created);
        assertEquals("6.0", backend.getOrder(orderId).getJSONObject("request").getString("money"));

        QeryMissOrderResultListener missed = new QeryMissOrderResultListener() {
            @Override
            public void onSuccess(int status, String msg, QueryMissOrders bean) {
                StringBuilder orders = new StringBuilder();
                for (QueryMissOrders.MissOrder order : bean.getData()) {
                    orders.append(order.getOrderId()).append(':').append(order.getProductId());
                }
                got.add(orders.toString());
            }

            @Override
            public void onFail(int status, String msg) {
                got.add("fail");
            }
        };
        // A PAID order is listed as missed along with its product. After syncOrderStatusForSdk it
        // is not listed, and the callback gets an empty string.
        backend.setOrderStatus(orderId, OpsBackendServer.PAID);
        payment.queryMissOrdersV2("u1", "key", "CN", "vivo", missed);
        assertEquals(orderId + ":gems_100", next());
        payment.syncOrderStatusForSdk(new String[]{orderId}, null);
        await(() -> backend.getOrder(orderId).optBoolean("synced"));
        payment.queryMissOrdersV2("u1", "key", "CN", "vivo", missed);
        assertEquals("", next());

        ReportOrderBean report = new ReportOrderBean();
        report.setOrderId(orderId);
        report.setStatusCode("-1");
        // The reported status string is stored on the order as given.
        payment.reportOrderStatus(report, (code, msg) -> got.add(code));
        assertEquals(ResultCode.Success, next());
        assertEquals("-1", backend.getOrder(orderId).getString("reportedStatus"));

        // Delivery success sets DELIVERED. A failure call that names an unknown order reports
        // Failed and marks no order, not even the known one.
        payment.netSendGoodsOver(Collections.singletonList(orderId), (code, msg) -> got.add(code + msg));
        assertEquals("Success" + orderId, next());
        assertEquals(OpsBackendServer.DELIVERED, backend.getOrder(orderId).getInt("status"));
        payment.netSendGoodsFail(Arrays.asList(orderId, "unknown"), (code, msg) -> got.add(code));
        assertEquals(ResultCode.Failed, next());
        assertFalse(backend.getOrder(orderId).has("deliveryFailed"));
    }

    @Test
    public void orderStatusMapsToQueryResults() throws Exception {
        String orderId = newOrder("u2");
        // newOrder left its message in got, so the list is cleared to line results up with the
        // calls below.
        got.clear();
        // Status 0 keeps polling, 1 stops with success, 2 stops with failure, and both 3 and 9
        // stop with synchro.
        int[] statuses = {0, 1, 2, 3, 9};
        for (int status : statuses) {
            backend.setOrderStatus(orderId, status);
            payment.netQueryPayResult(orderId, null, (result, msg) -> got.add(result));
            next();
        }
        // Submitting a local order also gives synchro, and querying an unknown order gives
        // unknown.
        payment.netSubmitLocalOrder(orderId, null, (result, msg) -> got.add(result));
        next();
        payment.netQueryPayResult("unknown", null, (result, msg) -> got.add(result));
        next();
        // A plain HttpYodo1Listener sees the unknown order as failure code 10.
        payment.netQueryPayResult("unknown", null, new HttpYodo1Listener() {
            @Override
            public void onSuccess(int status, String desc, JSONObject data) {
                got.add("success");
            }

            @Override
            public void onFailure(int code, String msg) {
                got.add(code);
            }
        });
        next();
        // Without an active network the query reports NET_ERROR.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        payment.netQueryPayResult(orderId, null, (result, msg) -> got.add(result));
        next();
        assertEquals(Arrays.asList(QueryResult.CONTINUE_LOOP, QueryResult.STOP_LOOP_SUCCESSFUL, QueryResult.STOP_LOOP_FAILED,
                QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO, QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO,
                QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO, QueryResult.STOP_LOOP_UNKNOWN, 10, QueryResult.NET_ERROR), got);
    }

    @Test
    public void sensorEventsReachTheBackend() throws Exception {
        // After login the tracked event carries the account id along with a non-empty device id,
        // and it is the only event the backend holds.
        Yodo1Sensor.init(app);
        Yodo1Sensor.login("p9");
        Yodo1Sensor.track("level_up", new JSONObject().put("level", 3));
        await(() -> backend.getEvents().size() == 1);
        JSONObject event = backend.getEvents().get(0);
        assertEquals("level_up", event.getString("event"));
        assertEquals(3, event.getJSONObject("properties").getInt("level"));
        assertEquals("p9", event.getString("account_id"));
        assertFalse(event.getString("device_id").isEmpty());
    }
}
