/*
 * Exercises the payment helper against the in-process backend and the Vivo SDK stub. Each test
 * drives Yodo1PayHelper and records every purchase listener callback as a string in heard. It then
 * checks those strings together with the backend's order records and events and the locally saved
 * miss-order records. setUpHelper replaces the helper singleton before each test and binds the new
 * helper to the recording listener. heardNext and read consume the recorded callbacks strictly in
 * arrival order, waiting for the next one when none is pending. pay, reportedStatus and settle
 * build on that cursor and on the backend's order state.
 */
package com.drateno.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.drateno.SdkTestBase;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.ops.payment.GeneratorOrderBean;
import com.drateno.android.sdk.ops.payment.PaymentHelper;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.opsbackend.OpsBackendServer;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class PurchaseTest extends SdkTestBase {
    /**
     * The only pay type the tests pass; payTypesAndTheCashier checks it is also what
     * getPayTypeList returns.
     */
    private static final List<PayType> CHANNEL = Collections.singletonList(PayType.channel);
    /**
     * Each listener callback appends exactly one line here, shaped "<callback> <code> <detail>",
     * which the tests compare as plain strings.
     */
    private final List<String> heard = new ArrayList<>();
    private Yodo1PayHelper helper;
    /**
     * Index of the next entry heardNext returns; entries below it are already consumed, so read ==
     * heard.size() means no callback is pending.
     */
    private int read;

    /**
     * Turns each callback into a string; product lists go through ids so their arrival order does
     * not affect the text.
     */
    private final Yodo1PurchaseListener listener = new Yodo1PurchaseListener() {
        @Override
        public void purchased(int code, String orderId, ProductData productData, PayType payType) {
            heard.add("purchased " + code + " " + orderId);
        }

        @Override
        public void queryProductInfo(int code, List<ProductData> productsList) {
            heard.add("products " + code + " " + ids(productsList));
        }

        @Override
        public void queryMissOrder(int code, List<ProductData> productsList) {
            heard.add("missed " + code + " " + ids(productsList));
        }

        @Override
        public void restorePurchased(int code, List<ProductData> productsList) {
            heard.add("restored");
        }

        @Override
        public void inAppVerifyPurchased(int code, List<ProductData> productsList) {
            heard.add("verified");
        }

        @Override
        public void querySubscriptions(int code, long querySubscriptionsTime, List<ProductData> productsList) {
            heard.add("subscriptions");
        }

        @Override
        public void sendGoods(int code, String orderNo) {
            heard.add("sendGoods " + code + " " + orderNo);
        }

        @Override
        public void sendGoodsFail(int code, String orderNo) {
            heard.add("sendGoodsFail " + code + " " + orderNo);
        }
    };

    /**
     * A sorted set makes the text independent of list order and merges duplicates; gems_500 with
     * order ORD3 and gems_100 without an order give "[gems_100, gems_500:ORD3]".
     */
    private static String ids(List<ProductData> products) {
        TreeSet<String> ids = new TreeSet<>();
        for (ProductData product : products) {
            ids.add(product.getProductId() + (product.getOrderId() == null ? "" : ":" + product.getOrderId()));
        }
        return ids.toString();
    }

    @Before
    public void setUpHelper() {
        // Clearing the static instance makes getInstance build a new helper, so nothing one test
        // leaves in the helper reaches the next.
        Yodo1PayHelper.instance = null;
        helper = Yodo1PayHelper.getInstance();
        helper.init(listener);
    }

    private String heardNext() throws InterruptedException {
        // Waits until an entry exists past the cursor, then returns it and advances the cursor by
        // one.
        await(() -> heard.size() > read);
        return heard.get(read++);
    }

    private JSONArray localRecords() {
        // The preference holds the JSON array of locally kept order records; an empty string, as
        // before any record is written, is read as an empty array.
        String records = YSharedPreferences.getString(app, "MissOrderProductData");
        try {
            return new JSONArray(records.isEmpty() ? "[]" : records);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private String pay(String productId, double discount) throws InterruptedException {
        // Pays through the channel only and returns the next unread callback, which is this call's
        // purchase result when nothing else is pending.
        helper.pay(activity, CHANNEL, productId, discount, "extra");
        return heardNext();
    }

    /**
     * The status the helper reported for the order; the report follows the purchase callback.
     */
    private static String reportedStatus(String orderId) throws InterruptedException {
        // reportedStatus is written by the backend's /payment/order/report path from the request's
        // statusCode.
        await(() -> backend.getOrder(orderId).has("reportedStatus"));
        return backend.getOrder(orderId).optString("reportedStatus");
    }

    /**
     * Lets late answers arrive: a dropped call would have answered by now.
     */
    private static void settle() throws InterruptedException {
        // About half a second of 10 ms sleeps, with idle run before each one.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void purchaseCompletesWhenVivoAndTheBackendConfirm() throws Exception {
        // With Vivo reporting success, the helper keeps a local record while it waits for the
        // backend to confirm the order.
        VivoUnionSDK.setNextPayResult(VivoUnionSDK.PAY_SUCCESS);
        helper.pay(activity, CHANNEL, "gems_100", 0, "extra");
        await(() -> localRecords().length() == 1);
        String orderId = localRecords().getJSONObject(0).getString("orderId");
        assertTrue(Yodo1UserCenter.isLogin());
        // The local record's channelOrderId must be the orderNumber the backend assigned on
        // /payment/order/create.
        assertEquals(backend.getOrder(orderId).getString("orderNumber"), localRecords().getJSONObject(0).getString("channelOrderId"));
        // the lock: a second pay while this one runs is dropped
        helper.pay(activity, CHANNEL, "gems_500", 0, "locked");
        // the backend answers slower than the 2 s poll: several queries are in flight
        idle();
        // Every backend answer is synchronized on the server, so holding its lock blocks each
        // query during the 4.5 s sleep. All blocked queries then see PAID at once, yet only one
        // purchased callback may follow.
        synchronized (backend) {
            backend.setOrderStatus(orderId, OpsBackendServer.PAID);
            Thread.sleep(4500);
        }

        // Once the backend confirms, the local record is removed, the order is marked synced and
        // an order_Item_Received event is tracked.
        assertEquals("purchased 1 " + orderId, heardNext());
        assertEquals(0, localRecords().length());
        await(() -> backend.getOrder(orderId).optBoolean("synced"));
        await(() -> backend.getEvents().toString().contains("order_Item_Received"));
        // After settling, neither the blocked queries nor the locked second pay may add a
        // callback, so heard holds only the one purchase.
        settle();
        assertEquals(1, heard.size());
    }

    @Test
    public void unpaidDiscountedAndRefusedPayments() throws Exception {
        // A fresh helper that was never given a listener: the pay attempt is only visible as a
        // tracked event with error code 205. The initialised helper is restored afterwards so the
        // next pays report through heard.
        Yodo1PayHelper.instance = null;
        Yodo1PayHelper.getInstance().pay(activity, CHANNEL, "gems_100", 0, "");
        await(() -> backend.getEvents().toString().contains("\"yodo1ErrorCode\":\"205\""));
        Yodo1PayHelper.instance = helper;

        // An unknown product gives code 0 and an empty order id.
        assertEquals("purchased 0 ", pay("unknown", 0));
        // No Vivo result is set here, and the purchase comes back with code 2 and an order id.
        // That order's reported status is -1. The 0.85 discount shows in the money the helper sent
        // to /payment/order/create.
        String purchase = pay("gems_500", 0.85);
        String orderId = purchase.substring("purchased 2 ".length());
        assertEquals("purchased 2 " + orderId, purchase);
        assertEquals("-1", reportedStatus(orderId));
        assertEquals("8.49", backend.getOrder(orderId).getJSONObject("request").getString("money"));
        // An unpaid order leaves no local record.
        assertEquals(0, localRecords().length());
    }

    @Test
    public void channelErrorCodesMapToPurchaseCodes() throws Exception {
        // Pairs of {Vivo pay result, purchase code heard}: 104 and 204 both give 207, 208 gives 1,
        // and the unlisted 7 gives 0. Each raw Vivo code is also reported to the backend as the
        // order's statusCode.
        int[][] codes = {{103, 205}, {104, 207}, {203, 203}, {204, 207}, {205, 205}, {208, 1}, {209, 3}, {302, 0}, {7, 0}};
        for (int[] code : codes) {
            VivoUnionSDK.setNextPayResult(code[0]);
            String purchase = pay("gems_100", 0);
            assertTrue(code[0] + " " + purchase, purchase.startsWith("purchased " + code[1] + " ORD"));
            // The order id is the last word of the callback line.
            assertEquals("" + code[0], reportedStatus(purchase.substring(purchase.lastIndexOf(' ') + 1)));
        }
    }

    @Test
    public void payTypesAndTheCashier() throws Exception {
        assertEquals(CHANNEL, helper.getPayTypeList(activity));
        // A null pay type list still pays through the channel and yields code 2 with a backend
        // order id.
        helper.pay(activity, null, "gems_100", 0, "");
        assertTrue(heardNext().startsWith("purchased 2 ORD"));
        // A list holding only a type the channel cannot serve gives code 207 with no order id and
        // shows a toast.
        helper.pay(activity, Collections.singletonList(PayType.alipay), "gems_100", 0, "");
        assertEquals("purchased 207 ", heardNext());
        assertEquals("不支持当前运营商支付", ShadowToast.getTextOfLatestToast());

        // With more than one pay type, a cashier activity is started instead of paying at once.
        helper.pay(activity, Arrays.asList(PayType.alipay, PayType.channel), "gems_100", 0, "");
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(Yodo1PayActivity.class, cashier).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // The cashier's first content child holds three views; the one tagged with PayType.channel
        // is clicked. Enum constants are singletons, so == on the tag is enough.
        assertEquals(3, buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            if (button.getTag() == PayType.channel) {
                button.performClick();
            }
        }
        assertTrue(heardNext().startsWith("purchased 2 ORD"));
        // Leaving a second cashier instance with back gives code 2 with no order id.
        Robolectric.buildActivity(Yodo1PayActivity.class, cashier).setup().get().onBackPressed();
        assertEquals("purchased 2 ", heardNext());
    }

    @Test
    public void productInfoComesFromPayInfo() throws Exception {
        // heard is compared straight away with no waiting, so each of these callbacks must arrive
        // before its request returns. null asks for all products, a known id for just that one,
        // and an unknown id gives code 0 and an empty list.
        helper.requestProductInfo(activity, null);
        helper.requestProductInfo(activity, "gems_500");
        helper.requestProductInfo(activity, "unknown");
        assertEquals(Arrays.asList("products 1 [gems_100, gems_500, remove_ads]", "products 1 [gems_500]", "products 0 []"), heard);
    }

    @Test
    public void missOrdersMergeBackendLocalAndVivo() throws Exception {
        // Logs in first so the player id is known; the backend's /payment/order/missed lists only
        // paid, unsynced orders whose uid matches the request's uid.
        assertTrue(heardNextLogin());
        String uid = Yodo1UserCenter.getUser().getPlayerId();
        String fromBackend = order("gems_100", uid, OpsBackendServer.PAID);
        String paidLocal = order("gems_500", "someone", OpsBackendServer.PAID);
        String fromVivo = order("gems_500", "someone", OpsBackendServer.UNPAID);
        String unpaidLocal = order("gems_100", "someone", OpsBackendServer.UNPAID);
        VivoUnionSDK.setNextPayResult(VivoUnionSDK.PAY_SUCCESS);
        // Bills fromVivo straight through the Vivo stub, bypassing the helper, so the stub holds
        // that paid order as a miss order.
        VivoUnionSDK.payV2(activity, new VivoPayInfo.Builder().setCpOrderNo(fromVivo).build(), (code, info) -> { });
        VivoUnionSDK.queryMissOrderResult("");
        // local records: a non-consumable of the product the backend lists goes with it, a
        // consumable stays unless its own order is listed
        YSharedPreferences.put(app, "MissOrderProductData", new JSONArray()
                .put(record(paidLocal, "gems_500", 1)).put(record(fromVivo, "gems_500", 1))
                .put(record(unpaidLocal, "gems_100", 1)).put(record("OLD", "gems_100", 0)).toString());

        helper.queryMissOrder(activity);
        // The merged result is fromBackend from the backend's list for this player, fromVivo from
        // the Vivo stub and paidLocal from a local record of a paid order. unpaidLocal and OLD are
        // not in it.
        assertEquals("missed 1 " + new TreeSet<>(Arrays.asList("gems_100:" + fromBackend, "gems_500:" + fromVivo, "gems_500:" + paidLocal)),
                heardNext());
        // Only unpaidLocal survives locally, so OLD was dropped along with the reported records.
        assertEquals(1, localRecords().length());
        assertEquals(unpaidLocal, localRecords().getJSONObject(0).getString("orderId"));
        await(() -> backend.getOrder(fromVivo).optBoolean("synced") && backend.getOrder(paidLocal).optBoolean("synced"));
        // Splitting on the event name gives 4 pieces when it occurs 3 times, one per reported
        // order.
        await(() -> backend.getEvents().toString().split("order_Item_Received").length == 4);
    }

    private boolean heardNextLogin() throws InterruptedException {
        // The login callback records "login"; consuming it keeps the cursor in step before the
        // login state is read.
        Yodo1AccountHelper.getInstance().loginBeforePay(activity, "", (code, msg) -> heard.add("login"));
        heardNext();
        return Yodo1UserCenter.isLogin();
    }

    /**
     * Creates a backend order through PaymentHelper, whose callback message is the backend's JSON
     * reply; the id is read from data.orderId and the status is then set on the backend directly.
     * The uid decides whether /payment/order/missed lists the order for the logged-in player.
     */
    private String order(String productId, String uid, int status) throws Exception {
        GeneratorOrderBean bean = new GeneratorOrderBean();
        bean.setProductId(productId);
        bean.setUid(uid);
        PaymentHelper.getInstance().generatOrderId(bean, (code, msg) -> heard.add(msg));
        String orderId = new JSONObject(heardNext()).getJSONObject("data").getString("orderId");
        backend.setOrderStatus(orderId, status);
        return orderId;
    }

    private static JSONObject record(String orderId, String productId, int isRepeat) throws Exception {
        // The shape of one local miss-order record as the helper's preference stores it.
        return new JSONObject().put("orderId", orderId).put("productId", productId).put("isRepeat", isRepeat);
    }

    @Test
    public void goodsDeliveryIsReported() throws Exception {
        String unpaid = pay("gems_100", 0);
        // The order id is the last word of the callback line.
        unpaid = unpaid.substring(unpaid.lastIndexOf(' ') + 1);
        // The backend refuses delivery of an unpaid order, so the helper reports -1 and the order
        // stays unpaid.
        helper.sendGoods(new String[]{unpaid});
        assertEquals("sendGoods -1 " + unpaid, heardNext());
        assertEquals(OpsBackendServer.UNPAID, backend.getOrder(unpaid).getInt("status"));
        VivoUnionSDK.setNextPayResult(VivoUnionSDK.PAY_SUCCESS);
        helper.pay(activity, CHANNEL, "gems_100", 0, "extra");
        await(() -> localRecords().length() == 1);
        String orderId = localRecords().getJSONObject(0).getString("orderId");
        backend.setOrderStatus(orderId, OpsBackendServer.PAID);
        assertEquals("purchased 1 " + orderId, heardNext());
        // An empty array produces no callback, which is why the next one read belongs to orderId.
        helper.sendGoods(new String[0]);
        helper.sendGoods(new String[]{orderId});
        assertEquals("sendGoods 1 " + orderId, heardNext());
        // An unknown id makes the backend refuse the whole call, reported as -1.
        helper.sendGoodsFail(new String[]{"unknown"});
        assertEquals("sendGoodsFail -1 unknown", heardNext());
        assertEquals(OpsBackendServer.DELIVERED, backend.getOrder(orderId).getInt("status"));
        // In online mode, sendGoodsFail neither calls the backend (deliveryFailed stays unset) nor
        // reports back (no unread callback).
        setBasicConfig("sdk_mode", "online");
        helper.sendGoodsFail(new String[]{orderId});
        settle();
        assertFalse(backend.getOrder(orderId).has("deliveryFailed"));
        assertEquals(read, heard.size());
    }

    @Test
    public void vivoDeclinesRestoreSubscriptionsAndVerify() throws Exception {
        // restorePurchase returns false, and none of the three calls adds a callback within the
        // settle time.
        assertFalse(helper.restorePurchase(activity));
        helper.querySubscriptions(activity);
        helper.inAppVerify(activity);
        settle();
        assertTrue(heard.isEmpty());
    }
}
